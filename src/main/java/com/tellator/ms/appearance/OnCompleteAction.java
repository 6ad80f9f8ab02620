/*
 * AppearanceView subclass that, after the base class updates the appearance, has the avatar editor
 * recolour its labels so they follow the new appearance.
 */
package com.tellator.ms.appearance;

import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.game.entity.actor2.appearance.AppearanceView;

class OnCompleteAction extends AppearanceView {

    final AvatarEditorScreen owner;

    OnCompleteAction(AvatarEditorScreen owner, ParticleConfig profile) {
        super(profile);
        this.owner = owner;
    }

    @Override
    public void updateAppearance() {
        super.updateAppearance();
        owner.updateLabelColors();
    }

}
