/*
 * Dialog callbacks for the main menu that pick what to start from screen.currentPage, which is 0
 * or 1 elsewhere in this package. On page 0, accept leads to offline play and close leads to the
 * tutorial. On page 1, accept shows page 2 and close leads to offline play.
 */
package com.tellator.ms.gamescreen;

import com.tellator.ms.dialog.DialogListener;
import com.tellator.ms.dialog.MenuStage;

class InputHandler implements DialogListener {

    final MainMenuScreen screen;

    InputHandler(MainMenuScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean canAccept(MenuStage menustage) {
        // onClosed is empty in this class, so this call has no effect.
        onClosed(menustage);
        switch (screen.currentPage) {
            case 0:
                screen.hideButtons();
                screen.listener.startOffline();
                screen.animateIn(menustage);
                return false;
            case 1:
                screen.listener.showPage(2);
                break;
        }
        // Pages other than 0 reach this line and return true.
        return true;
    }
    
    @Override
    public boolean canClose(MenuStage menustage) {
        // Returns false for every page. On page 1 the tutorial popup shows at most once, because
        // tutorialPending is cleared right after it.
        switch (screen.currentPage) {
            case 0:
                screen.hideButtons();
                screen.listener.startTutorial();
                screen.animateIn(menustage);
                break;

            case 1:
                if (screen.tutorialPending) {
                    screen.showTutorialPopup();
                    screen.tutorialPending = false;
                } else {
                    screen.hideButtons();
                    screen.listener.startOffline();
                    screen.animateIn(menustage);
                }
                break;
        }
        return false;
    }

    @Override
    public void onClosed(MenuStage menustage) {
    }

}
