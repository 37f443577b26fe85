/*
 * Routes a click on a banner slide to the dialog. The dialog reports the click and then opens the
 * app, link or download for that entry.
 */
package com.melmelia.sdk.p.widget;

import com.melmelia.sdk.p.widget.banner.Banner;
import com.melmelia.sdk.p.widget.banner.BannerModel;

import java.util.List;

class BannerItemClickListener implements Banner.OnBannerItemClickListener {
    final VerifyMethodDialog dialog;

    BannerItemClickListener(VerifyMethodDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        List<BannerModel> bannerDatas = dialog.bannerDatas;
        // position indexes the dialog's shared bannerDatas list; the size check turns clicks on an
        // empty list into no-ops.
        if (bannerDatas != null && bannerDatas.size() > 0) {
            BannerModel bannerModel = bannerDatas.get(position);
            if (bannerModel != null) {
                dialog.onBannerClickJump(bannerModel);
            }
        }


    }
}
