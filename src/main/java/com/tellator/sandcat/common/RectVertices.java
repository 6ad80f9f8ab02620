package com.tellator.sandcat.common;

import com.badlogic.gdx.math.Rectangle;

/**
 * Generates vertices for rectangular areas.
 */
public final class RectVertices {

    /**
     * Writes the four corners of the given rectangle into the array as x/y pairs.
     * 
     * @param vertices
     *            A float array at least 8 elements long. This array will be modified and returned
     *            by this method.
     * @param rectangle
     *            The rectangle to represent.
     * 
     * @return The same, given array filled with the correct values.
     */
    public static final float[] toQuad(float[] vertices, Rectangle rectangle) {
        vertices[0] = rectangle.x;
        vertices[1] = rectangle.y + rectangle.height;

        vertices[2] = rectangle.x + rectangle.width;
        vertices[3] = vertices[1];

        vertices[4] = vertices[2];
        vertices[5] = rectangle.y;

        vertices[6] = vertices[0];
        vertices[7] = vertices[5];

        return vertices;
    }

}
