package com.tellatra.phoneinfo;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 资源ID帮助类，通过反射按名称取得当前包R文件中相应的ID
 */
public class ResourceIdHelper {

	/**
	 * Looks up a field of the generated R inner class named by rClassName in this package, e.g.
	 * "string" gives the class "<package>.R$string".
	 */
	public static int getResourceId(Context context, String rClassName,
			String field) {
		// Returns -1 when an argument is null or empty, or when the class or field is missing.
		int ret = -1;
		if (context != null && !TextUtils.isEmpty(rClassName)
				&& !TextUtils.isEmpty(field)) {
			try {
				String appNameClass = context.getPackageName() + ".R$"
						+ rClassName;
				Class<?> cls = Class.forName(appNameClass);
				Field f = cls.getField(field);
				// The fields are static, so the object passed to getInt is ignored.
				ret = f.getInt(cls);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 按名称获取string资源的值，找不到时返回null
	 */
	public static String getCustomVarInStringResource(Context context,
			String varName) {
		String ret = null;
		int id = getResourceId(context, "string", varName);
		if (id != -1) {
			ret = context.getString(id);
		}
		return ret;
	}
}
