package com.talnora.afford.books.entity;

import com.kwad.sdk.api.KsFeedAd;
import java.util.List;

/**
 * A category of the book index with its first books. Category "3" carries a feed ad, "4" an ad placeholder.
 */
public class BookCategory {
    public String title;
    public String data_type;
    public List<BookInfo> list;
    public String item_category;
    public transient KsFeedAd ksFeedAd;

    public String getTitle() {
        return title;
    }

    public String getData_type() {
        return data_type;
    }

    public List<BookInfo> getList() {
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
