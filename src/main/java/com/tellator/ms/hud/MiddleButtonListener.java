/*
 * Drives one HUD button whose action depends on GameHud.mode. In LOOTING mode a press loots the
 * hovered LootMarker, in REPAIRING mode it repairs the current Sentry, and the release stops the
 * matching action. A handled press tints the actor white, and the release restores the colour
 * copied at construction. Any other mode is only logged as an error with the mode's name.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.tellator.ms.actor.Sentry;

class MiddleButtonListener extends InputListener {
    final GameHud screen;
    final Button button;
    Color originalColor;
    final String invalidActionMessage;

    MiddleButtonListener(GameHud screen, Button button) {
        this.screen = screen;
        this.button = button;
        // Copied at construction, so later colour changes on the button are not picked up by the
        // restore in touchUp.
        originalColor = new Color(button.getColor());
        invalidActionMessage = "Invalid middle button action: ";
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // A press needs both a player and a target. If either is null it returns false, so this
        // listener gets no touchUp for that touch.
        switch (screen.mode) {
            case LOOTING:
                LootMarker loot = LootMarker.getHovered();
                // Returning false here skips the Color.WHITE tint below and leaves the event
                // unhandled.
                if (screen.player == null || loot == null) {
                    return false;
                }

                screen.player.startLooting(loot.lootTable);
                break;
            case REPAIRING:
                Sentry sentry = Sentry.getCurrent();
                if (screen.player == null || sentry == null) {
                    return false;
                }

                screen.player.startRepair(sentry);
                break;
            default:
                Gdx.app.error("MortalShowdown", invalidActionMessage + screen.mode.toString());
                break;
        }

        // This tints the listener's actor, not the button field. For an unknown mode the press is
        // still logged, tinted and reported as handled.
        event.getListenerActor().setColor(Color.WHITE);
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // mode is read again here, so if it changed since the press, the stop call goes to
        // whichever action the current mode names.
        switch (screen.mode) {
            case LOOTING:
                screen.player.stopLooting();
                break;
            case REPAIRING:
                screen.player.stopRepairing();
                break;
            default:
                Gdx.app.error("MortalShowdown", invalidActionMessage + screen.mode.toString());
                break;
        }

        if (originalColor != null) {
            event.getListenerActor().setColor(originalColor);
        }
    }
}
