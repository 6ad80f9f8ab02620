package com.tellator.ms.battle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

/**
 * beginRender() and endRender() have empty bodies, so the base renderer's versions of those steps never run here.
 */
class BattleMapRenderer extends OrthogonalTiledMapRenderer {
    final BattleStage owner;

    BattleMapRenderer(BattleStage parent, TiledMap map, float unitScale, Batch batch) {
        super(map, unitScale, batch);

        this.owner = parent;
    }

    @Override
    protected void beginRender() {}

    @Override
    protected void endRender() {}
}
