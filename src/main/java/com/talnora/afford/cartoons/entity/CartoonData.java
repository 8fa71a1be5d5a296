package com.talnora.afford.cartoons.entity;

import com.talnora.afford.mode.data.PostConfig;
import java.util.List;

/**
 * A page of cartoons and the ad config of the list.
 */
public class CartoonData {
    public List<CartoonInfo> list;
    public PostConfig ad_item_config;

    public List<CartoonInfo> getList() {
        return list;
    }

    public PostConfig getAd_item_config() {
        return ad_item_config;
    }
}
