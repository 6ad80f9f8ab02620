#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// 0: vertical, otherwise radial from the centre
uniform int type;
// 0: linear, otherwise smooth
uniform int interpolation;

void main() {
	float t = type == 0 ? v_texCoords.y : 1.0 - min(1.0, 2.0 * distance(v_texCoords, vec2(0.5)));
	if (interpolation != 0) t = smoothstep(0.0, 1.0, t);
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	gl_FragColor = vec4(c.rgb, c.a * t);
}
