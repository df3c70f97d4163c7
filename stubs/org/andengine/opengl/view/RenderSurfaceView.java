/* Stand-in for AndEngine's RenderSurfaceView (no registry serves AndEngine): a plain View that hands touches to the engine; draws nothing. */
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    private Engine mEngine;

    public RenderSurfaceView(Context context) {
        super(context);
    }

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEngine(Engine engine) { mEngine = engine; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEngine != null) {
            mEngine.onTouch(this, event);
        }
        return true;
    }
}
