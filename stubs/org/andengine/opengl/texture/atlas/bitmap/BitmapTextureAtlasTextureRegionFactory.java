/* Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory (no registry serves AndEngine): only what this game calls. */
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class BitmapTextureAtlasTextureRegionFactory {
    private static String sBasePath = "";

    public static void setAssetBasePath(String basePath) {
        sBasePath = basePath;
    }

    public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String name, int x, int y) {
        Bitmap bitmap;
        try (InputStream in = context.getAssets().open(sBasePath + name)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot load asset " + sBasePath + name, e);
        }
        int width = bitmap != null ? bitmap.getWidth() : 0;
        int height = bitmap != null ? bitmap.getHeight() : 0;
        if (width <= 0 || height <= 0) {
            width = atlas.getWidth() - x;
            height = atlas.getHeight() - y;
        }
        // Only sizes are kept; AndEngine's factory also places the image into the atlas at (x, y).
        return new TextureRegion(width, height);
    }
}
