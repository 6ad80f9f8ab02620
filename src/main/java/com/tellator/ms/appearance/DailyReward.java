/*
 * Grants a random daily currency reward and stages its reveal on the shared menu stage. show()
 * picks a material type and amount, credits and saves the profile, makes sure the reward assets
 * are loaded, then builds the screen with showRewardScreen either at once or on a later frame when
 * loading was needed. The envelope and its runnables later call buildRewardAction for the icon's
 * animation. The two static flags are shared with RewardEnvelopeImage, FadeInRunnable and
 * RewardDismissListener to coordinate the tap that opens the envelope and the tap that closes the
 * screen.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ObjectMap;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.DailyRewardAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.InputMode;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.multiplayer.Tuning;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.actions.FrameActions;
import com.tellator.sandcat.assets.AssetDescriptor;
import com.tellator.sandcat.assets.AssetManager2;
import com.tellator.sandcat.common.Colors;

public class DailyReward {

    /**
     * Set true by the first close attempt on the stage in RewardDismissListener;
     * RewardEnvelopeImage watches it to start opening the envelope.
     */
    protected static boolean sequenceReady;

    /**
     * Set by FadeInRunnable as the last step of the reward action; the dismiss listener lets the
     * screen close only when this and sequenceReady are both true.
     */
    protected static boolean animationDone;

    /**
     * Builds the icon's reveal: rise to 75% of stage height, raise its z-index, drop back to
     * mid-height, show the tinted count label, wait one frame, scale to 1.2 and swing back to 1.0,
     * chime, then fade in actor 6 and mark the animation done. In the label text each "$" becomes
     * the count and each "#i" the item name, so count 3 with name "Dye" fills those markers with
     * "3" and "Dye".
     */
    protected static Action buildRewardAction(String itemName, int count, Color tint, float duration, Image icon, MenuStage stage) {
        PulsingLabel rewardLabel = new PulsingLabel(
                UiStrings.dailyRewardContents.replace("$", String.valueOf(count)).replace("#i", itemName),
                LabelStyleCache.get(0));
        // Each move keeps the icon's current x and aligns its left-centre point, so only its
        // vertical position changes.
        return Actions.sequence(
                Actions.moveToAligned(icon.getX(), stage.getHeight() * 0.75f, Align.left | Align.center, duration, Interpolation.sineOut),
                Actions.run(new SetImageFrameRunnable(icon)),
                Actions.moveToAligned(icon.getX(), stage.getHeight() * 0.5f, Align.left | Align.center, duration, Interpolation.sine),
                Actions.run(new ShowLabelRunnable(rewardLabel, tint)),
                FrameActions.delayFrames(1),
                Actions.scaleTo(1.2f, 1.2f, 0.15f, Interpolation.sineOut),
                Actions.run(new PlayRewardSoundRunnable()),
                Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.swingOut),
                Actions.run(new FadeInRunnable(stage)));
    }

    /**
     * warnOnAvailable is not used here; it is handed on to RewardEnvelopeImage, where
     * ShowPostRunnable uses it to choose the post message.
     */
    public static void show(boolean warnOnAvailable) {

        AtlasRegion item;
        String itemName = null;
        int count;


        MenuStage stage = MenuStage.getInstance();
        // Resetting both flags restarts the tap-to-open and tap-to-close handshake for this
        // showing.
        sequenceReady = false;
        animationDone = false;



        Color tint = Colors.WHITE;
        int type = 0;
        // The second roll can override the first, so type 2 comes out 20% of the time, type 1 16%
        // (0.2 × 0.8) and type 0 64% (0.8 × 0.8).
        if (MathUtils.randomBoolean(0.2f)) {
            type = 1;
        }
        if (MathUtils.randomBoolean(0.2f)) {
            type = 2;
        }

        // Each unit above the base count is granted with the type's chance.
        count = Tuning.unitCounts[type];
        // Example: a base count of 2 and a unit size of 5 give three extra rolls, so count ends
        // between 2 and 5; if the size is not above the base, the loop does not run and count
        // stays at the base.
        for (int i = 0; i < Tuning.unitSizes[type] - Tuning.unitCounts[type]; ++i) {
            if (MathUtils.randomBoolean(Tuning.unitChances[type])) {
                count += 1;
            }
        }

        // Each case picks the icon region, display name and tint for the type and credits count
        // units of that material to the profile; default cannot be reached because type is only
        // ever 0, 1 or 2.
        switch (type) {

            case 0:
                item = CommonAssets.scrapPartsRegion;
                itemName = UiStrings.itemScrapParts;
                tint = Material.SCRAP_PARTS.tint;
                ProfileRev2.putCurrencyAmount(Material.SCRAP_PARTS, count, true);
                break;
            case 1:
                item = CommonAssets.clothDyeRegion;
                itemName = UiStrings.itemClothDye;
                tint = Material.CLOTH_DYE.tint;
                ProfileRev2.putCurrencyAmount(Material.CLOTH_DYE, count, true);
                break;
            case 2:
                item = CommonAssets.crimsonMetalRegion;
                itemName = UiStrings.itemCrimsonMetal;
                tint = Material.CRIMSON_METAL.tint;
                ProfileRev2.putCurrencyAmount(Material.CRIMSON_METAL, count, true);
                break;

            default:
                item = null;
        }

        BuffStorePage panel;

        // Page 0 of the menu screen is refreshed so its currency display shows the new amount; any
        // exception, including a failed cast or a null menu screen, is caught so the reward still
        // proceeds.
        try {
            panel = ((BuffStorePage) (GameGlobals.menuScreen.getPage(0)));
            panel.refreshCurrencies();
        } catch (Exception e) {
        }

        // Saving happens before any animation, so the reward is already stored if the screen is
        // left early.
        ProfileRev2.save();

        // The icon is created here but only added to the stage later, by CollectRewardRunnable.
        final Image icon = new Image(item);

        stage.showTitle(UiStrings.dailyRewardHeader);
        stage.setInputMode(InputMode.MOUSE);


        AssetManager2 assets = SandCatGame.getAssets();
        AssetManager manager = assets.getManager();

        ObjectMap<String, AssetDescriptor> descriptors = assets.getDescriptors();

        // Each asset not yet loaded is queued; the tear sound is loaded only when sound volume is
        // above zero and the chime only when music volume is, the same checks used later to play
        // and unload them.
        boolean wait = false;


        if (!manager.isLoaded(
                descriptors.get("daily_reward").path)) {
            assets.loadAsset("daily_reward");
            wait = true;
        }
        if ((SandCatGame.lifecycle.getSoundVolume() > 0) &&
                (!manager.isLoaded(
                        descriptors.get("tear").path))) {
            assets.loadAsset("tear");
            wait = true;
        }
        if ((SandCatGame.lifecycle.getMusicVolume() > 0) &&
                (!manager.isLoaded(
                        descriptors.get("chime").path))) {
            assets.loadAsset("chime");
            wait = true;
        }
        // When something was queued, finishLoading blocks until it is all loaded,
        // DailyRewardAssets.loadDailyReward runs, and the screen is built on a later frame through
        // postRunnable; otherwise it is built immediately.
        if (wait) {
            assets.getManager().finishLoading();
            DailyRewardAssets.loadDailyReward(assets, manager);
            Gdx.app.postRunnable(new ShowRewardRunnable(
                    icon, count, itemName, tint, warnOnAvailable));
        } else {
            showRewardScreen(icon, count, itemName, tint, warnOnAvailable);
        }
    }

    /**
     * Adds the envelope and its flashing tap prompt to the menu stage, installs
     * RewardDismissListener as the stage listener, shows the stage and turns on continuous
     * rendering so the actions advance every frame.
     */
    static void showRewardScreen(Image icon, int count, String itemName, Color tint, boolean warnOnAvailable) {

        MenuStage stage = MenuStage.getInstance();
        AssetManager2 assets = SandCatGame.getAssets();

        stage.setStageListener(new RewardDismissListener(assets));

        final FlashingLabel tapToStart = new FlashingLabel(
                UiStrings.dailyRewardEnvelopeText, LabelStyleCache.get(0));
        Image envelope = new RewardEnvelopeImage(DailyRewardAssets.envelopeRegion,
                tapToStart, icon, stage, itemName, count, tint, warnOnAvailable);

        tapToStart.setAlignment(Align.center);
        tapToStart.setFontScale(4.0f);
        tapToStart.setPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.25f,
                Align.center);
        // sizeBy adds the current size, doubling the envelope; for example 100×60 becomes 200×120
        // before it is centred.
        envelope.sizeBy(envelope.getWidth(), envelope.getHeight());
        envelope.setPosition(stage.getWidth() * 0.5f, stage.getHeight() * 0.5f,
                Align.center);

        stage.addActor(envelope);
        stage.addActor(tapToStart);
        stage.show();
        Gdx.graphics.setContinuousRendering(true);

        // Actor 6 stays hidden during the reveal and is faded back in by FadeInRunnable at the end
        // of the reward action.
        stage.getActor(6).setVisible(false);

        // Scale the icon to the envelope's height, keeping its aspect ratio.
        float aspect = icon.getWidth() / icon.getHeight();
        // Example: an icon 32×16 (aspect 2) with an envelope height of 120 becomes 240×120.
        icon.setHeight(envelope.getHeight());
        icon.setWidth(icon.getHeight() * aspect);
    }
}
