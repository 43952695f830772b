package com.ba.generaladaptiveapps;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A dot or the big circle of the game scene.
 */
public class CustomSpriteFM extends Sprite {

    // Angle of the dot on its orbit, in radians
    public float currentAngle;

    // The blank dot destroys enemies instead of being one
    public boolean isBlank;

    public CustomSpriteFM(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }
}
