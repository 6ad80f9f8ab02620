package com.tellator.ms.ambience;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.maps.MapRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectMap.Entries;
import com.badlogic.gdx.utils.ObjectMap.Entry;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.actor.ChunkedActorGroup;
import com.tellator.ms.actor.Unit;
import com.tellator.ms.actors.FastProjectileSprite;
import com.tellator.ms.actors.PooledAnimatedImage;
import com.tellator.ms.actors.SparkSprite;
import com.tellator.ms.splash.GameGlobals;
import com.tellator.ms.hud.LootMarker;
import com.tellator.ms.hud.SessionScreen;
import com.tellator.ms.hud.StatBlock;
import com.tellator.ms.splash.hud.state.FlagHolder;
import com.tellator.ms.splash.hud.spawn.SpawnMode;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.audio.AudioManager;
import com.tellator.sandcat.audio.SoundHandle;
import com.tellator.sandcat.common.ColorFadeManager;
import com.tellator.sandcat.common.Colors;
import com.tellator.sandcat.common.Geometry;
import com.tellator.sandcat.common.TaskScheduler;
import com.tellator.sandcat.util.particle.GatedParticleEmitter;

/**
 * Drives the environmental effects of a map: weather, particle layers, tints,
 * ambience sounds and the scrolling overlay.
 */
public class EnvironmentEffects {
	/**
	 * Indexed by the type ID passed to spawnEntity, so only 0 and 1 are valid. The desert spawn
	 * timer uses 0.
	 */
	private static final Class[] burstTypes = { SparkSprite.class, FastProjectileSprite.class };
	/** The environment color */
	public static final Color defaultColor = Colors.LIGHT_GRAY; 

	/**
	 * Static, so the value is shared by every instance.
	 */
	public static float snowDrift = 0.25f, maxLifetime = 5; 

	/** Second looping sound, started when the map's flag is enabled */
	protected SoundHandle secondarySound;

	public final ObjectMap lookup;

	/** Particles of layer 0 */ 
	private final Array backParticles;

	/** Particles of layer 1 */
	private final Array explosionParticles;

	/** Particles of layer 2 */
	private final Array markParticles;

	/** Particles of layer 3 */
	private final Array foregroundParticles;

	/** A scratch array used to store the current scene's color blend */
	private final float[] tintComponents = new float[4];

	/** Colors combined into the blended color each frame */
	public final Array tints = new Array();

	/** SpawnTimer objects that spawn environmental effects entities */
	private final Array spawnTimers = new Array();

	/** The base color combined with all {@link #tints} */
	private final Color blendedColor = Color.WHITE.cpy();

	/** The base color set by {@link #setTint(Color)} */
	final Color previousColor = new Color(blendedColor);

	ColorFadeManager fader;

	Color fadeColor;

	private boolean firstFrame = true;

	boolean blackout;

	final TaskScheduler delayedTasks = new TaskScheduler();

	private final Group actorGroup = new Group();

	boolean disposed;

	public final Array sparks = new Array();

	protected final Vector2 scratchVector = new Vector2();

	ObjectMap sparkTargets;

	public float fadeDuration = 0.5f;

	/**
	 * Read once at construction. A value of 0 skips the secondary sound and makes pauseSounds and
	 * resumeSounds do nothing.
	 */
	final int soundVolume;

	private final TintCycle tintCycle;

	private final Actor backActor, frontActor;

	ShaderProgram shader;

	private final Array pending;

	final Pool sparkPool;

	SessionScreen currentMap;

	private WeatherType weatherType;

	private float lastDelta;

	private ScrollingOverlay overlay;

	final AudioManager audioManager = SandCatGame.lifecycle;

	private final Animation[] explosionAnimations, bloodAnimations, sparkAnimations; 

	protected SoundHandle ambienceSound = new SoundHandle(CommonAssets.windSound);

	private final ChunkedActorGroup chunkedGroup;

	private final Unit context; 

	private ParticleEffect footstepEffect; 

	/**
	 * Creates the effects host.
	 * @param chunkGroup  The group that receives spawned actors
	 * @param unit  Passed on to spawned actors
	 */
	public EnvironmentEffects(ChunkedActorGroup chunkGroup, Unit unit){
		chunkedGroup = chunkGroup;
		context = unit;
		lookup = new ObjectMap();
		backParticles = new Array();
		explosionParticles = new Array();
		markParticles = new Array();
		foregroundParticles = new Array();
		pending = new Array();

		// Load animation resources
		explosionAnimations = new Animation[1];
		for(int i = 0; i < explosionAnimations.length; i++)
			explosionAnimations[i] = new Animation(0.04f, SessionAssets.explosion[i]);

		bloodAnimations = new Animation[3];
		for(int i = 0; i < bloodAnimations.length; i++)
			bloodAnimations[i] = new Animation(0.1f, CommonAssets.bloodsplatFrames[i]);

		sparkAnimations = new Animation[2];
		for(int i = 0; i < sparkAnimations.length; i++)
			sparkAnimations[i] = new Animation(0.1f, SessionAssets.sparks[i]);

		backActor = new ParticleLayerActor(this);
		frontActor = new OverlayActor(this);
		footstepEffect = SessionAssets.footstepEffect;
		soundVolume = audioManager.getSoundVolume();
		tintCycle = createTintCycle();
		sparkPool = new SparkPool(this);
		sparkTargets = new ObjectMap();
	}

	/** Clears the pools of the burst actor types */
	public static void clearPools(){
		for(Class type : burstTypes)
			Pools.get(type).clear();
	}

	/**
	 * Spawns a Particle with the provided parameters.
	 * @param x  X position of the Particle
	 * @param y  Y position of the Particle
	 * @param frame  Frame in sprite image
	 * @param owner  Owner of this particle
	 * @return  The pooled Particle.
	 */
	public Particle spawnParticle(float x, float y, int frame, EffectRenderer owner){
		Particle p = Pools.obtain(Particle.class);
		p.reset();
		p.setPosition(x, y);
		p.frameIndex = frame;
		p.setOwner(owner);
		return p;
	}

	/** Returns the sound of the given ambience type, or null */
	public SoundHandle getSound(AmbienceType type){
		SoundHandle retVal = null;
		switch(type){
		case AMBIENCE:
			retVal = ambienceSound;
			break;
		default :
		}
		return retVal;
	}

	/**
	 * Advances all effects; the delta is also kept in {@link #lastDelta} for drawing.
	 */
	public void update(float delta){
		this.lastDelta = delta;
		// These values are copied before blendedColor is rebuilt below, so drawEffect tints with
		// the previous frame's blend.
		tintComponents[0] = blendedColor.r;
		tintComponents[1] = blendedColor.g;
		tintComponents[2] = blendedColor.b;
		tintComponents[3] = blendedColor.a;

		if(firstFrame){
			// The ambience sound starts on the first update whatever soundVolume is.
			ambienceSound.soundId = audioManager.playSound(ambienceSound.sound, 1, true, false);
			audioManager.loopSound(ambienceSound);
			firstFrame = false;
		}

		// setMap must have been called before the first update.
		Camera camera = getMap().getStage().getCamera();

		// weatherType is null until setupWeather runs. Switching on a null enum throws
		// NullPointerException.
		switch(weatherType){
		case SNOW:
			CommonAssets.partSnow.getEmitters().first().setPosition(camera.position.x, camera.position.y);
			footstepEffect.update(delta);
			break;
		default:
		}

		actorGroup.act(delta);
		for(SpawnTimer timer : (Iterable<SpawnTimer>)spawnTimers)
			timer.update(delta);

		delayedTasks.update(delta);
		// createTintCycle can be overridden to return null, which disables the cycle.
		if(tintCycle != null)
			tintCycle.update(delta);

		updateSparkTargets();

		if(fader != null)
			fader.update(delta);

		// This runs after the tint cycle and the fader, so this frame's colors go into the blend.
		// Because the blend is rebuilt from previousColor every frame, whatever setTint wrote to
		// blendedColor lasts only until the next update.
		blendedColor.set(previousColor);
		for(int i = 0, len = tints.size; i < len; i++)
			blendedColor.mul((Color)tints.get(i));

		if(SandCatGame.debugMode && Gdx.input.isKeyJustPressed(Keys.W)){
			SessionAssets.smokeEffect.getEmitters().first().setMinParticleCount(0);
			Geometry.tmpVector.set(Gdx.input.getX(), Gdx.input.getY());
			getMap().getStage().screenToStageCoordinates(Geometry.tmpVector);
			spawnEffect(4, Geometry.tmpVector.x, Geometry.tmpVector.y, 0);
		}
	}

	public void spawnEntity(int myTypeId){
		// Without a chunked group nothing is spawned, including images that would have gone to
		// actorGroup.
		if (chunkedGroup != null){
			// myTypeId outside 0 and 1 throws ArrayIndexOutOfBoundsException.
			final PooledAnimatedImage image = (PooledAnimatedImage)Pools.obtain(burstTypes[myTypeId]);
			image.game = this;
			image.setPool(Pools.get(burstTypes[myTypeId]));
			image.audioPlayer = context;
			image.reset();
			// Only images in actorGroup are advanced in update() and drawn in draw().
			if(image.flipX)
				actorGroup.addActor(image);
			else
				chunkedGroup.addActor(image);
		}
	}

	public void addSpawnTimer(int layer, float interval, float jitter){
		spawnTimers.add(new SpawnTimer(this, layer, interval, jitter));
	}

	/**
	 * Generates a particle with the type corresponding to the passed in sprite ID.
	 * @param spriteID  Layer on which to spawn the particle
	 * @param x  X of spawn
	 * @param y  Y of spawn
	 * @param frame  Frame within sprite
	 */
	public void spawnEffect(int spriteID, final float x, final float y, int frame){
		Particle particle = Pools.obtain(Particle.class);
		particle.reset();
		particle.frameIndex = frame;
		particle.setX(x);
		particle.setY(y);

		// In-engine effects
		switch(spriteID){

		// Explosion
		case 1:
			// explosionAnimations has a single entry, so the frame must be 0 for layer 1.
			Animation anim = explosionAnimations[frame];
			// The same value is used as the scheduling delay and as the BurstTask duration.
			// BurstTask subtracts it from anim.getAnimationDuration() to get the fade time.
			final float delay = anim.getFrameDuration() * 3;
			GameGlobals.session.delayedTasks.schedule(new BurstTask(this, x, y, anim, delay), delay);
			break;

		// Smoke/dim general particles
		case 4:
			((GatedParticleEmitter)SessionAssets.smokeEffect.getEmitters().get(frame)).spawnAt(x, y, 1);
			break;

		// Weather particle effect at the given point
		case 5:
			footstepEffect.getEmitters().first().setPosition(x, y);
			footstepEffect.getEmitters().first().addParticle();
			break;
		}

		try{
			// Layer 1 particles added here are drawn and removed in draw(). Layers 2, 0 and 3 are
			// handled in drawEffects and EffectRenderer.
			getParticles(spriteID).add(particle);
		}catch (NullPointerException npe){
			// Layers without a particle list are ignored
		}
	}

	/**
	 * Sets the environment tint.
	 * While blacked out, the blended color is set to the default color instead.
	 */
	public void setTint(Color newColor){
		// previousColor keeps the requested tint even during a blackout, and update() rebuilds the
		// blend from it.
		previousColor.set(newColor);
		if(blackout)
			blendedColor.set(Color.WHITE);
		else
			blendedColor.set(newColor);
	}

	/**
	 * Draws the smoke, the layer 1 particles, the spawned actors, the weather and the overlay.
	 * @param batch  The SpriteBatch attached to the current camera
	 */
	public void draw(Batch batch){
		// Smoke background effects
		batch.setColor(Color.WHITE);
		SessionAssets.smokeEffect.draw(batch, lastDelta);

		// Layer 1 animations
		for(int i = 0; i < explosionParticles.size; i++){
			Particle particle = (Particle)explosionParticles.get(i);
			if(!drawParticleAnimation(batch, particle, explosionAnimations[particle.frameIndex], true)){
				explosionParticles.removeIndex(i);
				Pools.free(particle);
				// Stepping i back keeps the element that moved into slot i from being skipped.
				i--;
			}
		}

		// Others
		actorGroup.draw(batch, 1);

		// Special effects
		switch(weatherType){
		case SNOW:
			drawEffect(batch, CommonAssets.partSnow);
			break;
		default:
		}

		// Background overlays
		if(overlay != null)
			overlay.draw(batch);
	}

	/**
	 * Draws the layer 2 marks, the loot markers and the weather effect.
	 * @param batch  The SpriteBatch attached to the current camera
	 * @param delta  Time elapsed since last frame
	 */
	public void drawEffects(Batch batch, float delta){
		batch.setColor(Color.WHITE);
		
		// The fade uses the frame time from Gdx.graphics.
		final float dt = Gdx.graphics.getDeltaTime();
		try{
			// Layer 2 marks fade out once older than 8 seconds
			for(int i = 0; i < markParticles.size; i++){
				Particle p = (Particle)markParticles.get(i);
				drawParticle(batch, p, SessionAssets.explMark[p.frameIndex], true);
				
				if(p.elapsed() > 8){
					// Once a mark is older than 8 seconds its scale shrinks by the frame time, and
					// the mark is removed when the scale would drop below 0. A mark at scale 1
					// therefore disappears about a second later.
					if(p.getScale() - dt < 0){
						markParticles.removeIndex(i);
						Pools.free(p);
						i--;
					}else
						p.setScale(p.getScale() - dt);
				}
			}

			// Draw all loot markers
			for(LootMarker lootMarker : (Iterable<LootMarker>)currentMap.getEntities())
				lootMarker.drawParticles(batch);

			// Draw all special level onscreen effects here
			switch(weatherType){
			case SNOW:
				footstepEffect.draw(batch);
				break;
			default:
			}
		}catch(Exception exception){
			// Drawing errors are ignored for this frame
		}
	}

	protected void drawEffect(Batch batch, ParticleEffect effect){
		effect.getEmitters().first().getTint().setColors(tintComponents);
		effect.draw(batch, Gdx.graphics.getDeltaTime());
	}

	/**
	 * Helper method that draws a particle at its stored coordinates.
	 * @param batch  The current camera's SpriteBatch
	 * @param particle  The Particle to be drawn
	 * @param image  The particle sprite
	 */
	protected void drawParticle(Batch batch, Particle particle, AtlasRegion image, boolean center){
		Color color = batch.getColor();
		// The particle's scale is passed as the fourth color component, and the batch's other
		// three components are kept.
		batch.setColor(color.r, color.g, color.b, particle.getScale());
		// Every region measure used here is doubled, so offsets and extents stay at the same
		// scale.
		float x = particle.getX() + image.offsetX * 2;
		float y = particle.getY() + image.offsetY * 2;

		if(center){
			x -= image.originalWidth;
			y -= image.originalHeight;
		}

		batch.draw(image, x, y, image.getRegionWidth() * 2, image.getRegionHeight() * 2);
	}

	public void setupWeather(StatBlock stats, MapRenderer renderer){
		// A stat value outside the range of WeatherType ordinals throws
		// ArrayIndexOutOfBoundsException.
		weatherType = WeatherType.values()[stats.getStat(8)];
		spawnTimers.clear();
		switch(weatherType){
		case DESERT:
			// Desert maps spawn burst type 0 from layer 0. The first spawn happens on the first
			// update.
			addSpawnTimer(0, 40f, 15);
			break;
		default:
		}
		// Parse values and enable specific weather effect types
		onMapEnter(SessionScreen.weatherState, renderer);
	}

	/**
	 * Should be called when a new map is brought in to enable the relevant background effects.
	 * @param weather  The flag holder of the current map
	 * @param renderer  The map renderer
	 */
	public void onMapEnter(FlagHolder weather, MapRenderer renderer){
		if(weather.enabled){
			// Set up the tint color for the freshly loaded map
			tints.removeValue(defaultColor, true);
			tints.add(defaultColor);

			overlay = new ScrollingOverlay();
			overlay.setCamera(currentMap.getStage().getCamera());

			if(soundVolume > 0){
				if(secondarySound != null)
					secondarySound.sound.stop(secondarySound.soundId);
				secondarySound = new SoundHandle(CommonAssets.rainSound);
				secondarySound.soundId = audioManager.playSound(secondarySound.sound, 1, true, false);
				audioManager.loopSound(secondarySound);
			}

			// shader stays null until ShaderLoader runs.
			Gdx.app.postRunnable(new ShaderLoader(this));

			AmbienceScheduler scheduler = new AmbienceScheduler(this);
			// The bounds passed give a first ambience run between 12 and 30 time units in.
			delayedTasks.schedule(scheduler, MathUtils.random(12f, 30f));
		}

		// The tint cycle is attached whether or not the flag is enabled.
		if(tintCycle != null)
			tintCycle.attach(this);
	}

	/** Linked to the map handler to give this manager a reference to the current map */
	public void setMap(SessionScreen map){
		currentMap = map;
	}

	/**
	 * Fades the state tint towards the color of the given mode.
	 * @param mode  The new mode
	 */
	public void applyStateTint(SpawnMode mode){
		Color destination = Color.WHITE;
		// A negative fadeDuration is clamped to 0.
		float length = Math.max(fadeDuration, 0);
		switch(mode){
		case PHANTOM:
			// fadeColor is created once and kept across later mode changes.
			if(fadeColor == null)
				fadeColor = new Color(Color.WHITE);

			tints.removeValue(fadeColor, true);
			tints.add(fadeColor);
			break;

		default:
			if(fadeColor != null)
				TaskScheduler.scheduleTask(new BackgroundResetTask(this), length);
			break;
		}

		switch(mode){
		case PHANTOM:
			destination = Colors.ICE;
			break;
		default:
		}

		// If a fade color exists, fade it to the destination
		if(fadeColor != null && !fadeColor.equals(destination)){
			if(fader == null)
				fader = new ColorFadeManager();
			fader.startFade(fadeColor, destination, length);
		}
	}

	/** Helper method to draw animations within this class */
	protected boolean drawParticleAnimation(Batch batch, Particle particle, Animation animation, boolean centered){
		boolean valid = false;
		float elapsed = particle.elapsed();
		// Written as a negation, so a NaN elapsed still counts as running. A false return tells
		// the caller to release the particle.
		if(!(elapsed >= animation.getAnimationDuration())){
			drawParticle(batch, particle, (AtlasRegion)animation.getKeyFrame(elapsed, false), centered);
			valid = true;
		}
		return valid;
	}

	/** Protected hook method to allow tint cycle replacement */
	protected TintCycle createTintCycle(){
		return new TintCycle();
	}

	/**
	 * Layer 2 has a particle list but no animations. Layers above 3 have neither.
	 */
	public Animation[] getAnimations(int spriteIdx){
		switch(spriteIdx){
		case 0:
			return bloodAnimations;
		case 1:
			return explosionAnimations;
		case 3:
			return sparkAnimations;
		default :
		}
		return null;
	}

	public Array getParticles(int spriteIdx){
		switch(spriteIdx){
		case 0:
			return backParticles;
		case 1:
			return explosionParticles;
		case 2:
			return markParticles;
		case 3:
			return foregroundParticles;
		default :
		}
		return null;
	}

	public void dispose(){
		disposed = true;
		sparkPool.clear();
	}

	public Color getBlendedColor(){
		return blendedColor;
	}

	/**
	 * Only type 0 reports the blackout flag. Every other type returns false.
	 */
	public boolean isBlackedOut(int type){
		switch(type){
		default:
			break;

		case 0:
			return blackout;
		}
		return false;
	}

	public Actor getBackActor(){
		return backActor;
	}

	public TintCycle getTintCycle(){
		return tintCycle;
	}

	public SessionScreen getMap(){
		return currentMap;
	}

	public Actor getFrontActor(){
		return frontActor;
	}

	public void pauseSounds(){
		if(soundVolume != 0){
			ambienceSound.sound.pause(ambienceSound.soundId);
			if(secondarySound != null)
				secondarySound.sound.pause(secondarySound.soundId);
		}
	}

	public void resumeSounds(){
		if(soundVolume != 0){
			ambienceSound.sound.resume(ambienceSound.soundId);
			if(secondarySound != null)
				secondarySound.sound.resume(secondarySound.soundId);
		}
	}

	protected void updateSparkTargets(){
		Entries iterator = sparkTargets.entries();
		while(iterator.hasNext()){
			final Entry entry = iterator.next();
			scratchVector.set((Vector2)entry.value);
			// The result goes into scratchVector, so the stored world point is left unchanged for
			// the next frame.
			currentMap.getStage().getViewport().project(scratchVector);
			((Spark)entry.key).x = scratchVector.x;
			((Spark)entry.key).y = scratchVector.y;
		}
	}
}
