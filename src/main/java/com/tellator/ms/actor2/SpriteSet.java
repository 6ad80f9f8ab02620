package com.tellator.ms.actor2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.JsonValue;
import com.tellator.ms.assets.CommonAssets;
import com.tellator.ms.assets.SessionAssets;
import com.tellator.ms.data.config.StoreCatalog;

/**
 * SpriteSet defines a set of sprites.
 */
public class SpriteSet {

	/**
	 * Filled by loadTextures and keyed by each catalog item's textureId; randomize reads these
	 * maps, so loadTextures must run first.
	 */
	protected static IntMap hairTextures;

	protected static IntMap bodyTextures;

	protected static IntMap sleeveTextures;

	/**
	 * Shared instance with no regions, depth 0 and every texture id at -1.
	 */
	public static final SpriteSet EMPTY = new SpriteSet(null, null, null, null, null, null, 0);

	public int armRand;
	public int legRand;
	public int sleeveRand;
	public int frontRand;
	protected TextureRegion[] defaultBody;
	protected TextureRegion[] defaultHead;
	protected TextureRegion[] defaultArms;
	protected TextureRegion[] defaultLegs;
	protected TextureRegion[] defaultSleeves;
	protected TextureRegion[] defaultFront;
	public int bodyRand;
	public int headRand;
	public int sleeveTextureId;
	public int frontTextureId;
	public int bodyTextureId;
	public int depth;
	public Color tintBody = Color.WHITE.cpy();
	public Color tintHead = Color.WHITE.cpy();
	public Color tintArms = Color.WHITE.cpy();
	public Color tintLegs = Color.WHITE.cpy();
	public Color tintSleeves = Color.WHITE.cpy();
	public Color tintFront = null;
	public float scale = 1f;
	public TextureRegion[] bodyRegions;
	public TextureRegion[] headRegions;
	public TextureRegion[] armRegions;
	public TextureRegion[] legRegions;
	public TextureRegion[] sleeveRegions;
	public TextureRegion[] frontRegions;

	/**
	 * Copy constructor.
	 * 
	 * @param other
	 *            sprite set to pull data from
	 */
	public SpriteSet(final SpriteSet other) {
		// tintFront is still null here, so copyFrom skips it and the copy never gets the other
		// set's front tint.
		copyFrom(other);
	}

	/**
	 * Constructor.
	 * 
	 * @param armRegions
	 *            arm regions
	 * @param frontRegions
	 *            front regions
	 * @param legRegions
	 *            leg regions
	 * @param sleeveRegions
	 *            sleeve regions
	 * @param bodyRegions
	 *            body regions
	 * @param headRegions
	 *            head regions
	 * @param depth
	 *            image depth
	 */
	public SpriteSet(final TextureRegion[] armRegions, final TextureRegion[] frontRegions,
			final TextureRegion[] legRegions, final TextureRegion[] sleeveRegions,
			final TextureRegion[] bodyRegions, final TextureRegion[] headRegions,
			final int depth) {
		// Set default textures:
		this.depth = depth;
		// -1 means no texture id; randomize leaves such parts alone and applyConfig nulls their
		// regions.
		bodyTextureId = frontTextureId = sleeveTextureId = -1;

		// Store regions:
		this.bodyRegions = bodyRegions;
		this.headRegions = headRegions;
		this.armRegions = armRegions;
		this.legRegions = legRegions;
		this.sleeveRegions = sleeveRegions;
		this.frontRegions = frontRegions;
		// Snapshot the given regions so restoreDefaults can return to them.
		saveDefaults();
	}

	/**
	 * Loads textures.
	 */
	public static void loadTextures() {
		hairTextures = new IntMap();
		bodyTextures = new IntMap();
		sleeveTextures = new IntMap();

		TextureAtlas atlas = SessionAssets.sessionAtlas;

		JsonValue hairItems = StoreCatalog.hairJson;
		// Each hair item maps its textureId to the four regions, indexes 0 to 3, under "haird"
		// plus its textureIdDead.
		for (int i = 0; i < hairItems.size; i++) {
			JsonValue item = hairItems.get(i);
			String fkey = "haird" + item.getInt("textureIdDead");
			hairTextures.put(
					item.getInt("textureId"),
					new TextureAtlas.AtlasRegion[] { atlas.findRegion(fkey, 0), atlas.findRegion(fkey,
							1), atlas.findRegion(fkey, 2), atlas.findRegion(fkey, 3) });
		}

		JsonValue bodyItems = StoreCatalog.torsoJson;
		for (int i = 0; i < bodyItems.size; i++) {
			JsonValue item = bodyItems.get(i);
			String fkey = "ubd" + item.getInt("textureIdDead");
			bodyTextures.put(
					item.getInt("textureId"),
					new TextureAtlas.AtlasRegion[] { atlas.findRegion(fkey, 0), atlas.findRegion(fkey,
							1), atlas.findRegion(fkey, 2), atlas.findRegion(fkey, 3) });

			int sleeveId = item.getInt("textureIdSleeves");
			// A sleeve id of -1 means the torso has no sleeves, so no sleeve entry is stored.
			if (sleeveId != -1) {
				fkey = "sleevesd" + item.getInt("textureIdSleevesDead");
				sleeveTextures.put(
						sleeveId,
						new TextureAtlas.AtlasRegion[] { atlas.findRegion(fkey, 0), atlas.findRegion(fkey,
								1), atlas.findRegion(fkey, 2), atlas.findRegion(fkey, 3) });
			}
		}
	}

	/**
	 * Randomizes the given sprite set.
	 * 
	 * @param set
	 *            set to randomize
	 */
	public static void randomize(final SpriteSet set) {
		// One random value is stored for every part, so all parts use the same variant.
		int rand = MathUtils.random(3);

		set.headRegions = SessionAssets.legRegions;
		set.headRand = rand;

		set.armRegions = SessionAssets.skinRegions;
		set.armRand = rand;
		set.legRegions = SessionAssets.armRegions;
		set.legRand = rand;

		// Parts whose id is -1 keep their current regions and rand values.
		if (set.bodyTextureId != -1) {
			set.bodyRegions = (TextureRegion[]) hairTextures.get(set.bodyTextureId);
			set.bodyRand = rand;
		}
		if (set.frontTextureId != -1) {
			set.frontRegions = (TextureRegion[]) bodyTextures.get(set.frontTextureId);
			set.frontRand = rand;
		}
		if (set.sleeveTextureId != -1) {
			set.sleeveRegions = (TextureRegion[]) sleeveTextures.get(set.sleeveTextureId);
			set.sleeveRand = rand;
		}
	}

	/**
	 * Returns the color for given part type.
	 * 
	 * @param part
	 *            part type
	 * @return color, or null for an unknown part
	 */
	public Color colorFor(final int part) {
		Color out = null;
		// Parts 1 and 2 share the arm tint; part 0 is the body (as in MultiAnimationActor.drawSlot).
		switch (part) {
		case 0:
			out = tintBody;
			break;
		case 1:
		case 2:
			out = tintArms;
			break;
		case 3:
			out = tintLegs;
			break;
		case 4:
			out = tintSleeves;
			break;
		case 5:
			out = tintHead;
			break;
		}
		return out;
	}

	/**
	 * Applies a store configuration to this sprite set.
	 * 
	 * @param part
	 *            part type
	 * @param config
	 *            store config
	 */
	public void applyConfig(final int part, final JsonValue config) {
		// Part 4 sets both sleeves and front from one config, part 0 sets the body, and other
		// parts change nothing. Ids other than -1 index the CommonAssets arrays directly, so they
		// must be in range.
		switch (part) {
		case 4:
			sleeveTextureId = config.getInt("textureIdSleeves");
			sleeveRegions = (sleeveTextureId != -1) ? CommonAssets.sleevesFrames[sleeveTextureId] : null;

			frontTextureId = config.getInt("textureId");
			frontRegions = (frontTextureId != -1) ? CommonAssets.ubFrames[frontTextureId] : null;
			break;
		case 0:
			bodyTextureId = config.getInt("textureId");
			bodyRegions = (bodyTextureId != -1) ? CommonAssets.hairFrames[bodyTextureId] : null;
			break;
		}
	}

	/**
	 * Restores default regions.
	 * 
	 * @param isMobile
	 *            doubles the scale if set
	 */
	public void restoreDefaults(boolean isMobile) {
		headRegions = defaultHead;
		armRegions = defaultArms;
		legRegions = defaultLegs;
		frontRegions = defaultFront;
		bodyRegions = defaultBody;
		sleeveRegions = defaultSleeves;
		// Scale is reset too, to 2 on mobile and 1 otherwise, dropping any earlier value.
		scale = isMobile ? 2.0f : 1.0f;
	}

	/**
	 * Sets the regions for the respective part.
	 * 
	 * @param part
	 *            part (1 arms, 2 legs, 3 sleeves, 4 front, 5 head)
	 * @param regions
	 *            regions
	 * @return success
	 */
	public boolean setRegions(final int part, final TextureRegion[] regions) {
		boolean out = true;

		// Numbering differs from colorFor: here 3 is sleeves and 4 is front. Body has no case, so
		// part 0 returns false and changes nothing.
		switch (part) {
		case 3:
			sleeveRegions = regions;
			break;
		case 1:
			armRegions = regions;
			break;
		case 2:
			legRegions = regions;
			break;
		case 4:
			frontRegions = regions;
			break;
		case 5:
			headRegions = regions;
			break;
		default:
			out = false;
			break;
		}

		return out;
	}

	/**
	 * Saves default regions.
	 */
	public void saveDefaults() {
		// Only array references are kept, so later edits to an array's contents also show in the
		// defaults.
		defaultBody = bodyRegions;
		defaultHead = headRegions;
		defaultArms = armRegions;
		defaultLegs = legRegions;

		defaultSleeves = sleeveRegions;
		defaultFront = frontRegions;
	}

	/**
	 * Copies values from another sprite set.
	 * 
	 * @param other
	 *            another sprite set
	 */
	public void copyFrom(final SpriteSet other) {
		// Region arrays are shared with other rather than duplicated. Tints are written into this
		// set's own Color objects. The rand fields are not copied.
		bodyTextureId = other.bodyTextureId;
		frontTextureId = other.frontTextureId;
		sleeveTextureId = other.sleeveTextureId;
		depth = other.depth;

		bodyRegions = other.bodyRegions;
		headRegions = other.headRegions;
		armRegions = other.armRegions;
		legRegions = other.legRegions;
		sleeveRegions = other.sleeveRegions;
		frontRegions = other.frontRegions;

		tintBody.set(other.tintBody);
		tintHead.set(other.tintHead);
		tintArms.set(other.tintArms);
		tintLegs.set(other.tintLegs);
		tintSleeves.set(other.tintSleeves);
		scale = other.scale;

		// Copied only when both sets already have a front tint; a null on either side leaves this
		// one as it is.
		if(other.tintFront != null && tintFront != null)
		tintFront.set(other.tintFront);
	}
}
