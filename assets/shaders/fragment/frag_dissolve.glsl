#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_mask;
uniform float u_progress;
uniform vec4 u_tint;
uniform vec4 u_region;
uniform vec4 u_maskRegion;

// A texel shows once the progress passes the mask value laid over it; near that edge it takes the tint.
void main() {
	vec2 f = (v_texCoords - u_region.xy) / (u_region.zw - u_region.xy);
	float m = texture2D(u_mask, mix(u_maskRegion.xy, u_maskRegion.zw, f)).r;
	float e = u_progress * 1.1 - m;
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	c.rgb = mix(u_tint.rgb, c.rgb, smoothstep(0.0, 0.1, e));
	gl_FragColor = vec4(c.rgb, c.a * step(0.001, e));
}
