// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TextOptions {

    public TextOptions(HorizontalAlign pHorizontalAlign) {
    }
}
