	d = (v_texCoords - u_lightSources[$].xy) * vec2(1.0, 1.0 / ASPECT_RATIO);
	if ($ < u_lightCount) light += u_lightSourceColors[$].rgb * u_lightSourceColors[$].a * (1.0 - smoothstep(0.0, max(u_lightSources[$].z, 0.0001), length(d)));
