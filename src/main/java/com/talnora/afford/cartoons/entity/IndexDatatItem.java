/*
 * One section of IndexCartoonData, which CartoonsActivity.showCartoon turns into a header row
 * followed by its list; the list may be null. The transient ksFeedAd is left out of serialization
 * and set in code through its setter.
 */
package com.talnora.afford.cartoons.entity;

import com.kwad.sdk.api.KsFeedAd;
import java.util.List;

/**
 * A section of the cartoon index. Category "3" carries a feed ad, "4" an ad placeholder.
 */
public class IndexDatatItem {
    public String title;
    public List<CartoonInfo> list;
    public String item_category;
    public transient KsFeedAd ksFeedAd;

    public String getTitle() {
        return title;
    }

    public List<CartoonInfo> getList() {
        return list;
    }

    public String getItem_category() {
        return item_category;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public void setItem_category(String item_category) {
        this.item_category = item_category;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }
}
