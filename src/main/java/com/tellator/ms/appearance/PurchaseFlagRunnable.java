/*
 * Posted by ProfileCallback. It removes the feedback button and the first cell from the store
 * page's selected tab. It then shows the daily reward and sets bit 32 in the mS flags, so the
 * reward is shown only while that bit is clear.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.common.Flags;

class PurchaseFlagRunnable implements Runnable {
    final ProfileCallback callback;

    PurchaseFlagRunnable(ProfileCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            BuffStorePage screen = (BuffStorePage) GameGlobals.menuScreen.getPage(0);
            Table content = (Table) screen.tabContents.get(screen.selectedTab);
            content.getCells().removeIndex(0);
            content.removeActor(screen.feedbackButton);
            content.invalidateHierarchy();
            content.layout();
            screen.feedbackButton = null;
        } catch(Exception rv) {
        }

        // The flag step runs whether or not the removal above succeeded.
        long toggleBits = ProfileFlags.getLongFlags("mS");

        if( !Flags.hasFlags(toggleBits, 32) ) {
            DailyReward.show(false);
            this.callback.profile.lV.put("mS", toggleBits | 32);
        }
    }
}
