#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_exposure;

void main() {
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	gl_FragColor = vec4(vec3(1.0) - exp(-c.rgb * u_exposure), c.a);
}
