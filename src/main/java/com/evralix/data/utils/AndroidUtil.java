/*
 * Static helpers that read facts about the device and app from a Context: telephony identifiers,
 * network state, running apps that request RECEIVE_SMS, whether an su file exists, package version
 * data and the UMENG_CHANNEL metadata value. Two helpers act instead of reading: one opens a URL
 * and one joins bytes into text. The only shared state is the cached root result in
 * systemRootState. getRunningSMS calls hasSMSPermisson for every package of every running process,
 * so a NameNotFoundException from that lookup reaches getRunningSMS's caller. The version and
 * channel lookups below catch their failures and return 0 or an empty string instead.
 */
package com.evralix.data.utils;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class AndroidUtil {
	/**
	 * Both identifier getters read the telephony service of ctx and return its answer unchanged,
	 * so a null it reports reaches the caller.
	 */
	public static String getImei(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getImsi(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	/**
	 * True as soon as any entry from getAllNetworkInfo reports connected; false when the array is
	 * null, empty, or has no connected entry.
	 */
	public static boolean isConnected(Context ctx) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfos = cm.getAllNetworkInfo();
		if (netInfos != null) {
			for (NetworkInfo ni : netInfos) {
				if (ni.isConnected())
					return true;
			}
			return connected;
		}

		return connected;
	}

	/**
	 * Builds "package|pid" pairs joined by "_" for each package of a running process that requests
	 * RECEIVE_SMS, keeping the lowest pid when a package appears in several processes. Example:
	 * com.a in pids 500 and 320, plus com.b in pid 410, gives "com.a|320_com.b|410" or the reverse
	 * order, because HashMap iteration order is not defined.
	 */
	public static String getRunningSMS(Context ctx)
			throws NameNotFoundException {
		StringBuffer sb = new StringBuffer();
		Map<String, Integer> map = new HashMap<String, Integer>();
		ActivityManager am = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> run = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo ra : run) {
			String[] packages = ra.pkgList;
			if (packages != null) {
				for (String package_name : packages) {
					if (hasSMSPermisson(ctx, package_name)) {
						if (!map.containsKey(package_name))
							map.put(package_name, ra.pid);
						else {
							if (map.get(package_name) > ra.pid)
								map.put(package_name, ra.pid);
						}
					}
				}
			}

		}
		Iterator<Entry<String, Integer>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Entry<String, Integer> entry = iterator.next();
			sb.append(entry.getKey() + "|" + entry.getValue() + "_");
		}
		String result = sb.toString();
		// An empty buffer yields ""; otherwise the last character is always the "_" appended after
		// the final pair, so cutting it leaves just the pairs.
		return result.trim().length() == 0 ? "" : result.substring(0,
				result.length() - 1);
	}

	/**
	 * Scans the permissions the package requests, not the ones it was granted; returns false when
	 * that list is null or lacks RECEIVE_SMS, and throws NameNotFoundException for an unknown
	 * package.
	 */
	public static boolean hasSMSPermisson(Context ctx, String package_name)
			throws NameNotFoundException {
		boolean found = false;
		PackageInfo pi = ctx.getPackageManager().getPackageInfo(package_name,
				PackageManager.GET_PERMISSIONS);
		if (pi != null && pi.requestedPermissions != null) {
			for (String permission : pi.requestedPermissions) {
				if (permission.equals("android.permission.RECEIVE_SMS"))
					return true;
			}
		}
		return found;
	}

	/**
	 * Three-state cache for isRootSystem: Unknow until the first call, then Enable or Disable for
	 * the rest of the process, so su being added or removed later is not noticed.
	 */
	private static final int kSystemRootStateUnknow = -1;
	private static final int kSystemRootStateDisable = 0;
	private static final int kSystemRootStateEnable = 1;
	private static int systemRootState = kSystemRootStateUnknow;
	public static boolean isRootSystem() {
		if (systemRootState == kSystemRootStateEnable) {
			return true;
		} else if (systemRootState == kSystemRootStateDisable) {
			return false;
		}
		// Checks each directory in order for a file named su, and the first hit stores Enable; if
		// none exists, or a check throws and the empty catch absorbs it, the state becomes
		// Disable.
		File f = null;
		final String kSuSearchPaths[] = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				f = new File(kSuSearchPaths[i] + "su");
				if (f != null && f.exists()) {
					systemRootState = kSystemRootStateEnable;
					return true;
				}
			}
		} catch (Exception e) {
		}
		systemRootState = kSystemRootStateDisable;
		return false;
	}

	/**
	 * 打开系统浏览器
	 * @param ctx 上下文
	 * @param url 要打开的网址
	 */
	public static void openBrowser(Context ctx, String url) {
		// NEW_TASK lets this start from a non-Activity context such as the Application; when no
		// app can handle the URI, the exception is printed and a short toast is shown.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			anfe.printStackTrace();
			Toast.makeText(ctx, "打开系统浏览器应用失败！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Byte数组转为String
	 * @param bytes Byte数组
	 * @return 逗号拼接的Byte数组
	 */
	public static String Byte2String(byte[] bytes) {
		// A null array returns null rather than an empty string.
		if (bytes == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append("," + b);
		}

		// Each byte gets a leading comma and prints as a signed decimal, then the first comma is
		// cut: {1, -2, 3} gives ",1,-2,3" and then "1,-2,3"; an empty array gives "".
		return sb.length() > 0 ? sb.substring(1) : "";
	}

	/**
	 * Returns "" when the package lookup fails or the app's metadata has no channel.
	 */
	public static String getTag(Context instance) {
		// Reads the same entry as getUmengChannel, but checks each step for null instead of
		// relying on a caught exception.
		try {
			ApplicationInfo applicationInfo = instance.getPackageManager()
					.getApplicationInfo(instance.getPackageName(),
							PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null && applicationInfo.metaData.get("UMENG_CHANNEL") != null) {
					return applicationInfo.metaData.get("UMENG_CHANNEL")
							.toString();
				}
			}
		} catch (NameNotFoundException e) {

		}

		return "";
	}

	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersion(Context instance) {
		int versionCode = 0;
		PackageManager packageManager = instance.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					instance.getPackageName(), 0);
			versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {

		}
		return versionCode;
	}

	/**
	 * Returns "" when the lookup fails, otherwise versionName as stored, which may itself be null.
	 */
	public static String getVersionName(Context context) {
		String name = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			name = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;

	}

	/**
	 * Any exception, including the NullPointerException when metaData or the entry is missing, is
	 * printed and leaves the result as "".
	 */
	public static String getUmengChannel(Context context) {
		String channel = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			channel = appInfo.metaData.get("UMENG_CHANNEL").toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * Returns context.getPackageName(), or "" if that call throws.
	 */
	public static String getPackageName(Context context) {
		String packageName = "";
		try {
			packageName = context.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageName;
	}

}
