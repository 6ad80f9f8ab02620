/*
 * Scatters decoration actors over a map in three ways. addMarkers places up to two statues at
 * random 32px cells. addDetailLayers runs one jittered grid pass per configured iteration through
 * WeightedActorFactory. addBarrels runs one radial pass of barrels outward from the map centre.
 * The grid and radial passes reset the shared renderOptions counter before they start, and a
 * factory may return null to leave a spot empty.
 */
package com.tellator.ms.mapdecor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.config.ProjectileManager;
import com.tellator.ms.pickup.AngelStatue;
import com.tellator.ms.util.GameFlags;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.counter.StallCounter;

public class MapDecorator {
	
	/**
	 * This counter is shared with BarrelActorFactory. addDetailLayers and addBarrels reset its
	 * count and interval before each pass.
	 */
	static final StallCounter renderOptions = new StallCounter(0);
	
	
	public final static void addMarkers(Group group, int mapWidth, int mapHeight) {
		float center1 = mapWidth * 0.5f, center2 = mapHeight * 0.5f;
		float c1[] = new float[2], c2[] = new float[2];
		// m is the smallest distance to an earlier candidate. For the first candidate there is
		// none, so m stays at MAX_VALUE and that candidate always passes the spacing test.
		float m = Float.MAX_VALUE;
		//Random positions snapped to a 32px grid; placed when forced by flag or far enough apart and from the center
		for(int i = 0; i < 2; i++)
		{
			c1[i] = mapWidth * MathUtils.random();
			// 0.03125 is 1/32, so flooring and then multiplying by 32 snaps the value down to a
			// cell corner. For example, 700 / 32 = 21.875, which floors to 21 and gives 672.
			c1[i] = (int)Math.floor(c1[i] * 0.03125f);
			c2[i] = mapHeight * MathUtils.random();
			c2[i] = (int)Math.floor(c2[i] * 0.03125f);
			c1[i] *= 32; c2[i] *= 32;
			
			for(int j = 0; j < i; j++)
				m = Math.min(Vector2.dst(c1[i], c2[i], c1[j], c2[j]), m);
			
			if(GameFlags.hasFlag(1048576L) ||
				(m > 700.0f && MathUtils.randomBoolean(0.8f) &&
				Vector2.dst(c1[i], c2[i], center1, center2) > 1200.0f)
				)
			{
				AngelStatue pack = new AngelStatue();
				pack.setName(String.valueOf(1));
				pack.bounds.set(c1[i], c2[i], 32.0f, 32.0f);
				// bounds covers the 32px cell. The actor sits at the cell's horizontal middle, 4px
				// above its bottom edge.
				pack.setPosition(c1[i] + 16.0f, c2[i] + 4.0f, 5);
				group.addActor(pack);
			}
		}
	}
	
	
	//Places along the entire map at grid intervals.
	public final static void addDetailLayers(JsonValue config, Group group, ProjectileManager context,
		ObstacleMap map, int mapWidth, int mapHeight, int mapIndex) {
		
		// Without an ObstacleMap, WeightedActorFactory returns null for every entry marked
		// isObstacle, so those entries are never placed.
		boolean obstaclesAllowed = map != null;
		renderOptions.count = 0;
		// Both keys read below must exist in config; JsonValue.get returns null for a missing key.
		renderOptions.interval = !SandCatGame.performanceCounters ? 0 : 1;
		
		JsonValue iterations = config.get("mapDetailsIterations");
		JsonValue details = config.get("mapDetails");
		for(int i = 0; i < iterations.size; i++)
		{
			JsonValue iteration = iterations.get(i);
			
			// Each iteration gets a fresh factory, so region cursors start over. The factory only
			// accepts entries whose iterationIndex equals i.
			addGridActors
			(
				new WeightedActorFactory(details, mapIndex, i, obstaclesAllowed,
				context, map),
				group,
				iteration.getFloat("gridSize"),
				mapWidth, mapHeight
			);
		}
	}
	
	protected static void addGridActors(PointActorFactory factory, Group group,
		float interval, int mapWidth, int mapHeight) {
		
		// Only whole cells are used, so any strip narrower than interval at the right or top edge
		// gets no actors.
		int intervalsX = (int)Math.floor(mapWidth / interval);
		int intervalsY = (int)Math.floor(mapHeight / interval);
		float adjustPos = interval * 0.2f;
		
		for(int x = 1; x <= intervalsX; x++)
		{
			for(int y = 1; y <= intervalsY; y++)
			{
				Actor actor = factory.createActor
				(
					interval * x - MathUtils.random(interval - adjustPos * 2) - adjustPos,
					interval * y - MathUtils.random(interval - adjustPos * 2) - adjustPos
				);
				if(actor != null)
					group.addActor(actor);
			}
		}
	}
	
	protected static void addRadialActors(SlotActorFactory factory, Group group,
		float interval, int mapWidth, int mapHeight) {
		
		float half1 = mapWidth * 0.5f;
		float half2 = mapHeight * 0.5f;
		// Only the map width sets the number of rings. For a width of 2048 and an interval of 32
		// there are 32 rings, with radii 0 to 992.
		int intervalCount = (int)Math.floor(half1 / interval);
		// When intervalCount is 0 this divides by zero, but the loop then never runs, so the ratio
		// is never used.
		float ratio = 1.0f / intervalCount;
		for(int index = 0; index < intervalCount; index++)
		{
			float theta = MathUtils.random(360.0f);
			// Each ring gets exactly one spot at a random angle. Index 0 always lands on the
			// centre, and y is mirrored because sin is subtracted.
			float centerX = MathUtils.cosDeg(theta) * index * interval + half1;
			float centerY = half2 - MathUtils.sinDeg(theta) * index * interval;
			Actor actor = factory.createActor(centerX, centerY,
				Vector2.dst(half1, half2, centerX, centerY), ratio * index);
			if(actor != null)
				group.addActor(actor);
		}
	}
	
	public final static void addBarrels(Group group, int mapWidth, int mapHeight) {
		// Each barrelColors entry must be an int array; BarrelActorFactory indexes its first three
		// values.
		JsonValue colorsJson = SessionAssets.sessionConfig.get("barrelColors");
		int[][] colors = new int[colorsJson.size][];
		for(int i = 0; i < colors.length; i++)
			colors[i] = colorsJson.get(i).asIntArray();
		renderOptions.count = 0;
		renderOptions.interval = 3;
		addRadialActors
		(
			new BarrelActorFactory(colors),
			group,
			32, mapWidth, mapHeight
		);
	}
}
