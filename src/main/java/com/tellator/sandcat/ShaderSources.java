package com.tellator.sandcat;

/**
 * Vertex shader sources.
 */
public final class ShaderSources {
	/**
	 * The default vertex shader source.
	 */
	public static String vertexSource;
}
