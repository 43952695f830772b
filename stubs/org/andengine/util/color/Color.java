// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.util.color;

public class Color {

    public static final Color BLACK = new Color(0, 0, 0);

    private final float mRed;
    private final float mGreen;
    private final float mBlue;

    public Color(float pRed, float pGreen, float pBlue) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }
}
