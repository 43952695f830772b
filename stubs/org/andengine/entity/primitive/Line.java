// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

// x and y are the first end; the second end is kept beside them.
public class Line extends Entity {

    private volatile float mX2;
    private volatile float mY2;

    public Line(float pX1, float pY1, float pX2, float pY2, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX1, pY1);
        mX2 = pX2;
        mY2 = pY2;
    }

    public void setPosition(float pX1, float pY1, float pX2, float pY2) {
        setPosition(pX1, pY1);
        mX2 = pX2;
        mY2 = pY2;
    }

    public float getX2() {
        return mX2;
    }

    public float getY2() {
        return mY2;
    }

    // The width only shows in drawing, which this stand-in leaves out.
    public void setLineWidth(float pLineWidth) {
    }
}
