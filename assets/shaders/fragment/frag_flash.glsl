#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;

// lightning: everything drawn turns nearly white
void main() {
	vec4 c = v_color * texture2D(u_texture, v_texCoords);
	gl_FragColor = vec4(mix(c.rgb, vec3(1.0), 0.75), c.a);
}
