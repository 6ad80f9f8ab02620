/*
 * Picks a decoration for each grid point. It chooses a weighted random entry from mapDetails,
 * walks forward to an entry that matches both this map and this iteration, takes the next region
 * name for that entry, and looks the region up in the atlas. Obstacle entries also register a
 * doubled-size Obstacle with the ObstacleMap. The region and currentActor fields are overwritten
 * on every call, so RegionActor keeps its own copy of region.
 */
package com.tellator.ms.mapdecor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.Material;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.config.ProjectileManager;
import com.tellator.ms.dialog.MaterialActor;

final class WeightedActorFactory implements PointActorFactory {
	
	TextureRegion region;
	final int mapIndex;
	final ProjectileManager context;
	Actor currentActor;
	final boolean obstaclesAllowed;
	final JsonValue entries;
	final ObstacleMap obstacleMap;
	/**
	 * One cursor per entry. Entries whose region is an array hand out their names in turn,
	 * wrapping at the end.
	 */
	final int[] regionCursors;
	final int iterationIndex;
	
	WeightedActorFactory(JsonValue entries, int mapIndex, int iterationIndex,
		boolean obstaclesAllowed, ProjectileManager context, ObstacleMap obstacleMap) {
		
		this.entries = entries;
		this.mapIndex = mapIndex;
		this.iterationIndex = iterationIndex;
		this.obstaclesAllowed = obstaclesAllowed;
		this.context = context;
		this.obstacleMap = obstacleMap;
		this.regionCursors = new int[entries.size];
	}
	
	@Override
	public Actor createActor(float x, float y) {
		
		TextureAtlas atlas = CommonAssets.commonAtlas;
		//Weighted random pick by "probability"
		double totalWeight = 0;
		for(int i = 0; i < entries.size; i++)
			totalWeight += entries.get(i).getDouble("probability");
		
		// For example, with weights 1 and 3 the total is 4. A threshold of 2.5 skips index 0 (sum
		// 1) and picks index 1 (sum 4). If every weight is zero, index 0 is picked.
		double threshold = MathUtils.random.nextDouble() * totalWeight;
		double sum = 0;
		int index = 0;
		for(int i = 0; i < entries.size; i++)
		{
			sum += entries.get(i).getDouble("probability");
			if(sum >= threshold)
			{
				index = i;
				break;
			}
		}
		
		JsonValue entry = entries.get(index);
		
		//Walk forward (wrapping) to an entry valid for this map and iteration
		int remaining = 0;
		int failsafeIndex = 0;
		// Every entry is checked once, starting from the pick and wrapping past the end; null is
		// returned when none match. For example, with 3 entries starting at 2, the order is 2, 0,
		// 1, then null.
		while(remaining < entries.size)
		{
			boolean mapOk = false;
			// mapIndex may be a single int or an array of allowed map indices.
			JsonValue mapIndices = entry.get("mapIndex");
			
			if(mapIndices.isArray())
			{
				for(int legitimateMapIndex : mapIndices.asIntArray())
				{
					if(legitimateMapIndex == mapIndex)
					{
						mapOk = true;
						break;
					}
				}
			}
			
			else if(mapIndices.asInt() == mapIndex)
				mapOk = true;
			
			if(mapOk) {
				if(entry.getInt("iterationIndex") == iterationIndex)
					break;
			}
			
			if(++index == entries.size) 
				index = 0;
			
			entry = entries.get(index);
			if(remaining == entries.size - 1)
				return null;
			remaining++;
			failsafeIndex++;
		}
		
		JsonValue regionJson = entry.get("region");
		int regionCursor = regionCursors[index];
		String regionName;
		
		if(regionJson.isArray())
		{
			String[] regionNames = regionJson.asStringArray();
			regionName = regionNames[regionCursor];
			// With names a, b, c and a cursor of 2, this call uses c and the cursor returns to 0.
			// The cursor has already advanced even if the region lookup below fails.
			if(++regionCursors[index] >= regionNames.length)
				regionCursors[index] = 0;
		}
		else{ regionName = regionJson.asString(); }
		
		region = atlas.findRegion(regionName);
		if(region == null)
			return null;
		
		if(entry.getBoolean("isObstacle"))
		{
			if(!obstaclesAllowed) {
				return null;
			}
			
			Obstacle obs = new Obstacle();
			
			boolean storable = false;
			int materialIndex = entry.getInt("obstacleMaterial", -1);
			if(materialIndex != -1)
			{
				MaterialActor actor = new MaterialActor(region, context);
				currentActor = actor;
				// obstacleMaterial is an index into Material.values().
				actor.setMaterial(Material.values()[materialIndex]);
				storable = true;
			}
			
			int[] bounds = entry.get("obstacle").asIntArray();
			// obstacle holds four ints per region variant, and only the last two of each group
			// (width and height) are used. The index is clamped to the last group: for a length of
			// 8 and a cursor of 3, 12 becomes 4.
			int boundsIndex = MathUtils.clamp(regionCursor * 4, 0, bounds.length - 4);
			obs.setSize(bounds[boundsIndex + 2] * 2.0f, bounds[boundsIndex + 3] * 2.0f);
			// The obstacle is centred on x with its bottom at y, which matches the actor's
			// alignment set below.
			obs.setPosition(x - obs.width * 0.5f, y);
			
			obstacleMap.addObstacle(obs);
			if(!storable)
				currentActor = new RegionActor(this);
		}
		else{ currentActor = new RegionActor(this); }
		
		currentActor.setSize(region.getRegionWidth() * 2, region.getRegionHeight() * 2);
		// 5 is the libGDX alignment center | bottom, so the actor's bottom-centre sits at (x, y).
		currentActor.setPosition(x, y, 5);
		currentActor.setName(String.valueOf(3));
		return currentActor;
	}
}
