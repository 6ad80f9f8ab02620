/*
 * Extras menu built on a style grid. A static initializer chooses which entries exist and gives
 * each one a contiguous index, using -1 for hidden ones. configureCell fills in each cell's label,
 * icon and caption by matching its index, and selectCell matches the same indices to decide the
 * action: opening a page, dispatching a platform event or opening a link. onCreate jumps the
 * scroll pane to the end of its range without animation.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.tellator.ms.assets.MainMenuAssets;
import com.tellator.ms.assets.strings.MobileStrings;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.dialog.DialogFactory;
import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.gamescreen.ShowdownScreen;
import com.tellator.sandcat.SandCatGame;

public class ExtrasScreen extends StyleGridScreen {

    /**
     * Static and set once when the class loads. A value of -1 never equals a non-negative cell
     * index, so that entry is skipped in both configureCell and selectCell.
     */
    private static int restorePurchasesIndex;
    private static int feedbackIndex;
    private static int facebookIndex;
    private static int settingsIndex;
    private static int creditsIndex;
    private static int lastIndex;

    static {
        final boolean isMobile = SandCatGame.isMobile();
        // The initializer reads Gdx.app, so this class must be loaded after the application
        // exists.
        final boolean isWeb = Gdx.app.getType()
                .equals(Application.ApplicationType.WebGL);

        restorePurchasesIndex = 0;
        feedbackIndex = 1;
        facebookIndex = 2;
        settingsIndex = 3;
        creditsIndex = 4;
        lastIndex = 5;

        // Off mobile the purchase, feedback and settings entries are hidden.
        if (!isMobile) {
            feedbackIndex = -1;
            restorePurchasesIndex = -1;
            facebookIndex -= 2;
            settingsIndex -= 2;
            creditsIndex -= 2;
            lastIndex -= 2;
            settingsIndex = -1;
            // Off mobile the result is facebook 0, credits 1 (4 - 2 - 1) and lastIndex 2. Settings
            // goes 3 - 2 = 1, then is overwritten with -1.
            creditsIndex --;
            lastIndex --;
        }
    }

    public ExtrasScreen(ShowdownScreen game) {
        super(game);
    }

    @Override
    protected int getBackButtonPosition() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final ScrollPane scrollPane = this.scrollPane;
        // Smoothing is off while the position is set, so the jump happens at once. It is switched
        // back on for later user scrolling.
        scrollPane.setSmoothScrolling(false);
        scrollPane.setScrollPercentY(1);
        scrollPane.setSmoothScrolling(true);
    }

    @Override
    protected int getCellCount() {
        // Because the visible indices run from 0 up to lastIndex - 1, lastIndex is the count: 5 on
        // mobile, 2 elsewhere.
        return lastIndex;
    }

    @Override
    protected void configureCell(GridCell cell, int index) {
        if (index == facebookIndex) {
            // Checked separately from the label chain below, so the facebook cell gets this
            // padding in addition to its content.
            cell.padding = cellSize;
        }

        if (index == restorePurchasesIndex) {
            cell.label = MobileStrings.extrasRestorePurchases;
        } else if (index == feedbackIndex) {
            cell.useIconButton = true;
            cell.icon = MainMenuAssets.feedbackFrames[1];
            cell.label = UiStrings.extrasFeedback;
            cell.caption = UiStrings.extrasFeedbackDesc;
        } else if (index == facebookIndex) {
            cell.useIconButton = true;
            cell.icon = MainMenuAssets.facebookIcon;
            cell.label = UiStrings.facebookLink;
            cell.caption = UiStrings.facebookLinkDesc;
        } else if (index == settingsIndex) {
            cell.useIconButton = true;
            cell.icon = MainMenuAssets.settingsFrames[2];
            cell.label = UiStrings.mainmenuSettings;
        } else if (index == creditsIndex) {
            cell.label = UiStrings.extrasCredits;
        }

    }


    @Override
    protected boolean isScrollFixed() {
        return true;
    }

    @Override
    protected void rebuildBackButton(boolean isGameScreen) {
        // The argument is ignored and true is always passed up.
        super.rebuildBackButton(true);
    }

    @Override
    protected void selectCell(int index) {
        if (index == creditsIndex) {
            game.showPage(7);
        } else  if (index == feedbackIndex) {
            if (DialogFactory.checkOnline()) {
                SandCatGame.dispatch("showFeedback");
            }
        } else if (index == settingsIndex) {
            game.showPage(1);
        } else if (index == facebookIndex) {
            Gdx.net.openURI("https://social.example/game-page");
        } else if (index == restorePurchasesIndex) {
            // The loading dialog is shown before the restore event is dispatched.
            DialogFactory.openLoading().show();
            SandCatGame.dispatch("mIABRes");
        }
    }

    /**
     * Created with this screen so its canClose can reach game through the screen field.
     */
    private DialogListener backListener = new BackListener(this);

    @Override
    public void apply() {
        // Switches the game to page 3.
        this.game.showPage(3);
    }
}
