#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// TINT_R, TINT_G, TINT_B and EXPOSURE are defined in front of this source
void main() {
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	float grey = dot(c.rgb, vec3(0.299, 0.587, 0.114));
	gl_FragColor = vec4(grey * vec3(TINT_R, TINT_G, TINT_B) * 2.0 * EXPOSURE, c.a);
}
