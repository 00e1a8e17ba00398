/*
 * Static helpers for device and app identity: hex strings of SHA-1 and MD5 digests, parsing of a
 * registration JSON string into RegistEntity, and an app version lookup. A device fingerprint
 * joins the telephony device id, Android ID, Wi-Fi MAC, Bluetooth MAC and a Build-derived serial
 * from getDeviceSerial, skipping blank parts, then MD5-hashes the joined text. Both hash helpers
 * use the same two-hex-digits-per-byte encoding.
 */
package com.sybetor.welink.login.domain;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sybetor.welink.login.engine.RegistEntity;
import com.sybetor.welink.utils.JsonResponseUtils;
import com.sybetor.welink.utils.LogUtils;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class DeviceInfo {

	/**
	 * Each byte is masked to 0..255 and written as two lowercase hex digits, padding a single
	 * digit with 0, e.g. byte -1 gives "ff" and 10 gives "0a"; the output is twice the input
	 * length.
	 */
	public static String toHexString(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				result += "0" + hex;
			} else {
				result += hex;
			}
		}

		return result;
	}

	/**
	 * Hashes the string's bytes in the platform default charset; a 20-byte digest becomes 40 hex
	 * characters.
	 */
	public static String sha1(String str) {
		byte[] digestBytes = null;
		try {
			MessageDigest sha1Digest = MessageDigest.getInstance("SHA-1");
			sha1Digest.update(str.getBytes());
			digestBytes = sha1Digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		String sha1_str = DeviceInfo.toHexString(digestBytes);
		LogUtils.logInfo("sha1加密结果：" + sha1_str);
		return sha1_str;
	}

	/**
	 * 注册jsonString转成实体类
	 */
	public static RegistEntity parseRegistEntity(String jsonString, Context context) {
		// Stays null if parsing throws, so malformed JSON gives the caller null; the context
		// argument is not read.
		RegistEntity registEntity = null;
		try {
			registEntity = JSON.parseObject(jsonString, RegistEntity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return registEntity;
	}

	/**
	 * Same per-byte encoding as toHexString, giving 32 characters; returns an empty string if the
	 * MD5 algorithm cannot be found.
	 */
	public static String md5(String str) {
		try {
			MessageDigest digest = java.security.MessageDigest.getInstance("md5");
			byte[] result = digest.digest(str.getBytes());
			StringBuffer sb = new StringBuffer();
			for (byte b : result) {
				int number = (b & 0xff);
				String hex = Integer.toHexString(number);
				if (hex.length() == 1) {
					sb.append("0");
				}
				sb.append(hex);
			}
			String md5_str = sb.toString();
			LogUtils.logInfo("md5加密结果：" + md5_str);
			return md5_str;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getDeviceUniqueId(Context context) {
		StringBuilder sb = new StringBuilder();
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.getSimSerialNumber();
		final String tmDevice = tm.getDeviceId();
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.getLine1Number();
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wifiManager.getConnectionInfo();
		String macAddress = wInfo.getMacAddress();
		BluetoothAdapter m_BluetoothAdapter = null;
		m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// 设备不支持蓝牙时没有适配器
		String m_szBTMAC = m_BluetoothAdapter != null ? m_BluetoothAdapter.getAddress() : null;
		String m_szSerial = getDeviceSerial();
		// The parts are appended with no separator and in this fixed order, so changing the order
		// or the set of sources changes every resulting id.
		if (!JsonResponseUtils.isBlank(tmDevice))
			sb.append(tmDevice);
		if (!JsonResponseUtils.isBlank(androidId))
			sb.append(androidId);
		if (!JsonResponseUtils.isBlank(macAddress))
			sb.append(macAddress);
		if (!JsonResponseUtils.isBlank(m_szBTMAC))
			sb.append(m_szBTMAC);
		if (!JsonResponseUtils.isBlank(m_szSerial))
			sb.append(m_szSerial);

		// When every source is blank the result is "" rather than a hash.
		return JsonResponseUtils.isBlank(sb.toString()) ? "" : md5(sb.toString());

	}

	/**
	 * 获取imei
	 */

	public static String getImei(Context context) {
		String deviceId = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		LogUtils.logError("2.deviceId(IMEI)：-->" + deviceId);
		// A blank device id is returned as null, not "".
		if (JsonResponseUtils.isBlank(deviceId)) {
			return null;
		} else {
			return deviceId;
		}
	}

	/**
	 * 
	 * 拼装deviceSerial字段
	 */
	public static String getDeviceSerial() {
		// Builds "35" followed by seven digits, each the last digit of a Build field's length,
		// e.g. a 13-character BOARD adds 3 and a 7-character BRAND adds 7.
		String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
				+ (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10);
		// 利用反射获取Build类的 “SERIAL” 字段
		String m_szLongID = null;
		try {
			// Any failure here, such as a missing field or a null value, falls back to the short
			// id plus "serial"; on success the UUID takes the two strings' hash codes as its high
			// and low 64-bit halves.
			Field field = Build.class.getField("SERIAL");
			m_szLongID = field.get(null).toString();
			UUID uuid = new UUID(m_szDevIDShort.hashCode(), m_szLongID.hashCode());
			return uuid.toString();
		} catch (Exception e) {
			return m_szDevIDShort + "serial";
		}
	}

	/**
	 * 获取当前版本号
	 */
	public static String getAppVersion(Context context) {
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
			// A null or empty versionName, or any lookup failure, gives "".
			if (null != version && version.length() > 0) {
				return version;
			} else {
				version = "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return version;
	}
}
