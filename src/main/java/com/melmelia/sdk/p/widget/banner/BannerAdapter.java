package com.melmelia.sdk.p.widget.banner;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Holds the banner's list and binds an item to the picture and tips views.
 */
public abstract class BannerAdapter<T> {
    final List<T> datas;

    public BannerAdapter(List<T> datas) {
        this.datas = datas;
    }

    // called each time the item is shown
    protected abstract void bindTips(TextView tv, T data);

    public abstract void bindImage(ImageView imageView, T data);
}
