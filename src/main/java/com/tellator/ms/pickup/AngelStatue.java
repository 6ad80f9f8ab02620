/*
 * Collectible statue image that adds to the player's statue count. Every live statue is tracked in
 * the static instances list: the constructor adds it, and setStage keeps membership in step with
 * being on a stage. Each act checks bounds against the player's hit bounds. On overlap,
 * onCollected shows a banner, plays a sound and bumps the counter, then remove() takes the statue
 * off the stage and out of the list.
 */
package com.tellator.ms.pickup;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.strings.GameplayStrings;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.g.popup.FloatingTextGroup;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.arrays.ArrayPicker;

public class AngelStatue extends Image
{
    public static final Array <AngelStatue> instances = new Array(5);

    public final Rectangle bounds;

    
    
    
    public AngelStatue()
    {
        super(SessionAssets.colAngelStatue);

        this.bounds = new Rectangle();

        // Grows the size by its own width and height, which doubles the drawn image.
        sizeBy(getWidth(), getHeight());
        instances.add(this);
    }





    @Override
    protected void setStage(Stage stage)
    {
        super.setStage(stage);

        // The identity check stops a statue already added in the constructor from being listed
        // twice when it first joins a stage.
        if (stage == null)
        {
            instances.removeValue(this, true);
        }
        else if (!instances.contains(this, true))
        {
            instances.add(this);
        }
    }





    protected void onCollected()
    {
        try
        {
            FloatingTextGroup banner = GameGlobals.getHud().getHintPanel();

            banner.addDefaultText(ArrayPicker.pick(GameplayStrings.angelStatueCollected));

            if (GameGlobals.soundOn)
            {
                SandCatGame.lifecycle.playSound(CommonAssets.notifSounds[0], 1f);
            }
        }
        catch (Exception ex)
        {
            SandCatGame.getInstance().setLastException(ex);

            ex.printStackTrace();
        }
        // This sits outside the try, so the statue still counts even if the banner or sound
        // throws.
        SessionScreen.playerStats.angelStatues++;
    }





    @Override
    public void act(float delta)
    {
        super.act(delta);

        // Any exception here is recorded on the game instance and printed instead of propagating
        // out of act.
        try
        {
            // Collection happens on overlap with the player's hit bounds. onCollected runs before
            // remove().
            if (bounds.overlaps(GameGlobals.getPlayer().getHitBounds()))
            {
                this.onCollected();
                this.remove();
            }

            // show statue coordinates by pressing SPACE
            if (Gdx.app.getType() 
                == Application.ApplicationType.Desktop)
            {
                if (Gdx.input.isKeyJustPressed(Input.Keys.SPACE))
                {
                    Gdx.app.log("MortalShowdown", getX() + ", " + getY());
                }
            }
        }
        catch (Exception ex)
        {
            SandCatGame.getInstance().setLastException(ex);

            ex.printStackTrace();
        }
    }
}
