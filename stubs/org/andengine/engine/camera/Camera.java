// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.engine.camera;

public class Camera {

    public Camera(float pX, float pY, float pWidth, float pHeight) {
    }
}
