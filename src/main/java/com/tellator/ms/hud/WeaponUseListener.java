/*
 * Fires the player's weapon from a DirectionPad direction and keeps the player's direction in step
 * with it. A shot needs a full GameHud.fireCharge along with the other conditions. In an online
 * match it is sent with value 5 and the direction's ordinal after the throttle is set to 2. The
 * direction is set on every input other than NONE, whether or not a shot fires.
 */
package com.tellator.ms.hud;

import com.tellator.ms.multiplayer.PacketSender;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.listeners.InvitationCountListener;

class WeaponUseListener implements InvitationCountListener<DirectionPad, Direction> {
    final GameHud screen;

    WeaponUseListener(GameHud screen) {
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

        if (direction != Direction.NONE) {
            // every check is evaluated, none short-circuits
            boolean permitFire = !screen.player.isTurning();
            // Comparing with getFacing means pushing the direction the player already faces does
            // not fire. For example, facing up and pushing up again is refused.
            boolean changed = screen.player.getFacing() != direction;
            permitFire &= changed;
            permitFire &= (screen.dpad == null || !screen.dpad.isTouched());

            boolean fired = false;
            // Fires only when not turning, the facing differs, no dpad or dpad.isTouched() is false, and fireCharge
            // has reached 1.5.
            if (permitFire & (screen.fireCharge >= 1.5f)) {
                if (sender != null) {
                    sender.setThrottle(2);
                }
                screen.player.useWeapon(direction);
                fired = true;
            }

            // This runs on every direction other than NONE, fired or not. fireCharge is not reset
            // here.
            screen.player.setDirection(direction);

            if (fired && sender != null) {
                sender.sendWithValue(screen.player.id, 5, sender.getRemoteId(), direction.ordinal());
            }
        }
    }
}
