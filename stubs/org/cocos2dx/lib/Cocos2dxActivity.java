// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: onCreate makes the content FrameLayout holding the
// engine's two views (the GL surface stand-in and a hidden edit box); the "GL thread" is the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFrameLayout.addView(new Cocos2dxGLSurfaceView(this), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        EditText editBox = new EditText(this);
        editBox.setVisibility(View.GONE);
        mFrameLayout.addView(editBox, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
