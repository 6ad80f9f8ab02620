/*
 * Scene2d text button with a polled hover effect: each act() checks isOver() (or the forced
 * disabledState) and, only when the state changes, calls applyHover or applyIdle. Those recolor
 * the caption and registered actors, restart one FloatAction tween that feeds updateAnimation, and
 * lighten or restore the button color. The untinted color is kept in tintColor by the setColor
 * override, so the tint can be undone. Styles, sounds and volumes are static and shared by every
 * instance. Children added with addActor are tracked for bulk removal, and an optional caption
 * label and checkbox icon are placed relative to the button.
 */
package com.tellator.ms.stage.widget;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.tellator.ms.MenuColors;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.util.ActorEffects;
import java.util.Iterator;

public class BaseButton extends TextButton {

    /**
     * Shared by all buttons: hoverVolume is used by act() and clickVolume by ClickSoundListener,
     * and a null sound is simply not played.
     */
    public static float hoverVolume = 0.25f;
    public static float clickVolume = 1;
    public static Sound hoverSound;
    public static Sound clickSound;
    
    /**
     * One listener instance is added to every button in the constructor; it handles mouse button 0
     * only.
     */
    private static final ClickListener clickListener = new ClickSoundListener(0);

    /**
     * Static and shared, and the same object is registered as the caption's idle color in
     * setCaption, so mutating it recolors every caption.
     */
    protected static Color idleLabelColor = new Color(0.6f, 0.6f, 0.6f, 1);
    /**
     * This is the Color.WHITE object itself, not a copy, so changing it changes that shared color.
     */
    protected static Color activeLabelColor = Color.WHITE;
    /**
     * Evaluated once when the class loads, so it fixes the caption and icon scale factors for the
     * whole run.
     */
    protected static final boolean highDensity = SandCatGame.isMobile();

    /**
     * Created once in the constructor and advanced by hand in act() rather than through the
     * actor's action list.
     */
    private final FloatAction animation;
    /**
     * Null means the label is not scaled or rotated by the tween.
     */
    private ButtonStyleParams animParams;
    /**
     * tintedActors and actorColors are created lazily and filled together by setActorColors;
     * actorColors maps each actor to a {idle, active} pair.
     */
    private Array tintedActors;
    private ObjectMap actorColors;
    /**
     * Every child except the label added through addActor, including the caption and icon, so
     * removeAttachedActors detaches them too.
     */
    private Array attachedActors;
    private Label captionLabel;
    private boolean scaleLocked;
    private boolean drawEnabled = true;
    /**
     * The last look applied, so act() fires hover or idle once per transition instead of every
     * frame.
     */
    private boolean hovered;
    private boolean disabledState;
    private boolean pressHintEnabled;
    private boolean iconEnabled;
    private Image icon;
    /**
     * Y position of the caption, read by updateLabelPosition.
     */
    protected float labelOffsetY = 10;
    private boolean clickSoundEnabled = true;

    /**
     * Copies, so changing one button's label colors leaves MenuColors and other buttons untouched;
     * updateLabelColor applies them to the main label.
     */
    public Color hoverColor = MenuColors.lightColor.cpy();
    public Color normalColor = MenuColors.baseColor.cpy();
    /**
     * Added to each RGB channel on hover; at 0 or below, no tint is applied or removed.
     */
    public float tintAmount = 0.15f;
    private final Color tintColor = new Color(Color.WHITE);
    private boolean tintApplied;
    /**
     * While true, every setColor(r,g,b,a) call is recorded into tintColor. Hover and idle set it to false
     * only while they write the tinted color.
     */
    private boolean ignoreColorChange = true;

    /**
     * Strength of the inward shift in placeIcon; larger on mobile.
     */
    public float iconInset = SandCatGame.isMobile() ? 60 : 20;

    public BaseButton(String label, int style) {
        this(label, style, 2);
    }

    /**
     * The order matters: animation must exist before applyIdle, and applyIdle runs with
     * tintApplied false, so it only sets hovered to false and gives the label normalColor.
     */
    public BaseButton(String label, int style, float fontScale) {
        super(label, getStyle(style));
        Label labelActor = getLabel();
        labelActor.setAlignment(Align.left);
        getLabelCell().padLeft(20f);
        labelActor.setFontScale(fontScale);
        // createAnimation is called from this constructor, so an override runs before any subclass
        // field initializers.
        animation = createAnimation();
        setOrigin(Align.center);
        // Transform is on so scale and rotation apply around the center origin set just above.
        setTransform(true);
        applyIdle();
        setTouchable(Touchable.enabled);
        addListener(clickListener);
    }

    /**
     * Builds one style per stroke frame on the first call, so CommonAssets must be loaded by then;
     * the styles are shared, and an index outside the frame count throws.
     */
    public static TextButton.TextButtonStyle getStyle(int style) {
        if (styleCache == null) {
            styleCache = new TextButton.TextButtonStyle[CommonAssets.strokeFrames.length];
            for (byte i = 0; i < styleCache.length; i++) {
                styleCache[i] = new TextButton.TextButtonStyle(new TextureRegionDrawable(CommonAssets.strokeFrames[i]), null, null, CommonAssets.fonts[0]);
            }
        }
        return styleCache[style];
    }

    private static TextButton.TextButtonStyle[] styleCache;

    /**
     * The shared animation params by index, in their declaration order: 0 BOUNCE, 1 SHRINK_LIGHT,
     * 2 SHRINK_MEDIUM, 3 SHRINK_HEAVY, 4 NONE. An out-of-range index throws.
     */
    public static ButtonStyleParams getStyleParams(int index) {
        switch (index) {
            case 0:
                return ButtonStyleParams.BOUNCE;
            case 1:
                return ButtonStyleParams.SHRINK_LIGHT;
            case 2:
                return ButtonStyleParams.SHRINK_MEDIUM;
            case 3:
                return ButtonStyleParams.SHRINK_HEAVY;
            case 4:
                return ButtonStyleParams.NONE;
            default:
                throw new IllegalArgumentException("No style params at index " + index);
        }
    }

    @Override
    public float getPrefWidth() {
        // Preferred size is the background's minimum size, so the label text does not change it;
        // scaleSize builds on this.
        return getBackground().getMinWidth();
    }

    @Override
    public float getPrefHeight() {
        return getBackground().getMinHeight();
    }

    /**
     * The hover sound and applyHover fire only on entering hover, and applyIdle only on leaving
     * it. disabledState forces the hover look. Polling is skipped entirely while isDisabled() is true.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // tintColor takes the current alpha each frame, so restoring or tinting the color from it
        // keeps fades and the 0.75 disabled alpha.
        tintColor.a = getColor().a;
        if (!isDisabled()) {
            // disabledState keeps the hover look even when the pointer is elsewhere.
            if (isOver() || disabledState) {
                if (!hovered) {
                    // clickSoundEnabled also gates the hover sound.
                    if (clickSoundEnabled && hoverSound != null) {
                        SandCatGame.lifecycle.playSound(hoverSound, hoverVolume);
                    }
                    applyHover();
                }
            } else if (hovered) {
                applyIdle();
            }
        }
        // Runs even while disabled, so a tween already under way still finishes.
        animation.act(delta);
        // While the hint is on and the pointer is away, tintPulse is called on every frame.
        if (pressHintEnabled && !isOver()) {
            applyLabelStyle();
        }
    }

    @Override
    public void setColor(Color color) {
        // Routed through setColor(r,g,b,a), so the base color keeps being recorded.
        setColor(color.r, color.g, color.b, color.a);
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        // Only the background is skipped; the label and children still draw.
        if (!drawEnabled) {
            return;
        }
        super.drawBackground(batch, parentAlpha, x, y);
    }

    /**
     * Registers a pair of actor color states to use.
     */
    public void setActorColors(Actor actor, Color idle, Color active) {
        if (tintedActors == null) {
            tintedActors = new Array();
        }
        if (actorColors == null) {
            actorColors = new ObjectMap();
        }
        tintedActors.add(actor);

        actorColors.put(actor, new Color[] {idle, active});

        // The matching color is applied immediately, based on isOver().
        if (isOver()) {
            actor.setColor(active);
        } else {
            actor.setColor(idle);
        }
    }

    @Override
    public boolean notify(Event event, boolean capture) {
        if (event instanceof InputEvent) {
            // Input events are dropped while isDisabled() is true.
            if (isDisabled()) {
                return false;
            }
        }
        // Events that are not input events always pass through, even while disabled.
        return super.notify(event, capture);
    }

    protected Image getIcon() {
        return icon;
    }

    public boolean isIconEnabled() {
        return iconEnabled;
    }

    protected void applyLabelStyle() {
        ActorEffects.tintPulse(getLabel());
    }

    /**
     * Forces the idle look; if the pointer is still over the button, act() applies hover again on
     * the next frame.
     */
    public void resetIfHovered() {
        if (hovered) {
            applyIdle();
        }
    }

    protected void applyHover() {
        if (captionLabel != null) {
            captionLabel.setColor(activeLabelColor);
        }
        if (tintedActors != null) {
            Iterator i = tintedActors.iterator();
            for (;i.hasNext();) {
                Actor actor = (Actor)i.next();
                Color[] cols = (Color[])actorColors.get(actor);
                // cols[1] is the active color; an actor in tintedActors without an actorColors
                // entry would throw here.
                actor.setColor(cols[1]);
            }
        }
        if (hasAnimParams()) {
            // The new start and end can be set after restart() because the action reads them when
            // it begins on its next act.
            animation.restart();
            animation.setDuration(0.05f);
            animation.setStart(0f);
            animation.setEnd(1f);
        }
        // tintApplied prevents the tint from stacking on repeated hover calls. The color is first
        // reset to the base, then add() is called with tintAmount on RGB and 0 on alpha.
        if (!tintApplied && tintAmount > 0) {
            ignoreColorChange = false;
            // For example, a base of (0.5, 0.5, 0.5, 1) with tintAmount 0.15 becomes (0.65, 0.65,
            // 0.65, 1); add clamps channels at 1.
            getColor().set(tintColor)
                    .add(tintAmount, tintAmount, tintAmount, 0f);
            ignoreColorChange = true;
            tintApplied = true;
        }
        hovered = true;
        // The main label color follows hovered, so it must be set first.
        updateLabelColor();
    }

    protected void applyIdle() {
        if (captionLabel != null) {
            captionLabel.setColor(idleLabelColor);
        }
        if (tintedActors != null) {
            Iterator i = tintedActors.iterator();
            for (;i.hasNext();) {
                Actor actor = (Actor)i.next();
                Color[] cols = (Color[])actorColors.get(actor);
                actor.setColor(cols[0]);
            }
        }
        if (hasAnimParams()) {
            // Plays the tween backwards, 1 to 0, over 0.1 s, twice the hover duration.
            animation.restart();
            animation.setStart(1f);
            animation.setEnd(0f);
            animation.setDuration(0.1f);
        }
        if (tintApplied && tintAmount > 0) {
            ignoreColorChange = false;
            // Restores the recorded base without tintColor being overwritten by the tinted value.
            getColor().set(tintColor);
            ignoreColorChange = true;
            tintApplied = false;
        }
        hovered = false;
        updateLabelColor();
    }

    protected void updateLabelPosition() {
        if (captionLabel != null) {
            // The caption goes at the horizontal middle; the bottom padding of 33 lifts the main
            // label to leave room for it, and it is reset to 0 when there is no caption.
            captionLabel.setPosition(getWidth() * 0.5f, labelOffsetY, 5);
            getLabelCell().padBottom(33f);
        } else {
            getLabelCell().padBottom(0f);
        }
    }

    public void updateLabelColor() {
        if (hovered) {
            getLabel().setColor(hoverColor);
        } else {
            getLabel().setColor(normalColor);
        }
    }

    protected boolean hasAnimParams() {
        // IconButton widens this so that its image params alone also start the tween.
        return animParams != null;
    }

    /**
     * Removes actors additionally attached using addActor
     */
    public void removeAttachedActors() {
        // Detaches every tracked child, then empties the list. removeActor(Actor) also drops each one from
        // tintedActors.
        if (attachedActors != null) {
            Iterator i = attachedActors.iterator();
            for (; i.hasNext(); ) {
                removeActor((Actor) i.next());
            }
            attachedActors.clear();
        }
    }

    /**
     * Override to create a different animation
     */
    protected FloatAction createAnimation() {
        // Tweens from 1 to 0 with sine-out easing; finish() moves it to its end so nothing
        // animates until hover or idle restarts it.
        FloatAction anim = new ButtonAnimAction(this, 1, 0);
        anim.setInterpolation(Interpolation.sineOut);
        anim.setDuration(0.1f);
        anim.finish();
        return anim;
    }

    public void setAnimParams(ButtonStyleParams animParams) {
        // Read on the next update, so a change shows from the next hover or idle tween.
        this.animParams = animParams;
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        // While hover or idle writes the tinted color this is false, so the tint never becomes the
        // recorded base.
        if (ignoreColorChange) {
            tintColor.set(r, g, b, a);
        }
    }

    protected void updateAnimation(float tweenValue) {
        final ButtonStyleParams params = this.animParams;
        if (params != null) {
            Label label = getLabel();
            // Linear interpolation: with BOUNCE at tween 0.5 the font scale is 2 + 0.5 * 0.5 =
            // 2.25 and the rotation is -25.
            label.setFontScale(params.fromScale + (params.toScale - params.fromScale) * tweenValue);
            // Params with both rotations at 0 leave the label rotation untouched.
            if (params.fromRotation != 0 || params.toRotation != 0) {
                label.setRotation(params.fromRotation + (params.toRotation - params.fromRotation) * tweenValue);
            }
        }
    }

    public void drawButton(Batch batch, float parentAlpha) {
        // Draws only the background at the button's position, without label or children.
        drawBackground(batch, parentAlpha, getX(), getY());
    }

    @Override
    public void addActor(Actor actor) {
        super.addActor(actor);
        if (acceptsChild(actor)) {
            if (attachedActors == null) {
                attachedActors = new Array();
            }
            attachedActors.add(actor);
        }
    }

    /**
     * Override to prevent adding certain kind of actors into the attachedActors array
     */
    protected boolean acceptsChild(Actor actor) {
        // The label is excluded because it belongs to the button's own layout, not to the extras.
        return actor != getLabel();
    }

    /**
     * The first call creates the caption; an empty string removes it, and a later non-empty call
     * builds a new one. A null string throws.
     */
    public void setCaption(String string) {
        if (captionLabel == null) {
            captionLabel = new Label(string, LabelStyleCache.get(0));
            if (highDensity) {
                captionLabel.setFontScale(2f);
            }
            addActor(captionLabel);
            captionLabel.setAlignment(5);
            // Registers the shared static colors, so hover and idle recolor the caption.
            setActorColors(captionLabel, idleLabelColor, activeLabelColor);
        }
        if (string.length() > 0) {
            captionLabel.setText(string);
        } else {
            removeTintedActor(captionLabel);
            captionLabel.remove();
            captionLabel = null;
        }
        updateLabelPosition();
    }

    public void placeIcon(int align) {
        if (icon != null) {
            // Converts the aligned point of the button into local coordinates for the icon.
            float offsetX = getX(align) - getX();
            float offsetY = getY(align) - getY();
            icon.setPosition(offsetX, offsetY, align);
            // At inset 0 the icon is only placed at the aligned point. Otherwise it gets an extra
            // shift scaled by iconInset, worked out around the button's half-size.
            if (iconInset != 0) {
                float w = getWidth() * 0.5f;
                float h = getHeight() * 0.5f;
                // Shifting by the half-size makes coordinates relative to the button center.
                // Example: a 200x100 button with a 40x40 icon at Align.left and inset 20 has its
                // icon center at (-80, 0), so offsetX = 20 * 80 / (20 + 100) ≈ 13.3 inward and
                // offsetY = 0.
                icon.moveBy(-w, -h);
                offsetX = (iconInset * (-icon.getX(Align.center) / (icon.getWidth() * 0.5f + w)));
                offsetY = (iconInset * (-icon.getY(Align.center) / (icon.getHeight() * 0.5f + h)));
                icon.moveBy(offsetX, offsetY);
                icon.moveBy(w, h);
            }
        }
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        updateLabelPosition();
    }

    @Override
    public void setChecked(boolean flip) {
        super.setChecked(flip);
        if (icon != null) {
            TextureAtlas.AtlasRegion region;
            if (isChecked()) {
                region = MainMenuAssets.checkboxChecked[1];
            } else {
                region = MainMenuAssets.checkboxUnchecked[1];
            }
            ((TextureRegionDrawable)icon.getDrawable()).setRegion(region);

            float scale = highDensity ? 3 : 2;
            icon.setSize((region.getRegionWidth() + region.offsetX) * scale, (region.offsetY + region.getRegionHeight()) * scale);
        }
    }

    @Override
    public boolean removeActor(Actor actor) {
        if (tintedActors != null) {
            // Stops hover and idle from recoloring the removed actor; its actorColors entry is
            // left as is.
            tintedActors.removeValue(actor, true);
        }
        return super.removeActor(actor);
    }

    @Override
    public void setDisabled(boolean disable) {
        super.setDisabled(disable);
        if (disable) {
            // The button color keeps its RGB, so an applied hover tint stays while the alpha
            // changes.
            getColor().a = 0.75f;
            getLabel().setColor(Colors.GRAY);
            if (captionLabel != null) {
                captionLabel.setColor(Colors.GRAY);
            }
        } else {
            getColor().a = 1;
            getLabel().setColor(Colors.WHITE);
            if (captionLabel != null) {
                captionLabel.setColor(Colors.WHITE);
            }
        }
    }

    /**
     * The actor stays a child; only its recoloring stops.
     */
    public void removeTintedActor(Actor actor) {
        if (tintedActors != null) {
            tintedActors.removeValue(actor, true);
            actorColors.remove(actor);
        }
    }

    public void setDisabledState(boolean disabledState) {
        // When set, act() shows the hover look and plays the hover sound once, as if the pointer
        // had entered.
        this.disabledState = disabledState;
    }

    public void setDrawEnabled(boolean drawEnabled) {
        this.drawEnabled = drawEnabled;
    }

    /**
     * While set, calls to setScale(float, float) are ignored.
     */
    public void setScaleLocked(boolean scaleLocked) {
        this.scaleLocked = scaleLocked;
    }

    public void setClickSoundEnabled(boolean clickSoundEnabled) {
        // Also mutes the hover sound in act().
        this.clickSoundEnabled = clickSoundEnabled;
    }

    public void setPressHintEnabled(boolean pressHintEnabled) {
        this.pressHintEnabled = pressHintEnabled;
    }

    @Override
    public void setScale(float x, float y) {
        // While locked, every scale change is dropped, including ones made by actions.
        if (!scaleLocked) {
            super.setScale(x, y);
        }
    }

    public void setIconEnabled(boolean iconEnabled) {
        // The icon Image is created once and reused; enabling re-adds it and calls setChecked to
        // load and size its checkbox region.
        this.iconEnabled = iconEnabled;
        if (this.iconEnabled && icon == null) {
            icon = new Image(new TextureRegionDrawable());
        }
        if (this.iconEnabled) {
            addActor(icon);
            setChecked(isChecked());
        } else if (icon != null) {
            icon.remove();
        }
    }

    /**
     * Resizes the button to getPrefWidth() and getPrefHeight() multiplied by the given factor.
     */
    public void scaleSize(float percent) {
        // For example, 0.5 halves both getPrefWidth() and getPrefHeight().
        setSize(getPrefWidth() * percent, getPrefHeight() * percent);
    }
}
