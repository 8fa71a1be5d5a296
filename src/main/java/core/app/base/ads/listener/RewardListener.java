/*
 * Receives a reward video's events, from load start through show, click, reward verification and
 * close; an error also names its type.
 */
package core.app.base.ads.listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

public interface RewardListener {

    void onStartLoad();

    void onRewardVideoLoaded(ATRewardVideoAd rewardVideoAd);

    void onShow();

    void onClick();

    void onRewardVerify();

    void onClose();

    void onAdError(String type, int code, String message);
}
