/*
 * Dialog callbacks for a paid cloth dye reset. A close request spends one CLOTH_DYE, tells the
 * screen's host and saves the profile. Accepting resets the screen to its defaults. After closing,
 * the reset is disabled and the screen applies its state.
 */
package com.tellator.ms.appearance;

import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.profile.ProfileRev2;

class ClothDyePurchaseListener implements DialogListener {

    final ClothDyeScreen screen;

    ClothDyePurchaseListener(ClothDyeScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean canClose(MenuStage dialog) {
        // The -1 takes off one unit. The host is told before the profile is saved, so the shown
        // amount matches what is saved.
        ProfileRev2.putCurrencyAmount(Material.CLOTH_DYE, -1, true);
        screen.getHost().onCurrencyChanged(Material.CLOTH_DYE);
        ProfileRev2.save();

        return true;
    }

    @Override
    public boolean canAccept(MenuStage dialog) {
        screen.resetToDefaults();
        return true;
    }

    @Override
    public void onClosed(MenuStage dialog) {
        screen.disableReset();
        screen.apply();
    }
}
