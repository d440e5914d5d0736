/*
 * Static getters over Build, the locale configuration and ConnectivityManager. The CPU model and
 * instruction set first try the ARM-style /proc/cpuinfo keys, then the x86-style ones, and
 * readCpuInfo reopens the file on each lookup. showBanner only forwards to AdManager.
 */
package com.jalvomex.videoslideshow.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.jalvomex.videoslideshow.ad.AdManager;

/**
 * 设备信息: model, OS, CPU, language and network state.
 */
public class DeviceInfo {

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getPhoneProducer() {
		return Build.MANUFACTURER;
	}

	public static int getOsVersion() {
		return Build.VERSION.SDK_INT;
	}

	//CPU 类型，取 ABI，如 "armeabi-v7a"、"x86"
	public static String getCpuName() {
		return Build.CPU_ABI;
	}

	//CPU 型号 (/proc/cpuinfo 的 Hardware 或 model name)
	public static String getCpuModel() {
		String hardware = readCpuInfo("Hardware");
		// If neither key is present, the result is null.
		return hardware != null ? hardware : readCpuInfo("model name");
	}

	//CPU 指令集 (/proc/cpuinfo 的 Features 或 flags)
	public static String getCpuCommand() {
		String features = readCpuInfo("Features");
		return features != null ? features : readCpuInfo("flags");
	}

	//语言-国家，如 "zh-CN"
	public static String getLanguageCountry(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// An empty country gives a value such as "en-".
		return locale.getLanguage() + "-" + locale.getCountry();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no service or no active network, the result is false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	//编辑页底部的广告条
	public static void showBanner(Context context) {
		AdManager.getInstance(context).showAd(2);
	}

	//读 /proc/cpuinfo 中某一项的值，没有则为 null
	private static String readCpuInfo(String key) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				// The key is compared case-insensitively after trimming, and the first matching
				// line wins. Example: "Features\t: half thumb" gives "half thumb".
				if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(key)) {
					return line.substring(colon + 1).trim();
				}
			}
		} catch (IOException e) {
			// A read error gives null. The finally block still closes the reader and ignores any
			// failure on close.
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
