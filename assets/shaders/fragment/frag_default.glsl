#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
// screen tint: the screen's clear color
uniform vec4 u_color;

void main() {
	gl_FragColor = v_color * vec4(u_color.rgb, 1.0) * texture2D(u_texture, v_texCoords);
}
