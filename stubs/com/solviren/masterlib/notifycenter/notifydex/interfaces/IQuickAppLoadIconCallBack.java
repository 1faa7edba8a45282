/*
 * Stand-in for the host app's icon callback.
 */
package com.solviren.masterlib.notifycenter.notifydex.interfaces;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface IQuickAppLoadIconCallBack {
    void onLoadAppIconCallBack(ImageView imageView, Bitmap bitmap);
}
