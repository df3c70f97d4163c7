/* Stand-in for AndEngine's Text (no registry serves AndEngine): only what this game calls. Size is measured
   plainly: each character is half the font's line height wide, each line one line height tall. As in the
   engine, a text holds at most its character capacity, by default the length of its first text. */
package org.andengine.entity.text;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
    private final Font mFont;
    private final int mCharCapacity;
    private CharSequence mText;

    public Text(float x, float y, Font font, CharSequence text, VertexBufferObjectManager vbom) {
        this(x, y, font, text, text.length(), vbom);
    }

    public Text(float x, float y, Font font, CharSequence text, int charCapacity, VertexBufferObjectManager vbom) {
        super(x, y, 0, 0);
        mFont = font;
        mCharCapacity = charCapacity;
        setText(text);
        setScaleCenter(mWidth / 2, mHeight / 2);
    }

    public CharSequence getText() { return mText; }

    public void setText(CharSequence text) {
        if (text.length() > mCharCapacity) {
            throw new IllegalStateException("Characters: maximum: '" + mCharCapacity + "' required: '" + text.length() + "'.");
        }
        mText = text;
        measure();
    }

    /**
     * Ignored in this stub; AndEngine aligns each line within the text's width.
     */
    public void setHorizontalAlign(HorizontalAlign align) { }

    private void measure() {
        float lineHeight = mFont.getLineHeight();
        String[] lines = mText.toString().split("\n", -1);
        int longest = 0;
        for (String l : lines) longest = Math.max(longest, l.length());
        mWidth = longest * 0.5f * lineHeight;
        mHeight = lines.length * lineHeight;
    }
}
