#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// 3x3 gaussian kernel (1 2 1 / 2 4 2 / 1 2 1) with a fixed step in texture coordinates
void main() {
	vec2 d = vec2(0.002);
	vec4 s = texture2D(u_texture, v_texCoords) * 4.0
		+ (texture2D(u_texture, v_texCoords + vec2(d.x, 0.0)) + texture2D(u_texture, v_texCoords - vec2(d.x, 0.0))
		+ texture2D(u_texture, v_texCoords + vec2(0.0, d.y)) + texture2D(u_texture, v_texCoords - vec2(0.0, d.y))) * 2.0
		+ texture2D(u_texture, v_texCoords + d) + texture2D(u_texture, v_texCoords - d)
		+ texture2D(u_texture, v_texCoords + vec2(d.x, -d.y)) + texture2D(u_texture, v_texCoords - vec2(d.x, -d.y));
	gl_FragColor = v_color * s / 16.0;
}
