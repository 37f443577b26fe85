/*
 * Fetches a picture's bytes over HTTP asynchronously through one shared client and decodes them
 * into the given ImageView.
 */
package com.melmelia.sdk.p.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class ImageUtil {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Loads the picture at url into the image view.
     */
    public static void load(final ImageView imageView, String url) {
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // decodeByteArray gives null when the bytes are not an image format it can read,
                // and the view then keeps whatever it showed before.
                Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed download is only logged, and the view stays unchanged.
                LogUtil.e("picture not loaded: " + error.getMessage());
            }
        });
    }
}
