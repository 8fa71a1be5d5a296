package com.talnora.afford.cartoons.entity;

import com.talnora.afford.mode.data.PostConfig;
import java.util.List;

/**
 * The cartoon index: its sections and the ad config of the list.
 */
public class IndexCartoonData {
    public List<IndexDatatItem> list;
    public PostConfig ad_item_config;

    public List<IndexDatatItem> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
