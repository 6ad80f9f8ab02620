/*
 * Turns held movement keys into walking for a PlayerWalker. Key events add or remove codes in
 * pressedKeys, and after each change updateDirection recomputes the heading from the whole held
 * set, with WASD checked before arrows. Left shift pauses: it stops the walker and blocks starting
 * until released. Choosing a diagonal sets a pending flag, which flushPendingMoves, run by a
 * FlushTask, reapplies once the matching arrow keys are up and then clears. pollKeys re-syncs the
 * held set with the keyboard state read through Gdx.input.
 */
package com.tellator.ms.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.sandcat.common.Direction;

public class ArrowKeyListener extends InputListener {

    private final int keyUp = Input.Keys.UP;
    private final int keyRight = Input.Keys.RIGHT;
    private final int keyDown = Input.Keys.DOWN;
    private final int keyLeft = Input.Keys.LEFT;
    private final int keyS = Input.Keys.S;
    private final int keyA = Input.Keys.A;
    private final int keyD = Input.Keys.D;
    private final int keyW = Input.Keys.W;
    /**
     * Only the left shift key pauses; it is never stored in pressedKeys.
     */
    private final int keyShift = Input.Keys.SHIFT_LEFT;

    private final boolean keyRepeat = true;

    private final PlayerWalker controller;
    /**
     * Held keys in press order; keyDown adds without checking for duplicates. Lookups pass false,
     * so keycodes are compared with equals rather than by Integer identity.
     */
    private final Array<Integer> pressedKeys;
    private final Timer.Task flushTask;


    /**
     * True when the last direction came from WASD, false when from arrows; unchanged when no
     * movement key is held.
     */
    private boolean cardinalMode;
    /**
     * Set when a diagonal is chosen; flushPendingMoves clears all four together.
     */
    private boolean pendingNorthEast;
    private boolean pendingNorthWest;
    private boolean pendingSouthEast;
    private boolean pendingSouthWest;
    /**
     * Set by shift press and cleared by shift release; while set, keyDown never starts the walker.
     */
    private boolean paused;

    public boolean isCardinal() {
        return cardinalMode;
    }

    private boolean isMovementKey(int keycode) {
        return keycode == keyS || keycode == keyW
                || keycode == keyA || keycode == keyD
                || keycode == keyDown || keycode == keyUp
                || keycode == keyLeft || keycode == keyRight;
    }

    public ArrowKeyListener(PlayerWalker controller) {
        this.controller = controller;
        pressedKeys = new Array<Integer>();
        flushTask = new FlushTask(this);
    }

    /**
     * Held WASD keys only turn the player; held arrow keys set both the input
     * direction and the facing direction.
     */
    private void updateDirection() {
        final Array<Integer> map = pressedKeys;
        final boolean left = map.contains(keyLeft, false);
        final boolean right = map.contains(keyRight, false);
        final boolean up = map.contains(keyUp, false);
        final boolean down =  map.contains(keyDown, false);
        final boolean isKeyA = map.contains(keyA, false);
        final boolean isKeyD = map.contains(keyD, false);
        final boolean isKeyW = map.contains(keyW, false);
        final boolean isKeyS = map.contains(keyS, false);

        // WASD keys
        if(isKeyW) {
            // WASD wins: if any of W, S, A or D is held the arrow keys are ignored. Checking W, S,
            // A, D in order makes W plus S go north and A plus D go west. With no movement key
            // held nothing is changed.
            cardinalMode = true;
            if(isKeyA) {
                controller.setDirection(Direction.NORTHWEST);
                pendingNorthWest = true;
            } else if(isKeyD) {
                controller.setDirection(Direction.NORTHEAST);
                pendingNorthEast = true;
            } else {
                controller.setDirection(Direction.NORTH);
            }
        } else if(isKeyS) {
            cardinalMode = true;
            if(isKeyA) {
                controller.setDirection(Direction.SOUTHWEST);
                pendingSouthWest = true;
            } else if(isKeyD) {
                controller.setDirection(Direction.SOUTHEAST);
                pendingSouthEast = true;
            } else {
                controller.setDirection(Direction.SOUTH);
            }
        } else if(isKeyA) {
            cardinalMode = true;
            if(isKeyW) {
                controller.setDirection(Direction.NORTHWEST);
                pendingNorthWest = true;
            } else if(isKeyS) {
                controller.setDirection(Direction.SOUTHWEST);
                pendingSouthWest = true;
            } else {
                controller.setDirection(Direction.WEST);
            }
        } else if(isKeyD) {
            cardinalMode = true;
            if(isKeyW) {
                controller.setDirection(Direction.NORTHEAST);
                pendingNorthEast = true;
            } else if(isKeyS) {
                controller.setDirection(Direction.SOUTHEAST);
                pendingSouthEast = true;
            } else {
                controller.setDirection(Direction.EAST);
            }
        }

        // arrow keys
        else if (up) {
            // Arrows set facing as well as direction; up is checked before down and left before
            // right, so up plus down reads as north.
            cardinalMode = false;
            if (left) {
                controller.setFacing(Direction.NORTHWEST);
                controller.setDirection(Direction.NORTHWEST);
                pendingNorthWest = true;
            }
            else if (right) {
                controller.setFacing(Direction.NORTHEAST);
                controller.setDirection(Direction.NORTHEAST);
                pendingNorthEast = true;
            }
            else {
                controller.setFacing(Direction.NORTH);
                controller.setDirection(Direction.NORTH);
            }
        }
        else if (down) {
            cardinalMode = false;
            if (left) {
                controller.setFacing(Direction.SOUTHWEST);
                controller.setDirection(Direction.SOUTHWEST);
                pendingSouthWest = true;
            }
            else if (right) {
                controller.setFacing(Direction.SOUTHEAST);
                controller.setDirection(Direction.SOUTHEAST);
                pendingSouthEast = true;
            }
            else {
                controller.setFacing(Direction.SOUTH);
                controller.setDirection(Direction.SOUTH);
            }
        }
        else if (left) {
            cardinalMode = false;
            if (up) {
                controller.setFacing(Direction.NORTHWEST);
                controller.setDirection(Direction.NORTHWEST);
                pendingNorthWest = true;
            }
            else if (down) {
                controller.setFacing(Direction.SOUTHWEST);
                controller.setDirection(Direction.SOUTHWEST);
                pendingSouthWest = true;
            }
            else {
                controller.setFacing(Direction.WEST);
                controller.setDirection(Direction.WEST);
            }
        }
        else if (right) {
            cardinalMode = false;
            if (up) {
                controller.setFacing(Direction.NORTHEAST);
                controller.setDirection(Direction.NORTHEAST);
                pendingNorthEast = true;
            }
            else if (down) {
                controller.setFacing(Direction.SOUTHEAST);
                controller.setDirection(Direction.SOUTHEAST);
                pendingSouthEast = true;
            }
            else {
                controller.setFacing(Direction.EAST);
                controller.setDirection(Direction.EAST);
            }
        }
    }

    /**
     * Builds a fresh array of the eight movement keys on each call for pollKeys; shift is not
     * included, so pause state is never polled.
     */
    private int[] getTrackedKeys() {
    	trackedKeyCodes = new int[] {
    		keyLeft,
    		keyRight,
    		keyUp,
    		keyDown,
    		keyA,
    		keyD,
    		keyW,
    		keyS};
    	return trackedKeyCodes;
    }
    
    private int[] trackedKeyCodes;

    /**
     * Reapplies each pending diagonal only when neither of its two arrow keys is still held, e.g.
     * NORTHEAST only once both right and up are released; WASD keys are not checked. All four
     * flags are cleared afterwards whether or not they fired.
     */
    final void flushPendingMoves() {

        if (pendingNorthEast &&
                !(pressedKeys.contains(keyRight, false) || pressedKeys.contains(keyUp, false))) {
            controller.setDirection (Direction.NORTHEAST);
        }
        if (pendingNorthWest &&
                !(pressedKeys.contains(keyLeft, false) || pressedKeys.contains(keyUp, false))) {
            controller.setDirection (Direction.NORTHWEST);
        }
        if (pendingSouthEast &&
                !(pressedKeys.contains(keyRight, false) || pressedKeys.contains(keyDown, false))) {
            controller.setDirection (Direction.SOUTHEAST);
        }
        if (pendingSouthWest &&
                !(pressedKeys.contains(keyLeft, false) || pressedKeys.contains(keyDown, false))) {
            controller.setDirection (Direction.SOUTHWEST);
        }
        pendingNorthEast = false;
        pendingNorthWest = false;
        pendingSouthEast = false;
        pendingSouthWest = false;
    }

    protected boolean isNotPaused() {
        return !paused;
    }

    protected boolean hasPressedKeys() {
        return pressedKeys.size > 0;
    }

    public boolean isCardinalKey(int keycode) {
        return keycode == keyS
                || keycode == keyW
                || keycode == keyA
                || keycode == keyD;
    }

    @Override
    public boolean keyDown(InputEvent event, int keycode) {
        // Movement keys report handled; shift and all other keys return false, leaving them to
        // other listeners.
        boolean handled = true;
        if(isMovementKey(keycode)) {
            // Added before updateDirection so the new key counts toward the heading.
            pressedKeys.add(keycode);
            updateDirection();
        } else {
            if (keycode == keyShift) {
                controller.stopMoving();
                paused = true;
            }
            handled = false;
        }

        // Only start moving when not paused, keys are held and the walker is not moving yet
        if(isNotPaused() && pressedKeys.size > 0 && !controller.isMoving()) {
            controller.startMoving();
        }
        return handled;
    }
    
    /**
	 * Syncs the held keys with the keyboard's current state and updates the direction.
	 */
	public void pollKeys() {
		final Array<Integer> keys = pressedKeys;
		for (int keyCode : getTrackedKeys()) {
			if (keys.contains(keyCode, false)) {
				// Drops held keys that are now up and adds ones now down, then recomputes
				// direction even when nothing changed.
				if (!Gdx.input.isKeyPressed(keyCode)) {
					keys.removeValue(keyCode, false);
				}
			} else {
				if (Gdx.input.isKeyPressed(keyCode)) {
					keys.add(keyCode);
				}
			}
		}
		updateDirection();
	}

    /**
     * Keys other than movement keys and left shift return false untouched. A shift release
     * unpauses and restarts walking if keys are held; its removeValue finds nothing since shift is
     * never stored.
     */
    @Override
    public boolean keyUp(InputEvent event, int keycode) {
        boolean result = false;
        if (isMovementKey(keycode) || keycode == keyShift) {
            if(keycode == keyShift) {
                paused = false;
                if (pressedKeys.size > 0) controller.startMoving();
            }
            pressedKeys.removeValue(keycode, false);
            updateDirection();
            // When no key remains, the subclass hook runs before stopMoving.
            if(pressedKeys.size < 1) {
                onAllKeysReleased();
                controller.stopMoving();
            }
            result = true;
        }
        return result;
    }

    /**
     * Hook for subclasses, called once all keys are released
     */
    protected void onAllKeysReleased() {

    }
}
