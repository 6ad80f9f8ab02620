package com.tellator.sandcat.common;

/**
 * Tests different bounds for collision.
 */
public class Collision {

    /**
     * Tests whether bounding boxes of two entities overlap.
     * 
     * @param e1
     *            Entity 1.
     * @param e2
     *            Entity 2.
     * @return True if the bounding boxes overlap.
     */
    public static boolean overlaps(Bounds e1, Bounds e2) {
        if (e1.getBoundsX() > e2.getBoundsX() - e1.getBoundsWidth()
                && e1.getBoundsY() > e2.getBoundsY() - e1.getBoundsHeight()
                && e1.getBoundsX() < e2.getBoundsX() + e2.getBoundsWidth()
                && e1.getBoundsY() < e2.getBoundsY() + e2.getBoundsHeight()) {
            return true;
        }

        return false;
    }

}
