/*
 * Runs the background half of session setup as an async task. It loads session assets, fire
 * sounds, weapon data, tracer offsets and the tiled map, then hands renderer creation to the
 * render thread. It then waits until the session screen reports rendererCreated before calling
 * create on it. The session screen is shared state: this task writes map and overlayIndices into
 * it and reads its sound, music, difficulty, variant and map settings. GlContextInit reads the
 * game field back from this task.
 */
package com.tellator.ms.hud;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.async.AsyncTask;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.assets.TiledMapLoader;
import com.tellator.ms.assets.WeaponAssets;
import com.tellator.ms.config.WeaponRegistry;
import com.tellator.ms.actor.PlayerWalker;
import com.tellator.ms.actor2.Tracer;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.assets.AssetManager2;

class AssetLoadTask implements AsyncTask<Void>
{
    final SessionScreen game;
    final AssetManager2 loader;
    final AssetManager assets;

    AssetLoadTask(SessionScreen game, AssetManager2 loader, AssetManager assets)
    {
        this.game = game;
        this.loader = loader;
        this.assets = assets;
    }

    @Override
    public Void call() {
        Gdx.app.log("MortalShowdown", "Creating assets");
        // A loading failure is logged and stored on the game instance; renderer creation and
        // createSession are then skipped.
        try
        {
            SessionAssets.loadSession(loader,
                    assets, game.soundOn,
                    game.musicOn,
                    game.startDifficulty,
                    game.randomVariant);

            WeaponAssets.loadFireSounds(loader,
                    assets,
                    game.soundOn);

            WeaponRegistry.refreshWeapons();
            Tracer.initOffsets();

            EnvironmentEffects.clearPools();

            game.map = TiledMapLoader.loadMap(game.mapInfo.mapIndex, loader, assets);
            // One overlay index per map layer except layer 0, so a map with 4 layers gives {1, 2,
            // 3}. A map with no layers gives size -1, which throws and is handled by the catch
            // below.
            game.overlayIndices = new int[game.map.getLayers().getCount() - 1];
            for (int i = 0; i < game.overlayIndices.length; i++) {
                game.overlayIndices[i] = i + 1;
            }

            PlayerWalker.loadFootsteps(SessionAssets.sessionConfig);
        }
        catch (Exception e)
        {
            Gdx.app.error("MortalShowdown", "Couldn't create assets", e);
            SandCatGame.getInstance().setLastException(e);
            return null;
        }

        // createRenderer needs the GL context, so it is posted to the render thread.
        Gdx.app.postRunnable(new GlContextInit(this));
        // wait until the GL context part has finished
        while (!game.rendererCreated)
        {
            try
            {
                // Polls every 10 ms. An interrupt is swallowed and the loop keeps waiting, so the
                // task only continues once rendererCreated is true.
                Thread.sleep(10L);
            }
            catch (InterruptedException e)
            {
                // ignore
            }
        }
        try
        {
            // Errors from create are stored on the game instance and printed, but not written
            // through the Gdx logger like the loading failure above.
            game.create();
        }
        catch (Exception e)
        {
            SandCatGame.getInstance().setLastException(e);

            e.printStackTrace();
        }
        return null;
    }
}
