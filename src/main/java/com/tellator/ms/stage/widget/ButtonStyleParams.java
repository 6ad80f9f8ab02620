package com.tellator.ms.stage.widget;

/**
* Base animation params.
*/
public class ButtonStyleParams {

    public float fromScale;
    public float toScale;
    public float fromRotation;
    public float toRotation;

    /**
     * The tween goes from the from values to the to values linearly. BOUNCE scales 2→2.5 and
     * rotates -20→-30. These constants are shared and mutable, so changing a field affects every
     * user.
     */
    public static final ButtonStyleParams BOUNCE = new ButtonStyleParams(2, 2.5f, -20, -30);

    public static final ButtonStyleParams SHRINK_LIGHT = new ButtonStyleParams(2, 3, 0, 0);
    public static final ButtonStyleParams SHRINK_MEDIUM = new ButtonStyleParams(3, 4, 0, 0);
    public static final ButtonStyleParams SHRINK_HEAVY = new ButtonStyleParams(8, 8, 0, 0);
    public static final ButtonStyleParams NONE = new ButtonStyleParams(1, 1, 0, 0);

    public ButtonStyleParams(float fromScale, float toScale, float fromRotation, float toRotation) {
        this.fromScale = fromScale;
        this.toScale = toScale;
        this.fromRotation = fromRotation;
        this.toRotation = toRotation;
    }
}
