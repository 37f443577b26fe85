/*
 * Holds one banner ad's picture url, show and click report urls, click target and app package as
 * fixed values, plus one flag that can change.
 */
package com.melmelia.sdk.p.widget.banner;

/**
 * One banner ad: its picture, show and click report urls, where a click leads, and whether its
 * show was reported.
 */
public class BannerModel {
    private final String picUrl;
    private final String show;
    private final String click;
    private final String clickLink;
    private final String appPackage;
    /**
     * Starts false and is the only field that can change after construction, through setShowUp.
     */
    private boolean showUp;

    public BannerModel(String picUrl, String show, String click, String clickLink, String appPackage) {
        this.picUrl = picUrl;
        this.show = show;
        this.click = click;
        this.clickLink = clickLink;
        this.appPackage = appPackage;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getShow() {
        return show;
    }

    public String getClick() {
        return click;
    }

    public String getClickLink() {
        return clickLink;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public boolean isShowUp() {
        return showUp;
    }

    public void setShowUp(boolean showUp) {
        this.showUp = showUp;
    }
}
