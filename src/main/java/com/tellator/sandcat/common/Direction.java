package com.tellator.sandcat.common;

/**
 * An enum that represents cardinal and ordinal, 8-directional information.
 */
public enum Direction {
    EAST(0, false),
    NORTHEAST(315, true),
    NORTH(270, false),
    NORTHWEST(225, true),
    WEST(180, false),
    SOUTHWEST(135, true),
    SOUTH(90, false),
    SOUTHEAST(45, true),
    NONE(0, false);

    private int degrees;
    private boolean diagonal;

    private Direction(int degrees, boolean diagonal) {
        this.degrees = degrees;
        this.diagonal = diagonal;
    }

    public static Direction fromAngle(float angle) {
        // normalize angle
        while (angle < 0)
            angle += 360;

        while (angle >= 360)
            angle -= 360;

        // each of the 8 directions covers 45 degrees; shift by half a sector (22.5)
        // so that each direction is centered on its angle
        int index = (int) Math.ceil((angle - 22.5f) / 45f);

        // wrap the last sector back to the first
        int actualIndex = index % 8;

        // return the direction (won't have direction NONE)
        return Direction.values()[actualIndex];
    }

    public int distance(Direction other) {
        int d = Math.abs(this.ordinal() - other.ordinal());
        return Math.min(d, 8 - d);
    }

    public boolean isDiagonal() {
        return diagonal;
    }

    public int getDegrees() {
        return degrees;
    }

    public boolean isOpposite(Direction other) {
        return (this != NONE && other != NONE && this.distance(other) == 4);
    }
}
