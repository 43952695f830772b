// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.entity.scene.background;

import org.andengine.util.color.Color;

public class Background {

    private final Color mColor;

    public Background(float pRed, float pGreen, float pBlue) {
        mColor = new Color(pRed, pGreen, pBlue);
    }

    public Color getColor() {
        return mColor;
    }
}
