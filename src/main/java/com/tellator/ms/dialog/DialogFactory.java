/*
 * Static helpers that fill the shared MenuStage with store confirmation, insufficient-resource,
 * text input, slider, option, loading and offline dialogs. showConfirmRegion and showConfirm both
 * end in showConfirmFull. Unless game flag 16 is set, it first checks the player's level and
 * currency, stores the outcome in pendingReason, and switches to showInsufficient when a check
 * fails. Labels, the info icon and the cost bar live in static fields: each is created on first
 * use and reused by later dialogs, so every call resets its text, position and parent. Most
 * helpers return the MenuStage so callers can chain more setup onto it.
 */
package com.tellator.ms.dialog;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.data.config.MaterialTag;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.stage.widget.IconButton;
import com.tellator.ms.hud.OnlineMatch;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.util.LevelUtil;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.common.collections.MapUtil;

/**
 * Store and menu dialog builder tools that construct title, subtitle,
 * body, and action widgets on the MenuStage.
 */
public final class DialogFactory {
    /**
     * Read once at class load. On mobile, the description label uses font scale 3 instead of 2.
     */
    private static final boolean compact = SandCatGame.isMobile();
    /**
     * Outcome of the last requirement check in showConfirmFull: -1 when both checks passed, 1 when
     * the level is too low, 0 when the balance is too small. It keeps its old value whenever flag
     * 16 skips the check.
     */
    private static int pendingReason = -1;
    static float lastActTime;
    /**
     * Shared by all confirm dialogs and created on the first call that has a subtitle.
     */
    static Label subtitleLabel;
    static Image iconImage;
    /**
     * Craft currency template with #e and #w already turned into color tags. It is built once; #c
     * and #a are filled in on each call.
     */
    private static String currencyMessage;
    /**
     * Holds the cost tag shown on the accept button and is emptied before each reuse.
     */
    private static WidgetGroup confirmBar;
    /**
     * Description label reused by every confirm dialog. Only its text changes after creation.
     */
    private static Label messageLabel;

    /**
     * When showConfirmFull calls this, itemKind carries the failed reason (0 for currency, 1 for
     * level) and action carries the item kind (0 for craft, 1 for style).
     */
    public static MenuStage showInsufficient(
            MenuStage ms, int itemKind, int action,
            int amount, Material mat, Drawable icon, int requiredLevel) {
        String message = null;
        ProfileRev2 profile = ProfileRev2.current;

        ms.setStageListener(null);

        // An action other than 0 or 1 leaves the title as it was.
        switch (action) {
            case 0:
                ms.showTitle(UiStrings.storeInsufficientHeaderCraft);
                break;
            case 1:
                ms.showTitle(UiStrings.storeInsufficientHeaderStyle);
        }

        switch (itemKind) {
            case 0:
                if (mat != null) {
                    // Stored balances use the key "c" followed by the material's ordinal, and a
                    // missing key counts as 0. For example, amount 50 against a stored 30 gives a
                    // deficit of 20.
                    int deficit = amount
                            - MapUtil.getInt(profile.iV, "c" + mat.ordinal(), 0);

                    ms.showRegion(mat.icon);

                    // replace returns new strings, so the cached template keeps its #c and #a
                    // placeholders for later calls.
                    if (currencyMessage == null) {
                        currencyMessage = UiStrings.storeInsufficientCurrencyCraft
                                .replaceAll("#e", "[#98B8F5]")
                                .replaceAll("#w", "[#FFFFFF]");
                    }

                    ms.showCenterMessage(currencyMessage
                            .replace("#c", mat.label)
                            .replace("#a", String.valueOf(deficit)));
                }
                break;
            case 1:
                // The level is computed by passing getCurrentLevelCap to levelFromXp, the same
                // expression showConfirmFull compares with requiredLevel.
                int playerLevel = LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap());

                switch (action) {
                    case 0:
                        message = UiStrings.storeInsufficientLevelCraft;
                        break;
                    case 1:
                        message = UiStrings.storeInsufficientLevelStyle;
                }
                // The action must be 0 or 1 here, because any other value leaves message null
                // before replace is called. $0 receives the required level and $1 the computed
                // level.
                ms.showCenterMessage(message.replace("$0", String.valueOf(requiredLevel))
                        .replace("$1", String.valueOf(playerLevel)));
        }

        // Plays the second notification sound at full volume, whichever branch ran.
        SandCatGame.lifecycle.playSound(
                CommonAssets.notifSounds[1], 1.0F);

        return ms;
    }

    /**
     * The title and primary button are set first. The stage is then animated and switched to
     * button input, and showTextField receives 2 and length before the filter is applied to the
     * field it returns.
     */
    public static MenuStage setupInput(
            MenuStage ms, String label, TextField.TextFieldFilter filter, int length, String button) {
        ms.showTitle(label);
        ms.showPrimaryButton(button);
        ms.setAnimated(true)
                .setInputMode(InputMode.BUTTON)
                .showTextField(2, length)
                .setTextFieldFilter(filter);

        return ms;
    }

    public static MenuStage showSliderDialog(
            MenuStage ms, String title, ChangeListener listener, float value, String button) {
        // The slider is shown with the listener attached before its starting value is set.
        ms.showSlider(listener).setValue(value);
        ms.showTitle(title);
        ms.showPrimaryButton(button);

        return ms;
    }

    public static MenuStage showConfirmRegion(
            MenuStage ms, String itemName, String description, int currencyAmount,
            Material mat, TextureRegion icon, float iconRotation, int requiredLevel,
            int itemKind, String subtitle) {
        // Geometry.sharedDrawable is a single static instance, so each call overwrites its region
        // and minimum size. Setting the minimum size from the region makes layout use the icon's
        // pixel size.
        TextureRegionDrawable drawable = Geometry.sharedDrawable;

        drawable.setRegion(icon);
        drawable.setMinWidth(icon.getRegionWidth());
        drawable.setMinHeight(icon.getRegionHeight());

        return showConfirmFull(
                ms, itemName, description, currencyAmount, mat, drawable, iconRotation, requiredLevel, itemKind, subtitle);
    }

    /**
     * Passes a null subtitle, so showConfirmFull also detaches any subtitle label and info icon
     * left by an earlier dialog.
     */
    public static MenuStage showConfirm(
            MenuStage ms, String itemName, String description, int currencyAmount,
            Material mat, Drawable icon, float iconRotation, int requiredLevel, int itemKind) {
        return showConfirmFull(
                ms, itemName, description, currencyAmount, mat, icon, iconRotation, requiredLevel, itemKind, null);
    }

    public static MenuStage showConfirmFull(
            MenuStage ms, String itemName, String description, int currencyAmount,
            Material mat, Drawable icon, float iconRotation, int requiredLevel,
            int itemKind, String subtitle) {
        Viewport viewport = MortalShowdown.getGame().getViewport();
        float vpWidth = viewport.getWorldWidth();
        float vpHeight = viewport.getWorldHeight();
        // mat must be non-null because its ordinal is read here, before any other use.
        int playerBalance = MapUtil.getInt(
                ProfileRev2.current.iV, "c" + mat.ordinal(), 0);

        // With flag 16 set, both requirement checks are skipped and pendingReason is left
        // untouched.
        if (!GameFlags.hasFlag(16L)) {
            int reason = -1;

            // The level check comes first, so a player short on both level and currency gets
            // reason 1. Currency counts only for a positive cost on a material other than
            // PHYSICAL; for example, cost 100 with balance 60 gives reason 0.
            if (LevelUtil.levelFromXp(LevelUtil.getCurrentLevelCap()) < requiredLevel) {
                reason = 1;
            } else if (currencyAmount > 0 && mat != Material.PHYSICAL
                    && playerBalance < currencyAmount) {
                reason = 0;
            }

            pendingReason = reason;

            if (reason != -1) {
                // Returns early, so none of the confirm widgets below are built for this dialog.
                return showInsufficient(
                        ms, reason, itemKind, currencyAmount, mat, icon, requiredLevel);
            }
        }

        if (icon != null) {
            ms.showDrawable(icon).setRotation(iconRotation);
        }

        if (subtitle != null) {
            // Created on the first call that has a subtitle, then reused by every later dialog.
            if (iconImage == null) {
                iconImage = new IconBadge(MainMenuAssets.infoIcon);
                iconImage.setOrigin(17);
                iconImage.setScale(2.0F);
            }

            // Adding again on each call reattaches the shared icon to this stage.
            ms.addActor(iconImage);
        } else if (iconImage != null) {
            iconImage.remove();
        }

        String title = null;
        String confirmBtn = null;

        switch (itemKind) {
            case 0:
                title = UiStrings.storeConfirmCraft;
                confirmBtn = UiStrings.storeConfirmAcceptCraft;
                break;
            case 1:
                title = UiStrings.storeConfirmStyle;
                confirmBtn = UiStrings.storeConfirmAcceptStyle;
        }

        ms.showTitle(title);

        // btns[0] is the accept button; the cost bar and layout mode below apply to it.
        IconButton[] btns = ms.showMessage(
                confirmBtn, UiStrings.storeConfirmDecline);

        // lazily create the cost indicator bar
        if (confirmBar == null) {
            confirmBar = new WidgetGroup();
            confirmBar.setTransform(true);
            // The size is copied from the accept button only at creation, so later dialogs reuse
            // that first size.
            confirmBar.setSize(btns[0].getWidth(), btns[0].getHeight());
            confirmBar.setOrigin(Align.topRight);
            confirmBar.setScale(0.5F);
        } else {
            confirmBar.clearChildren();
        }

        btns[0].setLayoutMode(1);

        // PHYSICAL always shows its tag, even at zero cost. Other materials show one only for a
        // positive amount.
        if (mat == Material.PHYSICAL || currencyAmount > 0) {
            MaterialTag.obtain(confirmBar, mat, currencyAmount);
            btns[0].addActor(confirmBar);
        }

        // The center message carries the item name, restyled in lemon at font scale 3 and raised
        // to half the viewport height.
        Label titleLabel = ms.showCenterMessage(itemName);

        titleLabel.setColor(Colors.LEMON);
        titleLabel.setY(0.5F * vpHeight);
        titleLabel.setFontScale(3.0F);
        titleLabel.setAlignment(5);

        if (messageLabel == null) {
            messageLabel = new Label(description, LabelStyleCache.get(0));
            messageLabel.setAlignment(3);
            messageLabel.setFontScale(compact ? 3.0F : 2.0F);
        } else {
            messageLabel.setText(description);
        }

        // The description is placed at the viewport center on every call, undoing the shift
        // applied by an earlier dialog with a subtitle.
        messageLabel.setPosition(vpWidth * 0.5F, vpHeight * 0.5F, 3);
        ms.addActor(messageLabel);

        if (subtitle != null) {
            if (subtitleLabel == null) {
                subtitleLabel = new SubtitleLabel(subtitle, LabelStyleCache.get(0));
                subtitleLabel.setColor(Colors.CREAM);
                subtitleLabel.setAlignment(Align.center);
                subtitleLabel.setFontScale(2.0F);
                subtitleLabel.pack();

                // The ResizeListener is registered together with the first subtitle label only, so
                // it is added once for the whole game.
                SandCatGame.getInstance().updatables.add(new ResizeListener());
            } else {
                subtitleLabel.setText(subtitle);
            }

            // The offset is 5% of ms.getHeight(). For example, 480 gives 24.
            float offsetY = ms.getHeight() * 0.05F;

            // The name and description move up by the same offset, making room for the subtitle
            // placed at 35% of the stage height.
            titleLabel.moveBy(0.0F, offsetY);
            messageLabel.moveBy(0.0F, offsetY);
            // The subtitle must be placed before iconImage, because the icon's position reads the
            // subtitle's coordinates. iconImage is non-null here because a subtitle was given.
            subtitleLabel.setPosition(ms.getWidth() * 0.5F, ms.getHeight() * 0.35F, Align.center);
            subtitleLabel.moveBy(iconImage.getWidth() + 10.0F, 0.0F);
            iconImage.setPosition(subtitleLabel.getX() - 10.0F, subtitleLabel.getY(Align.center), 17);

            ms.addActor(subtitleLabel);
        } else if (subtitleLabel != null) {
            subtitleLabel.remove();
        }

        SandCatGame.lifecycle.playSound(
                CommonAssets.notifSounds[1], 1.0F);

        return ms;
    }

    /**
     * titles and icons are passed on unchanged to buildButtons together with the options.
     * Animation is turned off and the stage is switched to button input.
     */
    public static MenuStage addOptions(
            MenuStage ms, String[] titles, Drawable[] icons, int itemType, DialogOption... options) {
        ms.buildButtons(titles, icons, itemType, options)
                .setAnimated(false)
                .setInputMode(InputMode.BUTTON);

        return ms;
    }

    /**
     * Closes a dialog that is already showing before reusing the singleton. It does not call show,
     * so the caller must open the dialog.
     */
    public static MenuStage openDialog(String description, String heading) {
        MenuStage ms = MenuStage.getInstance();

        if (ms.isShowing()) {
            ms.close();
        }

        ms.showCenterMessage(description);
        ms.showTitle(heading);

        return ms;
    }

    /**
     * Returns the negation of OnlineMatch.isOffline(). On false, it shows the not-connected
     * dialog without closing one that is already open.
     */
    public static boolean checkOnline() {
        if (!OnlineMatch.isOffline()) {
            return true;
        } else {
            MenuStage ms = MenuStage.getInstance();

            ms.showCenterMessage(UiStrings.onlineNotConnected);
            ms.showTitle(UiStrings.onlineNotConnectedHeader);
            ms.show();

            return false;
        }
    }

    /**
     * Shows one entry picked from miscLoading through ArrayPicker, displayed with showPanel rather
     * than show.
     */
    public static MenuStage openLoading() {
        MenuStage ms = MenuStage.getInstance();

        if (ms.isShowing()) {
            ms.close();
        }

        ms.showCenterMessage(ArrayPicker.pick(UiStrings.miscLoading));
        ms.showPanel();

        return ms;
    }

    /**
     * Meaningful only after showConfirmFull has run its checks; the values are described at the
     * field.
     */
    public static int getPendingReason() {
        return pendingReason;
    }
}
