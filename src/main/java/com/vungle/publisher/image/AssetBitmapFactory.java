/*
 * Decodes a bitmap from a file in the app's bundled assets, opening it through the injected
 * Context and decoding with New Relic's instrumented BitmapFactory wrapper.
 */
package com.vungle.publisher.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AssetBitmapFactory extends BaseBitmapFactory {

    @Inject Context context;

    @Override
    public Bitmap getBitmap(String assetPath) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        try {
            // No padding rect is requested; the decode options come from getOptions for this
            // context.
            return BitmapFactoryInstrumentation.decodeStream(in, null, getOptions(context));
        } finally {
            // Closing in finally releases the asset stream even when decoding throws.
            in.close();
        }
    }
}
