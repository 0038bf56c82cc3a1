// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: instead of running the script in the
// game's JavaScript engine, evalString logs it (tag "Cocos2dxJavascriptJavaBridge").
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + value);
        return 0;
    }
}
