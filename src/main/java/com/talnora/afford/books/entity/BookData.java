package com.talnora.afford.books.entity;

import com.talnora.afford.mode.data.PostConfig;
import java.util.List;

/**
 * The book index: its categories and the ad config of the list.
 */
public class BookData {
    public List<BookCategory> list;
    public PostConfig ad_item_config;

    public List<BookCategory> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
