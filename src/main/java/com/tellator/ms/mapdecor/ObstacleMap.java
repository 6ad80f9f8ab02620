/*
 * Holds the map's collision rectangles. load reads them from the Tiled layer named "obstacles",
 * marks which grid cells each one covers, doubles their coordinates and stores them in obstacles.
 * addObstacle appends further obstacles at runtime. update periodically rebuilds visibleObstacles
 * from the obstacles that overlap the rectangle passed to setBounds, and findObstacle searches
 * only that list. Loaded obstacles are therefore invisible to findObstacle until setBounds has
 * been called and a timer tick has occurred.
 */
package com.tellator.ms.mapdecor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.tellator.ms.util.GameFlags;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.hud.StatBlock;
import com.tellator.sandcat.common.CountdownTimer;

public class ObstacleMap extends Actor {
	
	private final static Vector2 scratchVector = new Vector2();
	private final static Polygon scratchPolygon = new Polygon(new float[8]);
	
	private float scaleX, scaleY;
	/**
	 * Indexed as [column][row], in undoubled map units. Each cell holds the last loaded obstacle
	 * that covers it.
	 */
	private Obstacle[][] cells;
	private Rectangle bounds;
	private StatBlock mapData;
	
	public final Array obstacles = new
		Array();
	private final Array visibleObstacles = new
		Array();
	
	public boolean loaded = true;
	private final CountdownTimer updateTimer = new CountdownTimer(0.5f, true);
	
	
	public Obstacle findObstacle(Rectangle theirBounds) {
		return findObstacle(theirBounds, 0);
	}
	
	/**
	 * Returns the first visible obstacle that overlaps the given rectangle, or null. A non-zero
	 * radius grows each side of the obstacle before the test; for example, (10,10,20,20) with a
	 * radius of 5 becomes (5,5,30,30). A negative radius shrinks it instead.
	 */
	public Obstacle findObstacle(Rectangle theirBounds, float extensionRadius) {
		
		Obstacle obstacle;
		for(int i = 0; i < visibleObstacles.size; i++)
		{
			obstacle = (Obstacle)visibleObstacles.get(i);
			
			if(extensionRadius == 0) {
				if(obstacle.overlaps(theirBounds))
					return obstacle;
			}
			
			else {
				// The obstacle is copied into the shared libGDX Rectangle.tmp, so the stored
				// obstacle itself is never enlarged.
				Rectangle extended = Rectangle.tmp;
				extended.set(obstacle);
				extended.x -= extensionRadius;
				extended.y -= extensionRadius;
				extended.width += extensionRadius * 2;
				extended.height += extensionRadius * 2;
				if(extended.overlaps(theirBounds))
					return obstacle;
			}
		}
		
		return null;
	}
	
	public void load(TiledMap map, StatBlock data) {
		
		loaded = false;
		ObstaclePool pool = ObstaclePool.getInstance();
		
		MapLayer layer = null;
		// A failed layer lookup is treated the same as a missing layer: the error is logged, and
		// the grid is built but stays empty.
		try { layer = map.getLayers().get("obstacles"); }
		catch(Exception e){}
		if(layer == null)
			Gdx.app.error("MortalShowdown", "No obstacles in map.");
		
		map.dispose();
		
		int[] caches = new int[2];
		int mapWidth = data.getStat(3);
		int mapHeight = data.getStat(4);
		int gridWidth = data.getStat(5);
		int gridHeight = data.getStat(6);
		scaleX = 1.0f / gridWidth;
		scaleY = 1.0f / gridHeight;
		// Grid dimensions are the map size divided by the cell size, truncated. For example, 1024
		// / 32 gives 32 columns.
		caches[0] = (int)(mapWidth * scaleX);
		caches[1] = (int)(mapHeight * scaleY);
		cells = (Obstacle[][])java.lang.reflect.Array
			.newInstance(Obstacle.class, caches);
		
		if(layer != null)
		{
			MapObjects collision = layer.getObjects();
			int count = collision.getCount();
			
			for(int i = 0; i < count; i++)
			{
				MapObject ob = collision.get(i);
				MapProperties props = ob.getProperties();
				
				Obstacle obstacle = pool.obtainObstacle();
				obstacle.x = props.get("x", Float.class).floatValue();
				obstacle.y = props.get("y", Float.class).floatValue();
				obstacle.width = props.get("width", Float.class).floatValue();
				obstacle.height = props.get("height", Float.class).floatValue();
				
				int startX = (int)(obstacle.x * scaleX);
				// The end uses ceil of the right edge, so any partly covered cell counts, and it
				// is capped at the grid size. For example, x = 40 and width = 50 with 32px cells
				// gives columns 1 and 2.
				int endX = Math.min(cells.length, (int)Math.ceil((obstacle.x + obstacle.width) * scaleX));
				for(int x = startX; x < endX; x++)
				{
					int startY = (int)(obstacle.y * scaleY);
					int endY = Math.min(cells[x].length, (int)Math.ceil((obstacle.y + obstacle.height) * scaleY));
					for(int y = startY; y < endY; y++)
					{
						cells[x][y] = obstacle;
					}
				}
				
				// The same instance is added here, so the debug list also shows the doubled values
				// set just below.
				if(SessionScreen.debugRects != null)
					SessionScreen.debugRects.add(obstacle);
				
				// Grid filling above uses map units. The stored rectangle is scaled by 2, which is
				// the same scale WeightedActorFactory applies to the obstacle sizes it creates.
				obstacle.x *= 2;
				obstacle.y *= 2;
				obstacle.width *= 2;
				obstacle.height *= 2;
				// right and top are cached because update compares against them for every obstacle
				// on every tick.
				obstacle.right = obstacle.x + obstacle.width;
				obstacle.top = obstacle.y + obstacle.height;
				
				obstacles.add(obstacle);
			}
		}
	}
	
	public void setBounds(Rectangle bounds, StatBlock data) {
		this.bounds = bounds;
		mapData = data;
	}
	
	/**
	 * The obstacle goes into the visible list immediately, so findObstacle sees it before the next
	 * tick. If it lies outside bounds, the next rebuild drops it from that list.
	 */
	public void addObstacle(Obstacle obs) {
		
		if(GameFlags.hasFlag(8L))
		{
			GameGlobals.session.debugRects.add(obs);
		}
		obs.right = obs.x + obs.width;
		obs.top = obs.y + obs.height;
		obstacles.add(obs);
		visibleObstacles.add(obs);
	}
	
	public void update(float delta) {
		
		// Nothing is filtered until setBounds has supplied a rectangle, and the rebuild only runs
		// when updateTimer.tick reports true.
		if(bounds != null && updateTimer.tick(delta))
		{
			visibleObstacles.clear();
			float theirRight = bounds.x + bounds.width;
			float theirTop = bounds.y + bounds.height;
			
			Obstacle obstacle;
			for(int i = 0; i < obstacles.size; i++)
			{
				obstacle = (Obstacle)obstacles.get(i);
				// Strict comparisons mean an obstacle that only touches an edge of bounds does not
				// count as visible.
				if
				(
					obstacle.x < theirRight &&
					obstacle.right > bounds.x &&
					obstacle.y < theirTop &&
					obstacle.top > bounds.y
				)
				{
					visibleObstacles.add(obstacle);
				}
			}
		}
	}
}
