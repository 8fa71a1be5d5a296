package com.talnora.afford.mode.data;

/**
 * An ad slot's config: which network (ad_source), kind, code, and the list positions (show_index) it fills.
 */
public class PostConfig {
    public String ad_source;
    public String ad_type;
    public String ad_code;
    public String show_index;

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getAd_code() {
        return ad_code;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }
}
