#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// red and blue sampled from texture coordinates shifted sideways
void main() {
	vec2 d = vec2(0.003, 0.0);
	vec4 c = texture2D(u_texture, v_texCoords);
	c.r = texture2D(u_texture, v_texCoords + d).r;
	c.b = texture2D(u_texture, v_texCoords - d).b;
	gl_FragColor = v_color * c;
}
