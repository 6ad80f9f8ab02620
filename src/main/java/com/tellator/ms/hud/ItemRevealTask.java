/*
 * Reveals one currency entry, picked by index, on the game-over screen: it adds the entry's image,
 * icon and container, starts its counter action, and fades the icon in over a third of a second.
 * For the last entry on mobile it can also add a one-time pulsing hint label, and it adds an
 * invisible actor with a ClickHandler over that entry's image.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.common.Flags;

class ItemRevealTask implements Runnable {

    final GameOverScreen owner;
    final int index;

    ItemRevealTask(GameOverScreen owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        owner.addActor(owner.currencyImages[index]);
        owner.addActor(owner.currencyIcons[index]);
        owner.addActor(owner.currencyContainers[index]);
        owner.addAction(owner.currencyCounters[index]);
        ActorEffects.fade(owner.currencyIcons[index],
            0.33333334F, 1);

        if (owner.isMobile
            && index == owner.currencyIcons.length - 1) {
            // the mobile hint is shown once; bit 4 of "mS" records it
            if (!Flags.hasFlags(
                ProfileFlags.get("mS"),
                4L)) {

                ProfileRev2.putLongBits(true,
                    "mS",
                    4L);
                owner.tutorialLabel = new PulsingLabel(this,
                    GameplayStrings.miscItemsMobile,
                    LabelStyleCache.get(0x0));
                owner.tutorialLabel.setAlignment(9);
                // The label starts with zero horizontal scale and vertical scale 2, so the
                // scaleTo(2, 2) opens it sideways over 0.4 s.
                owner.tutorialLabel.setScale(0F, 2);
                owner.tutorialLabel.addAction(
                    Actions.scaleTo(2F, 2F, 0.4f,
                        Interpolation.pow2));

                // In libGDX, 9 is Align.left (center 1 plus left 8), so the label's left edge,
                // centred vertically, sits at the image's horizontal centre and the icon's top.
                owner.tutorialLabel.setPosition(owner.currencyImages[index].getX(Align.center),
                    owner.currencyIcons[index].getY(Align.top),
                    9);

                // Reaching this point also needs index to be the last index, so the 30-unit drop
                // applies only when there is exactly one currency entry.
                if (index == 0) {
                    owner.tutorialLabel.moveBy(0, -30.0F);
                }
                owner.addActor(owner.tutorialLabel);
            }

            // On mobile the click target for the last item is added whether or not the hint was
            // shown. It is built from the icon's getY(), getWidth(), getHeight() with x at 0.
            Actor clickProxy = new Actor();
            Actor proxyTarget = owner.currencyImages[index];
            clickProxy.setBounds(0f, proxyTarget.getY(),
                proxyTarget.getWidth(), proxyTarget.getHeight());
            clickProxy.addListener(new ClickHandler(this));
            owner.addActor(clickProxy);
        }
    }
}
