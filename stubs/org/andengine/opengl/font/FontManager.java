// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.opengl.font;

public class FontManager {
}
