/*
 * Reads app details for an ad from ad SDK objects by looking up their fields by name through
 * ReflectUtils: package name, description, app name, icon and sometimes a download link or endcard
 * value. buildAdInfo packs these into a JSONObject tagged with a platform string. The entry points
 * parseByPlatformId and parseByNetworkFirmId call a getter on a wrapper object to get an integer
 * id. They walk a fixed field path to the inner ad object and hand it to a per-platform chain:
 * parseAdInfo, parseGdtAdInfo, parseKsAdInfo or parseMintegralV1090. Each chain tries field
 * layouts newest first and returns the first non-null result. A layout that does not fit ends in a
 * null link or a caught exception, which becomes null, so the next layout is tried. Every method
 * is static and builds a fresh result, so calls share no state and need no set-up order.
 */
package ad.info.parser;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each parser catches its listed reflection, JSON and runtime exceptions, prints the stack trace
 * and turns the failure into a null return. A caller therefore tells success from failure only by
 * checking for null. The exception is buildAdInfo, which declares JSONException and leaves it to
 * its caller.
 */
public class AdInfoGetUtils {

    /**
     * 穿山甲3251版本获取ADInfo
     */
    public static JSONObject parseCsjV3251(Object ad) {
        // The 3251 layout takes ad.b as the meta object and meta.V as an app-info object. It reads
        // the description from meta.k, and the company, package and app name from V's fields b, e
        // and f. Unlike the later CSJ layouts, every value must pass an instanceof String check,
        // and any miss ends the parse with null.
        Log.d("QMOSDK::ADInfoGetUtils","穿山甲3251版本开始解析");
        // A null ad returns here after the start message is logged and before any reflection runs.
        if (ad == null) return null;
        try {
            Object meta = ReflectUtils.getFieldValue(ad,"b");  /*ad变量里面有字段b*/
            // A null meta or app-info object means this layout does not apply, so null is returned
            // and the caller moves on.
            if (meta == null) return null;
            Object appInfo = ReflectUtils.getFieldValue(meta,"V");  /*: b变量里面有字段V*/
            if (appInfo == null) return null;
            Object descValue = ReflectUtils.getFieldValue(meta,"k");  /*: b变量里面有字段k*/
            // instanceof is false for null as well as for other types, so a missing description
            // rejects the whole ad here instead of producing a partial record.
            if (!(descValue instanceof String)) return null;
            String desc = (String) descValue;
            Object companyValue = ReflectUtils.getFieldValue(appInfo,"b");  /*: V变量里面有字段b*/
            if (!(companyValue instanceof String)) return null;
            String companyname = (String) companyValue;
            Object packageValue = ReflectUtils.getFieldValue(appInfo,"e");  /*: V变量里面有字段e*/
            if (!(packageValue instanceof String)) return null;
            String packagename = (String) packageValue;
            Object appNameValue = ReflectUtils.getFieldValue(appInfo,"f");  /*: V变量里面有字段f*/
            if (!(appNameValue instanceof String)) return null;
            String appname = (String) appNameValue;
            // Empty app name fallback: when V.f is the empty string, meta.l is tried, and if that
            // is also empty, meta.r. Example: f = "", l = "" and r = "Foo" gives "Foo". With f =
            // "" and l = null, the check that follows returns null for the whole ad.
            if (appname == null ||appname.equals("")){
                Object fallbackName = ReflectUtils.getFieldValue(meta,"l");  /*: b变量里面有字段l*/
                if (!(fallbackName instanceof String)) return null;
                appname = (String) fallbackName;
            }
            // Runs only when the first fallback also produced an empty string. A non-empty meta.l
            // skips this block.
            if (appname == null ||appname.equals("")){
                Object secondFallbackName = ReflectUtils.getFieldValue(meta,"r");  /*: b变量里面有字段r*/
                if (!(secondFallbackName instanceof String)) return null;
                appname = (String) secondFallbackName;
            }
            // companyname is used only in this log line. Neither buildAdInfo overload has a
            // parameter for it, so it never reaches the result.
            Log.d("QMOSDK::ADInfoGetUtils","type = csj desc = " + desc + " packagename:" + packagename + " appname:" + appname + " companyname:" + companyname);
            // The five-argument overload sets downloadurl to "". This layout reads no icon either,
            // so appicon is passed as "".
            return buildAdInfo("csj",packagename,desc,appname,"");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached only after a caught exception, because every successful or rejected path returns
        // from inside the try.
        return null;
    }

    /**
     * 穿山甲3300版本获取ADInfo
     */
    public static JSONObject parseCsjV3300(Object ad) {
        // The 3300 layout: meta is ad.b, the icon holder is meta.c, the description is meta.l, and
        // the package, app and developer names come from a JSON string in meta.ah. Values are cast
        // with (String) rather than tested with instanceof. A null description is therefore
        // accepted, while a non-String value throws ClassCastException and ends in null.
        Log.d("QMOSDK::ADInfoGetUtils","穿山甲3300版本开始解析");
        if (ad == null) return null;
        try {
            Object meta = ReflectUtils.getFieldValue(ad,"b");  /*ad变量里面有字段b*/
            if (meta == null) return null;
            // The icon holder may be null. Only the icon is then left empty; the parse does not
            // fail.
            Object iconHolder = ReflectUtils.getFieldValue(meta,"c");  /*: b变量里面有字段c*/
            String desc = (String) ReflectUtils.getFieldValue(meta,"l");  /*: b变量里面有字段l*/
            // A field name that this SDK build does not have ends in NoSuchFieldException, caught
            // below. That is how the newer layouts tried before this one in parseAdInfo get
            // skipped.
            String appManageJson = (String) ReflectUtils.getFieldValue(meta,"ah");  /*: b变量里面有ah*/
            // All four app fields start as "". A missing JSON string or missing keys yield empty
            // values in the result rather than absent keys.
            String packagename = "";
            String appicon = "";
            String developerName = "";
            String appName = "";
            // With ah null, the parse still succeeds with only the description and icon. Text that
            // is not valid JSON throws JSONException from the constructor, so the layout returns
            // null.
            if (appManageJson != null) {
                JSONObject obj = new JSONObject(appManageJson);
                // Each key is read only if has() finds it, so a missing key keeps the default
                // instead of making getString throw.
                if (obj.has("developer_name")) {
                    developerName = obj.getString("developer_name");
                }
                if (obj.has("package_name")) {
                    packagename = obj.getString("package_name");
                } else {
                    packagename = "";
                }
                if (obj.has("app_name")) {
                    appName = obj.getString("app_name");
                } else {
                    appName = "";
                }
            }

            // The icon URL is icon-holder field a, kept only when it is non-empty; otherwise
            // appicon stays "".
            if (iconHolder != null) {
                String icon = (String) ReflectUtils.getFieldValue(iconHolder, "a");
                if (icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }
            // developerName goes only into this log line and is not part of the returned object.
            Log.d("QMOSDK::ADInfoGetUtils", "type = csj desc = " + desc + " packagename:" + packagename + " appname:" + appName + " companyname:" + developerName);
            // Five-argument overload, so the result's downloadurl is the empty string.
            return buildAdInfo("csj",packagename,desc,appName,appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 穿山甲3508版本获取ADInfo
     */
    public static JSONObject parseCsjV3508(Object ad) {
        // The 3508 layout has the same steps as 3300 with shifted field names. The icon holder is
        // meta.d, the description is meta.n, and the JSON string is meta.af. A build where any of
        // these names is missing fails with NoSuchFieldException and returns null.
        Log.d("QMOSDK::ADInfoGetUtils","穿山甲3508版本开始解析");
        if (ad == null) return null;
        try {
            // meta is ad.b in every CSJ layout from 3251 to 4003. The names of the fields inside
            // it are what tell the layouts apart.
            Object meta = ReflectUtils.getFieldValue(ad,"b");  /*ad变量里面有字段b*/
            if (meta == null) return null;
            // The icon holder and description field names here (d and n) are also used by the
            // 3611, 3702, 3806 and 3909 layouts.
            Object iconHolder = ReflectUtils.getFieldValue(meta,"d");  /*: b变量里面有字段d*/
            String desc = (String) ReflectUtils.getFieldValue(meta,"n");
            // af is what separates this layout from 3611 (ak) and 3702 (al). Those three read
            // identical fields otherwise.
            String appManageJson = (String) ReflectUtils.getFieldValue(meta,"af");  /*: b变量里面有af*/
            String packagename = "";
            String appicon = "";
            String developerName = "";
            String appName = "";
            // A null JSON string leaves the package, app and developer names as "", and a result
            // is still returned.
            if (appManageJson != null) {
                JSONObject obj = new JSONObject(appManageJson);
                if (obj.has("developer_name")) {
                    developerName = obj.getString("developer_name");
                }
                // A missing package_name keeps "". The else branch assigns the same value the
                // variable was initialised with.
                if (obj.has("package_name")) {
                    packagename = obj.getString("package_name");
                } else {
                    packagename = "";
                }
                if (obj.has("app_name")) {
                    appName = obj.getString("app_name");
                } else {
                    appName = "";
                }
            }

            // Icon-holder field a supplies the icon only when it is non-empty, so an empty string
            // and null both leave appicon as "".
            if (iconHolder != null) {
                String icon = (String) ReflectUtils.getFieldValue(iconHolder, "a");
                if (icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }
            Log.d("QMOSDK::ADInfoGetUtils", "type = csj desc = " + desc + " packagename:" + packagename + " appname:" + appName + " companyname:" + developerName);
            // The five-argument overload writes "" for downloadurl, because this layout reads no
            // download link.
            return buildAdInfo("csj",packagename,desc,appName,appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 穿山甲3611版本获取ADInfo
     */
    public static JSONObject parseCsjV3611(Object ad) {
        // The 3611 layout reads the same fields as 3508 except that the app details JSON string is
        // meta.ak. Whichever of af, ak or al exists on meta decides which of these three parsers
        // succeeds.
        Log.d("QMOSDK::ADInfoGetUtils","穿山甲3611版本开始解析");
        if (ad == null) return null;
        try {
            // A null ad.b returns null without an exception. The later reads would otherwise fail
            // on a null target.
            Object meta = ReflectUtils.getFieldValue(ad,"b");  /*ad变量里面有字段b*/
            if (meta == null) return null;
            Object iconHolder = ReflectUtils.getFieldValue(meta,"d");  /*: b变量里面有字段d*/
            String desc = (String) ReflectUtils.getFieldValue(meta,"n");
            // When ak is missing from meta, the NoSuchFieldException caught below returns null, so
            // parseAdInfo moves on to the 3508 layout.
            String appManageJson = (String) ReflectUtils.getFieldValue(meta,"ak");  /*: b变量里面有ak*/
            String packagename = "";
            String appicon = "";
            String developerName = "";
            String appName = "";
            if (appManageJson != null) {
                // getString is used for each of the three keys. A key whose value is not a string
                // is converted to text by org.json rather than rejected.
                JSONObject obj = new JSONObject(appManageJson);
                if (obj.has("developer_name")) {
                    developerName = obj.getString("developer_name");
                }
                if (obj.has("package_name")) {
                    packagename = obj.getString("package_name");
                } else {
                    packagename = "";
                }
                if (obj.has("app_name")) {
                    appName = obj.getString("app_name");
                } else {
                    appName = "";
                }
            }

            // The icon URL comes from field a of the holder found in meta.d. A null holder skips
            // this lookup.
            if (iconHolder != null) {
                String icon = (String) ReflectUtils.getFieldValue(iconHolder, "a");
                if (icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }
            Log.d("QMOSDK::ADInfoGetUtils", "type = csj desc = " + desc + " packagename:" + packagename + " appname:" + appName + " companyname:" + developerName);
            // Returns a fresh JSONObject with platform "csj" and an empty downloadurl.
            return buildAdInfo("csj",packagename,desc,appName,appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 穿山甲3702版本获取ADInfo
     */
    public static JSONObject parseCsjV3702(Object ad) {
        // The 3702 layout is the same as 3611 apart from reading the app details JSON string from
        // meta.al. The icon holder stays at meta.d and the description at meta.n.
        Log.d("QMOSDK::ADInfoGetUtils","穿山甲3702版本开始解析");
        if (ad == null) return null;
        try {
            // ad.b is read first. Its absence as a field throws, while a null value returns null
            // at the next line.
            Object meta = ReflectUtils.getFieldValue(ad,"b");  /*ad变量里面有字段b*/
            if (meta == null) return null;
            Object iconHolder = ReflectUtils.getFieldValue(meta,"d");  /*: b变量里面有字段d*/
            String desc = (String) ReflectUtils.getFieldValue(meta,"n");
            // al is the only field name that differs from the 3508 and 3611 layouts.
            String appManageJson = (String) ReflectUtils.getFieldValue(meta,"al");  /*: b变量里面有al*/
            String packagename = "";
            String appicon = "";
            String developerName = "";
            String appName = "";
            // Without the JSON string, package name, app name and developer name stay "", yet a
            // result is still built and returned.
            if (appManageJson != null) {
                JSONObject obj = new JSONObject(appManageJson);
                if (obj.has("developer_name")) {
                    developerName = obj.getString("developer_name");
                }
                if (obj.has("package_name")) {
                    packagename = obj.getString("package_name");
                } else {
                    packagename = "";
                }
                if (obj.has("app_name")) {
                    appName = obj.getString("app_name");
                } else {
                    appName = "";
                }
            }

            // The icon is taken from the holder's field a only when it is a non-empty string.
            if (iconHolder != null) {
                String icon = (String) ReflectUtils.getFieldValue(iconHolder, "a");
                if (icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }
            Log.d("QMOSDK::ADInfoGetUtils", "type = csj desc = " + desc + " packagename:" + packagename + " appname:" + appName + " companyname:" + developerName);
            // Five-argument build: the download URL key is set to "".
            return buildAdInfo("csj",packagename,desc,appName,appicon);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 穿山甲3806版本获取ADInfo
     */
    public static JSONObject parseCsjV3806(Object ad) {
        // The 3806 layout adds a download link: besides the icon holder meta.d, description meta.n
        // and JSON string meta.ap, it reads meta.e. It passes that to the six-argument
        // buildAdInfo, so the result carries a real downloadurl.
        Log.d("QMOSDK::ADInfoGetUtils","穿山甲3806版本开始解析");
        if (ad == null) return null;
        try {
            Object meta = ReflectUtils.getFieldValue(ad,"b");  /*ad变量里面有字段b*/
            if (meta == null) return null;
            Object iconHolder = ReflectUtils.getFieldValue(meta,"d");  /*: b变量里面有字段d*/
            String desc = (String) ReflectUtils.getFieldValue(meta,"n");
            // meta.e is cast to String. A null value is passed on, and buildAdInfo then leaves the
            // downloadurl key absent from the result.
            String downloadurl = (String) ReflectUtils.getFieldValue(meta,"e");  /*: b变量里面有字段e*/
            // ap is this layout's JSON field name; 3909 uses aA and 4003 uses aE for the same
            // data.
            String appManageJson = (String) ReflectUtils.getFieldValue(meta,"ap");  /*: b变量里面有ap*/
            String packagename = "";
            String appicon = "";
            String developerName = "";
            String appName = "";
            // Missing JSON text leaves the three name fields as "". Malformed text throws
            // JSONException and the layout returns null.
            if (appManageJson != null) {
                JSONObject obj = new JSONObject(appManageJson);
                if (obj.has("developer_name")) {
                    developerName = obj.getString("developer_name");
                }
                if (obj.has("package_name")) {
                    packagename = obj.getString("package_name");
                } else {
                    packagename = "";
                }
                if (obj.has("app_name")) {
                    appName = obj.getString("app_name");
                } else {
                    appName = "";
                }
            }

            // Icon lookup: holder field a, ignored when null or empty.
            if (iconHolder != null) {
                String icon = (String) ReflectUtils.getFieldValue(iconHolder, "a");
                if (icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }

            // The multi-line log also shows the download URL, which the older layouts do not read.
            Log.d("QMOSDK::ADInfoGetUtils","adinfo:" +
                    "\ntype = " + "csj" +
                    " \ndesc = " + desc +
                    " \npackagename:" + packagename +
                    " \nappname:" + appName +
                    " \ncompanyname:" + developerName +
                    " \ndownloadurl:" + downloadurl);
            // The six-argument overload stores downloadurl unchanged; it is not cut to 200
            // characters like the other text fields.
            return buildAdInfo("csj",packagename,desc,appName,appicon, downloadurl);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 穿山甲v3909版本获取ADInfo
     */
    public static JSONObject parseCsjV3909(Object ad) {
        // The 3909 layout reads the same fields as 3806, with the app details JSON string moved to
        // meta.aA. It is the first delegated attempt in parseAdInfo, after the inline 4003 and
        // 4001 layouts.
        Log.d("QMOSDK::ADInfoGetUtils","穿山甲3909版本开始解析");
        if (ad == null) return null;
        try {
            // meta comes from ad.b, as in every other CSJ layout that uses single-letter fields.
            Object meta = ReflectUtils.getFieldValue(ad,"b");  /*ad变量里面有字段b*/
            if (meta == null) return null;
            Object iconHolder = ReflectUtils.getFieldValue(meta,"d");  /*: b变量里面有字段d*/
            String desc = (String) ReflectUtils.getFieldValue(meta,"n");
            // The download link is meta.e, as in 3806 and 4003.
            String downloadurl = (String) ReflectUtils.getFieldValue(meta,"e");  /*: b变量里面有字段e*/
            // A meta object without field aA fails here with NoSuchFieldException, which sends
            // parseAdInfo on to parseCsjV3806.
            String appManageJson = (String) ReflectUtils.getFieldValue(meta,"aA");  /*: b变量里面有aA*/
            String packagename = "";
            String appicon = "";
            String developerName = "";
            String appName = "";
            // Keys absent from the JSON keep their "" defaults.
            if (appManageJson != null) {
                JSONObject obj = new JSONObject(appManageJson);
                if (obj.has("developer_name")) {
                    developerName = obj.getString("developer_name");
                }
                if (obj.has("package_name")) {
                    packagename = obj.getString("package_name");
                } else {
                    packagename = "";
                }
                if (obj.has("app_name")) {
                    appName = obj.getString("app_name");
                } else {
                    appName = "";
                }
            }

            // The icon comes from the holder's field a when non-empty.
            if (iconHolder != null) {
                String icon = (String) ReflectUtils.getFieldValue(iconHolder, "a");
                if (icon != null && !"".equals(icon)) {
                    appicon = icon;
                }
            }
            Log.d("QMOSDK::ADInfoGetUtils","adinfo:" +
                    "\ntype = " + "csj" +
                    " \ndesc = " + desc +
                    " \npackagename:" + packagename +
                    " \nappname:" + appName +
                    " \ncompanyname:" + developerName +
                    " \ndownloadurl:" + downloadurl);
            // The returned record includes the download URL, which may be null and then leaves its
            // key out.
            return buildAdInfo("csj",packagename,desc,appName,appicon, downloadurl);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广点通44101280版本获取ADInfo，失败后依次尝试旧版本
     */
    @Deprecated
    public static JSONObject parseGdtAdInfo(Object ad){
        // The newest GDT layout walks four links. It reads field a declared on the grandparent
        // class of ad's runtime class, then field b on the holder's own class, then field l of
        // that data object. Last, it reads a JSONObject from field L declared on the item's
        // superclass. Each getFieldValueOfClass call names the class to search, so a change in
        // inheritance depth breaks the path and sends control to the fallback chain.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通44101280版本开始解析");
        try {
            if (ad != null){
                Class<?> adClass = ad.getClass();
                if (adClass != null) {
                    Class<?> adSuperclass = adClass.getSuperclass();
                    if (adSuperclass != null) {
                        // The lookup class is two steps above ad's runtime class (the superclass
                        // of its superclass).
                        Object adHolder = ReflectUtils.getFieldValueOfClass(ad, adSuperclass.getSuperclass(), "a");
                        if (adHolder != null) {
                            Class<?> holderClass = adHolder.getClass();
                            if (holderClass != null) {
                                Object adData = ReflectUtils.getFieldValueOfClass(adHolder, holderClass, "b");
                                if (adData != null) {
                                    Object adItem = ReflectUtils.getFieldValue(adData, "l");
                                    if (adItem !=null){
                                        Class<?> itemClass = adItem.getClass();
                                        if (itemClass !=null){
                                            Class<?> itemSuperclass = itemClass.getSuperclass();
                                            if (itemSuperclass != null){
                                                // The cast requires L to hold an org.json
                                                // JSONObject. Any other type throws
                                                // ClassCastException and the older layouts are
                                                // tried.
                                                JSONObject adJson = (JSONObject) ReflectUtils.getFieldValueOfClass(adItem,itemSuperclass,"L");
                                                if (adJson != null){
                                                    // Text fields start as "", so missing keys give
                                                    // empty strings. appicon starts as null, so with no
                                                    // corporate_logo and no non-empty img2 the result
                                                    // has no appicon key at all.
                                                    String desc = "", txt = "", companyname = "", endcard = "", packageName = "", appicon = null;
                                                    if (adJson.has("desc")){
                                                        desc = adJson.getString("desc");
                                                    }
                                                    if (adJson.has("txt")){
                                                        txt = adJson.getString("txt");
                                                    }
                                                    if (adJson.has("corporation_name")){
                                                        companyname = adJson.getString("corporation_name");
                                                    }
                                                    // The endcard string is passed as the sixth
                                                    // buildAdInfo argument, so it is stored under the
                                                    // result's downloadurl key.
                                                    if (adJson.has("endcard")){
                                                        endcard = adJson.getString("endcard");
                                                    }
                                                    if (adJson.has("corporate_logo")){
                                                        appicon = adJson.getString("corporate_logo");
                                                    }
                                                    JSONObject endcardInfo = null;
                                                    if (adJson.has("endcard_info")){
                                                        // getJSONObject throws JSONException when
                                                        // endcard_info holds something other than an object.
                                                        // That abandons this layout, not just the field.
                                                        endcardInfo = adJson.getJSONObject("endcard_info");
                                                    }
                                                    // endcardInfo values override the top-level txt,
                                                    // desc and logo, but only when they are non-empty.
                                                    if (endcardInfo != null){
                                                        String endcardAppname = null, endcardDesc = null, endcardImg = null;
                                                        if (endcardInfo.has("appname")){
                                                            endcardAppname = endcardInfo.getString("appname");
                                                        }
                                                        if (endcardInfo.has("desc")){
                                                            endcardDesc = endcardInfo.getString("desc");
                                                        }
                                                        if (endcardInfo.has("img2")){
                                                            endcardImg = endcardInfo.getString("img2");
                                                        }
                                                        // Example of precedence: with txt "A" and
                                                        // endcardInfo appname "B", the app name becomes
                                                        // "B". An empty endcardInfo appname keeps "A".
                                                        if (endcardAppname != null && !"".equals(endcardAppname)){
                                                            txt = endcardAppname;
                                                        }
                                                        if (endcardDesc != null && !"".equals(endcardDesc)){
                                                            desc = endcardDesc;
                                                        }
                                                        if (endcardImg != null && !"".equals(endcardImg)){
                                                            appicon = endcardImg;
                                                        }
                                                    }
                                                    JSONObject ext = null;
                                                    if (adJson.has("ext")){
                                                        // As with endcard_info, an ext value that is not a
                                                        // JSON object throws and sends control to the
                                                        // fallback chain.
                                                        ext = adJson.getJSONObject("ext");
                                                    }
                                                    // ext values are applied after endcardInfo, so a
                                                    // non-empty ext appname wins over both earlier
                                                    // sources. Only ext supplies a package name here.
                                                    if (ext != null) {
                                                        String extAppname = null, extPackagename = null, extPkgName =null;
                                                        if (ext.has("appname")) {
                                                            extAppname = ext.getString("appname");
                                                        }
                                                        if (ext.has("packagename")) {
                                                            extPackagename = ext.getString("packagename");
                                                        }
                                                        if (ext.has("pkg_name")) {
                                                            extPkgName = ext.getString("pkg_name");
                                                        }
                                                        if (extAppname != null && !"".equals(extAppname)) {
                                                            txt = extAppname;
                                                        }
                                                        // packagename takes priority over pkg_name, and
                                                        // pkg_name is used only when packagename is absent
                                                        // or empty. Example: packagename "" and pkg_name
                                                        // "a.b" gives "a.b"; with neither present the
                                                        // package stays "".
                                                        if (extPackagename != null && !"".equals(extPackagename)) {
                                                            packageName = extPackagename;
                                                        } else if (extPkgName != null && !"".equals(extPkgName)) {
                                                            packageName = extPkgName;
                                                        }
                                                    }
                                                    // companyname goes only to the log; the result has
                                                    // no company field.
                                                    Log.d("QMOSDK::ADInfoGetUtils","type = " + "gdt" + " desc = " + desc + " packagename:" + packageName + " appname:" + txt + " companyname:" + companyname);
                                                    // Success returns from deep inside the nested
                                                    // checks. Every other path leaves the try block and
                                                    // continues to the fallback chain below.
                                                    return buildAdInfo("gdt", packageName, desc, txt, appicon, endcard);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Any exception, and any null link in the chain, reaches this point.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通44101280版本解析失败");

        // Fallback order: 43901260, 43801250, 43511221, 43321202, 43321202a, 42941164, 42511121,
        // then 42701140. Each runs only when every earlier attempt returned null, and the first
        // non-null result is returned.
        JSONObject tempResult = parseGdtV43901260(ad);
        if (tempResult != null ) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "广点通43901260版本解析失败");
        }

        tempResult = parseGdtV43801250(ad);
        if (tempResult != null ) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "广点通43801250版本解析失败");
        }

        tempResult = parseGdtV43511221(ad);
        if (tempResult != null ) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "广点通43511221版本解析失败");
        }

        tempResult = parseGdtV43321202(ad);
        if (tempResult != null ) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "广点通43321202版本解析失败");
        }

        tempResult = parseGdtV43321202a(ad);
        if (tempResult != null ) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "广点通43321202_a版本解析失败");
        }

        tempResult = parseGdtV42941164(ad);
        if (tempResult != null ) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "广点通42941164版本解析失败");
        }
        tempResult = parseGdtV42511121(ad);
        if (tempResult != null ) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "广点通42511121版本解析失败");
        }
        tempResult = parseGdtV42701140(ad);
        if (tempResult != null ) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "广点通42701140版本解析失败");
        }
        // Reached only when the last attempt also returned null, so this returns null.
        return tempResult;
    }

    /**
     * 广点通42511121版本获取ADInfo
     */
    public static JSONObject parseGdtV42511121(Object ad) {
        // Oldest shape without JSON: ad.c, then field a, then field u gives the item. From the
        // item's superclass it reads r as an app-info object and b as the description. The package
        // and app names come from app-info fields a and h. The icon is always "" and downloadurl
        // is "".
        Log.d("QMOSDK::ADInfoGetUtils", "广点通42511121版本开始解析");
        // tempResult stays null unless every link is non-null, so a broken chain returns null
        // without any exception.
        JSONObject tempResult = null;
        try {
            if (ad != null){
                Object adHolder = ReflectUtils.getFieldValue(ad, "c");
                if (adHolder != null) {
                    Object adManager = ReflectUtils.getFieldValue(adHolder, "a");
                    if (adManager != null) {
                        Object adItem = ReflectUtils.getFieldValue(adManager, "u");
                        if (adItem != null) {
                            Class<?> itemClass = adItem.getClass();
                            if (itemClass != null){
                                Class<?> itemSuperclass = itemClass.getSuperclass();
                                if (itemSuperclass != null){
                                    // r and the description field are both looked up on the item's
                                    // superclass, not on its runtime class.
                                    Object appInfo = ReflectUtils.getFieldValueOfClass(adItem,itemSuperclass,"r");
                                    if (appInfo != null){
                                        // Plain casts: null strings pass through, and buildAdInfo
                                        // then omits those keys from the result.
                                        String desc = (String) ReflectUtils.getFieldValueOfClass(adItem,itemSuperclass,"b");
                                        String packagename = (String) ReflectUtils.getFieldValue(appInfo, "a");
                                        String appname = (String) ReflectUtils.getFieldValue(appInfo, "h");
                                        Log.d("QMOSDK::ADInfoGetUtils", "type = " + "gdt" + " desc = " +
                                                desc + " packagename:" + packagename
                                                + " appname:" + appname);
                                        tempResult = buildAdInfo("gdt", packagename, desc, appname, "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Returns either the built record or null when any link was null.
            return tempResult;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广点通42701140版本获取ADInfo
     */
    public static JSONObject parseGdtV42701140(Object ad) {
        // Same four-link path as parseGdtV42511121 (ad.c, a, u, then the item's superclass). The
        // app-info object is in field q instead of r, and the description in c instead of b. Which
        // of the two parsers succeeds depends on which names the item's superclass declares.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通42701140版本开始解析");
        JSONObject tempResult = null;
        try {
            if (ad != null){
                Object adHolder = ReflectUtils.getFieldValue(ad, "c");
                if (adHolder != null) {
                    Object adManager = ReflectUtils.getFieldValue(adHolder, "a");
                    if (adManager != null) {
                        // The item is field u of the manager, as in the 42511121 layout.
                        Object adItem = ReflectUtils.getFieldValue(adManager, "u");
                        if (adItem != null) {
                            Class<?> itemClass = adItem.getClass();
                            if (itemClass != null){
                                Class<?> itemSuperclass = itemClass.getSuperclass();
                                if (itemSuperclass != null){
                                    // q on the item's superclass; a missing field surfaces as
                                    // NoSuchFieldException and gives null.
                                    Object appInfo = ReflectUtils.getFieldValueOfClass(adItem,itemSuperclass,"q");
                                    if (appInfo != null){
                                        String desc = (String) ReflectUtils.getFieldValueOfClass(adItem,itemSuperclass,"c");
                                        // Package name and app name are app-info fields a and h,
                                        // as in 42511121.
                                        String packagename = (String) ReflectUtils.getFieldValue(appInfo, "a");
                                        String appname = (String) ReflectUtils.getFieldValue(appInfo, "h");
                                        Log.d("QMOSDK::ADInfoGetUtils", "type = " + "gdt" + " desc = " +
                                                desc + " packagename:" + packagename
                                                + " appname:" + appname);
                                        // No icon is read in this layout, so appicon is "", and
                                        // the five-argument build sets downloadurl to "".
                                        tempResult = buildAdInfo("gdt", packagename, desc, appname, "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // null here means a link in the path was null.
            return tempResult;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广点通42941164版本获取ADInfo，广告数据为JSON字符串数组的第一项
     */
    public static JSONObject parseGdtV42941164(Object ad) {
        // The ad data is reached as ad.c, then field a, then field h, which must be a Java array.
        // Only element 0 is used, parsed as JSON text. It applies the same endcard_info-then-ext
        // precedence as the newer GDT layouts, but reads no corporation_name and no endcard.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通42941164版本开始解析");
        JSONObject tempResult = null;
        try {
            if (ad != null) {
                Object adHolder = ReflectUtils.getFieldValue(ad, "c");
                if (adHolder != null) {
                    Object adManager = ReflectUtils.getFieldValue(adHolder, "a");
                    if (adManager != null) {
                        Object adJsonArray = ReflectUtils.getFieldValue(adManager, "h");
                        if (adJsonArray != null) {
                            Class<?> adJsonArrayClass = adJsonArray.getClass();
                            // A non-array value returns null here rather than failing later in
                            // Array.getLength.
                            if (!adJsonArrayClass.isArray()) return tempResult;
                            int arrayLength = Array.getLength(adJsonArray);
                            // An empty array returns null. Extra elements past the first are
                            // ignored.
                            if (arrayLength < 1) return tempResult;
                            Object firstItem =  Array.get(adJsonArray,0);
                            // A null or empty-string first element is skipped and gives null. A
                            // non-String element throws ClassCastException on the next line, which
                            // is also caught and gives null.
                            if (firstItem != null && !firstItem.equals("")) {
                                JSONObject adJson = new JSONObject((String) firstItem);
                                // desc and txt start as null here, not "", so an ad without those
                                // keys produces a result with no desc or appname key.
                                String desc = null, txt = null, packageName = "", appicon = null;
                                if (adJson.has("desc")) {
                                    desc = adJson.getString("desc");
                                }
                                if (adJson.has("txt")) {
                                    txt = adJson.getString("txt");
                                }
                                if (adJson.has("corporate_logo")) {
                                    appicon = adJson.getString("corporate_logo");
                                }
                                JSONObject endcardInfo = null;
                                if (adJson.has("endcard_info")) {
                                    endcardInfo = adJson.getJSONObject("endcard_info");
                                }
                                // Non-empty endcard_info values replace txt, desc and appicon.
                                // Empty strings leave the top-level values in place.
                                if (endcardInfo != null) {
                                    String endcardAppname = null, endcardDesc = null, endcardImg = null;
                                    if (endcardInfo.has("appname")) {
                                        endcardAppname = endcardInfo.getString("appname");
                                    }
                                    if (endcardInfo.has("desc")) {
                                        endcardDesc = endcardInfo.getString("desc");
                                    }
                                    if (endcardInfo.has("img2")) {
                                        endcardImg = endcardInfo.getString("img2");
                                    }
                                    if (endcardAppname != null && !"".equals(endcardAppname)) {
                                        txt = endcardAppname;
                                    }
                                    if (endcardDesc != null && !"".equals(endcardDesc)) {
                                        desc = endcardDesc;
                                    }
                                    if (endcardImg != null && !"".equals(endcardImg)) {
                                        appicon = endcardImg;
                                    }
                                }
                                JSONObject ext = null;
                                if (adJson.has("ext")) {
                                    ext = adJson.getJSONObject("ext");
                                }
                                // ext is applied last, so a non-empty ext appname beats both the
                                // top-level txt and the endcard_info appname.
                                if (ext != null) {
                                    String extAppname = null, extPackagename = null, extPkgName = null;
                                    if (ext.has("appname")) {
                                        extAppname = ext.getString("appname");
                                    }
                                    if (ext.has("packagename")) {
                                        extPackagename = ext.getString("packagename");
                                    }
                                    if (ext.has("pkg_name")) {
                                        extPkgName = ext.getString("pkg_name");
                                    }
                                    if (extAppname != null && !"".equals(extAppname)) {
                                        txt = extAppname;
                                    }
                                    // The package name comes only from ext: packagename first,
                                    // pkg_name as the fallback, otherwise it stays "".
                                    if (extPackagename != null && !"".equals(extPackagename)) {
                                        packageName = extPackagename;
                                    } else if (extPkgName != null && !"".equals(extPkgName)) {
                                        packageName = extPkgName;
                                    }
                                }
                                Log.d("QMOSDK::ADInfoGetUtils", "type = " + "gdt" + " desc = " + desc +
                                        " packagename:" + packageName + " appname:" + txt);
                                // Five-argument build: no endcard is read, so downloadurl is "".
                                tempResult = buildAdInfo("gdt", packageName, desc, txt, appicon);
                            }
                        }
                    }
                }
            }
            // Returns null when h was null or any earlier link was null.
            return tempResult;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广点通43321202版本获取ADInfo
     */
    public static JSONObject parseGdtV43321202(Object ad){
        // Path: ad.c, then field a, then field g gives the item, and the JSON object is field E on
        // the item's superclass. It uses the same default values and override order as
        // parseGdtAdInfo, ending with a five-argument build.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通43321202版本开始解析");
        JSONObject tempResult = null;
        try {
            if (ad != null){
                Object adHolder = ReflectUtils.getFieldValue(ad, "c");
                if (adHolder != null) {
                    Object adManager = ReflectUtils.getFieldValue(adHolder, "a");
                    if (adManager != null) {
                        // The item sits in g here, where the 42511121 and 42701140 layouts use u.
                        Object adItem = ReflectUtils.getFieldValue(adManager, "g");
                        if (adItem != null) {
                            Class<?> itemClass = adItem.getClass();
                            if (itemClass !=null){
                                Class<?> itemSuperclass = itemClass.getSuperclass();
                                if (itemSuperclass != null){
                                    // E must hold a JSONObject, otherwise ClassCastException
                                    // returns null.
                                    JSONObject adJson = (JSONObject) ReflectUtils.getFieldValueOfClass(adItem,itemSuperclass,"E");
                                    if (adJson != null){
                                        // The override rules match parseGdtAdInfo: endcardInfo
                                        // first, then ext, with empty strings ignored. No endcard
                                        // value is read in this layout.
                                        String desc = "", txt = "", companyname = "", packageName = "", appicon = null;
                                        if (adJson.has("desc")){
                                            desc = adJson.getString("desc");
                                        }
                                        if (adJson.has("txt")){
                                            txt = adJson.getString("txt");
                                        }
                                        if (adJson.has("corporation_name")){
                                            companyname = adJson.getString("corporation_name");
                                        }
                                        if (adJson.has("corporate_logo")){
                                            appicon = adJson.getString("corporate_logo");
                                        }
                                        // An endcard_info value that is not an object throws
                                        // JSONException, and the layout returns null.
                                        JSONObject endcardInfo = null;
                                        if (adJson.has("endcard_info")){
                                            endcardInfo = adJson.getJSONObject("endcard_info");
                                        }
                                        if (endcardInfo != null){
                                            String endcardAppname = null, endcardDesc = null, endcardImg = null;
                                            if (endcardInfo.has("appname")){
                                                endcardAppname = endcardInfo.getString("appname");
                                            }
                                            if (endcardInfo.has("desc")){
                                                endcardDesc = endcardInfo.getString("desc");
                                            }
                                            if (endcardInfo.has("img2")){
                                                endcardImg = endcardInfo.getString("img2");
                                            }
                                            if (endcardAppname != null && !"".equals(endcardAppname)){
                                                txt = endcardAppname;
                                            }
                                            if (endcardDesc != null && !"".equals(endcardDesc)){
                                                desc = endcardDesc;
                                            }
                                            if (endcardImg != null && !"".equals(endcardImg)){
                                                appicon = endcardImg;
                                            }
                                        }
                                        // The same rule holds for ext: a non-object value throws
                                        // and the layout gives null.
                                        JSONObject ext = null;
                                        if (adJson.has("ext")){
                                            ext = adJson.getJSONObject("ext");
                                        }
                                        if (ext != null) {
                                            String extAppname = null, extPackagename = null, extPkgName =null;
                                            if (ext.has("appname")) {
                                                extAppname = ext.getString("appname");
                                            }
                                            if (ext.has("packagename")) {
                                                extPackagename = ext.getString("packagename");
                                            }
                                            if (ext.has("pkg_name")) {
                                                extPkgName = ext.getString("pkg_name");
                                            }
                                            if (extAppname != null && !"".equals(extAppname)) {
                                                txt = extAppname;
                                            }
                                            if (extPackagename != null && !"".equals(extPackagename)) {
                                                packageName = extPackagename;
                                            } else if (extPkgName != null && !"".equals(extPkgName)) {
                                                packageName = extPkgName;
                                            }
                                        }
                                        // companyname is read and logged but not returned.
                                        Log.d("QMOSDK::ADInfoGetUtils","type = " + "gdt" + " desc = " + desc + " packagename:" + packageName + " appname:" + txt + " companyname:" + companyname);
                                        // The result's downloadurl is "" from the five-argument
                                        // overload.
                                        tempResult = buildAdInfo("gdt", packageName, desc, txt, appicon);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // null unless every link and the JSON object were found.
            return tempResult;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广点通43321202_a版本获取ADInfo
     */
    public static JSONObject parseGdtV43321202a(Object ad){
        // Longer path: ad.a, then m, then i, then d gives the item, and the JSON object is field E
        // declared on the item's grandparent class. The JSON handling, defaults and override order
        // match parseGdtV43321202.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通43321202_a版本开始解析");
        JSONObject tempResult = null;
        try {
            if (ad != null){
                // Starts from field a rather than c, so GDT objects that use the c-based paths
                // fail here with NoSuchFieldException.
                Object adHolder = ReflectUtils.getFieldValue(ad, "a");
                if (adHolder != null) {
                    Object adManager = ReflectUtils.getFieldValue(adHolder, "m");
                    if (adManager != null) {
                        Object adLoader = ReflectUtils.getFieldValue(adManager, "i");
                        if (adLoader != null) {
                            Object adItem = ReflectUtils.getFieldValue(adLoader, "d");
                            if (adItem != null) {
                                Class<?> itemClass = adItem.getClass();
                                if (itemClass != null) {
                                    Class<?> itemSuperclass = itemClass.getSuperclass();
                                    if (itemSuperclass != null) {
                                        // E is searched two classes above the item's runtime
                                        // class. A null grandparent skips the read and gives null.
                                        Class<?> itemGrandparentClass = itemSuperclass.getSuperclass();
                                        if (itemGrandparentClass != null) {
                                            JSONObject adJson = (JSONObject) ReflectUtils.getFieldValueOfClass(adItem,itemGrandparentClass,"E");
                                            if (adJson != null){
                                                // appicon starts null, so without a logo or
                                                // non-empty img2 the icon key is absent from the
                                                // result.
                                                String desc = "", txt = "", companyname = "", packageName = "", appicon = null;
                                                if (adJson.has("desc")){
                                                    desc = adJson.getString("desc");
                                                }
                                                if (adJson.has("txt")){
                                                    txt = adJson.getString("txt");
                                                }
                                                if (adJson.has("corporation_name")){
                                                    companyname = adJson.getString("corporation_name");
                                                }
                                                if (adJson.has("corporate_logo")){
                                                    appicon = adJson.getString("corporate_logo");
                                                }
                                                JSONObject endcardInfo = null;
                                                if (adJson.has("endcard_info")){
                                                    endcardInfo = adJson.getJSONObject("endcard_info");
                                                }
                                                // Non-empty endcard_info strings replace the app
                                                // name, description and icon. Empty ones are
                                                // ignored.
                                                if (endcardInfo != null){
                                                    String endcardAppname = null, endcardDesc = null, endcardImg = null;
                                                    if (endcardInfo.has("appname")){
                                                        endcardAppname = endcardInfo.getString("appname");
                                                    }
                                                    if (endcardInfo.has("desc")){
                                                        endcardDesc = endcardInfo.getString("desc");
                                                    }
                                                    if (endcardInfo.has("img2")){
                                                        endcardImg = endcardInfo.getString("img2");
                                                    }
                                                    if (endcardAppname != null && !"".equals(endcardAppname)){
                                                        txt = endcardAppname;
                                                    }
                                                    if (endcardDesc != null && !"".equals(endcardDesc)){
                                                        desc = endcardDesc;
                                                    }
                                                    if (endcardImg != null && !"".equals(endcardImg)){
                                                        appicon = endcardImg;
                                                    }
                                                }
                                                JSONObject ext = null;
                                                if (adJson.has("ext")){
                                                    ext = adJson.getJSONObject("ext");
                                                }
                                                // Non-empty ext values are applied after
                                                // endcard_info and so take priority, and ext is the
                                                // only source of a package name.
                                                if (ext != null) {
                                                    String extAppname = null, extPackagename = null, extPkgName =null;
                                                    if (ext.has("appname")) {
                                                        extAppname = ext.getString("appname");
                                                    }
                                                    if (ext.has("packagename")) {
                                                        extPackagename = ext.getString("packagename");
                                                    }
                                                    if (ext.has("pkg_name")) {
                                                        extPkgName = ext.getString("pkg_name");
                                                    }
                                                    if (extAppname != null && !"".equals(extAppname)) {
                                                        txt = extAppname;
                                                    }
                                                    if (extPackagename != null && !"".equals(extPackagename)) {
                                                        packageName = extPackagename;
                                                    } else if (extPkgName != null && !"".equals(extPkgName)) {
                                                        packageName = extPkgName;
                                                    }
                                                }
                                                Log.d("QMOSDK::ADInfoGetUtils","type = " + "gdt" + " desc = " + desc + " packagename:"
                                                        + packageName + " appname:" + txt + " companyname:" + companyname);
                                                // Five-argument build; this layout reads no endcard
                                                // value.
                                                tempResult = buildAdInfo("gdt", packageName, desc, txt, appicon);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // null unless the whole chain resolved.
            return tempResult;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广点通43511221版本获取ADInfo
     */
    public static JSONObject parseGdtV43511221(Object ad){
        // Path: ad.a is the holder, its manager comes from field m, the item from field g, and the
        // ad JSON from field E. desc, txt, corporation_name, corporate_logo, endcard_info and ext
        // are handled exactly as in parseGdtV43321202a, giving a five-argument result without
        // downloadurl.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通43511221版本开始解析");
        JSONObject tempResult = null;
        try {
            if (ad != null){
                // A null ad.a returns null without an exception.
                Object adHolder = ReflectUtils.getFieldValue(ad, "a");
                if (adHolder != null) {
                    Class<?> holderClass = adHolder.getClass();
                    if (holderClass != null) {
                        // Field "m" is read from the holder's superclass. Field "E" is declared two
                        // superclasses above the item's runtime class.
                        Object adManager = ReflectUtils.getFieldValueOfClass(adHolder, holderClass.getSuperclass(), "m");
                        if (adManager != null) {
                            // g is read through getFieldValue on the manager's own object, unlike
                            // the superclass lookup used for m.
                            Object adItem = ReflectUtils.getFieldValue(adManager, "g");
                            if (adItem != null) {
                                Class<?> itemClass = adItem.getClass();
                                if (itemClass != null) {
                                    Class<?> itemSuperclass = itemClass.getSuperclass();
                                    if (itemSuperclass != null) {
                                        Class<?> itemGrandparentClass = itemSuperclass.getSuperclass();
                                        if (itemGrandparentClass != null) {
                                            JSONObject adJson = (JSONObject) ReflectUtils.getFieldValueOfClass(adItem,itemGrandparentClass,"E");
                                            if (adJson != null){
                                                // Defaults as in the other JSON layouts: empty text
                                                // fields and a null icon.
                                                String desc = "", txt = "", companyname = "", packageName = "", appicon = null;
                                                if (adJson.has("desc")){
                                                    desc = adJson.getString("desc");
                                                }
                                                if (adJson.has("txt")){
                                                    txt = adJson.getString("txt");
                                                }
                                                if (adJson.has("corporation_name")){
                                                    companyname = adJson.getString("corporation_name");
                                                }
                                                if (adJson.has("corporate_logo")){
                                                    appicon = adJson.getString("corporate_logo");
                                                }
                                                // A non-object endcard_info or ext throws
                                                // JSONException, which ends this layout with null.
                                                JSONObject endcardInfo = null;
                                                if (adJson.has("endcard_info")){
                                                    endcardInfo = adJson.getJSONObject("endcard_info");
                                                }
                                                if (endcardInfo != null){
                                                    String endcardAppname = null, endcardDesc = null, endcardImg = null;
                                                    if (endcardInfo.has("appname")){
                                                        endcardAppname = endcardInfo.getString("appname");
                                                    }
                                                    if (endcardInfo.has("desc")){
                                                        endcardDesc = endcardInfo.getString("desc");
                                                    }
                                                    if (endcardInfo.has("img2")){
                                                        endcardImg = endcardInfo.getString("img2");
                                                    }
                                                    if (endcardAppname != null && !"".equals(endcardAppname)){
                                                        txt = endcardAppname;
                                                    }
                                                    if (endcardDesc != null && !"".equals(endcardDesc)){
                                                        desc = endcardDesc;
                                                    }
                                                    if (endcardImg != null && !"".equals(endcardImg)){
                                                        appicon = endcardImg;
                                                    }
                                                }
                                                JSONObject ext = null;
                                                if (adJson.has("ext")){
                                                    ext = adJson.getJSONObject("ext");
                                                }
                                                if (ext != null) {
                                                    String extAppname = null, extPackagename = null, extPkgName =null;
                                                    if (ext.has("appname")) {
                                                        extAppname = ext.getString("appname");
                                                    }
                                                    if (ext.has("packagename")) {
                                                        extPackagename = ext.getString("packagename");
                                                    }
                                                    if (ext.has("pkg_name")) {
                                                        extPkgName = ext.getString("pkg_name");
                                                    }
                                                    if (extAppname != null && !"".equals(extAppname)) {
                                                        txt = extAppname;
                                                    }
                                                    // Package name precedence: ext.packagename, then
                                                    // ext.pkg_name, else "".
                                                    if (extPackagename != null && !"".equals(extPackagename)) {
                                                        packageName = extPackagename;
                                                    } else if (extPkgName != null && !"".equals(extPkgName)) {
                                                        packageName = extPkgName;
                                                    }
                                                }
                                                Log.d("QMOSDK::ADInfoGetUtils","type = " + "gdt" + " desc = " + desc + " packagename:"
                                                        + packageName + " appname:" + txt + " companyname:" + companyname);
                                                // Five-argument overload, so downloadurl is "".
                                                tempResult = buildAdInfo("gdt", packageName, desc, txt, appicon);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Returns tempResult, which is still null if any link in the chain was null.
            return tempResult;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 广点通43801250版本获取ADInfo
     */
    public static JSONObject parseGdtV43801250(Object ad){
        // Same shape as parseGdtAdInfo: field a on the grandparent of ad's class, then a field of
        // the holder's own class, the item, and a JSONObject on the item's superclass. The names
        // differ: holder field a instead of b, item field k instead of l, JSON field H instead of
        // L. It also reads endcard and returns it as downloadurl.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通43801250版本开始解析");
        try {
            if (ad != null){
                Class<?> adClass = ad.getClass();
                if (adClass != null) {
                    Class<?> adSuperclass = adClass.getSuperclass();
                    if (adSuperclass != null) {
                        // The grandparent of ad's runtime class is the class searched for field a.
                        Object adHolder = ReflectUtils.getFieldValueOfClass(ad, adSuperclass.getSuperclass(), "a");
                        if (adHolder != null) {
                            Class<?> holderClass = adHolder.getClass();
                            if (holderClass != null) {
                                // Field a is looked up on the holder's runtime class itself.
                                Object adData = ReflectUtils.getFieldValueOfClass(adHolder, holderClass, "a");
                                if (adData != null) {
                                    Object adItem = ReflectUtils.getFieldValue(adData, "k");
                                    if (adItem !=null){
                                        Class<?> itemClass = adItem.getClass();
                                        if (itemClass !=null){
                                            Class<?> itemSuperclass = itemClass.getSuperclass();
                                            if (itemSuperclass != null){
                                                // H must be a JSONObject, otherwise
                                                // ClassCastException ends this layout.
                                                JSONObject adJson = (JSONObject) ReflectUtils.getFieldValueOfClass(adItem,itemSuperclass,"H");
                                                if (adJson != null){
                                                    // The endcard string defaults to "", so a missing
                                                    // key gives an empty downloadurl.
                                                    String desc = "", txt = "", companyname = "", endcard = "", packageName = "", appicon = null;
                                                    if (adJson.has("desc")){
                                                        desc = adJson.getString("desc");
                                                    }
                                                    if (adJson.has("txt")){
                                                        txt = adJson.getString("txt");
                                                    }
                                                    if (adJson.has("corporation_name")){
                                                        companyname = adJson.getString("corporation_name");
                                                    }
                                                    if (adJson.has("endcard")){
                                                        endcard = adJson.getString("endcard");
                                                    }
                                                    if (adJson.has("corporate_logo")){
                                                        appicon = adJson.getString("corporate_logo");
                                                    }
                                                    JSONObject endcardInfo = null;
                                                    if (adJson.has("endcard_info")){
                                                        endcardInfo = adJson.getJSONObject("endcard_info");
                                                    }
                                                    if (endcardInfo != null){
                                                        String endcardAppname = null, endcardDesc = null, endcardImg = null;
                                                        if (endcardInfo.has("appname")){
                                                            endcardAppname = endcardInfo.getString("appname");
                                                        }
                                                        if (endcardInfo.has("desc")){
                                                            endcardDesc = endcardInfo.getString("desc");
                                                        }
                                                        if (endcardInfo.has("img2")){
                                                            endcardImg = endcardInfo.getString("img2");
                                                        }
                                                        if (endcardAppname != null && !"".equals(endcardAppname)){
                                                            txt = endcardAppname;
                                                        }
                                                        if (endcardDesc != null && !"".equals(endcardDesc)){
                                                            desc = endcardDesc;
                                                        }
                                                        if (endcardImg != null && !"".equals(endcardImg)){
                                                            appicon = endcardImg;
                                                        }
                                                    }
                                                    JSONObject ext = null;
                                                    if (adJson.has("ext")){
                                                        ext = adJson.getJSONObject("ext");
                                                    }
                                                    if (ext != null) {
                                                        String extAppname = null, extPackagename = null, extPkgName =null;
                                                        if (ext.has("appname")) {
                                                            extAppname = ext.getString("appname");
                                                        }
                                                        if (ext.has("packagename")) {
                                                            extPackagename = ext.getString("packagename");
                                                        }
                                                        if (ext.has("pkg_name")) {
                                                            extPkgName = ext.getString("pkg_name");
                                                        }
                                                        if (extAppname != null && !"".equals(extAppname)) {
                                                            txt = extAppname;
                                                        }
                                                        if (extPackagename != null && !"".equals(extPackagename)) {
                                                            packageName = extPackagename;
                                                        } else if (extPkgName != null && !"".equals(extPkgName)) {
                                                            packageName = extPkgName;
                                                        }
                                                    }
                                                    Log.d("QMOSDK::ADInfoGetUtils","type = " + "gdt" + " desc = " + desc + " packagename:" + packageName + " appname:" + txt + " companyname:" + companyname);
                                                    // Six-argument build, so the endcard value lands
                                                    // under downloadurl without the 200-character cut.
                                                    return buildAdInfo("gdt", packageName, desc, txt, appicon, endcard);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached when any link was null or an exception was caught, since success returns from
        // inside the try.
        return null;
    }

    /**
     * 广点通43901260版本获取ADInfo
     */
    public static JSONObject parseGdtV43901260(Object ad) {
        // Same four-link path as parseGdtV43801250 with two names changed: the item comes from
        // field l and the JSON object from field I. It also carries endcard into downloadurl.
        // parseGdtAdInfo tries it first in its fallback chain.
        Log.d("QMOSDK::ADInfoGetUtils", "广点通43801250版本开始解析");
        try {
            if (ad != null){
                Class<?> adClass = ad.getClass();
                if (adClass != null) {
                    Class<?> adSuperclass = adClass.getSuperclass();
                    if (adSuperclass != null) {
                        // Field a on the grandparent of ad's class, as in parseGdtAdInfo and
                        // parseGdtV43801250.
                        Object adHolder = ReflectUtils.getFieldValueOfClass(ad, adSuperclass.getSuperclass(), "a");
                        if (adHolder != null) {
                            Class<?> holderClass = adHolder.getClass();
                            if (holderClass != null) {
                                Object adData = ReflectUtils.getFieldValueOfClass(adHolder, holderClass, "a");
                                if (adData != null) {
                                    Object adItem = ReflectUtils.getFieldValue(adData, "l");
                                    if (adItem !=null){
                                        Class<?> itemClass = adItem.getClass();
                                        if (itemClass !=null){
                                            Class<?> itemSuperclass = itemClass.getSuperclass();
                                            if (itemSuperclass != null){
                                                JSONObject adJson = (JSONObject) ReflectUtils.getFieldValueOfClass(adItem,itemSuperclass,"I");
                                                if (adJson != null){
                                                    String desc = "", txt = "", companyname = "", endcard = "", packageName = "", appicon = null;
                                                    if (adJson.has("desc")){
                                                        desc = adJson.getString("desc");
                                                    }
                                                    if (adJson.has("txt")){
                                                        txt = adJson.getString("txt");
                                                    }
                                                    if (adJson.has("corporation_name")){
                                                        companyname = adJson.getString("corporation_name");
                                                    }
                                                    if (adJson.has("endcard")){
                                                        endcard = adJson.getString("endcard");
                                                    }
                                                    if (adJson.has("corporate_logo")){
                                                        appicon = adJson.getString("corporate_logo");
                                                    }
                                                    JSONObject endcardInfo = null;
                                                    if (adJson.has("endcard_info")){
                                                        endcardInfo = adJson.getJSONObject("endcard_info");
                                                    }
                                                    // Non-empty endcard_info appname, desc and img2
                                                    // replace txt, desc and the logo.
                                                    if (endcardInfo != null){
                                                        String endcardAppname = null, endcardDesc = null, endcardImg = null;
                                                        if (endcardInfo.has("appname")){
                                                            endcardAppname = endcardInfo.getString("appname");
                                                        }
                                                        if (endcardInfo.has("desc")){
                                                            endcardDesc = endcardInfo.getString("desc");
                                                        }
                                                        if (endcardInfo.has("img2")){
                                                            endcardImg = endcardInfo.getString("img2");
                                                        }
                                                        if (endcardAppname != null && !"".equals(endcardAppname)){
                                                            txt = endcardAppname;
                                                        }
                                                        if (endcardDesc != null && !"".equals(endcardDesc)){
                                                            desc = endcardDesc;
                                                        }
                                                        if (endcardImg != null && !"".equals(endcardImg)){
                                                            appicon = endcardImg;
                                                        }
                                                    }
                                                    JSONObject ext = null;
                                                    if (adJson.has("ext")){
                                                        ext = adJson.getJSONObject("ext");
                                                    }
                                                    // ext is applied after endcard_info and wins for the
                                                    // app name; it alone sets the package name.
                                                    if (ext != null) {
                                                        String extAppname = null, extPackagename = null, extPkgName =null;
                                                        if (ext.has("appname")) {
                                                            extAppname = ext.getString("appname");
                                                        }
                                                        if (ext.has("packagename")) {
                                                            extPackagename = ext.getString("packagename");
                                                        }
                                                        if (ext.has("pkg_name")) {
                                                            extPkgName = ext.getString("pkg_name");
                                                        }
                                                        if (extAppname != null && !"".equals(extAppname)) {
                                                            txt = extAppname;
                                                        }
                                                        if (extPackagename != null && !"".equals(extPackagename)) {
                                                            packageName = extPackagename;
                                                        } else if (extPkgName != null && !"".equals(extPkgName)) {
                                                            packageName = extPkgName;
                                                        }
                                                    }
                                                    Log.d("QMOSDK::ADInfoGetUtils","type = " + "gdt" + " desc = " + desc + " packagename:" + packageName + " appname:" + txt + " companyname:" + companyname);
                                                    // The endcard value goes out as the result's
                                                    // downloadurl.
                                                    return buildAdInfo("gdt", packageName, desc, txt, appicon, endcard);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // null after any exception or any null link.
        return null;
    }

    /**
     * 快手获取ADInfo，依次尝试字段c、b、mAdInfo
     */
    @Deprecated
    public static JSONObject parseKsAdInfo(Object ad){
        // Tries three paths one after another, each in its own try block, so a failure in one
        // still lets the next run. The controller comes from ad field c, then b, then mAdInfo, and
        // its adBaseInfo object supplies all fields. Each path returns on success; after all three
        // fail the method returns null.
        Log.d("QMOSDK::ADInfoGetUtils", "快手336版本开始解析");
        // A null ad skips all three attempts; only the log lines run before the final return null.
        if (ad != null) {
            try {
                Object ksController = ReflectUtils.getFieldValue(ad, "c");
                if (ksController != null) {
                    // All three attempts read the same adBaseInfo field; only the field that holds
                    // the controller differs.
                    Object ksItem = ReflectUtils.getFieldValue(ksController, "adBaseInfo");
                    if (ksItem != null) {
                        // The values are plain casts, so null fields pass through and their keys
                        // are left out of the result.
                        String desc = (String) ReflectUtils.getFieldValue(ksItem, "adDescription");
                        String packageName = (String) ReflectUtils.getFieldValue(ksItem, "appPackageName");
                        String appname = (String) ReflectUtils.getFieldValue(ksItem, "appName");
                        String appicon = (String) ReflectUtils.getFieldValue(ksItem, "appIconUrl");
                        // App name fallback: an empty or null appName is replaced by productName.
                        // Example: appName "" and productName "P" gives "P". If productName is
                        // also null, appname is null and the result has no appname key.
                        if (appname == null || appname.equals("")){
                            appname = (String) ReflectUtils.getFieldValue(ksItem, "productName");
                        }
                        Log.d("QMOSDK::ADInfoGetUtils", "type = " + "ks" + " desc = " + desc + " packagename:" +
                                packageName + " appname:" + appname );
                        // Returns the "ks" record; downloadurl is "" from the five-argument
                        // overload.
                        return buildAdInfo("ks",packageName,desc,appname,appicon);
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        Log.d("QMOSDK::ADInfoGetUtils", "快手339版本解析失败");
        Log.d("QMOSDK::ADInfoGetUtils", "快手330版本开始解析");
        if (ad != null) {
            try {
                // Second attempt: the controller comes from field b instead of c.
                Object ksController = ReflectUtils.getFieldValue(ad, "b");
                if (ksController != null) {
                    Object ksItem = ReflectUtils.getFieldValue(ksController, "adBaseInfo");
                    if (ksItem != null) {
                        String desc = (String) ReflectUtils.getFieldValue(ksItem, "adDescription");
                        String packageName = (String) ReflectUtils.getFieldValue(ksItem, "appPackageName");
                        String appname = (String) ReflectUtils.getFieldValue(ksItem, "appName");
                        String appicon = (String) ReflectUtils.getFieldValue(ksItem, "appIconUrl");
                        if (appname == null || appname.equals("")){
                            appname = (String) ReflectUtils.getFieldValue(ksItem, "productName");
                        }
                        Log.d("QMOSDK::ADInfoGetUtils", "type = " + "ks" + " desc = " + desc + " packagename:" +
                                packageName + " appname:" + appname );
                        // Success on the second path returns here, and the third path is not
                        // tried.
                        return buildAdInfo("ks",packageName,desc,appname,appicon);
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        Log.d("QMOSDK::ADInfoGetUtils", "快手330版本解析失败");
        Log.d("QMOSDK::ADInfoGetUtils", "快手336版本开始解析");
        if (ad != null) {
            try {
                // Third attempt: the controller is read from the field named mAdInfo.
                Object ksController = ReflectUtils.getFieldValue(ad, "mAdInfo");
                if (ksController != null) {
                    Object ksItem = ReflectUtils.getFieldValue(ksController, "adBaseInfo");
                    if (ksItem != null) {
                        String desc = (String) ReflectUtils.getFieldValue(ksItem, "adDescription");
                        String packageName = (String) ReflectUtils.getFieldValue(ksItem, "appPackageName");
                        String appname = (String) ReflectUtils.getFieldValue(ksItem, "appName");
                        String appicon = (String) ReflectUtils.getFieldValue(ksItem, "appIconUrl");
                        if (appname == null || appname.equals("")){
                            appname = (String) ReflectUtils.getFieldValue(ksItem, "productName");
                        }
                        Log.d("QMOSDK::ADInfoGetUtils", "type = " + "ks" + " desc = " + desc + " packagename:" +
                                packageName + " appname:" + appname );
                        // The last chance to build a record; after this only null is returned.
                        return buildAdInfo("ks",packageName,desc,appname,appicon);
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        Log.d("QMOSDK::ADInfoGetUtils", "快手336版本解析失败");
        // Reached when every path had a null link or threw.
        return null;
    }

    /**
     * Mintegral 10.9.0版本获取ADInfo，取广告列表中的第一条
     */
    @Deprecated
    public static JSONObject parseMintegralV1090(Object contextController) {
        // Path: field controller of the given object, then its field j. That manager holds the ad
        // list under one of several possible field names. The first list element supplies appDesc,
        // packageName, appName and iconUrl from its superclass. All four must be Strings, or the
        // nested checks fall through to null.
        Log.d("QMOSDK::ADInfoGetUtils", "Mintagral 10.9.0版本开始解析");
        try {
            Object controller = ReflectUtils.getFieldValue(contextController, "controller");
            if (controller != null) {
                Object adManager = ReflectUtils.getFieldValue(controller, "j");
                if (adManager != null) {
                    // Tries candidate list fields "L", "F", "K" and "ads" in order and uses the
                    // first one that is non-null; a name that this SDK version lacks is skipped. A
                    // value that is not an ArrayList throws ClassCastException and ends the parse.
                    ArrayList adList = null;
                    // The inner try catches only NoSuchFieldException. Any other exception from a
                    // read escapes to the outer catches and ends the whole parse.
                    for (String name : new String[]{"L", "F", "K", "ads"}) {
                        try {
                            adList = (ArrayList) ReflectUtils.getFieldValue(adManager, name);
                        } catch (NoSuchFieldException e) {
                            continue;
                        }
                        // A field that exists but holds null does not stop the loop; the next name
                        // is tried. If every name is missing or null, adList stays null.
                        if (adList != null) {
                            break;
                        }
                    }
                    // An empty list gives null. Only the first element is read, even when the list
                    // holds more.
                    if (adList != null && adList.size() >= 1) {
                        // A null first element makes getClass throw NullPointerException, which
                        // the outer catch turns into null.
                        Object item = adList.get(0);
                        Class<?> itemClass = item.getClass();
                        if (itemClass != null) {
                            Class<?> itemSuperclass = itemClass.getSuperclass();
                            if (itemSuperclass != null) {
                                Object descValue = ReflectUtils.getFieldValueOfClass(item, itemSuperclass, "appDesc");
                                // Each instanceof check also rejects null, so one missing field
                                // among the four rejects the whole item.
                                if (descValue instanceof String) {
                                    String desc = (String) descValue;
                                    Object packageValue = ReflectUtils.getFieldValueOfClass(item, itemSuperclass, "packageName");
                                    if (packageValue instanceof String) {
                                        String packagename = (String) packageValue;
                                        Object appNameValue = ReflectUtils.getFieldValueOfClass(item, itemSuperclass, "appName");
                                        if (appNameValue instanceof String) {
                                            String appname = (String) appNameValue;
                                            Object iconValue = ReflectUtils.getFieldValueOfClass(item, itemSuperclass, "iconUrl");
                                            if (iconValue instanceof String) {
                                                String appicon = (String) iconValue;
                                                Log.d("QMOSDK::ADInfoGetUtils", "type = " + "mintegral" + " desc = " +
                                                        desc + " packagename:" + packagename
                                                        + " appname:" + appname + " companyname:");
                                                // Five-argument build, so downloadurl is "" and no
                                                // company name is recorded.
                                                return buildAdInfo("mintegral", packagename, desc, appname, appicon);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Reached after any caught exception or failed check.
        Log.d("QMOSDK::ADInfoGetUtils", "Mintagral 1090版本解析失败");
        return null;
    }

    /**
     * 按广告平台ID（1：穿山甲，3：广点通，7：快手）取出广告对象并解析
     */
    public static JSONObject parseByPlatformId(Object ad) {
        // A null wrapper returns null before the method call that reads the platform id.
        if (ad == null) return null;
        try {
            // The Integer cast followed by unboxing throws NullPointerException for a null return
            // and ClassCastException for other types; both are caught and give null.
            int platformId = (Integer) ReflectUtils.invokeMethod(ad, "getAdNetworkPlatformId", new Object[0]);

            // The three handled ids share one path: wrapper field a is the adapter, field B is
            // read on the adapter's grandparent class, and the holder's field b is the ad object.
            // Only the parser chosen at the end differs.
            if (platformId == 1) {
                Object adapter = ReflectUtils.getFieldValue(ad, "a");
                if (adapter == null) return null;
                Class<?> adapterClass = adapter.getClass();
                if (adapterClass == null) return null;
                Class<?> adapterSuperclass = adapterClass.getSuperclass();
                if (adapterSuperclass == null) return null;
                Class<?> adapterGrandparentClass = adapterSuperclass.getSuperclass();
                if (adapterGrandparentClass == null) return null;
                Object adHolder = ReflectUtils.getFieldValueOfClass(adapter, adapterGrandparentClass, "B");
                if (adHolder == null) return null;
                // Platform 1 goes to the CSJ chain in parseAdInfo, which tries its own layouts
                // newest first.
                return parseAdInfo(ReflectUtils.getFieldValue(adHolder, "b"));
            }
            else if (platformId == 3) {
                Object adapter = ReflectUtils.getFieldValue(ad, "a");
                if (adapter == null) return null;
                Class<?> adapterClass = adapter.getClass();
                if (adapterClass == null) return null;
                Class<?> adapterSuperclass = adapterClass.getSuperclass();
                if (adapterSuperclass == null) return null;
                Class<?> adapterGrandparentClass = adapterSuperclass.getSuperclass();
                if (adapterGrandparentClass == null) return null;
                Object adHolder = ReflectUtils.getFieldValueOfClass(adapter, adapterGrandparentClass, "B");
                if (adHolder == null) return null;
                // Platform 3 goes to the GDT chain in parseGdtAdInfo with the same field path as
                // platform 1.
                return parseGdtAdInfo(ReflectUtils.getFieldValue(adHolder, "b"));
            } else if (platformId == 7) {
                Object adapter = ReflectUtils.getFieldValue(ad, "a");
                if (adapter == null) return null;
                Class<?> adapterClass = adapter.getClass();
                if (adapterClass == null) return null;
                Class<?> adapterSuperclass = adapterClass.getSuperclass();
                if (adapterSuperclass == null) return null;
                Class<?> adapterGrandparentClass = adapterSuperclass.getSuperclass();
                if (adapterGrandparentClass == null) return null;
                Object adHolder = ReflectUtils.getFieldValueOfClass(adapter, adapterGrandparentClass, "B");
                if (adHolder == null) return null;
                // Platform 7 goes to parseKsAdInfo; any other id skips every branch and ends at
                // the final return null.
                return parseKsAdInfo(ReflectUtils.getFieldValue(adHolder, "b"));
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Also the result for any platform id other than 1, 3 and 7.
        return null;
    }

    /**
     * 按Topon的NetworkFirmId取出广告对象并解析，失败后依次尝试旧版本
     */
    @Deprecated
    public static JSONObject parseByNetworkFirmId(Object mOriginObject) {
        // Three attempts with the same switch on the firm id, then parseToponV5757,
        // parseToponV5727 and parseToponV571, stopping at the first non-null record. The first
        // attempt reads the wrapper's field a. The second and third read its mBaseAdapter field,
        // then an adapter field that depends on the firm id. Ids 6, 8, 15 and 28 go to the
        // Mintegral, GDT, CSJ and KS parsers, and 29 returns a fixed record.
        JSONObject tempResult;
        try {
            // The firm id is fetched again in each attempt rather than once, so every attempt
            // repeats the method call.
            int networkFirmId = (Integer) ReflectUtils.invokeMethod(mOriginObject, "getNetworkFirmId", new Object[0]);
            switch (networkFirmId) {
                // Id 6: wrapper field a, then its field a, is passed to parseMintegralV1090.
                case 6: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "a");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "a");
                        if (adapter != null) {
                            tempResult = parseMintegralV1090(adapter);
                            // A null result only breaks out of the switch. The code below then
                            // moves on to the next attempt instead of returning null.
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                case 8: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "a");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "a");
                        if (adapter != null) {
                            tempResult = parseGdtAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                // Id 15 uses the controller's field g as the CSJ ad object for parseAdInfo.
                case 15: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "a");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "g");
                        if (adapter != null) {
                            tempResult = parseAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                // Id 28 passes the controller's field b to parseKsAdInfo.
                case 28: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "a");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "b");
                        if (adapter != null) {
                            tempResult = parseKsAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                // Id 29 returns a record with platform "sigmob" and empty strings, with no further
                // reflection.
                case 29: {
                    return buildAdInfo("sigmob", "", "", "", "");
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("QMOSDK::ADInfoGetUtils", "Topon5771版本解析失败");


        // Second attempt: the same case mapping as the first, but every case starts from the
        // wrapper's mBaseAdapter field instead of a.
        try {
            int networkFirmId = (Integer) ReflectUtils.invokeMethod(mOriginObject, "getNetworkFirmId", new Object[0]);
            switch (networkFirmId) {
                case 6: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "mBaseAdapter");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "a");
                        if (adapter != null) {
                            tempResult = parseMintegralV1090(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                // Id 8 here reads mBaseAdapter.a; the third attempt reads mBaseAdapter.b for the
                // same id.
                case 8: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "mBaseAdapter");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "a");
                        if (adapter != null) {
                            tempResult = parseGdtAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                case 15: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "mBaseAdapter");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "g");
                        if (adapter != null) {
                            tempResult = parseAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                case 28: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "mBaseAdapter");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "b");
                        if (adapter != null) {
                            tempResult = parseKsAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                case 29: {
                    return buildAdInfo("sigmob", "", "", "", "");
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("QMOSDK::ADInfoGetUtils", "Topon5764版本解析失败");

        // Third attempt: identical to the second except that id 8 takes the controller's field b.
        // The other ids repeat the second attempt's reads.
        try {
            int networkFirmId = (Integer) ReflectUtils.invokeMethod(mOriginObject, "getNetworkFirmId", new Object[0]);
            switch (networkFirmId) {
                case 6: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "mBaseAdapter");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "a");
                        if (adapter != null) {
                            tempResult = parseMintegralV1090(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                case 8: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "mBaseAdapter");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "b");
                        if (adapter != null) {
                            tempResult = parseGdtAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                case 15: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "mBaseAdapter");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "g");
                        if (adapter != null) {
                            tempResult = parseAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                case 28: {
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject, "mBaseAdapter");
                    if (mListenerController != null) {
                        Object adapter = ReflectUtils.getFieldValue(mListenerController, "b");
                        if (adapter != null) {
                            tempResult = parseKsAdInfo(adapter);
                            if (tempResult != null) return tempResult;
                        }
                    }
                    break;
                }
                case 29: {
                    return buildAdInfo("sigmob", "", "", "", "");
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("QMOSDK::ADInfoGetUtils", "Topon5757版本解析失败");

        // parseToponV5757 follows the same fields as the third attempt except for id 15, where it
        // reads f instead of g. Unlike these attempts, it returns a null link's null straight
        // away.
        tempResult = parseToponV5757(mOriginObject);
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "Topon5727版本解析失败");
        }

        // parseToponV5727 returns a fixed "mintegral" record for id 6, so for that id it gives a
        // non-null result whenever the id call succeeds.
        tempResult = parseToponV5727(mOriginObject);
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "Topon5711版本解析失败");
        }

        tempResult = parseToponV571(mOriginObject);
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "Topon571版本解析失败");
        }
        // tempResult is null at this point because the last attempt returned null.
        return tempResult;
    }

    /**
     * Maps the firm id to one path with no retry. Id 6 gives a fixed "mintegral" record of empty
     * strings. Ids 8, 15 and 28 read mBaseAdapter and then its field a, e or b for the GDT, CSJ or
     * KS parser. Id 29 gives a fixed "sigmob" record. Any other id, a null wrapper or a caught
     * exception gives null.
     */
    public static JSONObject parseToponV571(Object mOriginObject) {
        if(mOriginObject == null) return null;
        try {
            int networkFirmId = (Integer) ReflectUtils.invokeMethod(mOriginObject, "getNetworkFirmId", new Object[0]);
            switch (networkFirmId){
                case 6:{
                    return buildAdInfo("mintegral", "", "", "", "");
                }
                case 8:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    // A null link returns null at once, so there is no fallback to other field
                    // names here.
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"a");
                    if (adapter == null) return null;
                    return parseGdtAdInfo(adapter);
                }
                case 15:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    // e is the CSJ ad field only in this variant; parseToponV5727 and
                    // parseToponV5757 read f.
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"e");
                    if (adapter == null) return null;
                    return parseAdInfo(adapter);
                }
                case 28:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"b");
                    if (adapter == null) return null;
                    return parseKsAdInfo(adapter);
                }
                case 29:{
                    return buildAdInfo("sigmob", "", "", "", "");
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as parseToponV571 except that id 15 reads mBaseAdapter.f. Id 6 again returns a fixed
     * "mintegral" record without reading the ad.
     */
    public static JSONObject parseToponV5727(Object mOriginObject) {
        if(mOriginObject == null) return null;
        try {
            int networkFirmId = (Integer) ReflectUtils.invokeMethod(mOriginObject, "getNetworkFirmId", new Object[0]);
            switch (networkFirmId){
                case 6:{
                    return buildAdInfo("mintegral", "", "", "", "");
                }
                case 8:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"a");
                    if (adapter == null) return null;
                    // Id 8 passes mBaseAdapter.a to parseGdtAdInfo, which runs its whole fallback
                    // chain.
                    return parseGdtAdInfo(adapter);
                }
                case 15:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"f");
                    if (adapter == null) return null;
                    // The CSJ ad object for id 15 comes from field f here.
                    return parseAdInfo(adapter);
                }
                case 28:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"b");
                    if (adapter == null) return null;
                    return parseKsAdInfo(adapter);
                }
                case 29:{
                    return buildAdInfo("sigmob", "", "", "", "");
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for ids outside the switch and after caught exceptions.
        return null;
    }

    /**
     * The only single-path variant that parses Mintegral ads: id 6 passes mBaseAdapter.a to
     * parseMintegralV1090. Id 8 reads mBaseAdapter.b, id 15 reads f, id 28 reads b, and id 29
     * returns the fixed "sigmob" record.
     */
    public static JSONObject parseToponV5757(Object mOriginObject) {
        if(mOriginObject == null) return null;
        try {
            int networkFirmId = (Integer) ReflectUtils.invokeMethod(mOriginObject, "getNetworkFirmId", new Object[0]);
            switch (networkFirmId){
                case 6:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"a");
                    if (adapter == null) return null;
                    // A null from parseMintegralV1090 is returned as is; nothing else is tried for
                    // id 6 here.
                    return parseMintegralV1090(adapter);
                }
                case 8:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"b");
                    if (adapter == null) return null;
                    // Field b, not a, is the GDT ad object for id 8 in this variant.
                    return parseGdtAdInfo(adapter);
                }
                case 15:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"f");
                    if (adapter == null) return null;
                    return parseAdInfo(adapter);
                }
                case 28:{
                    Object mListenerController = ReflectUtils.getFieldValue(mOriginObject,"mBaseAdapter");
                    if (mListenerController == null) return null;
                    Object adapter = ReflectUtils.getFieldValue(mListenerController,"b");
                    if (adapter == null) return null;
                    return parseKsAdInfo(adapter);
                }
                case 29:{
                    return buildAdInfo("sigmob", "", "", "", "");
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // null for unlisted ids, null links or caught exceptions.
        return null;
    }

    /**
     * 组装广告信息，各文本字段超过200字符时截断
     */
    public static JSONObject buildAdInfo(String type, String packagename, String desc, String appname, String appicon, String downloadurl) throws JSONException {
        // appname, packagename, desc and appicon are each cut to their first 200 characters;
        // downloadurl is stored as given, whatever its length. Example: a 250-character desc keeps
        // characters 0 to 199. A null value skips the cut. org.json's put removes the mapping when
        // the value is null, so that key is simply absent from the result.
        if (appname != null) {
            if (appname.length() > 200) {
                appname = appname.substring(0, 200);
            }
        }
        if (packagename != null) {
            if (packagename.length() > 200) {
                packagename = packagename.substring(0, 200);
            }
        }
        if (desc != null) {
            if (desc.length() > 200) {
                desc = desc.substring(0, 200);
            }
        }
        if (appicon != null) {
            if (appicon.length() > 200) {
                appicon = appicon.substring(0, 200);
            }
        }
        // A new object per call, so callers can change the result without affecting anything else.
        JSONObject obj = new JSONObject();
        obj.put("packagename",packagename);
        obj.put("desc",desc);
        obj.put("appname",appname);
        // type is stored under the "platform" key, using the tags the parsers pass: "csj", "gdt",
        // "ks", "mintegral" or "sigmob".
        obj.put("platform",type);
        obj.put("appicon", appicon);
        // The only field not truncated. The GDT parsers pass their endcard string through this
        // slot.
        obj.put("downloadurl", downloadurl);
        return obj;
    }

    /**
     * Applies the same 200-character truncation and null handling as the six-argument overload,
     * but always stores "" under downloadurl. Parsers that read no download link call this one.
     */
    public static JSONObject buildAdInfo(String type, String packagename, String desc, String appname, String appicon) throws JSONException {
        if (appname != null) {
            if (appname.length() > 200) {
                appname = appname.substring(0, 200);
            }
        }
        if (packagename != null) {
            if (packagename.length() > 200) {
                packagename = packagename.substring(0, 200);
            }
        }
        if (desc != null) {
            if (desc.length() > 200) {
                desc = desc.substring(0, 200);
            }
        }
        if (appicon != null) {
            if (appicon.length() > 200) {
                appicon = appicon.substring(0, 200);
            }
        }
        JSONObject obj = new JSONObject();
        obj.put("packagename",packagename);
        obj.put("desc",desc);
        obj.put("appname",appname);
        obj.put("platform",type);
        obj.put("appicon", appicon);
        // Stored as "" rather than omitted, so every record from this overload has a downloadurl
        // key.
        obj.put("downloadurl", "");
        return obj;
    }

    /**
     * 穿山甲4003版本获取ADInfo，失败后依次尝试旧版本
     */
    @Deprecated
    public static JSONObject parseAdInfo(Object ad) {
        // CSJ chain, newest first: two layouts handled inline (4003, then 4001), then
        // parseCsjV3909, V3806, V3702, V3611, V3508, V3300 and V3251. The first non-null record is
        // returned, and null if all fail. Each inline attempt has its own try, so an exception
        // only moves control on to the next layout.
        Log.d("QMOSDK::ADInfoGetUtils", "穿山甲4003版本开始解析");
        /*********            4003版本              *******************/
        JSONObject tempResult = null;
        if (ad != null) {
            try {
                // 4003 layout: meta is ad.b. The description is meta.m, the download link meta.e,
                // the app details JSON string meta.aE, and the icon holder meta.d.
                Object meta = ReflectUtils.getFieldValue(ad, "b");  /*ad变量里面有字段b*/
                // A null meta skips the 4003 attempt without an exception, and control continues
                // to the 4001 attempt.
                if (meta != null) {
                    String desc = (String) ReflectUtils.getFieldValue(meta, "m");  /*: b变量里面有字段m*/
                    String downloadurl = (String) ReflectUtils.getFieldValue(meta, "e");  /*: b变量里面有字段e*/
                    String appManageJson = (String) ReflectUtils.getFieldValue(meta, "aE");  /*: b变量里面有字段aE*/
                    // Defaults of "" mean a missing JSON string still yields a record with empty
                    // names.
                    String packagename = "", appname = "", appicon = "", companyname = "";
                    if(appManageJson != null) {
                        // Text that is not valid JSON throws JSONException, caught below, and the
                        // 4001 layout is tried next.
                        JSONObject obj = new JSONObject(appManageJson);
                        String jsonDeveloperName = "", jsonPackageName = "", jsonAppName = "";
                        if (obj.has("developer_name")) {
                            jsonDeveloperName = obj.getString("developer_name");
                        }
                        // companyname is only logged; no result field holds it.
                        companyname = jsonDeveloperName;
                        if (obj.has("package_name")) {
                            jsonPackageName = obj.getString("package_name");
                        }
                        if (obj.has("app_name")) {
                            jsonAppName = obj.getString("app_name");
                        }
                        appname = jsonAppName;
                        packagename = jsonPackageName;
                    }
                    // The icon holder is read after the JSON, so a missing d field throws only
                    // once the JSON has parsed.
                    Object iconHolder = ReflectUtils.getFieldValue(meta, "d");  /*: b变量里面有字段d*/
                    if (iconHolder != null){
                        String icon = (String) ReflectUtils.getFieldValue(iconHolder, "a");
                        if (icon != null && !"".equals(icon)){
                            appicon = icon;
                        }
                    }
                    Log.d("QMOSDK::ADInfoGetUtils", "adinfo:" +
                            "\ntype = " + "csj" +
                            " \ndesc = " + desc +
                            " \npackagename:" + packagename +
                            " \nappname:" + appname +
                            " \ncompanyname:" + companyname +
                            " \ndownloadurl:" + downloadurl);
                    // Six-argument build: the result carries meta.e as downloadurl.
                    return buildAdInfo("csj", packagename, desc, appname, appicon, downloadurl);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        Log.d("QMOSDK::ADInfoGetUtils", "穿山甲4003版本解析失败");


        Log.d("QMOSDK::ADInfoGetUtils", "穿山甲4001版本开始解析");
        /*********            4001版本              *******************/
        if (ad != null) {
            try {
                // 4001 layout: the same data is held under descriptive field names: mMaterialMeta
                // with mIcon, mDescription, mTargetUrl and mAppManageModelJsonString.
                Object mMaterialMeta = ReflectUtils.getFieldValue(ad, "mMaterialMeta");  /*ad变量里面有字段mMaterialMeta*/
                // A null mMaterialMeta skips to the delegated older layouts.
                if (mMaterialMeta != null) {
                    Object mIcon = ReflectUtils.getFieldValue(mMaterialMeta, "mIcon");  /*: mMaterialMeta变量里面有字段mIcon*/
                    String desc = (String) ReflectUtils.getFieldValue(mMaterialMeta, "mDescription");
                    // mTargetUrl supplies the download link passed to the six-argument build.
                    String downloadurl = (String) ReflectUtils.getFieldValue(mMaterialMeta, "mTargetUrl");  /*: mMaterialMeta变量里面有字段mTargetUrl*/
                    String packagename = "", appname = "", appicon = "", companyname = "";
                    String mAppManageModelJsonString = (String) ReflectUtils.getFieldValue(mMaterialMeta, "mAppManageModelJsonString");  /*: mMaterialMeta变量里面有字段mAppManageModelJsonString*/
                    // As in 4003, the developer, package and app names come only from the JSON
                    // string, defaulting to "".
                    if (mAppManageModelJsonString != null) {
                        JSONObject obj = new JSONObject(mAppManageModelJsonString);
                        String jsonDeveloperName = "", jsonPackageName = "", jsonAppName = "";
                        if (obj.has("developer_name")) {
                            jsonDeveloperName = obj.getString("developer_name");
                        }
                        companyname = jsonDeveloperName;
                        if (obj.has("package_name")) {
                            jsonPackageName = obj.getString("package_name");
                        }
                        if (obj.has("app_name")) {
                            jsonAppName = obj.getString("app_name");
                        }
                        appname = jsonAppName;
                        packagename = jsonPackageName;
                    }
                    // The icon URL is mIcon.mImageUrl, kept only when non-empty.
                    if (mIcon != null){
                        String mImageUrl = (String) ReflectUtils.getFieldValue(mIcon, "mImageUrl");  /*: mIcon变量里面有字段mImageUrl*/
                        if (mImageUrl != null && !"".equals(mImageUrl)){
                            appicon = mImageUrl;
                        }
                    }
                    Log.d("QMOSDK::ADInfoGetUtils", "adinfo:" +
                            "\ntype = " + "csj" +
                            " \ndesc = " + desc +
                            " \npackagename:" + packagename +
                            " \nappname:" + appname +
                            " \ncompanyname:" + companyname +
                            " \ndownloadurl:" + downloadurl);
                    // Returns the 4001 record with its download link.
                    return buildAdInfo("csj", packagename, desc, appname, appicon, downloadurl);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        Log.d("QMOSDK::ADInfoGetUtils", "穿山甲4001版本解析失败");

        /*********            3909版本              *******************/
        tempResult = parseCsjV3909(ad);
        // Each delegated parser logs its own start and returns null on any failure, so this chain
        // only checks for null. The 3909 and 3806 parsers fill downloadurl; the older ones leave
        // it "".
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "穿山甲3909版本解析失败");
        }



        /*********            3806版本              *******************/
        tempResult = parseCsjV3806(ad);
        // Reached only when 4003, 4001 and 3909 all failed.
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "穿山甲3806版本解析失败");
        }

        /*********            3702版本              *******************/
        tempResult = parseCsjV3702(ad);
        // The 3702 layout differs from 3611 and 3508 only in its JSON field name (al).
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "穿山甲3702版本解析失败");
        }


        /*********            3611版本              *******************/
        tempResult = parseCsjV3611(ad);
        // 3611 reads the JSON string from ak.
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "穿山甲3611版本解析失败");
        }


        /*********            3508版本              *******************/
        tempResult = parseCsjV3508(ad);
        // 3508 reads the JSON string from af.
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "穿山甲3508版本解析失败");
        }

        /*********            3300版本              *******************/
        tempResult = parseCsjV3300(ad);
        // 3300 moves the icon holder to c and the description to l, with the JSON string in ah.
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "穿山甲3300版本解析失败");
        }

        /*********            3251版本              *******************/
        tempResult = parseCsjV3251(ad);
        // 3251 is the last and strictest layout: every value must be a String, with app name
        // fallbacks from meta.l and meta.r.
        if (tempResult != null) {
            return tempResult;
        } else {
            Log.d("QMOSDK::ADInfoGetUtils", "穿山甲3251版本解析失败");
        }
        // null after every layout has failed.
        return tempResult;
    }
}
