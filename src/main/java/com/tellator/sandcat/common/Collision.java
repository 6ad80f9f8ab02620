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
        if (e1.getX() > e2.getX() - e1.getWidth()
                && e1.getY() > e2.getY() - e1.getHeight()
                && e1.getX() < e2.getX() + e2.getWidth()
                && e1.getY() < e2.getY() + e2.getHeight()) {
            return true;
        }

        return false;
    }

}
