#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// 0 to 1
uniform float u_progress;
// seconds
uniform float u_time;

// rows jitter sideways and the image whitens as the progress grows
void main() {
	float shift = u_progress * 0.02 * sin(v_texCoords.y * 90.0 + u_time * 40.0);
	vec4 c = v_color * texture2D(u_texture, v_texCoords + vec2(shift, 0.0));
	gl_FragColor = vec4(mix(c.rgb, vec3(1.0), u_progress), c.a);
}
