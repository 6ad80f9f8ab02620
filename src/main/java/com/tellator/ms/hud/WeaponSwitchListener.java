/*
 * Handles direction changes from a DirectionPad. A direction other than NONE sets the player's
 * facing and resets GameHud.fireCharge to 0, and ChargeTouchpad then counts it back up. The
 * movement direction changes only while the player is not moving. In an online match that change
 * is sent to the remote side after the throttle is set to 2.
 */
package com.tellator.ms.hud;

import com.tellator.ms.multiplayer.PacketSender;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.listeners.InvitationCountListener;

class WeaponSwitchListener implements InvitationCountListener<DirectionPad, Direction> {

    final GameHud screen;

    WeaponSwitchListener(GameHud screen) {
        this.screen = screen;
    }

    @Override
    public void onCountChanged(DirectionPad touchpad, Direction direction) {
        if (screen.player == null) {
            return;
        }

        PacketSender sender = null;
        if (screen.gameScreen instanceof OnlineMatch) {
            sender = ((OnlineMatch) screen.gameScreen).getSender();
        }

        // A NONE direction leaves facing, direction and fireCharge untouched.
        if (direction != Direction.NONE) {
            boolean changed = false;
            if (screen.player.getDirection() != direction) {
                if (!screen.player.isMoving()) {
                    if (sender != null) {
                        sender.setThrottle(2);
                    }
                    screen.player.setDirection(direction);
                    changed = true;
                }
            }
            screen.player.setFacing(direction, true);

            screen.fireCharge = 0;

            if (changed && sender != null) {
                // The direction goes out as its ordinal, so the order of the Direction constants
                // is part of the message.
                sender.sendWithValue(screen.player.id, screen.player.isMoving() ? 5 : 15, sender.getRemoteId(), direction.ordinal());
            }
        }
    }
}
