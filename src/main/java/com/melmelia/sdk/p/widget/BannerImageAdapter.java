/*
 * Binds banner entries to the banner's views. Each image is loaded from the model's picture
 * address. The first time a model's tip view is bound, an impression report is fired in the
 * background through HttpAsyncUtils.
 */
package com.melmelia.sdk.p.widget;

import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sdk.http.HttpAsyncUtils;
import com.melmelia.sdk.p.util.ImageUtil;
import com.melmelia.sdk.p.widget.banner.BannerAdapter;
import com.melmelia.sdk.p.widget.banner.BannerModel;

import java.util.List;

class BannerImageAdapter extends BannerAdapter<BannerModel> {
    final VerifyMethodDialog dialog;
    BannerImageAdapter(VerifyMethodDialog dialog, List datas){
        super(datas);
        this.dialog = dialog;
    }

    @Override
    protected void bindTips(TextView tv,  BannerModel data) {
        tv.setEnabled(false);
        // The showUp flag is stored on the model, so the impression report is sent once per model
        // object however often its slide is rebound.
        if (!data.isShowUp()) {
            data.setShowUp(true);
            //广告上报异步后台HTTP请求
            HttpAsyncUtils.get(data.getShow(), new BannerShowCallback(this));
        }
    }
    @Override
    public void bindImage(ImageView imageView, BannerModel data) {
        ImageUtil.load(imageView, data.getPicUrl());
    }
}
