// Stand-in for the Cocos2d-x engine's GL view: keeps its renderer but starts no GL thread, as there
// is no GL here; events run on the main looper instead.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Cocos2dxRenderer mRenderer;

	public Cocos2dxGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCocos2dxRenderer(Cocos2dxRenderer renderer) {
		mRenderer = renderer;
	}

	@Override
	public void queueEvent(Runnable r) {
		mHandler.post(r);
	}
}
