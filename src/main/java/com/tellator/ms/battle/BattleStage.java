/*
 * Loads a tiled map and renders it through one of two renderers chosen by the holder's enabled
 * flag, then fills a ChunkedActorGroup with randomly placed roaming entities. With the flag off,
 * the cached renderer draws the map from act; with it on, draw renders the map through the shared
 * batch before the children, followed by a scrolling overlay. Both paths apply the anchor offset
 * and zoom through the static scratch matrix, saving and restoring the transform around their
 * drawing. draw ends the caller's batch to paint a gradient with a ShapeRenderer, then begins it
 * again before returning.
 */
package com.tellator.ms.battle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthoCachedTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.ms.MortalShowdown;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.TiledMapLoader;
import com.tellator.ms.ambience.EnvironmentEffects;
import com.tellator.ms.ambience.ScrollingOverlay;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.splash.hud.state.FlagHolder;
import com.tellator.ms.actor.ChunkedActorGroup;
import com.tellator.ms.entity.ai.Roamer;
import com.tellator.ms.entity.ai.TargetSeeker;
import com.tellator.ms.game.actor.particle.Particle;
import com.tellator.ms.game.entity.actor2.outfit.StarterOutfit;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.assets.AssetManager2;

/**
 * Background group with a tiled map, roaming entities and a gradient; remove() and dispose() each
 * release different resources.
 */
public class BattleStage extends Group implements Disposable {
    /**
     * Scratch copy of the sprite-cache or batch transform, taken before applyTransform changes it
     * and copied back after drawing.
     */
    private static final Matrix4 savedMatrix = new Matrix4();

    /**
     * Size from the previous resize call; zero until the first call, which lets resize skip
     * rescaling that time.
     */
    private int lastWidth, lastHeight;
    /**
     * setupMap creates exactly one of these two renderers, according to usesCache; the other stays
     * null, and remove checks for that.
     */
    private OrthoCachedTiledMapRenderer cachedRenderer;
    private OrthogonalTiledMapRenderer plainRenderer;
    private TiledMap map;
    /**
     * spawned stops spawnEntities from adding a second set; dirty is set by markDirty and cleared
     * after act renders the cache under a transform.
     */
    private boolean spawned, dirty;
    /**
     * Anchor point; getOffsetX and getOffsetY subtract 21 and 29 from it, so an anchor of (21, 29)
     * gives no translation.
     */
    private float anchorX, anchorY;

    /**
     * Gradient ends for ShapeRenderer.rect, which takes colors as bottom-left, bottom-right,
     * top-right, top-left, so index 1 (dark red) runs along the bottom and index 0 (black) along
     * the top, both at 0.45 alpha.
     */
    private final Color[] colors = {
            new Color(0, 0, 0, 0.45f),
            new Color(0.52f, 0.06f, 0.06f, 0.45f),
    };
    /**
     * 8 entities when SandCatGame.performanceCounters is set, otherwise 15.
     */
    public final int spawnCount = SandCatGame.performanceCounters ? 8 : 15;
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    private final Array<Particle> entities = new Array<>();
    /**
     * Supplies the zoom scale, running from 0.9 to 1; while its time is below its duration,
     * needsTransform reports that a transform is needed.
     */
    private FloatAction zoomAction = new FloatAction(0.9f, 1f);
    private final FlagHolder config;
    /**
     * Inverse of config.enabled: true selects the cached renderer and leaves overlay null.
     */
    private final boolean usesCache;

    /**
     * Captured once from the game size at construction; resize leaves them alone, so zoom centres
     * on the screen centre at construction time.
     */
    private final float halfWidth, halfHeight;

    private final ChunkedActorGroup background;
    private ScrollingOverlay overlay;

    /**
     * Order matters: background must exist before spawnEntities adds to it, and resize runs after
     * spawning while lastWidth is still zero, so it only records the size. finish() then act(0)
     * jumps zoomAction to its end, leaving its value at 1 and its time equal to its duration.
     */
    public BattleStage(FlagHolder config) {
        super();

        this.config = config;
        this.usesCache = !config.enabled;

        this.halfWidth = SandCatGame.getWidth() * 0.5f;
        this.halfHeight = SandCatGame.getHeight() * 0.5f;

        setupMap();

        background = new ChunkedActorGroup();
        background.setTransform(false);
        background.setRefreshRate(6);
        addActor(background);

        spawnEntities();
        setTransform(false);
        if (config.enabled) overlay = new ScrollingOverlay();

        resize(SandCatGame.getWidth(), SandCatGame.getHeight());
        zoomAction.finish();
        zoomAction.act(0);
    }

    /**
     * E.g. anchor (21, 29) with the zoom finished gives false, so act and draw skip the matrix
     * work.
     */
    private boolean needsTransform() {
        return (getOffsetY() != 0) || (getOffsetX() != 0) || zoomAction.getTime() < zoomAction.getDuration();
    }

    /**
     * Sets enabled to false whatever the random draw returns and hands back the same holder, so a
     * BattleStage built from it uses the cached renderer.
     */
    public static FlagHolder clearDataFlag(FlagHolder flag) {
        flag.enabled = false;

        if (MathUtils.randomBoolean(0.25f)) {
            flag.enabled = false;
        }

        return flag;
    }

    /**
     * Adds the anchor offset to the translation, then scales about (halfWidth, halfHeight). With
     * an identity matrix, halfWidth 400 and scale 0.9, x = 0 lands at 400 + 0.9 × (0 − 400) = 40,
     * plus getOffsetX().
     */
    private void applyTransform(Matrix4 matrix4) {
        matrix4.trn(getOffsetX(), getOffsetY(), 0.0f);

        matrix4.translate(halfWidth, halfHeight, 0.0f);
        float scale = zoomAction.getValue();
        matrix4.scale(scale, scale, 1.0f);
        matrix4.translate(-halfWidth, -halfHeight, 0.0f);
    }

    /**
     * Each entity goes into background to be updated and drawn, and into entities so that resize
     * and remove can reach it.
     */
    protected void spawnEntities() {
        if (spawned) return;
        spawned = true;

        for (int i = 0; i < spawnCount; i++) {
            Particle entity = createEntity();

            background.addActor(entity);
            entities.add(entity);
        }
    }

    /**
     * Loads map 0 and draws it at unit scale 2. The plain renderer shares the menu screen's batch,
     * and because BattleMapRenderer skips begin and end, it must render while draw holds that
     * batch open; the cached renderer uses its own SpriteCache. The view is set once here from the
     * game camera.
     */
    protected void setupMap() {
        AssetManager2 manager = MortalShowdown.getAssets();

        map = TiledMapLoader.loadMap(0, manager, manager.getManager());

        MapRenderer renderer;

        if (!usesCache) {
            plainRenderer = new BattleMapRenderer(this, this.map, 2.0f, GameGlobals.menuScreen.getBatch());
            renderer = plainRenderer;
        }
        else {
            cachedRenderer = new OrthoCachedTiledMapRenderer(this.map, 2.0f);
            renderer = cachedRenderer;
            cachedRenderer.setBlending(true);
        }

        renderer.setView(MortalShowdown.getGame().getCamera());
    }

    public float getOffsetX() {
        return anchorX - 21;
    }

    public float getOffsetY() {
        return anchorY - 29;
    }

    public void markDirty() {
        dirty = true;
    }

    /**
     * With usesCache, the map is rendered here during the update rather than in draw.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        if (usesCache) {
            if (needsTransform()) {
                SpriteCache cache = cachedRenderer.getSpriteCache();
                Matrix4 projectionMatrix = cache.getTransformMatrix();

                // The sprite cache's transform is saved, offset and zoomed for this one render,
                // then restored so the untransformed branch starts from the original matrix.
                savedMatrix.set(projectionMatrix);

                applyTransform(projectionMatrix);
                cache.setTransformMatrix(projectionMatrix);

                cachedRenderer.render();

                projectionMatrix.set(savedMatrix);
                cache.setTransformMatrix(projectionMatrix);

                dirty = false;
            }
            else {
                cachedRenderer.render();
            }
        }

        // Each Space press adds one more CursorImage child that follows the pointer.
        if (Gdx.input.isKeyJustPressed(Keys.SPACE)) {
            addActor(new CursorImage(this, CommonAssets.strokeFrames[0]));
        }
    }

    public void setAnchor(float x, float y) {
        anchorX = x;
        anchorY = y;

        markDirty();
    }

    /**
     * Reuses the single FloatAction: restart rewinds it so it runs again from 0.9 up to 1 over
     * duration once it is added back to this group.
     */
    public void zoomTo(float duration, Interpolation interpolation) {
        zoomAction.setDuration(duration);
        zoomAction.setInterpolation(interpolation);
        zoomAction.restart();

        addAction(zoomAction);
    }

    /**
     * Entity positions and seeker targets scale by new/old size, e.g. 800 to 1600 wide doubles x.
     * Every entity's getState() must be a TargetSeeker.
     */
    public void resize(int width, int height) {
        setSize(width, height);

        // Skipped on the first call, while lastWidth and lastHeight are still zero, which also
        // keeps the ratios from dividing by zero.
        if (lastWidth != 0 && lastHeight != 0) {
            float aspectWidth = (float)width / (float)lastWidth;
            float aspectHeight = (float)height / (float)lastHeight;

            for (Particle entity : entities) {
                entity.setPosition(entity.getX() * aspectWidth, entity.getY() * aspectHeight);
                TargetSeeker seeker = (TargetSeeker) entity.getState();

                seeker.moveTo(seeker.getX2() * aspectWidth, seeker.getY2() * aspectHeight);
            }
        }

        lastWidth = width;
        lastHeight = height;
    }

    /**
     * The batch must be begun on entry and is left begun. Offset and zoom cover the plain map and
     * the children only; the transform is restored before the overlay and gradient, so those stay
     * fixed to the screen.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        FlagHolder config = this.config;
        boolean needsTransform = needsTransform();
        if (needsTransform) {
            Matrix4 projectionMatrix = batch.getTransformMatrix();

            savedMatrix.set(projectionMatrix);
            applyTransform(projectionMatrix);
            batch.setTransformMatrix(projectionMatrix);
        }

        // Only the plain renderer draws the map here; an exception from it is printed and drawing
        // continues with the children.
        if (!usesCache) try {
            if (config.enabled) batch.setColor(EnvironmentEffects.defaultColor);
            plainRenderer.render();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        super.draw(batch, parentAlpha);

        if (needsTransform) {
            batch.setTransformMatrix(savedMatrix);
        }

        // The overlay exists only when config.enabled, which matches this guard; it is drawn with
        // a white tint at 0.75 alpha.
        if (config != null && config.enabled) {
            Color color = Geometry.tempColor;
            color.set(Color.WHITE).a = 0.75f;
            batch.setColor(color);

            overlay.draw(batch);
        }

        // The batch is ended so the ShapeRenderer can draw on its own, with GL blending on so the
        // gradient's 0.45 alpha shows through.
        batch.end();

        // Draw gradient overlay
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Uses the stage camera, so this group must be on a stage when it is drawn.
        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.rect(
                0, 0, getWidth(), getHeight(),
                colors[1],
                colors[1],
                colors[0],
                colors[0]
        );
        shapeRenderer.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // Begins the batch again so the caller finds it in the same state as on entry.
        batch.begin();
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);

        // Keeps the overlay's camera in step with the stage this group joins; a null stage, as on
        // removal, is ignored.
        if (overlay != null && stage != null) overlay.setCamera(stage.getCamera());
    }

    /**
     * Releases every entity and disposes whichever renderer exists and the map; act and draw use
     * these, so the group must not be updated or drawn after removal. The ShapeRenderer is left
     * for dispose.
     */
    @Override
    public boolean remove() {
        for (Particle entity : entities) {
            entity.release();
        }

        if (cachedRenderer != null) cachedRenderer.dispose();
        if (plainRenderer != null) plainRenderer.dispose();
        this.map.dispose();
        return super.remove();
    }

    @Override
    public void dispose() {
        // savedMatrix is static, so this affects every BattleStage.
        savedMatrix.idt();

        try { shapeRenderer.dispose(); }
        catch (Exception ignored) {}
    }

    /**
     * Places the entity at a random point with x at most width − 64 and y at most height − 64,
     * with health 1 and a random speed from 0.2 to 0.6. The Roamer bounds it to the world
     * rectangle and wander() starts it moving at once; resize later reads this state as a
     * TargetSeeker.
     */
    protected Particle createEntity() {
        Viewport viewport = MortalShowdown.getGame().getViewport();
        float width = viewport.getWorldWidth();
        float height = viewport.getWorldHeight();

        // Generate random entity
        BattleEntity entity = new BattleEntity(
                this,
                MathUtils.random(0, width - 64),
                MathUtils.random(0, height - 64),
                new StarterOutfit(),
                1
        );
        // The overlay tint is set only in the flag-on mode, the same mode in which draw tints the
        // plain map.
        if (config.enabled) entity.getRenderer().overlayColor = EnvironmentEffects.defaultColor;
        entity.getRenderer().setSkinHighlight(false);
        entity.setAltSpeed(MathUtils.random(0.2f, 0.6f));
        entity.setBelowHalf(true);

        // Set movement
        Roamer roamer = new Roamer(0, 0, width, height);
        entity.setState(roamer);
        roamer.wander();

        return entity;
    }
}
