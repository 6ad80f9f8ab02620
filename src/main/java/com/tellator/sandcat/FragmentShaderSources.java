package com.tellator.sandcat;

/**
 * Fragment shader sources, filled by {@link SandCatGame#loadShaders()}.
 */
public final class FragmentShaderSources {
	/**
	 * The default fragment shader source.
	 */
	public static String defaultSource;
	/**
	 * The dissolve fragment shader source.
	 */
	public static String dissolveSource;
	/**
	 * The gaussian blur fragment shader source.
	 */
	public static String gaussianBlurSource;
	/**
	 * The exposure fragment shader source.
	 */
	public static String exposureSource;
	/**
	 * The gradient fragment shader source.
	 */
	public static String gradientSource;
	/**
	 * The texture shift fragment shader source.
	 */
	public static String textureShiftSource;
	/**
	 * The sprite fragment shader source.
	 */
	public static String spriteSource;
	/**
	 * The shape fragment shader source.
	 */
	public static String shapeSource;
	/**
	 * The font fragment shader source.
	 */
	public static String fontSource;
}
