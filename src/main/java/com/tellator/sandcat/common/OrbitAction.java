/*
 * Moves an offset once around a circle over the action's duration while the radius shrinks to
 * zero, and reports each offset to an optional PositionListener.
 */
package com.tellator.sandcat.common;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class OrbitAction extends TemporalAction {

    private PositionListener listener;
    private float offsetX, offsetY;
    private float radius;

    public OrbitAction() {
        initInterpolation();
    }

    private void initInterpolation() {
        super.setInterpolation(Interpolation.elasticOut);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onOffset(offsetX, offsetY);
        }
    }

    @Override
    @Deprecated
    public void setInterpolation(Interpolation interpolation) {
        // Always throws, so the interpolation stays elasticOut. That curve lets percent overshoot
        // past 1, which briefly flips the offset.
        throw new IllegalAccessError();
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void update(float percent) {
        // one full revolution over the duration, with the radius shrinking as percent grows
        float angle = (float) (6.283185307179586 * (getTime() / getDuration()));

        // The angle follows raw time while the radius factor uses the interpolated percent. At the
        // start offsetX equals radius, and at half the duration the angle is pi.
        offsetX = MathUtils.cos(angle) * (1 - percent) * radius;
        offsetY = MathUtils.sin(angle) * (1 - percent) * radius;

        notifyListener();
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void reset() {
        super.reset();
        initInterpolation();
    }

    @Override
    protected void end() {
        super.end();

        offsetX = 0f;
        offsetY = 0f;

        notifyListener();
    }
}
