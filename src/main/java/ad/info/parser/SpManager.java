/*
 * Keeps the SDK's persisted state in one private SharedPreferences file: retention and activation
 * report states, a pipe-separated list of app package names, ad click ids, ad info stored as a
 * JSON string, and a Base64-encoded serialized account. Every typed read goes through getValue and
 * every typed write through putValue, which pick the SharedPreferences getter or putter from the
 * runtime type of the value passed in. The constructor runs init, so prefs and editor are ready as
 * soon as an instance exists; ClickRecordStore offers one shared instance.
 */
package ad.info.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import app.util.AppUtils;

import com.qmo.game.mpsdk.base.Account;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SpManager {
    /**
     * Enum singleton: the JVM builds INSTANCE once, on first access, so the shared SpManager and
     * its preferences are created lazily and only once.
     */
    public static enum ClickRecordStore {
        INSTANCE;
        public SpManager manager;

        ClickRecordStore(){
            this.manager=new SpManager();
        }
    }

    public SpManager(){
        init(null);
    }

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;
    /**
     * The type of defValue selects the getter, so callers must pass a default of the stored type:
     * 0 for int keys, "" for string keys. A null or unsupported default, such as a Double, falls
     * through and returns null. Reading a key stored under a different type throws
     * ClassCastException inside SharedPreferences; it is caught here and also yields null.
     */
    public Object getValue(String key,Object defValue){
        if(prefs==null){
            return null;
        }
        Object object=null;
        try{
            if(defValue instanceof String){
                object=prefs.getString(key,(String)defValue);
                return object;
            }
            if(defValue instanceof Integer){
                object=prefs.getInt(key,(Integer)defValue);
                return object;
            }
            if(defValue instanceof Boolean){
                object=prefs.getBoolean(key,(Boolean)defValue);
                return object;
            }
            if(defValue instanceof Float){
                object=prefs.getFloat(key,(Float)defValue);
                return object;
            }
            if(defValue instanceof Long){
                object=prefs.getLong(key,(Long)defValue);
                return object;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A value of any type other than the five handled types is stored as its toString() text. A
     * null value throws in the else branch; the exception is caught, and the method returns false.
     */
    public boolean putValue(String key,Object value){
        if(editor==null){
            return false;
        }
        boolean done=false;
        try{
            if(value instanceof String){
                editor.putString(key,(String)value);
                done=true;
            }else if(value instanceof Integer){
                editor.putInt(key,(Integer)value);
                done=true;
            }else if(value instanceof Boolean){
                editor.putBoolean(key,(Boolean)value);
                done=true;
            }else if(value instanceof Float){
                editor.putFloat(key,(Float)value);
                done=true;
            }else if(value instanceof Long){
                editor.putLong(key,(Long)value);
                done=true;
            }else{
                editor.putString(key,value.toString());
                done=true;
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // apply() is asynchronous, so the write reaches disk later but is visible to this prefs
        // object at once. It also runs after a failure, committing whatever was queued before.
        editor.apply();
        return done;
    }

    /**存储策略*/
    public void init(String s){
        prefs= AppUtils.getAppContext().getSharedPreferences("yumo_mpsdknative_default_name", Context.MODE_PRIVATE);
        editor=prefs.edit();
        Log.i("SPManager","spmanager is init over.");
    }

    /**第二天留存回调
     * 留存上报成功 = 400
     */
    public void setNextDayRetentionState(int state){
        putValue("MPSDKNextDayRetentionState",state);
    }

    /**激活或任一留存状态为上报成功(400)时返回true*/
    public boolean isRetentionReached(){
        // The (int) cast unboxes the Integer from getValue, so each state key must hold an int.
        // The checks stop at the first state equal to 400, in the order active, next day, third
        // day, seventh day.
        int activeState=(int)getValue("MPSDKTransformActiveState",0);
        if(activeState==400){
            return true;
        }
        int nextDayState=(int)getValue("MPSDKNextDayRetentionState",0);
        if(nextDayState==400){
            return true;
        }
        int threeDayState=getThirdDayRetentionState();
        if(threeDayState==400){
            return true;
        }
        int sevenDayState=(int)getValue("MPSDKSeventhDayRetentionState",0);
        if(sevenDayState==400){
            return true;
        }
        return false;
    }

    /**第三天留存回调
     * 默认值为0
     * 留存上报成功 = 400
     */
    public void setThirdDayRetentionState(int state){
        putValue("MPSDKThirdDayRetentionState",state);
    }
    public int getThirdDayRetentionState(){
        return (int)getValue("MPSDKThirdDayRetentionState",0);
    }


    /**添加app包名到list*/
    public void addAppPackage(String packageName){
        // Null or empty names are skipped so the list never gets an empty entry. An existing name
        // is appended again, e.g. "a.b" plus "a.b" gives "a.b|a.b".
        if(packageName==null||packageName.isEmpty()){
            return ;
        }
        try{
            String list=getAppPackages();
            if(list==null||list.isEmpty()){
                list=packageName;
            }else{
                list=list+"|"+packageName;
            }
            putValue("MPSDKAPPPACKAGES",list);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**激活回调 */
    public void setTransformActiveState(int state){
        Log.i("SPManager","putTransformActiveState state="+state);
        putValue("MPSDKTransformActiveState",state);
    }

    public void setSeventhDayRetentionState(int state){
        putValue("MPSDKSeventhDayRetentionState",state);
    }

    /**移除任务*/
    public void removeAdTask(String key){
        String name="MPADTASK"+key;
        if(editor!=null){
            editor.remove(name);
            // commit() writes synchronously, unlike the apply() used by putValue.
            editor.commit();
        }
    }

    /**获取app包名列表
     * 以|分割
     * */
    public String getAppPackages(){
        String list="";
        // Never returns null: a missing key gives "". A type mismatch makes getValue return null,
        // which also leaves "".
        if(getValue("MPSDKAPPPACKAGES","")!=null){
            list= getValue("MPSDKAPPPACKAGES","").toString();
        }
        return list;
    }

    /**获取当前游戏用户的账号信息*/
    public Account getAccount(){
        // prefs is read directly, without the null guard that getValue uses. An empty string means
        // no account was saved.
        String acc=prefs.getString("user_account","");
        if(acc.equals("")){
            return null;
        }
        Account account=null;
        ByteArrayInputStream bins=null;
        ObjectInputStream oins=null;
        try{
            // The stored string is Base64 text of a Java-serialized Account. Any decode or
            // deserialization failure is caught, and the method returns null.
            byte[] base64 = Base64.decode(acc.getBytes(),Base64.DEFAULT);
            bins=new ByteArrayInputStream(base64);
            oins=new ObjectInputStream(bins);
            account=(Account) oins.readObject();
        }catch (StreamCorruptedException ex){
            ex.printStackTrace();
        }catch (IOException ex){
            ex.printStackTrace();
        }catch (ClassNotFoundException ex){
            ex.printStackTrace();
        }finally {
            try{
                if(bins!=null){
                    bins.close();
                }
                if(oins!=null){
                    oins.close();
                }
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        return account;
    }

    /**获取所有的广告信息*/
    public Map<String,Map<String,String>> getAdInfos(){
        try {
            Object adinfo=getValue("MPSDKADINFOS","");
            if(adinfo==null||adinfo.toString().isEmpty()){
                return null;
            }
            String adinfostr=adinfo.toString();
            // The parsed map is copied into a new HashMap, so removeAdInfo can remove entries from
            // its copy before writing it back. A missing key, an empty string or a parse error all
            // return null rather than an empty map.
            Map<String,Map<String,String>> m=(Map<String,Map<String,String>>)AppUtils.parseJsonToMap(adinfostr,null);
            Map<String,Map<String,String>> adInfosMap=new HashMap<>();
            Set<String> ids=m.keySet();
            for(String key:ids){
                adInfosMap.put(key,m.get(key));
            }
            Log.i("SPManager","getAdInfo--mpsdkAdinfostr adInfosMap size=="+adInfosMap.size());
            return adInfosMap;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }

    /**app中是否有此包名*/
    public boolean hasAppPackage(String pkgName){
        if(pkgName==null||pkgName.isEmpty()){
            return false;
        }
        String list=getAppPackages();
        if(list==null||list.isEmpty()){
            return false;
        }
        // split takes a regex, and "[|]" matches a literal pipe; an unescaped "|" would split
        // between every character. Matching is exact, so "a.b" does not match "a.b.c".
        String[] pkgs=list.split("[|]");
        for(String p:pkgs){
            if(pkgName.equals(p)){
                return true;
            }
        }
        return false;
    }

    /**用户安装广告app回调*/
    public void setCheckExternalAdUser(int state){
        putValue("MPSDKCheckExternalAdUser",state);
    }

    /**删除广告信息*/
    public void removeAdInfo(String key){
        if(key!=null&&!key.isEmpty()){
            try{
                Map<String,Map<String,String>> m=getAdInfos();
                // When no ad info is stored nothing is written. Otherwise the whole map is
                // serialized again and saved, even when the key was absent.
                if(m!=null&&!m.isEmpty()){
                    if(m.containsKey(key)){
                        m.remove(key);
                    }
                    String minfostr= AppUtils.mapToJson(m);
                    Log.i("SPManager","delAdInfo--"+minfostr);
                    putValue("MPSDKADINFOS",minfostr);
                    return;
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
    /**记录广告ID，已记录过则返回false */
    public boolean recordAdClick(int id){
        // Ids are kept as one pipe-separated string. For example, with "3|7" stored, id 7 returns
        // false and nothing changes, while id 9 saves "3|7|9" and returns true.
        String strid=(String) getValue("MPSDKAdClickRecord","");
        if(strid==null||strid.isEmpty()){
            putValue("MPSDKAdClickRecord",""+id);
            return true;
        }
        String[] ids=strid.split("[|]");
        boolean hasInit=false;
        for(String s:ids){
            // Comparing as strings keeps the check exact: id 3 does not match a stored "13".
            if(s.equals(""+id)){
                hasInit=true;
                break;
            }
        }
        if(hasInit){
            return false;
        }else{
            putValue("MPSDKAdClickRecord",strid+"|"+id);
            return true;
        }
    }
}
