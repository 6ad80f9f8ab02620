package com.tellator.ms.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.tellator.ms.actor.Unit;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.util.ActorEffects;

/**
 * Arrow pointing toward a unit whose screen position is near the viewport
 * edge; it is drawn with a shadow copy.
 */
public class EdgeArrow extends Image {

    private final Vector2 target = new Vector2();
    private final Unit owner;

    private int margin = 20;
    private int viewportWidth;
    private int viewportHeight;
    private float centerX;
    private float centerY;
    private boolean wasInside;
    private float baseRadius;
    private float elapsed;
    private final float shadowOffsetX = 2.0f;
    private final float shadowOffsetY = -2.0f;
    private final Color tint = new Color();
    private final Interpolation easing = Interpolation.pow5Out;
    private final float fadeDuration = 0.75f;

    public EdgeArrow(Unit owner, TextureRegion region) {
        super(region);
        this.owner = owner;

        setOrigin(Align.center);
        setTouchable(Touchable.disabled);
        getColor().a = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The target starts at the owner's centre coordinates.
        target.set(owner.getX(Align.center), owner.getY(Align.center));
        try {
            // An exception here is ignored, and the arrow uses whatever target holds at that
            // point.
            owner.getStage().stageToScreenCoordinates(target);
        } catch (Exception e) {
            // no-op
        }

        // Comparing the previous state with the next one finds the frames on which the unit
        // reaches or leaves the edge.
        boolean previous = wasInside;
        boolean next = isNearEdge(target);
        wasInside = next;

        float angle;
        if (next) {
            // The angle is measured from the viewport centre. The rotation uses it negated and in
            // degrees.
            float dx = target.x - viewportWidth * 0.5f;
            float dy = target.y - viewportHeight * 0.5f;
            angle = MathUtils.atan2(dy, dx);
            setRotation(-angle * MathUtils.radiansToDegrees);

            // This runs only on the first frame near the edge. It restarts elapsed so that the
            // slide-out replays.
            if (!previous) {
                setVisible(true);
                clearActions();
                addAction(Actions.alpha(1.0f, 0.25f, Interpolation.sine));
                elapsed = 0f;
                getParent().getColor().a = 0.75f;
            }

            elapsed += delta;
            // The clamp keeps progress in [0, 1]. For example, elapsed 0.375 gives progress 0.5.
            if (elapsed >= fadeDuration) {
                elapsed = fadeDuration;
            }

            float progress = elapsed / fadeDuration;
            float pulseSpeed = 6.6666665f;
            float scaledProgress = ActorEffects.wave(pulseSpeed);

            float distance;
            if (progress < 1.0f) {
                distance = baseRadius * easing.apply(progress);
            } else {
                distance = baseRadius;
            }

            // MathUtils.PI × 0.31830987 is 1, so the argument equals |angle|.
            float wave = MathUtils.sin(MathUtils.PI * (Math.abs(angle) * 0.31830987f));
            // The distance is divided by (wave × phase factor + 1) and then grows by 15 times the
            // pulse value.
            distance = distance / (wave * (SandCatGame.getAspectRatio(false) * 0.5f + 0.5f) + 1.0f)
                    + 15.0f * scaledProgress;

            getColor().set(Color.WHITE).lerp(Color.LIGHT_GRAY, scaledProgress);
            setPosition(centerX, centerY, Align.center);
            moveBy(distance * MathUtils.cos(angle), (-MathUtils.sin(angle)) * distance);
        } else if (previous) {
            // The hide sequence is started only on the frame the unit leaves the edge, not on
            // every frame outside it.
            clearActions();
            addAction(Actions.sequence(
                    Actions.alpha(0.0f, 0.25f, Interpolation.sine),
                    Actions.visible(false)));
            getParent().getColor().a = 1;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The constructor sets the alpha to 0, so nothing is drawn until the first edge approach sets
        // it again.
        if (getColor().a != 0.0f) {
            Color color = getColor();
            tint.set(color);
            // The first pass draws the shadow in Color.BLACK but keeps the stored alpha. The second pass
            // restores the saved tint.
            color.mul(Color.BLACK);
            color.a = tint.a;

            moveBy(shadowOffsetX, shadowOffsetY);
            super.draw(batch, 1.0f);

            // This call passes the negated pair of the earlier moveBy call.
            moveBy(shadowOffsetY, shadowOffsetX);
            color.set(tint);
            super.draw(batch, 1.0f);
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null) {
            Viewport viewport = stage.getViewport();
            viewportWidth = viewport.getScreenWidth();
            viewportHeight = viewport.getScreenHeight();
            // baseRadius is half the stage width minus 40. For example, a width of 800 gives centerX 400
            // and baseRadius 360.
            centerX = stage.getWidth() * 0.5f;
            centerY = stage.getHeight() * 0.5f;
            baseRadius = centerX - 40.0f;
        }
    }

    /**
     * The unit counts as near the edge when it is within margin (20) of any viewport side. A dead
     * unit never counts.
     */
    protected boolean isNearEdge(Vector2 position) {
        boolean nearEdge = position.x <= margin;
        nearEdge |= position.x >= viewportWidth - margin;
        nearEdge |= position.y <= margin;
        nearEdge |= position.y >= viewportHeight - margin;
        return !owner.isDead() && nearEdge;
    }
}
