/*
 * One row of CartoonsActivity's list: either a cartoon, or a header with no id that showCartoon
 * builds through the setters. ksFeedAd is transient, so serialization such as Gson's skips it and
 * it has to be set in code.
 */
package com.talnora.afford.cartoons.entity;

import com.kwad.sdk.api.KsFeedAd;

/**
 * One cartoon of a list. Category "3" carries a feed ad, "4" an ad placeholder.
 */
public class CartoonInfo {
    public String id;
    public String title;
    public String cover;
    public String item_category;
    public transient KsFeedAd ksFeedAd;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getItem_category() {
        return item_category;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
