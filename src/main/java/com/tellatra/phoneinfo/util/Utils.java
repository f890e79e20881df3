package com.tellatra.phoneinfo.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/**
 * Device readings for the PhoneInfo rows: CPU frequency, storage size and network operator.
 */
public class Utils {
	private static final String CPU_FREQ_DIR = "/sys/devices/system/cpu/cpu0/cpufreq/";

	private static final String[] SIZE_UNITS = { "B", "KB", "MB", "GB", "TB" };

	// cpu0's highest frequency in kHz, as text
	public static String getMaxCpuFreq() {
		return readCpuFreq("cpuinfo_max_freq");
	}

	// cpu0's lowest frequency in kHz, as text
	public static String getMinCpuFreq() {
		return readCpuFreq("cpuinfo_min_freq");
	}

	/**
	 * "N/A" when the file can't be read: callers cut the last three digits (kHz to MHz), so the
	 * text must keep at least three characters.
	 */
	private static String readCpuFreq(String fileName) {
		try (BufferedReader reader = new BufferedReader(new FileReader(CPU_FREQ_DIR + fileName))) {
			// An empty file makes readLine return null, and the NullPointerException falls through
			// to "N/A" too.
			return reader.readLine().trim();
		} catch (Exception e) {
			return "N/A";
		}
	}

	// Total bytes of the data partition
	public static float getAllRomSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Casting the first operand makes the product float; e.g. 3,072,000 blocks × 4096 bytes =
		// 12,582,912,000.
		return (float) stat.getBlockCountLong() * stat.getBlockSizeLong();
	}

	// Available bytes of the data partition
	public static float getSurplusRomSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return (float) stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
	}

	// Readable size with its unit, e.g. "11.72GB"
	public static String formatSize(float size) {
		int unit = 0;
		// The unit stops at TB, so larger sizes stay in TB with a number of 1024 or more.
		while (size >= 1024 && unit < SIZE_UNITS.length - 1) {
			size /= 1024;
			unit++;
		}
		// Locale.US keeps the decimal point a dot; e.g. 12,582,912,000 / 1024³ = 11.71875 gives
		// "11.72GB".
		return String.format(Locale.US, "%.2f%s", size, SIZE_UNITS[unit]);
	}

	// Writes the network operator's name into textView
	public void getOperatorsInfo(Context context, TextView textView) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		textView.setText(tm.getNetworkOperatorName());
	}
}
