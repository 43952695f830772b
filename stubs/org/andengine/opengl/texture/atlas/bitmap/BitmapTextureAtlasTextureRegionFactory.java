// Stand-in for AndEngine (GLES2 API), written for this project: it draws nothing.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.ITextureRegion;

public class BitmapTextureAtlasTextureRegionFactory {

    private static String sAssetBasePath = "";

    public static void setAssetBasePath(String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    // The region has the image's real size; only its bounds are decoded.
    public static ITextureRegion createFromAsset(BuildableBitmapTextureAtlas pBitmapTextureAtlas, AssetManager pAssetManager, String pAssetPath) {
        // The atlas argument is ignored, so no image is added to it. A missing asset throws here,
        // where AndEngine logs the failure and goes on.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pAssetManager.open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed loading asset: " + sAssetBasePath + pAssetPath, e);
        }
        final float width = options.outWidth;
        final float height = options.outHeight;
        return new ITextureRegion() {
            @Override
            public float getWidth() {
                return width;
            }

            @Override
            public float getHeight() {
                return height;
            }
        };
    }
}
