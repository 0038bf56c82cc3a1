// Stand-in for the Cocos2d-x engine's GL surface view: a plain view filled with a solid dark colour where the
// engine would draw the game.
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x20, 0x20, 0x28));
    }
}
