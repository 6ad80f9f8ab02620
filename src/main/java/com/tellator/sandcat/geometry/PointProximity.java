package com.tellator.sandcat.geometry;

import com.badlogic.gdx.math.Vector2;

public class PointProximity {
    /**
     * Axis gaps over dist return false early, so Vector2.dst runs only for nearby points.
     */
    public static final boolean isWithinDistance(float x1, float y1, float x2, float y2, float dist) {
        float deltaX = Math.abs(x1 - x2);
        float deltaY = Math.abs(y1 - y2);

        if (deltaX > dist ||
            deltaY > dist ||
            !(Vector2.dst(x1, y1, x2, y2) <= dist)) {
            return false;
        }

        return true;
    }

}
