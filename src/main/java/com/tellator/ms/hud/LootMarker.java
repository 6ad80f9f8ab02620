/*
 * An in-world loot pickup that measures the player's distance every frame and drives the HUD's
 * looting flow. In range, updateLootState() compares the cost with the wallet level and checks any
 * required weapon, and startLooting() then either shows a shared label listing missing
 * requirements or switches the HUD into looting mode. Much of the state is static and shared by
 * all markers: one indicator sprite, move hint and info label, plus screenPos, which
 * updatePosition() fills in HUD coordinates for those actors. initSprites() must run before the
 * indicator is used, and collectLoot() deducts the cost once.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.config.Effect;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.a.b.sentry.Sentry.State;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.g.popup.ComboMeter;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.arrays.ArrayPicker;
import com.tellator.sandcat.util.ActorEffects;

public class LootMarker extends Image {
    public final LootTable lootTable;
    /**
     * Maximum distance in stage units at which the player counts as in range; see act().
     */
    public float range;
    /**
     * canLoot as of the previous frame, used by act() to catch lootability turning from true to
     * false while in range.
     */
    private boolean wasCanLoot;
    private boolean looted;
    private boolean inRange;
    private float distance;
    private boolean canLoot;
    private boolean hasEnough;
    private boolean hasItem;
    private final Vector2 position;
    private final Vector3 tempVector3;
    private final SessionScreen gameState;
    private final Sentry player;
    private final GameHud hud;
    private final ComboMeter wallet;
    private final Button lootButton;
    /**
     * The single marker that currently owns the indicator sprite, claimed in checkBounds() and
     * released in cancelActivation().
     */
    static LootMarker activeMarker;
    private final Container container;
    /**
     * Set when a marker is collected while the indicator exists; LootSprite then posts its asset
     * cleanup after fading out.
     */
    static boolean lootCollected;
    /**
     * True while activeMarker holds the indicator; LootSprite runs its timer forward while set and
     * backward when cleared.
     */
    static boolean active;
    private Array particles;
    static Animation animation;
    static Image sprite;
    private static int lootCount;
    /**
     * Marker the player is standing at, set by startLooting() and cleared in stopLooting()'s else
     * branch.
     */
    private static LootMarker hoveredMarker;
    static Label moveHintLabel;
    /**
     * False while the hint slides towards the fire button; LootMoveLabel follows the sprite only
     * while it is true.
     */
    static boolean moveHintVisible;
    static Interpolation slideInterpolation;
    private static Interpolation fadeInterpolation;
    static float slideDuration;
    private static float fadeDuration;
    private static Label infoLabel;
    private static StringBuilder textBuilder;
    /**
     * Scratch position in HUD stage coordinates, overwritten by updatePosition() of the hovered or
     * active marker.
     */
    static final Vector2 screenPos;
    /**
     * screenPos plus the sprite's bobbing offset, written by LootSprite and followed by
     * LootMoveLabel.
     */
    static final Vector2 screenOffset;
    /**
     * Colour markup prefixes built in the static block: requirement captions use openTag and their
     * values use closeTag.
     */
    private static final String openTag;
    private static final String closeTag;
    private static SparkPool sparkPool;

    public LootMarker(final SessionScreen gameState, final int tier) {
        // Starts on a random frame of the loot frames.
        super(SessionAssets.lootFrames[MathUtils.random(SessionAssets.lootFrames.length - 1)]);
        this.position = new Vector2();
        this.tempVector3 = new Vector3();
        this.range = 25.0f;
        this.gameState = gameState;
        this.player = gameState.getPlayer();
        this.hud = gameState.getHud();
        this.wallet = this.hud.getProgressBar();
        this.lootButton = this.hud.getFireButton();
        this.container = this.hud.getFireButtonContainer();
        final float width = this.getWidth();
        // Doubles the size, after which moveBy shifts right by half the added width; a width of 16
        // becomes 32 and moves 8 right.
        this.sizeBy(width, this.getHeight());
        this.moveBy((this.getWidth() - width) * 0.5f, 0.0f);
        (this.lootTable = new LootTable()).owner = this;
        // Rolls cost, required weapon and materials for this tier.
        LootTable.fillLoot(this.lootTable, tier);
        // The info label is shared, so the first marker built after disposeSprites() recreates it.
        if (LootMarker.infoLabel == null) {
            createInfoLabel();
        }
    }

    /**
     * Drops the shared info label and detaches the indicator; the next constructor rebuilds the
     * label and initSprites() rebuilds the sprite.
     */
    public static void disposeSprites() {
        LootMarker.infoLabel = null;
        if (LootMarker.sprite != null) {
            LootMarker.sprite.remove();
            LootMarker.sprite = null;
        }
    }

    public static LootMarker getHovered() {
        return LootMarker.hoveredMarker;
    }

    public static int getLootCount() {
        return LootMarker.lootCount;
    }

    public static void resetLootCount() {
        LootMarker.lootCount = 0;
    }

    /**
     * The animation is rebuilt on every call, but the sprite and move hint are created only when
     * the sprite is null. The sprite starts on the last indicator frame at scale 2.
     */
    public static void initSprites() {
        LootMarker.animation = new Animation(0.1f, SessionAssets.lootIndicator);
        if (LootMarker.sprite == null) {
            (LootMarker.sprite = new LootSprite(SessionAssets.lootIndicator[SessionAssets.lootIndicator.length - 1])).setOrigin(Align.center);
            LootMarker.sprite.setScale(2.0f);
            (LootMarker.moveHintLabel = new LootMoveLabel(GameplayStrings.lootIndicatorMoveHere, LabelStyleCache.get(3))).setAlignment(Align.topLeft);
            LootMarker.moveHintLabel.setFontScale(2.0f);
            LootMarker.moveHintLabel.pack();
            LootMarker.moveHintLabel.setTouchable(Touchable.disabled);
        }
    }

    /**
     * Snaps the info label to full opacity, then fades it to transparent and removes it; clearing
     * first stops a running fade from competing.
     */
    private static void fadeInInfoLabel() {
        LootMarker.infoLabel.getColor().a = 1.0f;
        LootMarker.infoLabel.getActions().clear();
        LootMarker.infoLabel.addAction(Actions.sequence(Actions.alpha(0.0f, LootMarker.fadeDuration, LootMarker.fadeInterpolation), Actions.removeActor()));
    }

    /**
     * Maps this marker's centre from the world stage to the HUD stage via screen coordinates,
     * because the two stages can project differently. Both actors must be on a stage.
     */
    private void updatePosition() {
        LootMarker.screenPos.set(this.getX(Align.center), this.getY(Align.center));
        this.getStage().stageToScreenCoordinates(LootMarker.screenPos);
        this.hud.getStage().screenToStageCoordinates(LootMarker.screenPos);
    }

    protected static void createInfoLabel() {
        (LootMarker.infoLabel = new LootIconLabel("", LabelStyleCache.get(3))).setFontScale(2.0f);
        LootMarker.infoLabel.setAlignment(Align.center);
        LootMarker.infoLabel.pack();
    }

    /**
     * The particle list and the shared spark pool are created lazily on the first spark.
     */
    public void spawnParticle() {
        if (this.particles == null) {
            this.particles = new Array();
        }
        if (LootMarker.sparkPool == null) {
            LootMarker.sparkPool = new SparkPool();
        }
        final Effect effect = LootMarker.sparkPool.obtainParticle();
        effect.x = this.getX(Align.center);
        effect.y = this.getY(Align.center);
        // Launches from the marker's centre with a random angle of 0 to 359 and a random second
        // value from 30 to 65.
        effect.launch(MathUtils.random(359), MathUtils.random(30.0f, 65.0f));
        this.particles.add(effect);
    }

    /**
     * Hands the shared indicator to this marker or takes it back by comparing the marker's centre
     * with the camera's visible rectangle.
     */
    protected void checkBounds() {
        if (this.gameState.isSessionReady()) {
            final OrthographicCamera camera = (OrthographicCamera) this.getStage().getCamera();
            final float halfWidth = camera.viewportWidth * 0.5f;
            final float halfHeight = camera.viewportHeight * 0.5f;
            final float left = camera.position.x - halfWidth;
            final float right = camera.position.x + halfWidth;
            final float top = camera.position.y + halfHeight;
            final float bottom = camera.position.y - halfHeight;
            final float posX = this.getX(Align.center);
            final float posY = this.getY(Align.center);
            // Hide the indicator near the screen edges; show it again only once well inside.
            if ((posX < left + 40.0f || posX > right - 40.0f || posY < bottom + 40.0f || posY > top - 40.0f) && LootMarker.active && LootMarker.activeMarker == this) {
                if (LootMarker.activeMarker == this) {
                    this.cancelActivation();
                }
            }
            else if ((LootMarker.sprite == null || !LootMarker.sprite.hasParent()) && !LootMarker.active && LootMarker.activeMarker == null && posX > left + 100.0f && posX < right - 100.0f && posY > bottom + 100.0f && posY < top - 100.0f) {
                LootMarker.active = true;
                LootMarker.activeMarker = this;
                this.hud.addActor(LootMarker.sprite);
                this.hud.addActor(LootMarker.moveHintLabel);
                LootMarker.moveHintLabel.toBack();
                LootMarker.sprite.toBack();
                LootMarker.moveHintLabel.setColor(1.0f, 1.0f, 1.0f, 0.0f);
                LootMarker.moveHintLabel.addAction(Actions.alpha(1.0f, LootMarker.animation.getAnimationDuration(), Interpolation.pow2In));
                this.updatePosition();
            }
        }
    }

    protected boolean updateLootState() {
        // itemIndex -1 means no weapon is required; otherwise that weapon must be among the
        // player's available actions, and canLoot needs this as well as a wallet level of at least
        // the cost.
        this.hasItem = this.lootTable.itemIndex == -1;
        this.hasEnough = this.wallet.getLevel() >= this.lootTable.cost;
        this.canLoot = this.hasEnough;
        if (!this.hasItem) {
            final Level weapon = WeaponRegistry.weapons[this.lootTable.itemIndex];
            this.hasItem = this.player.getAvailableActions().contains(weapon, true);
        }
        final LootMarker lootMarker = this;
        lootMarker.canLoot &= this.hasItem;
        return this.canLoot;
    }

    public void freeParticles() {
        if (this.particles != null) {
            for (final Effect effect : (Iterable<Effect>) this.particles) {
                LootMarker.sparkPool.free(effect);
            }
        }
    }

    @Override
    public void act(final float delta) {
        // Captured before the update so the check below can see canLoot change from true to false.
        this.wasCanLoot = this.canLoot;
        super.act(delta);
        if (!this.looted) {
            final float x1 = this.getX(Align.left);
            final float x2 = this.getX(Align.right);
            final float y = this.getY(Align.bottom);
            final float px = this.player.getX(Align.center);
            final float py = this.player.getY(Align.bottom);
            final float dxLeft = x1 - px;
            final float dxRight = x2 - px;
            // If the player's centre lies between the marker's edges, only the vertical gap
            // counts; otherwise the distance runs to the nearer bottom corner. With the marker
            // spanning x 100 to 132 at y 50 and the player at (90, 50), dxLeft is 10, the distance
            // is 10 and it is in range at 25.
            if (dxLeft < 0.0f && dxRight > 0.0f) {
                this.distance = Math.abs(y - py);
            }
            else if (dxLeft > 0.0f) {
                this.distance = Vector2.dst(x1, y, px, py);
            }
            else if (dxRight < 0.0f) {
                this.distance = Vector2.dst(x2, y, px, py);
            }
            final boolean hit = this.distance <= this.range;
            if (hit) {
                // Loot state refreshes only in range, so canLoot keeps its last in-range value
                // after the player leaves.
                this.updateLootState();
            }
            if (hit && !this.inRange) {
                this.startLooting();
            }
            else if (!hit && this.inRange) {
                this.stopLooting(true);
            }
            this.inRange = hit;
            // Lootability was lost while standing here: closing the UI and clearing inRange makes
            // the next frame re-enter through startLooting() and show the requirements.
            if (this.inRange && !this.canLoot && this.wasCanLoot) {
                this.stopLooting(false);
                if (this.player.isLooting()) {
                    this.player.stopLooting();
                }
                this.inRange = false;
            }
            if (LootMarker.sprite != null) {
                this.checkBounds();
            }
        }
        // Fades the info label out once no marker is hovered and no fade is already running on it.
        if (LootMarker.hoveredMarker == null && LootMarker.infoLabel != null && LootMarker.infoLabel.hasParent() && LootMarker.infoLabel.getActions().size == 0) {
            fadeInInfoLabel();
        }
    }

    public void drawParticles(final Batch batch) {
        if (this.particles != null && this.particles.size > 0) {
            // Sparks advance by the frame delta inside the draw loop, so they move only while this
            // is called; each is scaled 2x and rotated about its lower-left corner.
            final float delta = Gdx.graphics.getDeltaTime();
            for (final Effect effect : (Iterable<Effect>) this.particles) {
                effect.update(delta);
                final TextureRegion region = SessionAssets.lootDebris[effect.index];
                final float hw = region.getRegionWidth();
                final float hh = region.getRegionHeight();
                batch.draw(region, effect.x - hw * 0.5f, effect.y - hh * 0.5f, 0.0f, 0.0f, hw, hh, 2.0f, 2.0f, effect.rotation);
            }
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Re-projects every frame so the shared sprite and labels track this marker as the camera
        // moves; skipped while the HUD is detached.
        if ((LootMarker.hoveredMarker == this || LootMarker.activeMarker == this) && this.hud.hasParent()) {
            this.updatePosition();
        }
    }

    public void collectLoot() {
        // Guarded by looted: counts the pickup, shows a random depletion hint, subtracts the cost
        // from the wallet level and releases the indicator.
        if (!this.looted) {
            ++LootMarker.lootCount;
            this.looted = true;
            if (GameGlobals.session != null) {
                GameGlobals.session.getHud().getHintPanel().addDefaultText(ArrayPicker.pick(GameplayStrings.lootDepleted));
            }
            this.wallet.setLevel(this.wallet.getLevel() - this.lootTable.cost, false);
            ActorEffects.addEffect(this.wallet, this.wallet, 1.0f, 35.0f);
            this.cancelActivation();
            if (LootMarker.sprite != null) {
                // While the indicator is still loaded, this marks it for asset cleanup after its
                // fade-out and stores a profile bit.
                LootMarker.lootCollected = true;
                ProfileRev2.putLongBits(true, "mS", 2L);
            }
        }
    }

    /**
     * Ends any looting session and, if this marker holds the indicator, fades the hint out and
     * frees the activeMarker slot for another marker.
     */
    protected final void cancelActivation() {
        if (this.inRange) {
            this.stopLooting(false);
            this.inRange = false;
        }
        if (LootMarker.activeMarker == this) {
            LootMarker.moveHintLabel.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            LootMarker.moveHintLabel.addAction(Actions.alpha(0.0f, LootMarker.animation.getAnimationDuration(), Interpolation.pow2In));
            LootMarker.active = false;
            LootMarker.activeMarker = null;
        }
    }

    protected void startLooting() {
        LootMarker.hoveredMarker = this;
        // With the 4096 flag set, the requirement list is skipped and the looting UI opens even
        // when canLoot is false.
        if (!this.canLoot && !GameFlags.hasFlag(4096L)) {
            // Not lootable yet: list the missing requirements above the marker.
            this.hud.addActor(LootMarker.infoLabel);
            LootMarker.infoLabel.getColor().a = 0.0f;
            LootMarker.infoLabel.getActions().clear();
            LootMarker.infoLabel.addAction(Actions.alpha(1.0f, LootMarker.fadeDuration, LootMarker.fadeInterpolation));
            this.updatePosition();
            LootMarker.textBuilder.setLength(0);
            if (!this.hasEnough) {
                LootMarker.textBuilder.append(LootMarker.openTag);
                LootMarker.textBuilder.append(GameplayStrings.lootCriteriaMultiplier);
                LootMarker.textBuilder.append(LootMarker.closeTag);
                // The cost line has the caption in openTag colour, then X and the cost in closeTag
                // colour; a cost of 3 ends in X3.
                LootMarker.textBuilder.append('X').append(this.lootTable.cost);
            }
            if (!this.hasItem) {
                if (!this.hasEnough) {
                    // The line break appears only when both requirements are listed.
                    LootMarker.textBuilder.append(System.lineSeparator());
                }
                LootMarker.textBuilder.append(LootMarker.openTag);
                LootMarker.textBuilder.append(GameplayStrings.lootCriteriaItem);
                LootMarker.textBuilder.append(LootMarker.closeTag);
                LootMarker.textBuilder.append(WeaponRegistry.weapons[this.lootTable.itemIndex].name);
            }
            LootMarker.infoLabel.setText(LootMarker.textBuilder.toString());
            LootMarker.infoLabel.pack();
        }
        else {
            // The HUD switches to looting and the hint slides to half the HUD width plus 40 at
            // height 170; a false moveHintVisible stops LootMoveLabel from following the sprite.
            this.hud.setMode(State.LOOTING);
            this.hud.showFireButton();
            if (LootMarker.moveHintLabel != null) {
                LootMarker.moveHintVisible = false;
                LootMarker.moveHintLabel.toFront();
                LootMarker.moveHintLabel.setText(GameplayStrings.lootIndicatorTouchIcon);
                LootMarker.moveHintLabel.pack();
                LootMarker.moveHintLabel.addAction(Actions.moveTo(this.hud.getWidth() * 0.5f + 40.0f, 170.0f, LootMarker.slideDuration, LootMarker.slideInterpolation));
            }
        }
    }

    protected void stopLooting(final boolean isWalk) {
        // isWalk is true when the player left the range. Walking away from an unlootable marker
        // only fades the info label; otherwise the hover ends, the fire button hides and the hint
        // goes back to following the sprite.
        if (isWalk && !this.canLoot && !GameFlags.hasFlag(4096L)) {
            fadeInInfoLabel();
        }
        else {
            LootMarker.hoveredMarker = null;
            this.hud.hideFireButton();
            if (LootMarker.moveHintLabel != null) {
                LootMarker.moveHintVisible = true;
                LootMarker.moveHintLabel.setZIndex(1);
                LootMarker.moveHintLabel.setText(GameplayStrings.lootIndicatorMoveHere);
                LootMarker.moveHintLabel.pack();
            }
        }
    }

    static {
        // The colour tags are built with the shared StringBuilder before it becomes the
        // requirements buffer.
        LootMarker.moveHintVisible = true;
        LootMarker.slideInterpolation = Interpolation.pow2;
        LootMarker.fadeInterpolation = Interpolation.pow2Out;
        LootMarker.slideDuration = 0.2f;
        LootMarker.fadeDuration = 0.2f;
        LootMarker.textBuilder = new StringBuilder();
        screenPos = new Vector2();
        screenOffset = new Vector2();
        LootMarker.textBuilder.setLength(0);
        LootMarker.textBuilder.append("[#").append(Colors.TANGERINE.toString()).append("]");
        openTag = LootMarker.textBuilder.toString();
        LootMarker.textBuilder.setLength(0);
        LootMarker.textBuilder.append("[#").append(Colors.LEMON.toString()).append("]");
        closeTag = LootMarker.textBuilder.toString();
    }
}
