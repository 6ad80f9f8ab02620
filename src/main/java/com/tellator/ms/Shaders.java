package com.tellator.ms;

/**
 * Shader sources loaded once by {@link MortalShowdown#loadShaders()}.
 */
public final class Shaders {
    public static String flashShader;
    public static String splashShader;
    public static String sessionShader;
    public static String gameOverShader;
}
