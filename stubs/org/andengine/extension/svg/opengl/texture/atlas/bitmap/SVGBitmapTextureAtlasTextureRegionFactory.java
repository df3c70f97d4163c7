/* Stand-in for AndEngine's SVG extension SVGBitmapTextureAtlasTextureRegionFactory (no registry serves AndEngine): only what this game calls. Returns TextureRegion because the game assigns the result to one. */
package org.andengine.extension.svg.opengl.texture.atlas.bitmap;

import android.content.Context;

import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.region.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public class SVGBitmapTextureAtlasTextureRegionFactory {
    private static String sBasePath = "";

    public static void setAssetBasePath(String basePath) {
        sBasePath = basePath;
    }

    public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas atlas, Context context, String name, int width, int height) {
        try (InputStream in = context.getAssets().open(sBasePath + name)) {
            // Only checks that the asset reads; no SVG is rendered, unlike AndEngine.
            in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot load asset " + sBasePath + name, e);
        }
        return new TextureRegion(width, height);
    }
}
