// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

// Its size is the text's, measured with its font.
public class Text extends Entity {

    private final CharSequence mText;

    public Text(float pX, float pY, Font pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mText = pText;
        mWidth = pFont.measureText(pText);
        mHeight = pFont.getLineHeight();
    }

    public CharSequence getText() {
        return mText;
    }

    // Alignment only shows in drawing, which this stand-in leaves out.
    public void setHorizontalAlign(HorizontalAlign pHorizontalAlign) {
    }
}
