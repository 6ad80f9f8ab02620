/*
 * HUD widget for the owner's weapon: an icon, an ammo count and an ammo bar over a backdrop.
 * switchWeapon steps through the owner's available actions, skipping excluded types, sets the
 * chosen action and calls refreshWeapon, which puts the new art on a badge while the icon keeps
 * the previous art. animateSwitch then fades and rotates the old icon away, and act cross-fades
 * the badge in and, once the rotation ends, calls resetIcon to move the new art onto the icon. act
 * also polls the owner's action count each frame to keep the count label current.
 */
package com.tellator.ms.g.popup;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar.ProgressBarStyle;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.tellator.ms.input.ScreenListener;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.MeleeBase;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.arrays.ArrayPicker;

public class WeaponSwitcher extends Group implements ScreenListener {
    /**
     * Duration in seconds of the switch fade and rotation.
     */
    private final float fadeSpeed = 0.125f;

    /**
     * index is the current weapon's position in the owner's available actions; prevIndex and
     * prevType describe the weapon being left, whose art the icon keeps during a switch.
     */
    private int ammo, index, prevIndex, prevType;

    private boolean
        firstUpdate, switching;
    /**
     * True when the last switch moved to a higher index; it picks the side WeaponIconContainer
     * turns the badge to.
     */
    boolean forward;
    private WeaponChangeListener listener;
    private IntArray excluded;
    /**
     * Scratch list reused by switchWeapon to count the selectable weapons without allocating.
     */
    private final Array selectedItems;

    private final Group ammoGroup = new Group();
    private       Label countLabel;

    private final Image arrow, ammoIcon,
        backdrop, iconImage;
    private       Image iconBadge;
    private final ProgressBar ammoBar;
    private final Container   iconContainer;
    Container badgeContainer;

    private final TextureRegionDrawable
        iconDrawable, badgeDrawable;
    private final InputListener inputListener;

    private Level   currentWeapon;
    private Sentry  owner;

    private final int prevKey = 8,
                      nextKey = 9;

    public WeaponSwitcher(Sentry owner) {
        selectedItems = new Array();

        this.owner = owner;
        owner.listeners2.add(this);
        setTransform(true);

        iconDrawable = new TextureRegionDrawable();
        backdrop   = new Image(SessionAssets.inventoryBackground);
        iconImage  = new Image();
        iconImage.setRotation(-30.f);
        ammoIcon   = new Image(SessionAssets.ammoIcon);
        countLabel = new Label("0", LabelStyleCache.get(1));
        // Alignment 9 is Align.left | Align.center, so the label's left edge sits 4 units right of
        // the ammo icon, vertically centered on it.
        countLabel.setPosition(ammoIcon.getRight() + 4,
            ammoIcon.getHeight() * 0.5f, 9);
        ammoGroup.addActor(ammoIcon);
        ammoGroup.addActor(countLabel);
        ammoGroup.setTransform(true);
        ammoGroup.setRotation(-2.5f);

        iconContainer = new WeaponIconContainer(this, iconImage);

        arrow = new ArrowPulse(this, SessionAssets.inventoryNew);
        arrow.setOrigin(Align.center);
        // The arrow is positioned now but only added by showArrow; switchWeapon removes it again.
        arrow.setPosition(125.0f, 52.0f);

        ammoBar = createAmmoBar();

        addActor(backdrop);
        addActor(ammoBar);
        addActor(iconContainer);
        addActor(ammoGroup);

        iconBadge      = new Image();
        // Must exist before any iconContainer.setRotation call, since WeaponIconContainer forwards
        // every rotation to it; it joins this group only during a switch.
        badgeContainer = new Container(iconBadge);
        badgeContainer.setTransform(true);
        badgeDrawable  = new TextureRegionDrawable();
        iconBadge.setRotation(-30.f);

        setSize(
            backdrop.getWidth(),
            backdrop.getHeight()
        );

        currentWeapon = this.owner.getCurrentAction();
        final Array actions = this.owner.getAvailableActions();
        // Matched by identity; if the current action is not in the list, index stays 0.
        for (int action = 0; action < actions.size; ++action) {
            if (currentWeapon  == actions.get(action)) {
                index           = action;
                break;
            }
        }
        // Runs after setSize, since layoutIcon and centerAmmoGroup place children by fractions of
        // this group's size.
        refreshWeapon();
        layoutIcon();

        inputListener = createInputListener();
        iconContainer.setTransform(true);
    }
    private void centerAmmoGroup() {
        float x = getWidth()  * 0.5f,
              y = getHeight()  * 0.2f;
        ammoGroup.setPosition(x, y, Align.center);
    }
    private void layoutIcon() {
        float x = getWidth()  * 0.7f,
              y = getHeight()  * 0.6f;
        iconContainer.setPosition(x, y, Align.center);
        badgeContainer.setPosition(x, y, Align.center);
    }
    protected final InputListener createInputListener() {
        return new WeaponSwitchListener(this);
    }
    public IntArray getExcludedIndices() {
        if (excluded == null)
            excluded  = new IntArray();
        return excluded;
    }
    public InputListener getInputListener() {
        return inputListener;
    }
    /**
     * Ends a switch: the badge comes off and its region becomes the icon's art, back at full
     * opacity and rotation 0.
     */
    protected void resetIcon() {
        badgeContainer.remove();
        iconDrawable.setRegion(badgeDrawable.getRegion());
        iconImage.setDrawable(iconDrawable);
        iconContainer.pack();
        iconImage.setOrigin(Align.center);
        layoutIcon();
        iconImage.setColor(Color.WHITE);
        iconContainer.setRotation(0.f);
    }
    public void refreshWeapon() {
        if (GameGlobals.session.soundOn) {
            // The first refresh made while sound is on only sets firstUpdate, so the constructor's
            // refresh plays no sound.
            if (!firstUpdate) {
                firstUpdate = true;
            }
            else SandCatGame.lifecycle.playSound(
                ArrayPicker.pick(SessionAssets.bagSounds), 0.225f);
        }

        currentWeapon = owner.getCurrentAction();
        // The bar shows only for weapons with a positive speed; melee weapons also hide the ammo
        // icon and count.
        ammoBar.setVisible(currentWeapon.speed > 0.f);
        if (currentWeapon instanceof MeleeBase) {
            ammoIcon  .setVisible(false);
            countLabel.setVisible(false);
        }
        else {
            ammoIcon  .setVisible(true);
            countLabel.setVisible(true);
        }

        final TextureRegion region   = (TextureRegion)
            WeaponRegistry.hudRegions.get(currentWeapon.type);
        final TextureRegion typeName = (TextureRegion)
            WeaponRegistry.hudRegions.get(prevType);

        badgeDrawable.setRegion(region);
        iconBadge    .setDrawable(badgeDrawable);
        badgeContainer.pack();
        badgeContainer.setOrigin(Align.bottomRight);
        iconBadge    .setOrigin(Align.center);

        // The icon takes the new art only the first time, when it has none; after that it shows
        // the previous type's art so animateSwitch can fade it out while the badge shows the new
        // one.
        if (iconDrawable.getRegion() == null)
             iconDrawable.setRegion(region);
        else iconDrawable.setRegion(typeName);

        iconImage.setDrawable(iconDrawable);
        iconContainer.pack();
        iconImage.setOrigin(Align.center);
        iconContainer.setOrigin(Align.bottomRight);
        layoutIcon();

        centerAmmoGroup();
        refreshAmmo();
        // Keeps the ammo count above the icon and badge.
        ammoGroup.toFront();
    }
    public void showArrow() {
        addActor(arrow);
        ammoGroup.toFront();
    }
    /**
     * The count is cached so that act(float) rebuilds the text only when it changes. An ammoLimit of
     * -1 shows the infinite-ammo string.
     */
    protected void refreshAmmo() {
        ammo = owner.getActionCount(
            currentWeapon);
        if (currentWeapon
           .ammo
            == -1) countLabel.setText(UiStrings.wepInfAmmo);
        else countLabel.setText(String.valueOf(ammo));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (owner
           .getActionCount
           (currentWeapon) != ammo) refreshAmmo();

        if (!switching) return;
        // The badge takes the complement of the icon's alpha channel, so the new art appears as the
        // old art fades.
        iconBadge.setColor(1, 1, 1, 1.0f - iconImage.getColor().a);

        // Cleanup waits for the container's rotation; the icon's fade runs for the same fadeSpeed.
        if (iconContainer.getActions().size != 0) return;

        // Clean up
        resetIcon();
        switching = false;
    }
    public void switchWeapon(int direction, boolean animate) {
        arrow.remove();

        final boolean forward;
        Array actionBag = owner.getAvailableActions();
        Array selectedActions = selectedItems;
        selectedActions.clear();
        selectedActions.addAll(actionBag);
        if (excluded != null)
            for (int exclusionIndex = 0;
                     exclusionIndex < excluded.size;
                     exclusionIndex++)
                selectedActions.removeValue(
                    WeaponRegistry.
                        weapons
                   [excluded.get(exclusionIndex)],
                true);
        // With one or no selectable weapon left after exclusions there is nothing to switch to.
        if (selectedActions.size <=  1) return;
        prevIndex = index;
        // With animate set the direction is a step from the current index; without it, it is the
        // target index itself.
        index = (animate
               ? index
               : 0) + direction;

        // The bag may have shrunk since the last switch, so an out-of-range previous index falls
        // back to 0.
        if (prevIndex >= actionBag.size)
            prevIndex  = 0;
        prevType = ((Level)actionBag.get(prevIndex)).type;
        // Decided before wrapping, so stepping +1 from the last of 4 weapons gives index 4,
        // forward, which then wraps to 0.
        forward  = index > prevIndex;

        // Wrap around until the index lands inside the bag
        while (true) {
            while (index >= actionBag.size)
                   index -= actionBag.size;
            while (index <                    0)
                   index += actionBag.size;
            // An excluded weapon moves the index one step in the switch direction, and the next pass
            // wraps and checks it again.
            if (excluded != null) {
                if (excluded.contains
                   (((Level)actionBag.get(index)).type)) {
                    index += forward ? 1 : -1;
                    continue;
                }
            }
            if (index >=                      0 &&
                index  < actionBag.size) {
                // The action is set first so refreshWeapon reads it, and animateSwitch runs once
                // the badge and icon art are in place.
                owner.setAction ((Level)actionBag.get(index));
                refreshWeapon   ();
                animateSwitch   (forward);
                if (listener != null)
                    listener.onWeaponChanged(prevIndex, index);
                return;
            }
        }
    }
    /**
     * Stores the weapon id. switchWeapon matches it against Level.type and uses it to index
     * WeaponRegistry.weapons.
     */
    public void excludeWeapon(Level value) {
        getExcludedIndices().add(value.type);
    }
    public void setListener(WeaponChangeListener listener) {
        this.listener = listener;
    }

    @Override public void onShootStart (Sentry target) { }

    @Override
    public void onFade(Sentry targetCamera,
            boolean fadeOut, float alpha) {
        // Fading back in rereads the count, except for weapons marked with ammo -1.
        if  (!fadeOut
            &&  currentWeapon
          .ammo
            != -1) refreshAmmo  ();
    }
    @Override public void onAttach   (Sentry target, Level newAction) { }
    @Override public void onPlaceAt  (Sentry target, Level          action,
                 int row, int column, boolean animate) { }
    @Override public void onShootEnd  (Sentry target) { }

    protected void animateSwitch(boolean forward) {
        // Must be set before iconContainer.setRotation(0) below, so WeaponIconContainer offsets the badge on
        // the matching side.
        this.forward = forward;
        if (switching) {
            // A switch cut short by another drops its running fade and rotation so the new ones
            // start from full opacity and 0 degrees.
            iconImage.clearActions();
            iconContainer.clearActions();
        }
        iconImage.setColor(Color.WHITE);
        iconImage.addAction(Actions.alpha(0.f, fadeSpeed, Interpolation.fade));

        iconContainer.setRotation(0.f);
        // Forward turns the icon from 0 to −30 while the badge, 30 ahead, turns from 30 to 0;
        // backward mirrors both, so the new art settles upright.
        iconContainer.addAction(Actions.rotateTo(
            forward ? -30.f : 30.f, fadeSpeed, Interpolation.fade));
        addActor(badgeContainer);
        ammoGroup.toFront();
        // Makes act(float) drive the cross-fade and the cleanup.
        switching = true;
    }
    protected ProgressBar createAmmoBar() {
        final ProgressBarStyle style = new ProgressBarStyle();
        // knobBefore is the filled part up to the value, which AmmoBarDrawable paints together
        // with the track and knob.
        style.knobBefore = new AmmoBarDrawable(
            this,
            SessionAssets.inventoryDurabilityBar);
        // A range of 0 to 1 in steps of 0.125 gives the bar eight segments.
        final ProgressBar progressBar = new AmmoProgressBar(
            this, 0.f, 1.f, 0.125f, false, style);
        progressBar .setPosition(104.0f, 19.0f);
        progressBar .setTouchable(Touchable.disabled);
        return progressBar;
    }
    public void setAmmoProgress(float progress) {
        ammoBar.setValue(progress);
        // Reads the value back after setValue snaps it to the 0.125 step: 0.3 becomes 0.25,
        // tinting 0.375 of the way to vermilion; an empty bar reaches halfway.
        ammoBar.getColor().set(Color.WHITE).lerp(
            Colors.VERMILION,
            (1.f - ammoBar.getValue()) * 0.5f);
    }
}
