#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 u_screenSize;
#ifdef USE_LIGHTS
// x, y, size (fractions of the buffer size), frame
uniform vec4 u_lightSources[MAX_LIGHTS];
uniform vec4 u_lightSourceColors[MAX_LIGHTS];
uniform int u_lightCount;
#endif
#ifdef USE_VIGNETTE
uniform float u_vignetteOpacity;
#endif
#ifdef USE_BLUR
uniform float u_blurOpacity;
#endif

void main() {
	vec4 c = texture2D(u_texture, v_texCoords);
	// u_screenSize is uploaded to every variant; a size is never negative, so this only keeps it active
	if (u_screenSize.x < 0.0) c = vec4(0.0);
#ifdef USE_BLUR
	vec2 px = 2.0 / u_screenSize;
	vec4 b = texture2D(u_texture, v_texCoords + vec2(px.x, 0.0)) + texture2D(u_texture, v_texCoords - vec2(px.x, 0.0))
		+ texture2D(u_texture, v_texCoords + vec2(0.0, px.y)) + texture2D(u_texture, v_texCoords - vec2(0.0, px.y));
	c = mix(c, b * 0.25, u_blurOpacity);
#endif
	vec3 light = vec3(0.0);
	vec2 d;
//LIGHT
	c.rgb += light;
#ifdef USE_VIGNETTE
	d = (v_texCoords - 0.5) * vec2(ASPECT_RATIO, 1.0);
	c.rgb *= 1.0 - u_vignetteOpacity * smoothstep(0.4, 1.0, length(d));
#endif
	gl_FragColor = v_color * c;
}
