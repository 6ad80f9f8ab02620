/*
 * Holds one asset entry read from JSON: a class resolved from the "type" name, a "path", and
 * "params" only when that key exists. The write method is empty, so these objects are only ever
 * filled from JSON.
 */
package com.tellator.sandcat.assets;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AssetDescriptor implements Json.Serializable {
	public String path;
	public String params;
	public Class type;

	// only read from JSON
	@Override
	public void write(Json json) {
	}

	@Override
	public void read(Json json, JsonValue data) {
		String typeString;
		typeString = data.getString("type");
		try {
			// If no class has that name, type keeps its earlier value and reading goes on to path.
			type = Class.forName(typeString);
		} catch (ClassNotFoundException e) {
		}
		path = data.getString("path");
		if(data.has("params"))
			params = data.getString("params");
	}
}
