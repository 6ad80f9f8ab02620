/*
 * Sentry subclass that ties the controlled character to the session screen. It drives the camera
 * manager each frame, shakes the camera on loud non-thrown weapon fire, and parks the camera while
 * looting, restoring it afterwards. It also updates HUD panels and the travelled distance.
 * Session-wide flags from GameGlobals decide whether actions are refused or flagged, and hits
 * vibrate the device when the config allows.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.config.Level;
import com.tellator.ms.config.ThrowWeapon;
import com.tellator.ms.config.WeaponAction;
import com.tellator.ms.actor2.Tracer;
import com.tellator.ms.a.b.sentry.Sentry;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.sandcat.util.ActorEffects;

class PlayerActor extends Sentry
{
    /**
     * Camera position saved when looting starts and restored by stopLooting; it only holds a
     * meaningful value between those two calls.
     */
    private float savedX;
    private float savedY;
    final SessionScreen game;
    final OrthographicCamera camera2;

    PlayerActor(SessionScreen game, float y, float x, Tracer tracer, int health, OrthographicCamera camera) {
        super(y, x, tracer, health);
        this.game = game;
        camera2 = camera;
    }

    @Override
    public boolean fireEvent()
    {
        boolean fired = super.fireEvent();
        if (fired)
        {
            if (game.cameraManager != null)
            {
                WeaponAction sound = getCurrentAction().getSound();
                if (sound != null)
                {
                    float volume = sound.getVolume();
                    if (volume > 0 && !(getCurrentAction() instanceof ThrowWeapon))
                    {
                        // Volume is capped at 1.5 before scaling, so the shake never exceeds 2.25;
                        // volume 0.8 gives 1.2 and volume 3 gives 2.25.
                        game.cameraManager.shake(Math.min(volume, 1.5f) * 1.5f);
                    }
                }
            }
        }

        return fired;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The base actor update runs first, then the camera, then the screen's per-player tick,
        // each with the same delta.
        game.cameraManager.update(delta);
        game.tickPlayer(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch projection is switched to this actor's camera before drawing, so the sentry
        // renders in that camera's space.
        batch.setProjectionMatrix(camera2.combined);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void startLooting(LootTable table) {
        super.startLooting(table);
        savedX = game.cameraManager.getCameraX();
        savedY = game.cameraManager.getCameraY();
        game.cameraManager.moveTo(0, 0);
        // With itemIndex -1 no weapon is switched; otherwise the first available action whose type
        // matches is selected in the info panel, without the second flag.
        if (table.itemIndex != -1)
        {
            Array actions = getAvailableActions();
            for (int i = 0; i < actions.size; i++)
            {
                Level action = (Level) actions.get(i);
                if (action.type == table.itemIndex)
                {
                    game.hud.getInfoPanel().switchWeapon(i, false);
                    break;
                }
            }
        }
    }

    @Override
    public void setAction(Level item) {
        super.setAction(item);
        // Item charge is consumed only once the session has a player set.
        if (GameGlobals.session.player != null)
        {
            game.consumeItemCharge((short) 0);
        }
    }

    @Override
    public void markHit() {
        super.markHit();
        if (GameConfig.vibrationEnabled)
        {
            try
            {
                Gdx.input.vibrate(SessionScreen.vibrateMillis);
            }
            catch (Exception e)
            {
                // ignore
            }
        }
    }

    @Override
    public void onHealthChanged(int newValue, int oldValue) {
        super.onHealthChanged(newValue, oldValue);
        // Only damage triggers the effect, with the stronger 2.5 value when health drops below
        // zero.
        if (newValue < oldValue)
        {
            ActorEffects.addEffect(this,
                    game.cameraManager, newValue < 0 ? 2.5f : 1.25f, 3.5f);
        }
    }

    @Override
    public void stopLooting() {
        super.stopLooting();
        // Returns the camera to the position saved in startLooting.
        game.cameraManager.moveTo(savedX, savedY);
    }

    @Override
    public void moveBy(float x, float y) {
        super.moveBy(x, y);
    }

    @Override
    protected boolean allowsAction(Level item) {
        // flagged actions are refused at random
        if (GameGlobals.session.waveFlags[item.type])
        {
            // A flagged action type is refused one time in four and otherwise allowed without
            // consulting the base check.
            return !MathUtils.randomBoolean(0.25f);
        }
        return super.allowsAction(item);
    }

    @Override
    public void registerAction(Level item) {
        super.registerAction(item);
        try
        {
            // HUD refresh failures are ignored, so the registration and the flag check below still
            // complete.
            game.hud.getInfoPanel().refreshWeapon();
        }
        catch (Exception e)
        {
            // ignore
        }
        // Actions whose type is set in waveFlagsCopy are flagged right after they are registered.
        if (GameGlobals.session.waveFlagsCopy[item.type])
        {
            flagAction(item);
        }
    }

    @Override
    public boolean moveWithCollision(float x, float y) {
        if (super.moveWithCollision(x, y))
        {
            // Distance grows by the Manhattan length of each accepted move, so (3, -4) adds 7;
            // refused moves add nothing.
            game.progress.distance += (Math.abs(x) + Math.abs(y));
            return true;
        }
        return false;
    }
}
