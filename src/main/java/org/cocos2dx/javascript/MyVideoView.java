/*
 * VideoView that reports its first prepare to JavaScript through window.onNativeVideoLoaded, using
 * the id given at construction, and loops by restarting on completion. The MediaPlayer from the
 * prepare callback is kept for getMP, which returns null until then.
 */
package org.cocos2dx.javascript;

import android.media.MediaPlayer;
import android.util.Log;
import android.widget.VideoView;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MyVideoView extends VideoView{
    AppActivity mCtx=null;
    private int mId=0;
    private boolean mPrepared=false;
    private MediaPlayer mPlayer=null;
    public MyVideoView(AppActivity ctx, int id)
    {
        super(ctx);
        mCtx=ctx;
        mId=id;
        //添加监听
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("VideoView","MyVideoView 视频onPrepared:"+mId);
                mPlayer=mp;
                // onPrepared can fire again, for example after a new source is set; mPrepared
                // makes the JavaScript callback fire only once per view.
                if(!mPrepared){
                    mPrepared=true;
                    mCtx.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("window.onNativeVideoLoaded("+mId+");");
                        }
                    });
                }
            }
        });
        //播放完成回调，重新开始播放
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.i("VideoView","MyVideoView 视频播放完毕.........."+mId);
                // Restarting in the completion callback makes the video loop until something stops
                // it.
                mp.start();
            }
        });
        //信息监听回调
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.i("VideoView","MyVideoView 信息:"+what+","+extra);
                return true;
            }
        });
        //错误监听回调
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                Log.i("tag","播放失败");
                // Returning true marks the error as handled, so the completion listener is not
                // called and playback does not restart.
                return true;
            }
        });
    }
    /**
     * Returns the constructor id rather than any id set through setId.
     */
    @Override
    public int getId()
    {
        return mId;
    }
    public MediaPlayer getMP()
    {
        return mPlayer;
    }
}
