// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {

    private final int mAction;
    private final float mX;
    private final float mY;

    // pAction is a MotionEvent action.
    public TouchEvent(int pAction, float pX, float pY) {
        mAction = pAction;
        mX = pX;
        mY = pY;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public boolean isActionDown() {
        return mAction == MotionEvent.ACTION_DOWN;
    }

    public boolean isActionUp() {
        return mAction == MotionEvent.ACTION_UP;
    }
}
