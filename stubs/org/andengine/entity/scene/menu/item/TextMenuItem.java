/* Stand-in for AndEngine's TextMenuItem (no registry serves AndEngine): only what this game calls. */
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TextMenuItem extends Text implements IMenuItem {
    private final int mID;

    public TextMenuItem(int id, Font font, CharSequence text, VertexBufferObjectManager vbom) {
        super(0, 0, font, text, vbom);
        mID = id;
    }

    @Override
    public int getID() { return mID; }
}
