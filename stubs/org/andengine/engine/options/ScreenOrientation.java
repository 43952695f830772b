// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}
