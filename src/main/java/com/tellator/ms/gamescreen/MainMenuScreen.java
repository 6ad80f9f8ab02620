package com.tellator.ms.gamescreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.tellator.ms.MenuColors;
import com.tellator.ms.assets.PreSessionAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.InputMode;
import com.tellator.ms.dialog.MenuStage;
import com.tellator.ms.stage.widget.BaseButton;
import com.tellator.ms.profile.ProfileFlags;
import com.tellator.ms.profile.ProfileRev2;
import com.tellator.ms.hud.GameConfig;
import com.tellator.ms.ui.styles.LabelStyleCache;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.common.collections.MapUtil;
import com.tellator.sandcat.util.ActorEffects;
import com.tellator.sandcat.util.GradientImage;

/**
 * Main menu implementation.
 * Designed to be plugged into a MenuStage.
 */
public class MainMenuScreen {
    /** Animation easing */
    private static final Interpolation ease = Interpolation.sine;

    /** Slide offset factor */
    private final float offsetFactor = 0.2f;

    /** Edge swipe offset distance */
    private final int slideDistance = 30;

    /** Page transition swipe distance */
    private final float switchDistance = 100f;

    /** Distance from screen edge for previous/next labels */
    private final float edgeMargin = 15f;

    /** Gray tone for images and labels that aren't highlighted */
    static final Color grayColor = new Color(0.8F, 0.8F, 0.8F, 1.0F);

    /**
     * Color that the page images fade to while sliding
     */
    static final Color highlightColor = Colors.GRAY;

    /** Screen that owns the menu */
    ShowdownScreen listener;

    /** Menu content */
    public DialogListener menuContent;

    /** Index of the page shown on the left; 0 = tutorial, 1 = single player */
    int currentPage;

    /** Parallax offset from the tilt */
    final Vector2 parallaxOffset;

    /** Range for slide wave, in units */
    private final float slideRange = 60f;

    /** Sensor reference */
    final Vector2 tilt;

    /** True if normal menu elements should be visible */
    final boolean fullMenu;

    /** True if menu screen transitioning forward */
    boolean transitioningForward;

    /** True while sliding back to the previous page */
    boolean transitioning;

    /** Current slide offset, for transitions */
    float slideOffset;

    /** Current wave offset */
    float baseOffset;

    /** Edge of the left preview panel */
    float pageEdgeX;

    /** Background switch threshold */
    float swipeThreshold;

    /** 1/swipeThreshold, for scroll progress */
    float inverseSwipeThreshold;

    /** Spacing between pages */
    float pageSpacing;

    float scrollSpeed;

    /** Top of swipe icon */
    private float swipeIconTop;

    /** X-position of the tutorial popup */
    private float tutorialX;

    /** Y-position of the tutorial popup */
    private float tutorialY;

    /** Title positions */
    private float leftTitleX, rightTitleX;
    private float leftLabelX, rightLabelX;

    /** True if background parallax is enabled */
    boolean useParallax;

    /** True if the slide action should move the images */
    boolean menuActive;

    /** True if tutorial confirmation is visible */
    private boolean tutorialShown;

    /** True if a tutorial prompt should be initiated */
    protected boolean tutorialPending;

    /** True if swipe hint is visible */
    protected boolean swipeHintShown;

    /** Back button */
    BaseButton backButton;

    /** Dimming image */
    private GradientImage dimmer;

    /** Tutorial/help popup */
    private Label tutorialPopup;

    /** Swipe hint; cue is hidden after first swipe */
    Image swipeIcon;

    /** Swipe hint label */
    Label swipeLabel;

    /** Background image */
    private Image backgroundImage;

    /** Left, right slider images and the image of the page before them */
    private Image leftImage;
    private Image rightImage;
    private Image centerImage;

    /** Page title labels */
    Label singleLabel;
    Label multiLabel;
    private Label previousLabel;
    private Label nextLabel;

    /** Touch areas for the two shown pages */
    Actor singleTouch;
    private Actor multiTouch;

    /** Touch areas that only exist in the full menu */
    Actor tutorialTouch;
    Actor leftTouch;
    private Actor rightTouch;
    private Actor centerTouch;

    /** Button listeners */
    private InputListener buttonListener;
    private InputListener secondButtonListener;

    /** Set menu item buttons enabled or disabled */
    void setButtonsTouchable(Touchable touchable) {
        leftTouch.setTouchable(touchable);
        rightTouch.setTouchable(touchable);
        singleTouch.setTouchable(touchable);
        multiTouch.setTouchable(touchable);
        tutorialTouch.setTouchable(touchable);
    }


    /* Menu transitions */

    /** Slide scroll action */
    private FloatAction scrollAction;

    /** Scroll continuation action */
    private final Runnable onSlideComplete;

    /** Current floating point offset action */
    FloatAction pageAction;

    /**
     * Slide and page actions are built once and restarted on each navigate call. Overlapping
     * slides are prevented by the transition flags, not by separate instances.
     */
    public MainMenuScreen() {
        /* Set up action for slide transitions */
        scrollAction = new MenuSlideAction(this, 0, 1);
        // Both actions run 0.33 s and match the roughly 0.3 s moves started in navigate.
        scrollAction.setDuration(0.33f);
        scrollAction.setInterpolation(Interpolation.sine);

        pageAction = new FloatAction(0, 1);
        pageAction.setDuration(0.33f);
        pageAction.setInterpolation(Interpolation.sine);

        /* Tutorial is pending while its profile value is zero */
        tutorialPending = MapUtil.get(ProfileRev2.current.sV, "sP", (short) 0) == 0;
        if (tutorialPending)
            /* Also look at the swipe flag */
            tutorialPending &= !Flags.hasFlags(ProfileFlags.getLongFlags("mS"), 8L);

        /* Swipe hint shows while the tutorial is pending */
        swipeHintShown = tutorialPending;

        /* Set up actions for slide */
        onSlideComplete = new TouchResetTask(this);

        /* Sensor vector for parallax, if there is one */
        tilt = SandCatGame.sensors.filteredTiltXY;
        // parallaxOffset exists only when a sensor vector does, and show() resets the two
        // together.
        parallaxOffset = tilt == null ? null : new Vector2();
        fullMenu = SandCatGame.isMobile();
        // currentPage is 0 or 1 throughout. Index currentPage + 1 must stay within the three page
        // arrays.
        currentPage = 1;
    }

    /** Page titles, one for each page */
    private final String[] pageTitles = {
        UiStrings.mainmenuTutorial,
        UiStrings.mainmenuSinglePlayer,
        UiStrings.mainmenuMultiPlayer
    };

    /** Page regions */
    final TextureRegion[] pageRegions = {
            PreSessionAssets.tutorialRegion,
            PreSessionAssets.soloRegion,
            PreSessionAssets.multiRegion
    };

    /** Set image region and size the image at twice the region size */
    private void setImageRegion(Image image, TextureRegion region) {
        ((TextureRegionDrawable)image.getDrawable()).setRegion(region);

        // Width and height are doubled here, and the slide images draw their preview panels at the
        // same 2x size.
        image.setSize(region.getRegionWidth() * 2, region.getRegionHeight() * 2);
        image.setOrigin(5);
    }

    /** Generate slide offset */
    final float getSlideOffset() {
        // Scaled by slideRange, so a wave value of 1 gives -60 and 0.5 gives -30.
        return -slideRange * ActorEffects.wave(offsetFactor);
    }

    /** Hide all buttons */
    final void hideButtons() {
        singleTouch.remove();
        multiTouch.remove();

        if (fullMenu) {
            tutorialTouch.remove();
            rightTouch.remove();
            leftTouch.remove();
            centerTouch.remove();
        }
    }

    /** Update image and title labels */
    final void updateLabels() {
        // 0.975 and grayColor are the resting look. dimButton returns to these values and
        // highlightButton leaves them.
        leftImage.setColor(grayColor);
        rightImage.setColor(grayColor);
        leftImage.setScale(0.975F);
        rightImage.setScale(0.975F);

        singleLabel.setText((CharSequence) pageTitles[currentPage]);
        multiLabel.setText((CharSequence) pageTitles[currentPage + 1]);
        if (!fullMenu)
            MenuStage.getInstance().showMessage(pageTitles[currentPage], pageTitles[currentPage + 1]);
        // Subtracting half the width centres the title on leftLabelX, which is 30% of the stage
        // width and matches the left image.
        singleLabel.setX(leftLabelX - (singleLabel.getWidth() * 0.5f));
        multiLabel.setX(rightLabelX - (multiLabel.getWidth() * 0.5f));

        // Page 0 has no page before it, so the previous title is hidden there.
        if (currentPage > 0) {
            previousLabel.setText((CharSequence) pageTitles[currentPage - 1]);
            previousLabel.setX(leftTitleX - (previousLabel.getWidth() * 0.5F));
            previousLabel.setScale(3.0F, 3.0F);
            pageAction.finish();
            pageAction.setValue(pageAction.getEnd());
        } else {
            previousLabel.remove();
        }

        // Only page 0 has a page after the visible pair (index 2). On page 1 the next title is
        // hidden.
        if (currentPage < 1)
            nextLabel.setText((CharSequence) pageTitles[currentPage + 2]);
        else
            nextLabel.remove();
    }

    /** Position image actors */
    final void positionImages()
    {
        MenuStage menu = MenuStage.getInstance();
        float stageWidth = menu.getWidth();

        // Page currentPage - 1 is shown here, so the image is only given a region when currentPage
        // > 0.
        centerImage.setPosition(0f, 0f, Align.bottomLeft);

        // Images sit at 30% and 70% of the stage width, the same x values as the labels and touch
        // areas.
        leftImage.setPosition(stageWidth * 0.3f, 0f, 5);
        rightImage.setPosition(stageWidth * 0.7f, 0f, 5);
    }

    /** Update regions for the page images */
    final void updateImages() {
        /* Center image shows the page before the current one, if any */
        if (currentPage > 0)
            setImageRegion(centerImage, pageRegions[currentPage - 1]);

        /* Set left, right image regions */
        setImageRegion(leftImage, pageRegions[currentPage]);
        setImageRegion(rightImage, pageRegions[currentPage + 1]);
    }

    /** Add the menu actors to the stage and lay them out */
    public void show() {
        /* Enable parallax */
        useParallax = GameConfig.gyroscopeEnabled || SandCatGame.sensors.keyboardEnabled;
        SandCatGame.sensors.gyroEnabled = useParallax;

        MenuStage menu = MenuStage.getInstance();

        /* Reset parallax */
        if (tilt != null) {
            tilt.set(0.0F, 0.0F);
            parallaxOffset.set(0.0F, 0.0F);
        }

        /* Create dimming effect if needed */
        if ((dimmer == null) || dimmerDirty) {
            // The old dimmer is removed before being replaced, so the stage never holds two of
            // them.
            if (dimmer != null)
                /* Remove the old dimmer */
                dimmer.remove();

            dimmer = new GradientImage(0, menu.getWidth(), menu.getHeight() * 0.4f);
            dimmer.setColor(0.0F, 0.0F, 0.0F, 0.33F);

            dimmerDirty = false;
        }

        busy = false;
        // Actors added later draw on top. The dimmer goes first so it stays behind everything
        // else.
        menu.addActor(dimmer);

        /* Show menu actions if available */
        if (fullMenu)
            menu.addActor(backgroundImage);

        menu.addActor(leftImage);
        menu.addActor(rightImage);

        if (swipeHintShown) {
            if (swipeIcon == null) {
                swipeIcon = new BounceImage(this, PreSessionAssets.swipeRegion);
                swipeLabel = new ShadowedLabel(this, MobileStrings.mainmenuSwipe, LabelStyleCache.get(0));

                swipeIcon.setOrigin(Align.center);
                swipeIcon.setScale(-2.0F);

                swipeLabel.setColor(Colors.DEEP_SKY_BLUE);
                swipeLabel.setAlignment(Align.center);
                swipeLabel.setFontScale(2.0F);
            }

            menu.addActor(swipeIcon);
            menu.addActor(swipeLabel);
        }

        if (fullMenu) {
            menu.addActor(singleLabel);
            menu.addActor(multiLabel);
            menu.addActor(previousLabel);
            menu.addActor(nextLabel);
        }

        /* Allow access to back button */
        menu.addActor(backButton);

        /* Set interaction listener */
        menu.setStageListener(menuContent);

        /* Show the title and clear the center message */
        menu.showTitle(UiStrings.mainmenuNewGameHeader);
        menu.showCenterMessage("");

        /* Compute measures */
        float stageX = menu.getWidth();
        float stageY = menu.getHeight();

        // Computed but not read in this method.
        float stageQuarterY = stageY * 0.3F;

        Image left = leftImage;
        Image right = rightImage;

        // Example: on a stage 800 wide the threshold is 120 and its inverse 1/120, so a 60-unit
        // drag reads as 0.5 progress.
        swipeThreshold = stageX * 0.15F;
        inverseSwipeThreshold = 1F / swipeThreshold;

        tutorialX = stageX * 0.25f;
        tutorialY = stageY * 0.25f;

        leftLabelX = stageX * 0.3f;
        rightLabelX = stageX * 0.7f;

        leftTitleX = edgeMargin;
        rightTitleX = stageX - edgeMargin;

        /* Update images and title labels */
        currentPage = 1;
        // Must run before positionImages, because setImageRegion resizes the images that are then
        // aligned.
        updateImages();

        centerTouch.setSize(stageX, stageY * 0.75f);
        centerTouch.setPosition(0f, 0.5f * stageY, 9);

        singleTouch.setSize(stageX * 0.3f, stageY * 0.75f);
        singleTouch.setPosition(stageX * 0.3f, 0.0F, 5);

        // The multi area copies the single area's height, so both halves stay the same size.
        multiTouch.setSize(stageX * 0.3f, singleTouch.getHeight());
        multiTouch.setPosition(0.7f * stageX, 0.0F, 5);

        tutorialTouch.setSize(stageX * 0.3f, 0.25f * stageY);
        tutorialTouch.setPosition(0.5f * stageX, 0.0F, 5);

        // The edge areas copy the single area's size, so all three bottom areas match.
        leftTouch.setSize(singleTouch.getX(), singleTouch.getHeight());
        leftTouch.setPosition(0.0F, 0.0F);

        rightTouch.setSize(leftTouch.getWidth(), leftTouch.getHeight());
        rightTouch.setPosition(stageX, 0.0F, Align.bottomRight);

        float titleY = menu.getHeight() * 0.75f;

        singleLabel.setPosition(leftLabelX, titleY, Align.center);
        multiLabel.setPosition(rightLabelX, titleY, Align.center);

        previousLabel.setPosition(leftTitleX, singleLabel.getY(), 5);
        nextLabel.setPosition(rightTitleX, multiLabel.getY(), 5);

        /* Reset single, multi label colors */
        singleLabel.setColor(MenuColors.baseColor);
        multiLabel.setColor(MenuColors.baseColor);

        menu.setInputMode(InputMode.BUTTON);

        backButton.setPosition(stageX * 0.5F, 20.0F);

        leftTouch.setDebug(false);
        tutorialTouch.setDebug(false);
        rightTouch.setDebug(false);
        singleTouch.setDebug(false);
        multiTouch.setDebug(false);
        centerTouch.setDebug(false);

        backgroundImage.setX(0.0F);

        /* Set up images */
        positionImages();

        /* Update labels */
        updateLabels();

        // Read after positionImages so it measures the 30%/70% placement. navigate moves images by
        // exactly this amount per page.
        pageSpacing = right.getX(Align.center) - left.getX(Align.center);

        /* Reset images to gray */
        left.setScale(0.975F);
        left.setColor(grayColor);
        right.setScale(0.975F);
        right.setColor(grayColor);

        // The hint actors are created above only when swipeHintShown is set, so both uses share
        // that guard.
        if (swipeHintShown) {
            /* Place swipe hint */
            swipeIcon.setPosition(0.125F * stageX, 0.85F * stageY - 15.0F, 3);
            swipeIconTop = swipeIcon.getX();

            swipeLabel.setPosition(stageX * 0.125f, stageY * 0.85F, 5);
        }

        menu.setAnimated(false);

        /* Add touch areas */
        menu.addActor(singleTouch);
        menu.addActor(multiTouch);

        if (fullMenu) {
            menu.addActor(tutorialTouch);
            menu.addActor(leftTouch);
            menu.addActor(rightTouch);
            menu.addActor(centerTouch);
        }

        menu.show();
        Gdx.graphics.setContinuousRendering(true);

        /* Size the dimmer by menu type */
        dimmer.setX(fullMenu ? menu.fullMenuX() : menu.smallMenuX());
    }

    protected final void animateIn(MenuStage menu) {
        menu.getRoot().addAction(Actions.scaleTo(2f, 2f, 1f, Interpolation.exp5In));
    }

    /** Create the menu actors for the given screen */
    public void create(ShowdownScreen screen) {
        listener = screen;

        // Mobile and desktop menus get different button variants and scales. Only the non-mobile
        // one gets a back listener.
        backButton = new BaseButton(UiStrings.back, fullMenu ? 0 : 2, fullMenu ? 2.0F : 1.0F);
        backButton.setOrigin(Align.bottomRight);
        backButton.setScale(2.0F);
        backButton.setColor(Colors.BUTTON);
        if (!fullMenu) {
            backButton.addListener(new PauseClickListener(this));
        } else {
            backButton.getLabelCell().pad(0.0F);
            backButton.getLabel().setAlignment(Align.center);
            backButton.setTouchable(Touchable.disabled);
        }

        menuContent = new InputHandler(this);

        // The single and multi areas exist in both menu types. The other four exist only in the
        // full menu.
        singleTouch = new Actor();
        multiTouch = new Actor();
        {
            tutorialTouch = new Actor();
            leftTouch = new Actor();
            rightTouch = new Actor();
            centerTouch = new SwipeActor(this);
            centerTouch.setTouchable(Touchable.disabled);
        }

        // One listener instance is shared by all three page buttons, so it must tell them apart by
        // the actor it receives.
        buttonListener = new MenuClickListener(this);
        singleTouch.addListener(buttonListener);
        multiTouch.addListener(buttonListener);
        if (fullMenu) {
            tutorialTouch.addListener(buttonListener);
            secondButtonListener = new InputPressListener(this);
            leftTouch.addListener(secondButtonListener);
            rightTouch.addListener(secondButtonListener);
        }

        TiledDrawable2 backgroundDrawable = new TiledDrawable2(this, PreSessionAssets.backgroundRegion);
        Image image = new BackgroundImage(this, backgroundDrawable);
        backgroundImage = image;
        // Centres the background vertically, and the following origin line sets a pivot at half
        // its height.
        image.setY((SandCatGame.getHeight() - image.getHeight()) * 0.5F);
        image.setOriginY(image.getHeight() * 0.5F);

        leftImage = new LeftSlideImage(this, new TextureRegionDrawable());
        rightImage = new RightSlideImage(this, new TextureRegionDrawable());

        // The labels exist only in the full menu. updateLabels and navigate rely on them being
        // non-null.
        {
            Label label = new Label(UiStrings.mainmenuSinglePlayer, LabelStyleCache.get(0));
            singleLabel = label;
            label.setFontScale(4.0F);
            label.setAlignment(Align.center);
            label.pack();

            Label secondLabel = new Label(UiStrings.mainmenuMultiPlayer, LabelStyleCache.get(0));
            multiLabel = secondLabel;
            secondLabel.setFontScale(4.0F);
            secondLabel.setAlignment(Align.center);
            secondLabel.pack();

            previousLabel = new LeftTitleLabel(this, null, LabelStyleCache.get(0));
            previousLabel.setFontScale(3.0F);
            previousLabel.setAlignment(5);
            previousLabel.setColor(grayColor);

            nextLabel = new RightTitleLabel(this, null, LabelStyleCache.get(0));
            nextLabel.setFontScale(3.0F);
            nextLabel.setAlignment(5);
            nextLabel.setColor(grayColor);
        }

        centerImage = new CenterImage(this, new TextureRegionDrawable());
    }

    /** Slide to the next page if forward, else to the previous one */
    protected void navigate(boolean forward) {
        // Forward is allowed only from page 0 and back only from page 1, which keeps currentPage
        // within 0..1. No new slide starts while one is running.
        if ((currentPage != (forward? 1 : 0)) && !transitioningForward && !transitioning) {
            int scrollTarget = currentPage + (forward ? 1: -1);

            /* Local copies of the labels and images */
            Label previousLabel = this.previousLabel;
            Label nextLabel = this.nextLabel;

            Label singleLabel = this.singleLabel;
            Label multiLabel = this.multiLabel;

            Image leftImage = this.leftImage;
            Image rightImage = this.rightImage;

            float pageOffset;

            if (scrollTarget < currentPage) {
                transitioningForward = false;
                transitioning = true;

                // Going back, everything shifts right by one page spacing. Going forward, it
                // shifts left.
                pageOffset = pageSpacing;

                previousLabel.setScale(3.0F, 3.0F);
                previousLabel.addAction(Actions.moveToAligned(leftLabelX, singleLabel.getY(), 5, 0.3F, ease));
                previousLabel.addAction(Actions.scaleTo(4.0F, 4.0F, 0.3F, ease));

                singleLabel.setX(leftLabelX - (singleLabel.getWidth() * 0.5f));
                singleLabel.addAction(Actions.moveToAligned(rightLabelX, singleLabel.getY(), 5, 0.3F, ease));

                multiLabel.remove();

                // On the way back, the right title shows the page that is being pushed out to the
                // right edge.
                nextLabel.setText((CharSequence) pageTitles[currentPage + 1]);

                nextLabel.remove();
                nextLabel.setPosition(rightLabelX, multiLabel.getY(), 5);
                nextLabel.setScale(4.0F, 4.0F);
                nextLabel.addAction(Actions.moveToAligned(rightTitleX, singleLabel.getY(), 5, 0.3F, ease));
                nextLabel.addAction(Actions.scaleTo(3.0F, 3.0F, 0.3F, ease));

                pageAction.setReverse(true);

                /* Fade the right image to the highlight color */
                rightImage.addAction(Actions.color(highlightColor, 0.3F, ease));
                rightImage.setScale(0.975F);
                rightImage.addAction(Actions.scaleBy(-0.1F, -0.1F, 0.3F, ease));
            } else {
                /* Hide tutorial prompt if shown */
                if (tutorialShown) {
                    tutorialPopup.addAction(Actions.sequence(Actions.alpha(0.0F, 0.30F, ease), Actions.removeActor()));
                    tutorialShown = false;
                }

                transitioningForward = true;
                transitioning = false;

                pageOffset = -pageSpacing;

                previousLabel.addAction(Actions.moveToAligned(leftTitleX, singleLabel.getY(), 5, 0.3F, ease));
                previousLabel.addAction(Actions.scaleTo(3.0F, 3.0F, 0.3F, ease));

                singleLabel.setX(rightLabelX - (singleLabel.getWidth() * 0.5f));
                singleLabel.addAction(Actions.moveToAligned(leftLabelX, singleLabel.getY(), 5, 0.3F, ease));
                singleLabel.setText((CharSequence) pageTitles[scrollTarget]);

                multiLabel.remove();

                // Index currentPage + 2 is valid only because forward starts from page 0.
                nextLabel.setText((CharSequence) pageTitles[currentPage + 2]);
                nextLabel.addAction(Actions.moveToAligned(rightLabelX, singleLabel.getY(), 5, 0.3F, ease));
                nextLabel.addAction(Actions.scaleTo(4.0F, 4.0F, 0.3F, ease));

                pageAction.setReverse(false);

                leftImage.addAction(Actions.color(highlightColor, 0.3F, ease));
                leftImage.setScale(0.975F);
                leftImage.addAction(Actions.scaleBy(-0.1F, -0.1F, 0.3F, ease));
            }

            /* Hide swipe hint once transition begins */
            if (swipeHintShown && (swipeLabel != null)) {
                swipeLabel.clearActions();
                swipeLabel.addAction(Actions.sequence(Actions.alpha(0f, 0.5f, Interpolation.sine), Actions.run(new RestoreTask(this))));

                swipeHintShown = false;
            }

            if ((currentPage == 0) && !previousLabel.hasParent())
                leftImage.getParent().addActor(previousLabel);

            if ((currentPage == 1) && !nextLabel.hasParent())
                leftImage.getParent().addActor(nextLabel);

            // Both shared actions are restarted before being added again. Otherwise a finished
            // action would end immediately.
            pageAction.restart();
            leftImage.addAction(pageAction);
            scrollAction.restart();
            leftImage.addAction(scrollAction);

            // Example with pageSpacing 320: forward moves the left image by 100 - 320 = -220 and
            // the right by -320. Back moves the left by 320 and the right by 220. onSlideComplete
            // runs once, after the left image's move.
            leftImage.addAction(Actions.sequence(Actions.moveBy((forward ? switchDistance : 0F) + pageOffset, 0.0F, 0.3F, ease), Actions.run(onSlideComplete)));
            rightImage.addAction(Actions.moveBy(pageOffset - (forward ? 0F : switchDistance), 0.0F, 0.3F, ease));

            // The background travels one fifth as far, e.g. 64 units for a 320 spacing.
            backgroundImage.addAction(Actions.moveBy(pageOffset * offsetFactor, 0.0F, 0.3F, ease));

            /* Disable menu buttons during transition */
            setButtonsTouchable(Touchable.disabled);
            // Updated last, because the branches above read the old page index. The draw code then
            // sees the new index together with the transition flags.
            currentPage = scrollTarget;
        }
    }

    /** Show tutorial offer */
    protected void showTutorialPopup() {
        // The popup is created once and reused on later calls.
        if (tutorialPopup == null) {
            tutorialPopup = new OffsetLabel(this, UiStrings.mainmenuTutorialConfirm, LabelStyleCache.get(3));
            tutorialPopup.setFontScale(2.0F);
            tutorialPopup.pack();
            tutorialPopup.setTouchable(Touchable.disabled);
            tutorialPopup.setColor(Colors.ICE);
            tutorialPopup.setAlignment(Align.center);
        }

        tutorialPopup.setPosition(tutorialX, tutorialY, Align.center);
        // It starts 25 units low and transparent, then rises 25 over 0.5 s while fading in over
        // 0.2 s.
        tutorialPopup.moveBy(0F, -25F);
        tutorialPopup.getColor().a = 0f;

        tutorialPopup.addAction(Actions.sequence(
                Actions.alpha(1f, 0.2f, Interpolation.sine),
                Actions.repeat(2,
                Actions.sequence(Actions.color(Colors.LEMON, 0.33f, Interpolation.sine),
                Actions.color(Colors.WHITE, 0.33f, Interpolation.sine)))));
        tutorialPopup.addAction(Actions.moveBy(0.0F, 25F, 0.5F, Interpolation.sineOut));

        MenuStage.getInstance().addActor(tutorialPopup);
        tutorialShown = true;

        // The offer refers to the tutorial page, so from page 1 the menu slides back to page 0 to
        // show it.
        if (currentPage == 1) {
            /* Slide back to the tutorial page */
            navigate(false);
        }
    }

    /** True if dimmer needs to be updated */
    private boolean dimmerDirty;

    /** Busy flag, cleared when the menu is shown */
    private boolean busy;

    protected void highlightButton(boolean first) {
        // Returns to full scale and white over 0.1 s, undoing the 0.975 gray resting state.
        ParallelAction action = Actions.parallel(Actions.scaleTo(1F, 1F, 0.1F, Transitions.easeOut), Actions.color(Color.WHITE, 0.1F, Transitions.easeOut));
        if (fullMenu) {
            if (first) {
                singleLabel.setColor(MenuColors.lightColor);
                leftImage.addAction(action);
            } else {
                multiLabel.setColor(MenuColors.lightColor);
                rightImage.addAction(action);
            }
        }
    }

    protected void dimButton(boolean first) {
        // These targets equal the resting values set in updateLabels and show, so dimming restores
        // the same look.
        ParallelAction action = Actions.parallel(Actions.scaleTo(0.975F, 0.975F, 0.1F, Transitions.easeOut), Actions.color(MainMenuScreen.grayColor, 0.1F, Transitions.easeOut));

        if (first) {
            if (fullMenu || !MenuStage.getInstance().getButton(0).isOver()) {
                singleLabel.setColor(MenuColors.baseColor);
                leftImage.addAction(action);
            }
        } else {
            if (fullMenu || !MenuStage.getInstance().getButton(1).isOver()) {
                multiLabel.setColor(MenuColors.baseColor);
                rightImage.addAction(action);
            }
        }
    }
}
