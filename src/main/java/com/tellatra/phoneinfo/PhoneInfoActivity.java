/*
 * Builds a plugin screen listing ten facts about the device, one row each, beside a grey column on
 * a white page. getStringArray picks the Chinese or English strings and must run before
 * getLayoutBody, because the row labels and detail prefixes stay empty arrays until then.
 * getLayoutBody creates every row, then init fills the row texts at the same indexes as iconPath.
 * Battery level is the exception: a receiver registered in pluginOnResume and removed in
 * pluginOnPause keeps row 6 current.
 */
package com.tellatra.phoneinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellatra.phoneinfo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.List;

public class PhoneInfoActivity extends BaseActivity {
	private RelativeLayout layout;
	private ImageView leftBg;
	private LinearLayout childVerticalLayout;

	/**
	 * Empty until getStringArray assigns the language arrays; reading ICONNAME[i] before that
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String[] STRING = {};
	private String[] ICONNAME = {};
	private String[] TEXTDETAIL = {};

	private static String[] MYSTRING_CN = new String[] { "手机信息",// 软件title
			"打开软件便会直接显示你手机的对应信息，方便你更好的了解自己手机的基本情况",// 软件介绍
			"手机信息软件简单明了的展现了你最想了解的关于你手机的一些基本信息：手机型号，手机串号，安卓版本号，CPU，电池，内存，摄像头等等",// 软件功能
			"安卓应用分享",// 软件的任务栏标题（收藏标题）
			"手机信息软件简单明了的展现了你最想了解的关于你手机的一些基本信息：手机型号，手机串号，安卓版本号，CPU，电池，内存，摄像头等等。点击下载：http://cn.downloads.example/soft/detail/480?stype1=toolboxshare&stype2=plugin_phoneinfo",
			"http://cn.downloads.example/feedback?stype1=feedback_20&stype2=plugin_phoneinfo" };
	private static String[] MYSTRING_EN = new String[] {
			"PhoneInfo",// 软件title
			"Start the software to see all your phone information on a single glance. No more need to check all settings by hand.",// 软件介绍
			"The tool shows you all important phone information, your phone model, IMEI, Android version, CPU, battery, memory etc.",// 软件功能
			"APP Share",// 软件的任务栏标题（收藏标题）
			"The tool shows you all important phone information, your phone model, IMEI, Android version, CPU, battery, memory etc. Download:http://en.downloads.example/soft/detail/151?stype1=toolboxshare&stype2=plugin_phoneinfo" ,
			"http://en.downloads.example/feedback?stype1=feedback_20&stype2=plugin_phoneinfo"};
	static final int ID_LIGHTVIEW = 0x1001;
	private static String CURR_APK_NAME = "phoneinfo";

	/**
	 * Index i here, in the label arrays and in textDetail all name the same row, so reordering one
	 * array means reordering all of them and the indexes used in init.
	 */
	private String[] iconPath = new String[] { "model.png", "imei.png",
			"system.png", "cpu.png", "memory.png", "screen_size.png",
			"battery.png", "camera.png", "network.png", "boot_time.png" };

	private String[] iconName_CN = new String[] { "型号　　", "IMEI 　　", "系统　　",
			"CPU　　", "内存　　", "屏幕　　", "电池　　", "传感器　", "网络　　",
			"已开机　" };

	private String[] iconName_EN = new String[] { "Model　 ", "IMEI　　",
			"System   " ,"CPU　　 ", "Memory  ", "Screen　", "Battery　", "Sensor　", "Network  ",
			"Boot on   " };

	/**
	 * Prefixes used by index in init and the battery receiver: 0 and 1 CPU, 2 and 3 memory, 4
	 * screen, 5 battery, 6 sensors, 7 operator.
	 */
	private String[] textDetail_CN = new String[] { "最大频率：", "最小频率：", "最大内存：",
			"已用：", "分辨率：", "剩余电量：", "传感器个数：", "运营商：" };

	private String[] textDetail_EN = new String[] { "MaxFreq：", "MinFreq：",
			"Max memory：", "Using：", "resolution：", "Power：", "Sensors：",
			"Operators：" };

	/**
	 * Sized 10 to match the ten icons and labels; the build loop runs over
	 * childOrientationLayout.length.
	 */
	private LinearLayout childOrientationLayout[] = new LinearLayout[10];
	private ImageView iconImgs[] = new ImageView[10];
	private TextView iconNames[] = new TextView[10];
	private TextView textDetail[] = new TextView[10];
	private View views[] = new View[10];

	@Override
	public View getLayoutBody() {
		Display display = null ;
		// When hosted by the toolbox, sizes come from the host's window rather than this
		// activity's.
		if( mStartFromToolbox )
		{
			display = mHostActivity.getWindowManager().getDefaultDisplay();
		}else{
			display = this.getWindowManager().getDefaultDisplay();
		}
		int width = display.getWidth();
		int height = display.getHeight();
		// 整个主界面
		layout = new RelativeLayout(mHostActivity);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		layout.setBackgroundColor(Color.WHITE);

		// 左边灰底
		leftBg = new ImageView(mHostActivity);
		leftBg.setBackgroundColor(Color.rgb(239, 239, 239));
		leftBg.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		// The grey column takes 165/450 of the screen width, e.g. 480 * 165 / 450 = 176 pixels.
		RelativeLayout.LayoutParams leftbgLp = new RelativeLayout.LayoutParams(
				width * 165 / 450, ViewGroup.LayoutParams.FILL_PARENT);
		leftbgLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layout.addView(leftBg, leftbgLp);

		// 选项的layout，装着所有的信息选项
		childVerticalLayout = new LinearLayout(mHostActivity);
		childVerticalLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		childVerticalLayout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < childOrientationLayout.length; i++) {
			childOrientationLayout[i] = new LinearLayout(mHostActivity);
			// Row height is a per-resolution value scaled against an 800-pixel reference height,
			// e.g. 480x800 gives 800 * 70 / 800 = 70 pixels and 320x480 gives 480 * 67 / 800 = 40
			// after truncation.
			float childOrientationHeight = (float) 71.5;
			if (width == 320 && height == 480) {
				childOrientationHeight = (float) 67;
			} else if (width == 240 && height == 320) {
				childOrientationHeight = (float) 65;
			} else if (width == 480 && height == 854) {
				childOrientationHeight = (float) 70.5;
			} else if (width == 480 && height == 800) {
				childOrientationHeight = (float) 70;
			} else if (width == 1080 && height == 1920) {
				childOrientationHeight = (float) 72.2;
			}else {
				childOrientationHeight = (float) 71.5;
			}
			childOrientationLayout[i]
					.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT,
							(int) (height * childOrientationHeight / 800)));

			childOrientationLayout[i].setOrientation(LinearLayout.HORIZONTAL);
			iconImgs[i] = new ImageView(mHostActivity);
			iconImgs[i].setImageDrawable(decodeBitmap(mHostActivity , mStartFromToolbox ,iconPath[i]));
			iconImgs[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Icons are square at 49/450 of the width, e.g. 52 pixels on a 480-wide screen.
			LinearLayout.LayoutParams iconImgLp = new LinearLayout.LayoutParams(
					width * 49 / 450, width * 49 / 450);
			iconImgLp.leftMargin = (int) (width * 0.04);
			iconImgLp.gravity = Gravity.CENTER_VERTICAL;
			childOrientationLayout[i].addView(iconImgs[i], iconImgLp);

			iconNames[i] = new TextView(mHostActivity);
			iconNames[i].setTextSize(16);
			iconNames[i].setTextColor(Color.rgb(108, 185, 46));
			iconNames[i].setText(ICONNAME[i]);
			iconNames[i].getPaint().setFakeBoldText(true);
			iconNames[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout.LayoutParams iconNameLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			iconNameLp.leftMargin = width * 12 / 450;
			iconNameLp.gravity = Gravity.CENTER_VERTICAL;
			childOrientationLayout[i].addView(iconNames[i], iconNameLp);

			textDetail[i] = new TextView(mHostActivity);
			if (width == 240 && height == 320) {
				textDetail[i].setTextSize(14);
			} else {
				textDetail[i].setTextSize(16);
			}
			textDetail[i].setTextColor(Color.rgb(64, 64, 64));
			textDetail[i].setText("Samsung GT-I9100");
			textDetail[i].getPaint().setFakeBoldText(true);
			textDetail[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			LinearLayout.LayoutParams textDetailLp = new LinearLayout.LayoutParams(
					(int) (width * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
			textDetailLp.leftMargin = width * 35 / 450;
			textDetailLp.gravity = Gravity.CENTER_VERTICAL;
			childOrientationLayout[i].addView(textDetail[i], textDetailLp);

			views[i] = new View(mHostActivity);
			views[i].setBackgroundColor(Color.rgb(217, 217, 217));
			// A 4-pixel grey divider is added after each row.
			views[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 4));

			LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 4);
			viewLp.gravity = Gravity.BOTTOM;

			childVerticalLayout.addView(childOrientationLayout[i]);
			childVerticalLayout.addView(views[i]);
			// 再将该view添加到父布局中
		}
		layout.addView(childVerticalLayout);

		init();

		return layout;
	}

	/**
	 * Fills every row except battery from system properties and services; it runs once, at the end
	 * of getLayoutBody, so the values are not refreshed later.
	 */
	private void init() {
		// 手机型号
		String model = android.os.Build.MODEL;
		textDetail[0].setText(model);
		// IMEI
		String imei = null;
		TelephonyManager tm = (TelephonyManager) mHostActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		textDetail[1].setText(imei);
		// android系统版本号
		String system = android.os.Build.VERSION.RELEASE;
		textDetail[2].setText("Android　 " + system);
		// cpu最大频率
		String cpuMaxfre = Utils.getMaxCpuFreq().substring(0,
				Utils.getMaxCpuFreq().length() - 3);
		String cpuMinfre = Utils.getMinCpuFreq().substring(0,
				Utils.getMinCpuFreq().length() - 3);
		textDetail[3].setText(TEXTDETAIL[0] + cpuMaxfre + "MHz\n"
				+ TEXTDETAIL[1] + cpuMinfre + "MHz");
		// 内存
		float allRom = Utils.getAllRomSize();
		// Used share is (total - free) / total, truncated to an integer, e.g. total 8 and free 2
		// gives 75.
		int percent = (int) (100.0f * ((allRom - Utils
				.getSurplusRomSize()) / allRom));
		textDetail[4].setText(TEXTDETAIL[2] + Utils.formatSize(allRom) + "\n"
				+ TEXTDETAIL[3] + percent + "%");
		// 分辨率
		Display display = mHostActivity.getWindowManager().getDefaultDisplay();
		// Shown as height x width, in that order.
		String ratio = TEXTDETAIL[4] + display.getHeight() + "x"
				+ display.getWidth();
		textDetail[5].setText(ratio);
		// 传感器个数
		SensorManager manager = (SensorManager) mHostActivity
				.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> listSensor = manager.getSensorList(Sensor.TYPE_ALL); 
		// After the loop the text holds the last count, i.e. the number of sensors; with an empty
		// list the row keeps its initial text.
		int i = 1;
		for (Sensor sensor : listSensor) {
			Log.d("sensor " + i, sensor.getName());
			textDetail[7].setText(TEXTDETAIL[6] + i);
			i++;
		}

		Utils utils = new Utils();
		// 运营商
		utils.getOperatorsInfo(mHostActivity, textDetail[8]);
		// 开机时间
		long time = android.os.SystemClock.uptimeMillis() - (1000 * 60 * 60 * 8);
		java.text.SimpleDateFormat sdf = null;
		if (mIsLangChinese) {
			sdf = new SimpleDateFormat("H小时m分s秒");
		} else {
			sdf = new SimpleDateFormat("HH:mm:ss");
		}
		// GMT+8 undoes the 8 hours taken above, whatever the default zone
		sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
		String bootTime = sdf.format(time);
		// the format wraps at a day, so whole days go in front
		long days = (time + (1000 * 60 * 60 * 8)) / (1000 * 60 * 60 * 24);
		if (days > 0) {
			bootTime = days + (mIsLangChinese ? "天" : "d ") + bootTime;
		}
		textDetail[9].setText(bootTime);
	}

	/**
	 * Updates the battery row whenever the system reports a battery change; a missing level extra
	 * shows 0%.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				int level = intent.getIntExtra("level", 0);
				textDetail[6].setText(TEXTDETAIL[5] + level + "%");
			}
		}
	};

	@Override
	public void pluginOnResume() {
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
		// at once instead of waiting for the next change.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		mHostActivity.registerReceiver(batteryReceiver, iFilter);
	}

	@Override
	public void pluginOnPause() {
			// Must stay paired with the registration in pluginOnResume; unregistering a receiver
			// that is not registered throws IllegalArgumentException.
			mHostActivity.unregisterReceiver(batteryReceiver);
	}

	@Override
	public void pluginOnCreate() {
		
	}

	@Override
	public String[] getStringArray() {
		if (mIsLangChinese) {
			STRING = MYSTRING_CN;
			ICONNAME = iconName_CN;
			TEXTDETAIL = textDetail_CN;
		}else{
			STRING = MYSTRING_EN;
			ICONNAME = iconName_EN;
			TEXTDETAIL = textDetail_EN;
		}
		return STRING;
	}

	@Override
	public String getPluginApkname() {
		return CURR_APK_NAME;
	}

}
