// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
// It keeps a Paint so that a Text can be measured.
package org.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {

    private final Paint mPaint = new Paint();

    Font(Typeface pTypeface, float pSize, boolean pAntiAlias, int pColor) {
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
    }

    public void load() {
    }

    public float measureText(CharSequence pText) {
        return mPaint.measureText(pText, 0, pText.length());
    }

    public float getLineHeight() {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }
}
