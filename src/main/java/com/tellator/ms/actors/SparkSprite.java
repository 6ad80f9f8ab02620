package com.tellator.ms.actors;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.hud.GameConfig;
import com.tellator.sandcat.common.arrays.ArrayPicker;

/**
 * Pooled tumbleweed that rolls along and makes random hops. A hop with sound plays a rustle when
 * it ends.
 */
public class SparkSprite extends PooledAnimatedImage {

    public SparkSprite() {
        super(false, SessionAssets.tumbleweed);
        setOrigin(Align.center);
        sounds = SessionAssets.rustleSounds;
    }

    private float baseY;

    private float speedScale;

    private float startX;

    private boolean trailing = true;

    private boolean inFlight;

    private float hopLength;

    private boolean playSound;

    private float nextDelay = -1f;

    private float timer;

    private final Sound[] sounds;

    @Override
    public void act(float delta) {
        super.act(delta);

        // While grounded, speed eases down and the timer counts toward the next hop. A negative
        // nextDelay means no delay has been chosen yet.
        if (!inFlight) {
            speedScale = MathUtils.clamp(speedScale - delta * 15f, 0f, 1f);
            if (nextDelay < 0) {
                nextDelay = MathUtils.random(0.010f, 0.15f);
            }
            timer += delta;
            if (timer >= nextDelay) {
                // Hops with sound last 70 to 160. Silent hops last either 1 to 4 or 5 to 80.
                playSound = MathUtils.randomBoolean();
                if (playSound) {
                    hopLength = MathUtils.random(70, 160);
                } else {
                    if (MathUtils.randomBoolean(0.75f)) {
                        hopLength = MathUtils.random(1, 4);
                    } else {
                        hopLength = MathUtils.random(5, 80);
                    }
                }
                startX = getX();
                inFlight = true;
                timer = 0;
                nextDelay = -1f;
            }
        }
        if (inFlight) {
            speedScale = 1f;
            trailing = false;
            if (playSound) {
                speedScale = 1.25f;
                // Only hops with sound get this arc above baseY. trailing is false during the
                // move, so positionChanged keeps baseY as the arc's base.
                setY(hopLength * 0.1f * Math.abs(MathUtils.sin((float) (Math.PI * ((startX - getX()) / hopLength)))) + baseY);
                trailing = true;
            }
        }
        // The hop ends once startX minus getX() reaches hopLength.
        if(startX - getX() >= hopLength) {
            inFlight = false;
            if(playSound) {
                // A sound plays only with an audio player set and sound enabled in the game state.
                if(this.audioPlayer != null && GameConfig.violentContentEnabled) {
                    this.audioPlayer.playSoundAt(ArrayPicker.pick(sounds), getX(Align.center), getY(Align.bottom), true, false);
                }
                playSound = false;
            }
        }
        if(getX() + getWidth() < 0) {
            final Pool pool = getPool();
            if(pool != null) {
                pool.free(this);
            }
            remove();
        }
        // trailing is cleared around the rolling move so positionChanged does not record it as the new base.
        // Later moves do update baseY.
        trailing = false;
        // Rolling speed scales with speedScale: 1.25 during hops with sound, 1 during other hops.
        moveBy(-delta * 80f * speedScale, 0f);
        rotateBy(delta * 140f * speedScale);
        trailing = true;
    }

    @Override
    public void reset() {

        inFlight = false;

        final SessionScreen mapScreen = game.getMap();

        setX((float) mapScreen.mapInfo.getStat(1));
        setY(MathUtils.random(mapScreen.mapInfo.getStat(2)));

    }

    @Override
    protected void positionChanged() {
        super.positionChanged();
        // Only record the base position when it was not moved by the sprite's own motion.
        if (trailing) {
            baseY = getY();
        }
    }
}
