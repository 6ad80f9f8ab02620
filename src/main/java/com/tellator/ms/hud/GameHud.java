package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.WeaponBar;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.a.b.sentry.Sentry.State;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.splash.hud.goal.GoalRules;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.ms.theme.ThemeSetup;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.ms.g.popup.ComboMeter;
import com.tellator.ms.g.popup.FloatingTextGroup;
import com.tellator.ms.g.popup.ScorePopup;
import com.tellator.ms.g.popup.TextStyle;
import com.tellator.ms.g.popup.WeaponSwitcher;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.CountdownTimer;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.util.BasePanel;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Represents an overlay on all gameplay UI elements.
 * @see com.tellator.ms.MortalShowdown
 */
 public class GameHud extends Group implements Disposable {
    public static final int defaultHp = 65;
    /**
     * The flag is read only once, when the class loads. Changing it later does not affect draw.
     */
    private static final boolean drawEnabled = !GameFlags.hasFlag(4294967296L);
    public static Color shadowColor = new Color (0, 0, 0, 0.5f);
    private Button fireButton;
    private Container fireButtonContainer, controlContainer;
    private FloatingTextGroup hintPanel;
    private ScorePopup messagePanel;
    private Actor centerTouchArea, topTouchArea, rightTouchArea;
    Actor tutorialActor, waveTitle;
    Stage stage;
    private BannerActor messageQueue;
    Sentry player;
    LootLabelPool notifier;
    private WeaponBar weaponBar;
    private EdgeArrow meter;
    private int goalTarget;
    private boolean goalReachedFlag;
    Group goalGroup;
    CountdownTimer goalShaker;
    Label goalLabel, hintLabel;
    String goalSuffix;
    int shotCount;
    CountdownTimer tapResetTimer;
    private int hintCount;
    private ComboMeter progressBar;
    private Container topPanel;
    WeaponSwitcher infoPanel;
    private Container joystickContainer;
    DirectionPad joystick;
    private StyledButton repeatFireButton;
    StyledTouchpad dpad;
    private final float minScale=1.5f, fadeTime = 0.33f;
    private float animDuration =0.9f;
    private final boolean useFullHud = SandCatGame.isMobile();
    private final Vector2 tmpPoint = new Vector2();
    private final Vector3 tmpVector3 = new Vector3();
    private int goalId = -1;
    private boolean expanded = true;
    private final float padding = 8;
    private float gap = 10;
    int lastGoalCount = -1;
    State mode = State.NONE;
    private final Group overlay = new Group();
    private final int maxWarmup = 6;
    final SessionScreen gameScreen;
    /**
     * Field initializers run in textual order, so useFullHud, declared above, is already set here.
     * The "hp" preference is read only once, at construction. On the full HUD it sets the inset
     * used for the joystick, fire button and goal containers.
     */
    private final float hpBarWidth = useFullHud ? SandCatGame.getPreferences( ).getInteger("hp", defaultHp) : defaultHp, margin = 25, panelInset = defaultHp;
    float fireCharge = minScale;

     /**
      * Initializes a new instance of the {@link GameHud}
      * @param gameScreen the screen that controls the current instance of the {@link GameHud}
      */
    public GameHud(SessionScreen gameScreen) {
        // Only stores the screen. initHud builds the children and must run before addAllChildren
        // or any other method that uses them.
        this.gameScreen = gameScreen;
     }

     /**
      * Enables the {@link BattleEventListener} for this instance of {@link GameHud}
      */
     private void registerListener(){
        // Requires player to be set; initHud calls setPlayer first.
        player.listeners2.add(new BattleEventListener(this));
     }

     /**
      * Animates the fire button that appears in the lower right corner on the screen,
      * based on the <mark>visible</mark> parameter.
      * If <mark>visible</mark> is <mark>true</mark> then the button appears animated,
      * otherwise the button disappears using animation.
      * @param visible a boolean value indicating whether the fire button should appear
      */
     private void animateButton(boolean visible){
         Interpolation.PowOut interpolation = Interpolation.pow3Out;
         Button button = fireButton;
         if (button.getActions().size > 0) button.clearActions();
         if (visible){
             button.setVisible(true);
             // Alpha and scale are set explicitly so each animation starts from the same state,
             // wherever an interrupted one left off. Both actions last 0.16 s with the same
             // interpolation.
             button.getColor().a = 0.0F;
             button.setScale(0.85f);
             button.addAction(Actions.alpha(1, 0.16f, interpolation));
             button.addAction(Actions.scaleTo(1, 1, 0.16f, interpolation));
         } else {
             button.getColor().a = 1;
             button.setScale(1);
             // Actions.visible(false) is queued only after the 0.16 s step, so it takes effect once that
             // step ends.
             button.addAction(Actions.sequence(Actions.alpha(0, 0.16f, interpolation), Actions.visible(false)));
             button.addAction(Actions.scaleTo(0.85f, 0.85f, 0.16f, interpolation));
         }
     }

     /**
      * Returns the width of the goal background, depending on the parameter
      * <mark>expanded</mark>. When collapsed, the progress label is left out.
      * @param expanded a boolean value indicating whether the goal panel is expanded
      * @return the width of the goal background
      */
     private float computeGoalWidth(boolean expanded) {
         float result = 16 + goalGroup.getWidth();
         if (expanded) return result;
         // Indices into goalGroup must match the order in which setGoal adds actors: 0 background,
         // 1 icon group, 2 value label, 3 title. Example: group width 200, child 2 width 60 and
         // gap 10 give 216 expanded and 146 collapsed.
         return result - (goalGroup.getChildren().get(2).getWidth() + gap);//progress label
     }

     /**
      * Expands or collapses the goal panel with an animation.
      * @param expanded a boolean value indicating whether the goal panel should be expanded
      */
     private void animateGoalPanel(boolean expanded) {
         float targetScale, scale;
         // Runs before the early returns, so any expand request resets goalShaker's elapsed time,
         // even one that animates nothing.
         if (expanded) goalShaker.elapsed = 0;
         Actor actor = goalGroup.getChildren().get(2);//child 2: progress label
         Actor sideArea = goalGroup.getChildren().get(1);//child 1: icon group
         if (expanded && (this.expanded || actor.getActions().size != 0)) return;

         // The new state is stored before the second check, so a collapse request is recorded even
         // when its animation is skipped. An expand request that returned early above leaves the
         // stored state unchanged.
         this.expanded = expanded;
         if (actor.getActions().size != 0) return;
         // targetScale is the starting scale and scale is the end value, so expanding animates
         // child 2 from 1 to 2 and collapsing animates it from 2 to 1.
         targetScale = expanded ? 1.f : 2.f;
         scale = expanded ? 2.f : 1.f;

        Interpolation.Pow interpolation = Interpolation.pow2;
        actor.setVisible(true);
        actor.setScale(targetScale, targetScale);
        SequenceAction action = Actions.sequence(Actions.scaleTo(scale, scale, 0.2f, interpolation));
        if (!expanded)
            action.addAction(Actions.visible(false));
        actor.addAction(action);
        actor.getColor().a = expanded ? 0.0F : 1.0F;
        actor.addAction(Actions.alpha(expanded ? 1.0F : 0.0F, 0.2f, interpolation));
        //for child 1
        sideArea.addAction(expanded ? Actions.moveTo(0, 0, 0.2f, interpolation) :
                                        Actions.moveToAligned(goalGroup.getWidth(), goalGroup.getHeight() * 0.5F, 17, 0.2f, interpolation));
        Actor goalIcon = goalGroup.getChildren().get(0);
        float dx = computeGoalWidth(expanded);
        goalIcon.addAction(Actions.sizeTo(dx, goalIcon.getHeight(), 0.2f, interpolation));
        // All moves here take 0.2 s, the same as the label animation, so the parts stay in step.
        // Example: width 200, padding 8 and dx 216 put the actor at -8; collapsed, dx 146 puts it
        // at 62.
        goalIcon.addAction(Actions.moveTo(goalGroup.getWidth() - dx + padding, goalIcon.getY(), 0.2f, interpolation));
    }

    /**
     * Creates a new instance of {@link ComboMeter} for the {@link GameHud} HUD.
     * @return a new instance of {@link ComboMeter}
     */
    protected ComboMeter createProgressBar() {
        ComboMeter result = new ComboMeter();
         // Anchored by its top-left corner, margin units from the left and margin times the aspect
         // ratio below the top.
         result.setPosition(margin, getHeight() - margin * SandCatGame.getAspectRatio(false), Align.topLeft);
         return result;
     }

     /**
      * Creates a new {@link Actor} for the right part of the {@link GameHud}.
      * @return a new instance of {@link Actor}
      */
    protected Actor createRightTouchArea() {
        Actor actor = new Actor();
        actor.setSize(290, 80);
        // Reuses the Y of rightTouchArea, so that field must already be set before this is called.
        actor.setPosition(getWidth(), rightTouchArea.getY(), Align.topRight);
        actor.addListener(new ShowPanelListener(this));
        actor.setTouchable(Touchable.enabled);
        return actor;
    }

     /**
      * Creates a new {@link Actor} for the top part of the {@link GameHud}.
      * @return a new instance of {@link Actor}
      */
    protected Actor createTopTouchArea() {
        Actor actor = new Actor();
        actor.setSize(420, 180);
        actor.setPosition(0, stage.getHeight() - actor.getHeight());
        actor.addListener(new ReleaseListener(this));
        actor.setTouchable(Touchable.enabled);
        return actor;
    }

     /**
      * Returns the {@link WeaponSwitcher} for the HUD of the game that is used to set the weapon.
      * @return a new instance of {@link WeaponSwitcher}
      */
     protected WeaponSwitcher createInfoPanel() {
        return new WeaponSwitcher(this.player);
    }

     /**
      * Creates a new {@link Actor} for the upper right corner of the {@link GameHud}.
      * @return a new instance of {@link Actor}
      */
    protected Actor createScrollTouchArea() {
        Actor actor = new Actor();
        actor.setSize(200, 180);
        // Anchored by its top-right corner to the stage's top-right corner, so it covers the
        // top-right 200 by 180 area. initHud stores the result in rightTouchArea.
        actor.setPosition(stage.getWidth(), stage.getHeight(), Align.topRight);
        actor.addListener(new ScrollListener(this, actor));
        actor.setTouchable(Touchable.enabled);
        return actor;
    }

     /**
      * Creates a new {@link ChargeTouchpad} for the lower left part of the {@link GameHud}.
      * @see DirectionPad
      * @see ChargeTouchpad
      * @return a new instance of {@link ChargeTouchpad}
      */
     protected DirectionPad createJoystick() {
        DirectionPad result =
                new ChargeTouchpad(this, 2,
                        createJoystickStyle(SessionAssets.joystickBase, SessionAssets.joystickKnob));
        result.addListener(new AimReleaseListener(this));
        result.setListener(new WeaponUseListener(this));
        return result;
    }

     /**
      * Creates the {@link Button} of the HUD that is used for looting and repairing.
      * @return a new instance of {@link Button}
      */
     protected Button createFireButton() {
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = new TextureRegionDrawable(SessionAssets.lootRegion);
        Button result = new Button(style);
        result.setColor(Colors.SILVER);
        result.setTransform(true);
        result.setOrigin(Align.center);
        result.setVisible(false);
        result.addListener(new MiddleButtonListener(this, result));
        return result;
    }

    /**
     * Creates a new {@link FloatingTextGroup} placed below the {@link ScorePopup} of the {@link GameHud} HUD.
     * @return an instance of {@link FloatingTextGroup} that will be used at the upper part of the {@link GameHud}
     */
    protected FloatingTextGroup createHintPanel() {
        FloatingTextGroup result = new FloatingTextGroup();
        // Placed 20 units below messagePanel, so that panel must be created first.
        result.setPosition(messagePanel.getX(), messagePanel.getY()-20, Align.topLeft);
        return result;
    }

    /**
     * Creates a new {@link EdgeArrow} for the {@link GameHud} HUD
     * @return an instance of {@link EdgeArrow} that will represent the arrow at the edge of the screen
     */
    protected EdgeArrow createMeter(){
        EdgeArrow edgeArrow = new EdgeArrow(player, SessionAssets.outOfView);
        edgeArrow.setScale(2);
        return edgeArrow;
    }

    /**
     * Creates a new {@link Actor} for the middle part of the {@link GameHud}.
     * @return a new instance of {@link Actor}
     */
    protected Actor createCenterTouchArea() {
        Actor actor = new Actor();
        actor.setSize(160, 160);
        actor.setPosition(stage.getWidth()*0.5f, stage.getHeight()*0.5f, Align.center);
        actor.addListener(new ExitClickListener(this));
        actor.setTouchable(Touchable.enabled);
        return actor;
    }

    /**
     * Wraps the fire button that is placed on the screen on an instance of the {@link Container} class.
     * @param inner the fire {@link Button} that will be used on the HUD
     */
    protected Container wrapButton(Button inner) {
        Container result = wrapInContainer(inner);
        result.setOrigin(5);
        float y = hpBarWidth / SandCatGame.getAspectRatio(false);
        result.setPosition(getWidth() * 0.5F, y, 5);
        return result;
    }

    /**
     * Wraps the {@link ChargeTouchpad} that appears in the {@link GameHud} HUD on an instance of the {@link Container} class.
     * @param inner the {@link ChargeTouchpad} that will be used on the HUD
     */
    protected Container wrapJoystick(DirectionPad inner) {
        Container result = wrapInContainer(inner);
        result.setOrigin(Align.bottomLeft);
        // Anchored bottom-left at (hpBarWidth, hpBarWidth / aspect ratio). For example, 65 with a
        // ratio of 1.3 gives (65, 50). wrapGoalContainer mirrors this at the bottom-right.
        result.setPosition(hpBarWidth, hpBarWidth/SandCatGame.getAspectRatio(false), Align.bottomLeft);
        return result;
    }

    /**
     * Wraps the {@link WeaponSwitcher} that is used to <mark>switch</mark> the weapons
     * on an instance of the {@link Container} class.
     * @param panel the {@link WeaponSwitcher} that will be used on the HUD
     */
    protected Container wrapInfoPanel(WeaponSwitcher panel) {
        Container result = wrapInContainer(panel);
        result.setOrigin(Align.topRight);
        result.setPosition(getWidth(), getHeight() - panelInset / SandCatGame.getAspectRatio(false),  Align.topRight);
        // The container itself takes no touches, so touches pass through to whatever lies beneath
        // it.
        result.setTouchable(Touchable.disabled);
        return result;
    }

    /**
     * Creates the style of a touchpad from a background region and a knob region.
     * @see Touchpad.TouchpadStyle
     * @param baseRegion the (initial) {@link TextureRegion} of the background of the joystick
     * @param knobRegion the (initial) {@link TextureRegion} of the knob of the joystick
     * @return a new instance of {@link Touchpad.TouchpadStyle}
     */
    protected Touchpad.TouchpadStyle createJoystickStyle(TextureRegion baseRegion, TextureRegion knobRegion) {
        Touchpad.TouchpadStyle result = new Touchpad.TouchpadStyle();
        result.background = new TextureRegionDrawable(baseRegion);
        result.knob = new ScaledRegionDrawable(this, knobRegion);
        result.knob.setMinWidth(78);
        result.knob.setMinHeight(78);
        return result;
    }

    /**
     * Returns a new {@link ScorePopup} that is placed to the right of the progress bar.
     * @param stats a {@link StatsRecord} that is shown by the popup
     * @return a new instance of {@link ScorePopup}
     */
    protected ScorePopup createStatusBar(StatsRecord stats) {
        ScorePopup result = new ScorePopup(gameScreen, stats);
        result.setPosition(progressBar.getX()+10, progressBar.getY(Align.bottom) + 8, Align.topLeft);
        return result;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (tapResetTimer != null && shotCount < maxWarmup && tapResetTimer.update(delta))
            shotCount = 0;
        // goalReachedFlag latches, so onGoalReached runs at most once per goal. In the frame it
        // fires, the progress update below still runs once.
        if (goalId == -1 || goalReachedFlag) return;
        goalReachedFlag = GoalRules.isGoalReached(goalId, goalTarget);
        if (goalReachedFlag) onGoalReached();
        // The label is refreshed only when progress rises above the previous sample. While
        // lastGoalCount is still -1, its starting value, the count is only stored. A drop is only
        // stored as well.
        int previousCount = lastGoalCount;
        lastGoalCount = GoalRules.getGoalProgress( goalId );
        if (lastGoalCount <= previousCount || previousCount == -1 || goalLabel == null) return;
        goalLabel.setText(lastGoalCount + goalSuffix);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // When drawing is off, nothing in the HUD or its children is drawn, but act still updates
        // every child.
        if (drawEnabled) super.draw(batch, parentAlpha);
    }

     /**
      * Sets the {@link Sentry} to be used by the {@link GameHud}
      * @param player the {@link Sentry} that will be used on the HUD
      */
     public void setPlayer(Sentry player) {
        this.player = player;
    }

     /**
      * Sets the {@link State} to be used by the {@link GameHud} and updates the icon of the fire button
      * @param mode the {@link State} that will be used on the HUD
      */
    public void setMode(State mode) {
        // The icon is left unchanged and only the mode is stored when the new mode equals the
        // current one, when the fire button is absent, or when a mode is already set and
        // fireButton.isVisible() is true.
        if (fireButton == null || (this.mode != State.NONE && fireButton.isVisible()) ||
                this.mode.ordinal() == mode.ordinal()) {
            this.mode = mode;
            return;
        }
        // The style's drawable is changed in place, so the icon switches without building a new
        // style. Modes other than LOOTING and REPAIRING keep the previous icon.
        TextureRegionDrawable drawable = (TextureRegionDrawable) fireButton.getStyle().up;
        switch (mode) {
            case LOOTING:
                drawable.setRegion(SessionAssets.lootRegion);
                break;
            case REPAIRING:
                drawable.setRegion(SessionAssets.repairAmmo);
                break;
        }
        this.mode = mode;
    }

    public void initHud(SessionScreen screen) {
        // Order matters here. The player must be set before registerListener, createMeter and
        // createInfoPanel use it. The size and stage must be set before the factories read
        // getWidth, getHeight and stage. progressBar must exist before messagePanel, and
        // messagePanel before hintPanel, since each is placed relative to the one before.
        setPlayer(screen.getPlayer());
        registerListener();
        setTouchable(Touchable.enabled);
        setSize(SandCatGame.getWidth(), SandCatGame.getHeight());
        stage = MortalShowdown.getGame().getStage();
        messageQueue = createMessageQueue();
        if (useFullHud) {
            joystick = createJoystick();
            joystickContainer = wrapJoystick(joystick);
            // The "dj" preference defaults to true and chooses the aiming touchpad. When false,
            // the separate button is used instead. getControlActor returns whichever of the two
            // was made.
            if (SandCatGame.getPreferences ().getBoolean( "dj", true ))
                dpad = createDirectionPad();
            else repeatFireButton = createShootButton();
            controlContainer = wrapGoalContainer(getControlActor());
            // The fire button exists only when auto loot is on. Every method that touches it must
            // check for null.
            if(hasFeature(screen)){
                fireButton = createFireButton();
                fireButtonContainer = wrapButton(fireButton);
            }
            topTouchArea = createTopTouchArea();
            rightTouchArea = createScrollTouchArea();
            centerTouchArea = createCenterTouchArea();
        }
        meter = createMeter();
        infoPanel = createInfoPanel();
        topPanel = wrapInfoPanel(infoPanel);
        progressBar = createProgressBar();
        messagePanel = createStatusBar( SessionScreen.playerStats );
        hintPanel = createHintPanel();
        if (!useFullHud) stage.addListener(this.infoPanel.getInputListener());
        setOrigin(SandCatGame.getWidth() * 0.5f, SandCatGame.getHeight() * 0.5f);
        if (screen.isAutoLoot())
            notifier = new LootLabelPool();
    }

    public void showLootText(final LootMarker marker, final Material scrap, final int quantity) {
        if (notifier == null) return;
        Container label = notifier.setItem(scrap, quantity).obtainLabel();
        addActor(label);

        if (marker != null) {
            tmpPoint.set(marker.getX(Align.center), marker.getY(Align.center));
            marker.getStage().stageToScreenCoordinates(tmpPoint);
            getStage().screenToStageCoordinates(tmpPoint);
            label.setPosition(tmpPoint.x, tmpPoint.y);
            // MathUtils.PI2 is 2π, so the angle falls anywhere on a full turn. Each offset component
            // is scaled by 5.
            float angle = MathUtils.PI2 * MathUtils.random();
            label.moveBy(MathUtils.cos(angle) * 5, MathUtils.sin(angle) * 5);
        }

        label.setScale(1.5f);
        label.setColor(1, 1, 1, 0);
        label.addAction(Actions.alpha(1, fadeTime, Interpolation.circleOut));
        label.addAction(Actions.scaleTo(2, 2, fadeTime, Interpolation.pow3Out));

        ParallelAction action = Actions.parallel(Actions.moveTo(getWidth()-80, getHeight()-120, 1.03F, Interpolation.pow2),
                Actions.alpha(0,  0.85499996f, Interpolation.exp5Out));
        label.addAction(Actions.sequence(Actions.moveBy(0, 60, 1.33F),
                                action, Actions.removeActor(), Actions.run(new ContainerFreeTask(this, label))));
    }

    /**
     * Creates the fire button that is used instead of the aiming touchpad
     * when the <mark>dj</mark> preference is turned off.
     * @return a new instance of {@link StyledButton}
     */
    protected StyledButton createShootButton() {
        TextureRegionDrawable d1 = new TextureRegionDrawable(SessionAssets.shootButton),
                                    d2 = new TextureRegionDrawable(SessionAssets.shootPressed);
        Button.ButtonStyle bs = new Button.ButtonStyle();
        bs.up = d1;
        bs.down = d2;
        StyledButton button = new StyledButton(bs);
        button.addListener(new ActionButtonListener(this));
        return button;
    }

    /**
     * @see StyledTouchpad
     * @return a new instance of {@link StyledTouchpad} used for aiming
     */
    protected StyledTouchpad createDirectionPad() {
        StyledTouchpad result =
                new StyledTouchpad(2,
                        createJoystickStyle(SessionAssets.shootJoystickBase,
                        SessionAssets.shootJoystickKnob));
        result.addListener(new JoystickChangeListener(this));
        result.setListener(new WeaponSwitchListener(this));
        return result;
    }

    /**
     * This is used to add the {@link WeaponBar} to the {@link GameHud} HUD
     */
    protected void createWeaponBar() {
        weaponBar = new PanelFadeAnimator(this, GameGlobals.session);
        // Aligned flush right, 93 units below topPanel's y, so topPanel must exist first.
        weaponBar.setPosition(getWidth()-weaponBar.getWidth(), topPanel.getY()-93-weaponBar.getHeight());
        addActor(weaponBar);
    }

    /**
     * Returns a {@link BannerActor} instance for the {@link GameHud} HUD
     * @see BannerActor
     * @return a new instance of {@link BannerActor}
     */
    protected BannerActor createMessageQueue(){
       BannerActor temp = new BannerActor();
       // The y is 116 units below the stage top, so stage must already be set.
       temp.setY(stage.getHeight() - 96 - 20);
       return temp;
   }

    /**
     * @return the {@link Group} that is used as an overlay on {@link GameHud}
     */
    public Group getOverlay() {
        return overlay;
    }

    /**
     * @return a {@link ComboMeter}. This is the progressbar that appears on the upper left corner.
     */
    public ComboMeter getProgressBar() {
        return progressBar;
    }

    /**
     * @return the {@link WeaponSwitcher} that is used to <mark>switch</mark> the weapons
     */
    public WeaponSwitcher getInfoPanel() {
        return infoPanel;
    }

    protected Actor getRightTouchArea() {
        return rightTouchArea;
    }

    public DirectionPad getJoystick() {
        return joystick;
    }

    public Container getJoystickContainer() {
        return joystickContainer;
    }

    public Button getFireButton() {
        return fireButton;
    }

   public Container getFireButtonContainer() {
        return fireButtonContainer;
    }

    public FloatingTextGroup getHintPanel() { return hintPanel; }

    /**
     * @return the {@link ScorePopup} placed next to the progress bar
     */
    public ScorePopup getMessagePanel() { return messagePanel; }

    /**
     * Depending on the <mark>dj</mark> preference this method will return either {@link #dpad}
     * or {@link #repeatFireButton}
     * @return an {@link Actor}
     */
    public Actor getControlActor() {
        // Returns null on a HUD that is not full, where neither control exists.
        return repeatFireButton == null ? dpad : repeatFireButton;
    }

    public WeaponBar getWeaponBar() {
        return weaponBar;
    }

    public BannerActor getMessageQueue() {
        return messageQueue;
    }

     /**
      * Hides the fire {@link Button} that is used on the HUD
      */
     public void hideFireButton () {
        if (fireButton == null) return;
        animateButton( false );
        // Touch is disabled at once, while the 0.16 s fade is still running, so taps during hiding
        // are ignored.
        fireButtonContainer.setTouchable( Touchable.disabled );
     }

    /**
     * Fades out and removes the repeated fire hint.
     */
    protected void fadeOutHint() {
        Label el = hintLabel;
        // Expects hintLabel to exist, which only showRepeatedFireHint ensures. Alpha is forced to
        // 1 so the fade always starts from fully visible.
        el.getColor().a = 1;
        el.addAction(Actions.sequence(Actions.alpha(0, 0.25f, Interpolation.sine),
                Actions.removeActor(), Actions.run(new ClearRefsTask(this))));
    }

    public boolean isGoalReached() {
        return goalReachedFlag;
    }

    protected void onGoalReached() {
        Image checkmark = new AnimatedImage(this, SessionAssets.checkmarks[0]);
        // Child 1 must be the Group that setGoal adds; the cast fails for any other actor.
        Group group = (Group) goalGroup.getChildren().get(1);
        Actor charm = group.getChildren().first();
        charm.addAction(Actions.color(Colors.WHITE.cpy().mul(0.8f), 0.5f, Interpolation.sine));
        checkmark.setScale(2.0f);
        checkmark.moveBy(2.0f, 4.0f);
        group.addActor(checkmark);
        // Locale.UK fixes the grouping separator whatever the device locale. For example, 12000 is
        // formatted as "12,000" before it replaces "$" in the message.
        String text = NumberFormat.getInstance(Locale.UK).format(GoalRules.getGoalXP(goalId));
        hintPanel.addText(GameplayStrings.goalReached.replace("$",text),
                Colors.YELLOW, 2, 4.5f, TextStyle.PULSATE);
        gameScreen.markGoalReached(goalId, goalTarget);
    }

     /**
      * Displays an animated on-screen label for the wave title
      */
     public void showWaveTitle(){
        if (gameScreen.musicOn){
            SandCatGame.dispatch("dResetAlAudio", new Object[0]);
            Music music = SessionAssets.firstWaveMusic;
            music.setVolume( SandCatGame.lifecycle.getMusicVolume());
            music.play();
        }
        Geometry.sharedBuilder.setLength(0);
        // sharedBuilder is shared, so its text is copied into the label right away, before any
        // other code can reuse it.
        Geometry.sharedBuilder.append(GameplayStrings.wavePrefix).append(' ').append(GameConfig.difficulty);
        Stage viewStage = MortalShowdown.getGame().getStage();
        Label temp = new Label(Geometry.sharedBuilder.toString(), LabelStyleCache.get(0));
        temp.setPosition(0,0);
        FrameBuffer target = new FrameBuffer(Pixmap.Format.RGBA8888, MathUtils.ceil(temp.getWidth()), MathUtils.ceil(temp.getHeight()), false);

        Stage gameStage = gameScreen.getStage();
        StretchViewport viewport =
                new StretchViewport(temp.getWidth(), temp.getHeight(), gameStage.getCamera());
        viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        SpriteBatch batch = new SpriteBatch();
        target.begin();
        batch.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        // Clearing to transparent black leaves everything outside
        // the glyphs transparent in the captured texture.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        viewport.apply(false);
        temp.draw(batch, 1);
        batch.end();
        target.end();
        batch.dispose();
        viewStage.getViewport().apply();
        gameStage.getViewport().apply();
        target.getColorBufferTexture().setFilter(
                Texture.TextureFilter.Nearest,
                Texture.TextureFilter.Nearest);
        BasePanel bg = new BasePanel(new TextureRegion(target.getColorBufferTexture()), SessionAssets.mapTexture);
        waveTitle = bg;
        final float elapsed = 2.36f, duration = 0.675f;
        bg.getTintColor().set(Colors.BRONZE);
        bg.setShowing(true);
        waveTitle.setOrigin(Align.center);
        // The negative Y scale flips the captured image vertically. Every later scale target keeps
        // Y negative, so it stays flipped.
        waveTitle.setScale(5, -5);
        waveTitle.setPosition(viewStage.getWidth()*0.5f, viewStage.getHeight()*0.5f, Align.center);
        waveTitle.setColor(Colors.channelLookup[200], Colors.channelLookup[8], Colors.channelLookup[21], 0);
        addActor(waveTitle);
        Interpolation.ExpIn interpolation = Interpolation.exp10In;
        bg.fadeIn(elapsed, false);
        waveTitle.addAction(Actions.sequence(Actions.alpha(1, elapsed, Interpolation.sineOut), Actions.delay(1.0F),
                Actions.parallel(Actions.color(waveTitle.getColor().cpy().lerp(Color.BLACK, 0.8f), duration, Interpolation.sineIn),
                        Actions.scaleTo(9.5f, -9.5f, duration, interpolation),
                        Actions.alpha(0, duration, interpolation)),
                Actions.run(new DisposeTask(this, bg, target))));
        // 3.36 equals elapsed (2.36) plus the 1.0 passed as the sequence's second step.
        waveTitle.addAction(Actions.moveBy(5.5f, -5.5f, 3.36f));
    }


     /**
      * Shows the fire {@link Button} that is used on the screen
      */
     public void showFireButton() {
        if (fireButton == null) return;
        animateButton(true);
        // Touch is enabled at the start of the fade-in, so the button reacts before it is fully
        // visible.
        fireButtonContainer.setTouchable(Touchable.enabled );
     }

     /**
      * Displays an on-screen hint about repeated fire
      */
     protected void showRepeatedFireHint() {
        hintCount++;
        // The label is built once and reused. hintCount goes up on every call, including the
        // first.
        if (hintLabel == null) {
            hintLabel = new PulsingLabel2
                    (this, GameplayStrings.repeatedFireHint, LabelStyleCache.get(3));
            hintLabel.setAlignment(Align.bottomRight);
            hintLabel.setFontScale(2);
            hintLabel.pack();
        }
        Label el = hintLabel;
        el.getColor().a = 0;
        SequenceAction action = Actions.sequence(Actions.alpha(1, 0.25f, Interpolation.sine),
                Actions.delay(5.25f), Actions.run(new ShowdownRestartTask(this)));
        el.addAction(action);
        addActor(el);
        // controlContainer exists only on the full HUD, so this hint is only valid there.
        Actor tape = controlContainer;
        el.setPosition(getWidth()*0.5f, getHeight()*0.5f, Align.center);
        float dx = tape.getX();
        float dy = tape.getY();
        float height = tape.getHeight();
        el.addAction(Actions.moveToAligned(dx, dy + tape.getScaleY()*height, Align.topRight, 0.5F, Interpolation.pow2Out));
     }

     public boolean hasFeature(SessionScreen screen){
        return screen.isAutoLoot();
     }

    public void setVisibleAnimated(boolean visible) {
        float time = animDuration;
        // Showing shrinks the HUD from 4 times size to 1 as its alpha starts at 0. Hiding grows it
        // from 1 to 4, starting at alpha 1.
        final float fromScale = visible ? 4 : 1, toScale = visible ? 1 : 4;

        setScale(fromScale);
        setColor(1, 1, 1, visible ? 0 : 1);
        ParallelAction a =
                Actions.parallel(Actions.scaleTo(toScale, toScale, time,
                        visible ? Interpolation.pow2Out : Interpolation.pow2In),
                        visible ? Actions.alpha(1, time) : Actions.alpha(0, time));
        addAction(a);
    }

    @Override
    public void dispose(){
        progressBar.remove();
        progressBar.dispose();
        // After this, getProgressBar returns null.
        progressBar = null;
        if (weaponBar != null)
            weaponBar.releaseTargets();
        // When no wave title was shown, waveTitle is null and this throws. The catch turns that
        // case into a no-op.
        try{
            Drawable drawable = ((BasePanel)waveTitle).getDrawable();
            ((TextureRegionDrawable)drawable).getRegion().getTexture().dispose();
        } catch (Exception ignored) {}
    }

     /**
      * Wraps an {@link Actor} on an instance of the {@link Container} class.
      * @param actor the {@link Actor} that will be wrapped
      * @return a container that holds the actor
      */
     protected Container wrapInContainer(Actor actor) {
        Container result = new Container(actor);
        result.pack();
        result.setTransform(true);
        result.setScale(2);
        result.setTouchable(Touchable.enabled);
        return result;
    }

    public void setGoal(int value) {
        goalId = value;
        // Passing -1 stops act from tracking a goal but leaves any goal panel already on screen in
        // place.
        if (value == -1) return;//dismiss if invalid
        // goalGroup is replaced a few lines below, so after the first valid call it is never null
        // again. goalShaker is therefore created only once.
        if (goalGroup == null) {
            goalGroup = new Group();
            goalShaker = new CountdownTimer(5.0f, false);
        }
        goalTarget = GoalRules.getGoalTarget( value );
        // The progress label shows the current count followed by this suffix: the separator, then
        // the target.
        goalSuffix = UiStrings.progressSeparator + goalTarget;
        Group group = new AutoCloseGroup(this);
        goalGroup = group;
        Image background = new Image(ThemeSetup.palette);
        background.setColor(shadowColor);
        Label title = new Label(GameplayStrings.goal, LabelStyleCache.get(0));
        Label valueLabel = new TrackingLabel(this, GoalRules.getGoalText(value, goalTarget), LabelStyleCache.get(0));
        Group part1 = new Group();//inner group
        Image severity = new Image(SessionAssets.goalIcon);
        part1.addActor(severity);
        valueLabel.setColor(Colors.channelLookup[250], Colors.channelLookup[66], Colors.channelLookup[79], 1.0F);
        valueLabel.getColor().lerp(Color.WHITE, 0.8F);
        title.setColor(Colors.channelLookup[213], Colors.channelLookup[0], Colors.channelLookup[16], 1.0F);
        title.getColor().lerp(Color.WHITE, 0.8F);
        severity.setColor(valueLabel.getColor());
        title.setFontScale(2);
        valueLabel.setScale(2, 2);
        title.pack();
        valueLabel.pack();
        // computeGoalWidth and animateGoalPanel read gap, so it is reset here before any width is
        // derived from it.
        gap = 10;
        severity.sizeBy(severity.getWidth(), severity.getHeight());
        part1.setSize(severity.getWidth(), severity.getHeight());
        // The group's size must be final before computeGoalWidth(true) on the next line, which reads
        // only the group's width. For example, 16 + 200 gives 216.
        group.setSize(severity.getWidth()+gap+valueLabel.getWidth(), severity.getHeight());
        background.setSize(computeGoalWidth(true), group.getHeight() + 8);
        background.setPosition(group.getWidth()*0.5f, group.getHeight()*0.5f, Align.center);
        float side = title.getWidth()+gap;
        // The background is widened by the title's width plus gap and shifted left by the same
        // amount, so it also covers the title. The title is placed right-aligned at -gap, outside
        // the group's own bounds.
        background.sizeBy(side,0);
        background.moveBy(-side,0);
        valueLabel.setPosition(severity.getWidth()+gap, group.getHeight()*0.5f, 9);
        title.setPosition(-gap, group.getHeight()*0.5f, 17);
        group.addActor(background);
        group.addActor(part1);
        group.addActor(valueLabel);
        group.addActor(title);
        group.setPosition(getWidth()*0.5f, getHeight()*0.5f, Align.center);
        // Shifting right by half the title portion centers the whole visible strip, title
        // included, and then drops it 72 units below the center.
        group.moveBy((title.getWidth()+gap)*0.5f, -72);
        valueLabel.setAlignment(5);
        group.setVisible(false);
        group.getColor().a = 0;
        addActor(group);
        float interval = 0.5f;
        SequenceAction
                action =
                Actions.sequence(Actions.delay(interval),
                        Actions.sequence(Actions.visible(true),
                                Actions.alpha(1, 1.2F, Interpolation.sineOut),
                                Actions.delay(1.55f),
                                Actions.addAction(Actions.sequence(Actions.alpha(0, interval*1.6f, Interpolation.sine),
                                        Actions.removeActor()), title),
                                Actions.addAction(Actions.parallel(
                                        Actions.sizeTo(computeGoalWidth(true), background.getHeight(), interval*1.2f, Interpolation.pow3),
                                        Actions.moveTo(-padding, background.getY(), interval*1.2f, Interpolation.pow3)),
                                        background),
                                Actions.parallel(Actions.alpha(interval/5, interval*0.4f, Interpolation.sine),
                                        Actions.moveToAligned(getWidth() - padding - padding - hpBarWidth,
                                                topPanel.getTop() - topPanel.getHeight() * topPanel.getScaleY()-12-padding,
                                                Align.topRight, interval*1.5f, Interpolation.pow3)),
                        Actions.run(new FloatingTextTask(this, valueLabel)),
                Actions.alpha(1, interval, Interpolation.sine), Actions.run(new ScreenRefreshTask(this))));
        group.addAction(action);
    }

    protected Container wrapGoalContainer(Actor actor) {
        Container result = wrapInContainer(actor);
        result.setOrigin(Align.bottomRight);
        // Anchored bottom-right so it mirrors the joystick container across the screen.
        result.setPosition(getWidth()-hpBarWidth, hpBarWidth/SandCatGame.getAspectRatio(false), Align.bottomRight);
        return result;
    }

    public void addAllChildren() {
        // Children are drawn in this order and hit-tested in reverse, so the overlay sits at the
        // back and the touch areas, added after the controls, receive touches first. Must run
        // after initHud.
        addActor(overlay);
        addActor(topPanel);
        addActor(this.progressBar);
        addActor(this.messagePanel);

         if (useFullHud){
            addActor(this.joystickContainer);
            addActor(this.controlContainer);
            addActor(this.topTouchArea);
            addActor(this.rightTouchArea);
            addActor(this.centerTouchArea);
            // Checked for null because the fire button is only created for auto loot.
            if (fireButtonContainer != null)
                addActor(fireButtonContainer);
        }
        addActor(meter);
        addActor(hintPanel);
    }

}
