/*
 * Collects Android device identifiers (Android ID, IMEI, MEID, MAC address, SIM operator) and
 * device-risk signals (x86 CPU, root traces, VPN interfaces, accessibility services). All members
 * are static and share no mutable state. The "Safe" variants take the context from
 * AppUtils.getAppContext and swallow every exception, so they always return a string. The risk
 * checks at the end combine the lower-level probes. One of those probes,
 * reportAccessibilityServices, also sends the enabled-services setting through ReportManager. Many
 * methods fall back to an empty string rather than null, but the MAC helpers for newer APIs can
 * return null.
 */
package ad.info.parser;

import android.accessibilityservice.AccessibilityService;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import androidx.core.app.ActivityCompat;

import app.util.AppUtils;
import com.qmo.game.mpsdk.utils.MpsdkNativeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * Device related util methods
 */
public class DeviceUtils {
    /**
     * Log tag shared by every log call here; getWlanMacFromFile appends a suffix to it.
     */
    public static final String TAG = "DeviceUtils";
    /**
     * Permission name checked through ActivityCompat before the IMEI and MEID reads.
     */
    public static final String SYS_PROP_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    /**
     * Category added to the accessibility intent, so only services that declare spoken feedback
     * are matched.
     */
    public static final String SERVICE_CATEGORY = "android.accessibilityservice.category.FEEDBACK_SPOKEN";

    /**
     * Any exception or a null setting yields an empty string, never null.
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            // ignore
        }

        return androidId == null ? "" : androidId;
    }

    /**
     * Same result as getAndroidId with the application context, plus a catch for failures outside
     * the inner try, such as a null context.
     */
    public static String getAndroidIdSafe() {
        String androidid = "";
        try {
            androidid = getAndroidId(AppUtils.getAppContext());
        } catch (Exception e) {
            // ignore
        }
        return androidid;
    }

    /**
     * Wraps getImei with the application context; any throw becomes an empty string.
     */
    public static String getImeiSafe() {
        String imeisafe = "";
        try {
            imeisafe = getImei(AppUtils.getAppContext());
        } catch (Exception e) {
            // ignore
        }
        return imeisafe;
    }

    public static String getImei(Context context) {
        String imei;
        try {
            // From Android 10 on, the device ID is not read at all and the result is empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Log.d(TAG, "imei " + "");
            // Without the phone-state permission the ID is left empty instead of letting
            // getDeviceId throw.
            if (ActivityCompat.checkSelfPermission(context, SYS_PROP_READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = telephonyManager.getDeviceId();
            } else {
                imei = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getIMEI error");
            imei = "";
        }
        // getDeviceId may return null, so the result is normalized to an empty string.
        return imei == null ? "" : imei;
    }


    /**
     * Maps the MCC+MNC code from getSimOperator to a fixed label; an empty code returns an empty
     * string. For example, "46001" matches the third branch. An unlisted code such as "31026"
     * falls to the SIM check. There is no try block here, so a null TelephonyManager throws to the
     * caller.
     */
    public static String getOperatorName(Context context) {
        String operator = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        String carrierName = "";
        if (operator.length() > 0) {
            if (operator.equals("46000") || operator.equals("46002")
                    || "46004".equals(operator) || "46007".equals(operator)) {
                carrierName = "中国移动";
            } else if (operator.equals("46003")|| "46005".equals(operator)||"46011".equals(operator)) {
                carrierName = "中国电信";
            } else if (operator.equals("46001") || operator.equals("46006")
                    || operator.equals("46009")) {
                carrierName = "中国联通";
            } else {
                //检查是否插入了sim卡
                if (!hasSimCard()) {
                    // Reached only for a non-empty code outside the three lists; hasSimCard
                    // decides between the no-SIM and unknown labels.
                    carrierName = "无sim";
                } else {
                    carrierName = "未知";
                }
            }

        }

        Log.w(TAG,"运营商：" + carrierName);
        return carrierName;
    }


    /**
     * Delegates to getMacAddress with the application context and turns any throw into an empty
     * string.
     */
    public static String getMacAddressSafe() {
        String macAddress = "";

        try {
            macAddress = getMacAddress(AppUtils.getAppContext());
        } catch (Exception e) {
            // ignore
        }

        return macAddress;
    }

    /**
     * Only the ABSENT and UNKNOWN states count as no SIM; every other state, and any exception,
     * reports a SIM as present.
     */
    public static boolean hasSimCard() {
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE));
            int simState = telephonyManager.getSimState();
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT:
                    return false;//没有SIM卡
                case TelephonyManager.SIM_STATE_UNKNOWN:
                    return false;
            }
            return true;
        } catch (Exception e) {
            return true;
        }

    }

    /**
     * Wraps getMeid, whose unchecked exceptions such as SecurityException are not caught inside
     * it.
     */
    public static String getMeidSafe() {
        String meid = "";
        try {
            meid = getMeid(AppUtils.getAppContext());
        } catch (Exception e) {
            // ignore
        }
        return meid;
    }

    /**
     * Only the four reflection exceptions are caught; others propagate to the caller.
     */
    public static String getMeid(Context context) {
        String meid = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return "";
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, SYS_PROP_READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // throws NoSuchMethodException where the slot-based getDeviceId is missing
                telephonyManager.getClass().getMethod("getDeviceId", int.class);
                // getMeid exists only from Android 8.0, so older releases skip straight to the
                // system-property fallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    meid = telephonyManager.getMeid();
                } else {
                    meid = "";
                }
            } else {
                meid = "";
            }
            // The fallback also runs when the permission is missing. It does not run when the
            // reflection probe above threw, because that exception leaves the try block with the
            // MEID still empty.
            if (TextUtils.isEmpty(meid)) {
                // Reads the property through the hidden SystemProperties.get(key, default) by
                // reflection, with an empty default.
                meid = (String) Class.forName("android.os.SystemProperties")
                        .getMethod("get", String.class, String.class)
                        .invoke(null, "ril.cdma.meid", "");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            Log.d(TAG, "getMEID1 error");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.d(TAG, "getMEID2 error");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            Log.d(TAG, "getMEID3 error");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "getMEID4 error");
        }
        return meid == null ? "" : meid;
    }

    /**
     * Get device can access network mac address
     */
    public static String getInetMacAddress() {
        // Picks the first non-loopback IPv4 address, then formats the hardware address of the
        // interface that owns it. Every failure, including no matching address, yields an empty
        // string.
        String macAddress = "";
        try {
            Enumeration<NetworkInterface> en = null;
            InetAddress ip = null;
            try {
                // The inner break stops at the first match in one interface; the outer check stops
                // scanning further interfaces.
                en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface ni = en.nextElement();
                    Enumeration<InetAddress> ads = ni.getInetAddresses();
                    while (ads.hasMoreElements()) {
                        InetAddress ia = ads.nextElement();
                        // A colon in the host address marks IPv6, so only IPv4 addresses qualify.
                        if (!ia.isLoopbackAddress() && (ia.getHostAddress().indexOf(":") == -1)) {
                            ip = ia;
                            break;
                        }
                    }
                    if (ip != null) {
                        break;
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
            // When no address matched, ip is null and this call or the next one throws; the outer
            // catch turns that into an empty string.
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(ip);
            byte[] buf = networkInterface.getHardwareAddress();
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < buf.length; i++) {
                if (i != 0) {
                    stringBuffer.append(':');
                }
                // Masking with 0xFF removes sign extension, so byte -1 gives "ff" rather than
                // "ffffffff".
                String s = Integer.toHexString(buf[i] & 0xFF);
                // 0 + s is string concatenation, padding one digit to two: byte 0x0A gives "a",
                // then "0a", and "0A" after upper-casing.
                stringBuffer.append(s.length() == 1 ? 0 + s : s);
            }
            macAddress = stringBuffer.toString().toUpperCase();
        } catch (Exception e) {
            // ignore
        }

        return macAddress;
    }

    /**
     * Chooses a source by API level: WifiManager below 6.0, the sysfs file on 6.x, and from 7.0 a
     * chain of three fallbacks.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";

        Log.d(TAG, "getMac ");

        try {

            // getConnectionInfo failures are swallowed separately, so a bad WifiManager leaves the
            // address empty rather than reaching the outer catch.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (context != null) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        //noinspection MissingPermission
                        WifiInfo wi = null;
                        try {
                            wi = wifiManager.getConnectionInfo();
                        } catch (Exception e) {
                            // ignore
                        }
                        if (wi != null) {
                            macAddress = wi.getMacAddress();
                            if (!TextUtils.isEmpty(macAddress)) {
                                macAddress = macAddress.toUpperCase(Locale.ENGLISH);
                            }
                        }
                    }
                }
            } else {
                // The lower bound is already implied by the else branch; this covers API 23 only.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    macAddress = getWlanMacFromFile(context);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Each probe runs twice, once to test and once to take the value;
                    // TextUtils.isEmpty also treats a null from the later probes as empty.
                    if (!TextUtils.isEmpty(getInetMacAddress())) {
                        macAddress = getInetMacAddress();
                    } else if (!TextUtils.isEmpty(getWlanMacFromInterfaces())) {
                        macAddress = getWlanMacFromInterfaces();
                    } else if (!TextUtils.isEmpty(getMacFromIfconfig())) {
                        macAddress = getMacFromIfconfig();
                    } else {
                        macAddress = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getMac error " + e.getMessage());
            macAddress = "";
        }

        // The sysfs read and WifiInfo can yield null, which is mapped to an empty string here.
        return macAddress == null ? "" : macAddress;
    }

    /**
     * api 7.0及以上获取mac地址的方法
     */
    public static String getWlanMacFromInterfaces() {
        // Returns the first interface with a non-empty hardware address, in enumeration order, as
        // upper-case colon-separated hex; returns null when there are no interfaces or none has an
        // address.
        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (interfaces == null) {
            return null;
        }

        // The per-interface try skips any interface whose address cannot be read.
        String mac = null;
        while (interfaces.hasMoreElements()) {
            NetworkInterface networkInterface = interfaces.nextElement();
            try {
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes != null && macBytes.length != 0) {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte b : macBytes) {
                        // %02X on a Byte prints the unsigned two-digit value, so byte -1 becomes
                        // "FF"; every byte adds a trailing colon.
                        stringBuilder.append(String.format("%02X:", b));
                    }
                    // Drops the last colon: six bytes give 17 characters, for example
                    // "00:1A:2B:3C:4D:5E".
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    mac = stringBuilder.toString();
                } else {
                    mac = null;
                }
            } catch (SocketException e) {
                e.printStackTrace();
                continue;
            }
            if (mac != null) {
                return mac;
            }
        }
        return mac;
    }

    /**
     * Runs busybox ifconfig and returns the text after "HWaddr" on the first line that contains
     * it. When no line has it, the result is null.
     */
    public static String getMacFromIfconfig() {
        Process pp = null;
        String strMacAddr = "";
        String line;
        try {
            pp = Runtime.getRuntime().exec("busybox ifconfig");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            // stops at the first line holding "HWaddr"; null when there is none
            while ((line = input.readLine()) != null && !line.contains("HWaddr")) {
                // Lines before the match are gathered only so the catch below has something to
                // return.
                strMacAddr += line;
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure the lines gathered so far are returned, and they are reprocessed only if
            // they contain "HWaddr".
            line = strMacAddr;
        }
        if (line != null && line.length() > 0 && line.contains("HWaddr")) {
            // The slice starts right after the six letters "HWaddr", so leading spaces are kept,
            // and it drops the final character of the line.
            line = line.substring(line.indexOf("HWaddr") + 6, line.length() - 1);
        }
        return line;

    }

    /**
     * Runs the command and joins its stdout lines with no separator; errors are printed and the
     * partial or empty text is returned.
     */
    public static String execCommand(String[] command) {
        String result = "";
        ProcessBuilder cmd = new ProcessBuilder(command);
        try {
            Process process = cmd.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            process.getInputStream().close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * CPU是否是X86平台
     */
    public static boolean isX86Cpu() {

        // Defaults to armeabi, which means false, whenever the property cannot be read.
        String cpuabi = "armeabi";
        try {

            Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));

            // Only the first output line is read; a null line throws in contains below and is
            // caught as armeabi.
            String os_cpuabi = br.readLine();
            br.close();
            process.destroy();

            Log.d(TAG, "os_cpuabi: " + os_cpuabi);

            // The substring test also matches "x86_64", so 64-bit x86 devices are reported as x86.
            if (os_cpuabi.contains("x86")) {
                cpuabi = "x86";
            } else if (os_cpuabi.contains("armeabi-v7a") || os_cpuabi.contains("arm64-v8a")) {
                cpuabi = "armeabi-v7a";
            } else {
                cpuabi = "armeabi";
            }
        } catch (Exception e) {
            cpuabi = "armeabi";
        }

        Log.d(TAG, "CPUABI: " + cpuabi);

        if ("x86".equals(cpuabi)) {
            return true;
        }

        return false;
    }

    /**
     * root check
     */
    public static boolean isRooted() {
        // Checks run cheapest first and stop at the first positive: test-keys build tags, fixed su
        // paths, which su, a wider directory scan, then ls -l ownership.
        boolean testKeys = Build.TAGS != null && Build.TAGS.contains("test-keys");
        if (testKeys) {
            return true;
        }

        boolean suExist = false;
        String[] paths = {
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/su/bin/su"
        };
        for (String path : paths) {
            try {
                if (new File(path).exists()) {
                    suExist = true;
                    break;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // The which lookup and the wider directory scan run only when none of the fixed paths
        // exist.
        if (!suExist) {
            if (isSuInstalled()) {
                return true;
            }

            String[] check = new String[]{
                    "/system/bin/",
                    "/system/xbin/",
                    "/sbin/",
                    "/system/sd/xbin/",
                    "/system/bin/failsafe/",
                    "/data/local/xbin/",
                    "/data/local/bin/",
                    "/data/local/",
                    "/system/sbin/",
                    "/usr/bin/",
                    "/vendor/bin/"
            };

            for (String where : check) {
                try {
                    if (new File(where + "su").exists()) {
                        suExist = true;
                        break;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }

        if (suExist) {
            return true;
        }
        boolean hasRootPermission = false;
        try {
            String[] suDirs = {"/system/xbin/", "/system/bin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
            for (String dir : suDirs) {
                String pathNew = dir + "su";
                File file = new File(pathNew);
                if (file.exists()) {
                    // ls -l output lists owner and group; two separate "root" occurrences mean the
                    // binary is owned by root user and root group.
                    String str = execCommand(new String[]{"ls", "-l", pathNew});
                    if (!TextUtils.isEmpty(str)) {
                        int index = str.indexOf("root");
                        // indexOf and lastIndexOf differ only when "root" appears at least twice.
                        if (index != str.lastIndexOf("root")) {
                            hasRootPermission = true;
                        }
                    }
                    // only the first su binary found is inspected
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasRootPermission) {
            return true;
        }

        return false;
    }

    /**
     * root check SU
     */
    public static boolean isSuInstalled() {
        // Any line printed by which counts as found; any Throwable, including a missing which
        // binary, counts as not found.
        Process process = null;
        try {
            process = Runtime
                    .getRuntime()
                    .exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String result = br.readLine();
            if (result == null) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            return false;
        } finally {
            // The process is destroyed on every path, including the early returns.
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * vpn check
     */
    public static boolean isVpnUsed() {
        // Reports a VPN when an interface that is up and has addresses is named exactly tun0 or
        // ppp0; errors give false.
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Down or address-less interfaces are skipped before the name test, so an idle
                    // tun0 does not count.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    Log.d(TAG, "isVpnUsed() NetworkInterface Name: " + intf.getName());
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A missing ConnectivityManager or a null Wi-Fi NetworkInfo throws inside the try and gives
     * false.
     */
    public static boolean isWifiConnected() {
        boolean wifiConnected = false;
        try {
            ConnectivityManager manager = ((ConnectivityManager) AppUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE));
            NetworkInfo wifiInfo = manager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            wifiConnected = wifiInfo.isConnected();
        } catch (Exception e) {
            // ignore
        }
        return wifiConnected;
    }

    /**
     * Reads the first line of the wlan0 sysfs address file; the context argument is not read.
     */
    public static String getWlanMacFromFile(Context ctx) {
        String macSerial;
        try {
            File file = new File("/sys/class/net/wlan0/address");
            BufferedReader reader = new BufferedReader(new FileReader(file));
            // When the file can't be read, an empty string is returned.
            macSerial = reader.readLine();
            reader.close();
        } catch (Exception ex) {
            Log.e(TAG + "NetInfoManager", "getMacAddress:" + ex.toString());
            macSerial = "";
        }

        // An empty file makes readLine return null, so the result can be null; getMacAddress maps
        // that to an empty string.
        Log.d(TAG, "getMacAddress macSerial: " + macSerial);
        return macSerial;
    }

    /**
     * 无障碍服务是否开启
     */
    public static boolean isAccessibilityServiceEnabled() {
        // True only when accessibility is enabled system-wide and isAccessibilityServiceRunning
        // also finds a matching service.
        boolean flag = false;
        try {
            AccessibilityManager manager = (AccessibilityManager) AppUtils.getAppContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            boolean isSystemAccessbilityEnable = manager.isEnabled();
            boolean isServiceRunning = isAccessibilityServiceRunning(AppUtils.getAppContext());

            if (isSystemAccessbilityEnable && isServiceRunning) {
                flag = true;
            }
        } catch (Exception e) {
            // ignore
        }
        return flag;
    }

    /**
     * Finds services handling the accessibility interface with the spoken-feedback category, then
     * decides whether any of them is running, using a method chosen by API level.
     */
    public static boolean isAccessibilityServiceRunning(Context context) {
        boolean isRunning = false;

        Intent accessibilityIntent = new Intent(
                AccessibilityService.SERVICE_INTERFACE);
        accessibilityIntent.addCategory(SERVICE_CATEGORY);

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentServices(
                accessibilityIntent, 0);
        // No matching installed service means nothing can be running.
        if (list == null || list.size() <= 0) {
            return false;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Up to API 15, each service package is asked through its own StatusProvider; a first
        // column equal to 1 counts as running.
        if (sdkVersion <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            ContentResolver contentResolver = context.getContentResolver();
            for (ResolveInfo info : list) {
                String packageName = info.serviceInfo.packageName;
                Cursor cursor = contentResolver.query(
                        Uri.parse("content://" + packageName
                                + ".providers.StatusProvider"), null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int running = cursor.getInt(0);
                        cursor.close();
                        isRunning = running == 1;
                        if (isRunning) {
                            return true;
                        }
                    } else {
                        cursor.close();
                    }
                }

            }
        } else if (sdkVersion >= Build.VERSION_CODES.O) {
            // From Android 8.0, the running service list is not used; this branch compares against
            // the enabled-services setting instead.
            for (ResolveInfo info : list) {
                String applicationName = info.serviceInfo.packageName;
                String className = info.serviceInfo.name;

                // The enabled-services setting is reported once per resolved service; this
                // service counts as running only when that setting lists it.
                if (reportAccessibilityServices(context)) {
                    String enabled = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                    // reportAccessibilityServices returned true only because the setting was
                    // non-null, so the split here is safe. An entry that does not parse gives a
                    // null ComponentName, which never equals.
                    for (String service : enabled.split(":")) {
                        isRunning |= new ComponentName(applicationName, className).equals(ComponentName.unflattenFromString(service));
                    }
                }
            }

        } else {
            // Between API 16 and 25, a service counts as running if any running service shares its
            // package name; the class name is not compared.
            List<String> packageNames = new ArrayList<String>();
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> rs = am
                    .getRunningServices(Integer.MAX_VALUE);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : rs) {
                packageNames.add(runningServiceInfo.service.getPackageName());
            }

            for (ResolveInfo info : list) {
                if (packageNames.contains(info.serviceInfo.packageName)) {
                    isRunning |= true;
                }
            }
        }

        return isRunning;
    }

    /**
     * 上报开启的无障碍服务
     */
    public static boolean reportAccessibilityServices(Context context) {
        // Returns true when the enabled-services setting is non-null and has at least one entry.
        // An empty setting yields no tokens and false.
        boolean isSuccess = false;
        final TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
        Context appContext = context.getApplicationContext();
        String settingValue = Settings.Secure.getString(appContext.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (settingValue != null) {
            colonSplitter.setString(settingValue);
            Log.i(TAG, "accessibilityService settingValue-----" + settingValue);
            while (colonSplitter.hasNext()) {
                String accessibilityService = colonSplitter.next();
                Log.i(TAG, "accessibilityService -----" + accessibilityService);
                int len = settingValue.length();
                try {
                    // Values under 1000 characters go in one field. Longer ones are split: a value
                    // of 1500 characters sends the first 1000 and then the remaining 500 as the
                    // last argument.
                    if (len < 1000) {
                        ReportManager.Holder.INSTANCE.manager.reportEvent(MpsdkNativeUtils.openId, GameConfig.getGameId(), 82000, settingValue, "");
                    } else {
                        ReportManager.Holder.INSTANCE.manager.reportEvent(MpsdkNativeUtils.openId, GameConfig.getGameId(), 82000, settingValue.substring(0, 1000), settingValue.substring(1000));
                    }
                } catch (Exception e) {
                    // ignore
                }
                // Setting the flag and breaking after the first entry means the whole setting is
                // reported once per call, not once per service; a failed report still counts as
                // success.
                isSuccess = true;
                break;
            }
        }
        return isSuccess;
    }

    /**
     * 是否模拟器（x86 CPU）
     */
    public static boolean isRiskDevice() {
        // The emulator risk signal is only the x86 ABI check.
        return isX86Cpu();
    }

    /**
     * 是否使用VPN或开启无障碍服务
     */
    public static boolean isRiskEnvironment(Context context) {
        // isAccessibilityServiceEnabled reads the application context itself, the same one the
        // callers pass here.
        return isVpnUsed() || isAccessibilityServiceEnabled();
    }

    /**
     * 是否root
     */
    public static boolean isRiskSystem() {
        // The system risk signal is only the root heuristics of isRooted.
        return isRooted();
    }

}
