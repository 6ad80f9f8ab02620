/*
 * Timer task that finishes the setup begun by LoadCallback. In tutorial mode it sends input to the
 * new screen's stage. It then shows any pending post-session message and, on mobile, asks for a
 * dialog when a message was available.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.utils.Timer.Task;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.collections.MapUtil;

class ProfileSaveTask extends Task {
    final LoadCallback parent;
    final ShowdownScreen menu;

    ProfileSaveTask(LoadCallback callback, ShowdownScreen screen) {
        parent = callback;
        menu = screen;
    }

    @Override
    public void run() {
        if (PostSessionFlow.tutorialMode) {
            SandCatGame.inputMultiplexer.addProcessor(menu
                    .getStage());
        }

        final boolean popupAvailable = PostSessionFlow.showPendingMessage();

        // While postSessionDone is false this run only sets it; the bonus, built from the "mS"
        // long flags and the profile's "sP" value (0 when absent), is granted only when the flag
        // is already true.
        if (PostSessionFlow.postSessionDone) {
            final ProfileRev2 profile = ProfileRev2.current;
            PostSessionFlow.grantSessionBonus(ProfileFlags.getLongFlags("mS"), MapUtil.get
                            (profile.sV, "sP",
                                    (short) 0));
        } else {

            PostSessionFlow.postSessionDone = true;
        }

        if (popupAvailable && SandCatGame.isMobile()) {
            SandCatGame.dispatch("bShowDialog", new Object[]{});
        }
    }
}
