package com.tellator.ms.game;

import com.tellator.ms.overlay.AdOverlay;

/**
 * Asked by a screen that can show ads: whether an ad or a reward may be shown, and told when an ad closed.
 */
public interface AdListener {

    boolean canShowAd(AdOverlay ad);

    boolean canShowReward(AdOverlay ad);

    void onAdClosed(AdOverlay ad);
}
