/*
 * Draws a character sprite built from six stacked parts, each slot holding its own libGDX
 * Animation with its own clock, speed and state bits. Callers choose per-slot clips through
 * playAnimation or playAnimationFrom, and set facing through setDirection, which also writes the
 * chosen rows into the skin's per-part indices. act advances each active slot's clock, lets
 * OffsetApplier clips shift one shared drawing offset, wraps or ends clips that run past their
 * length, and then caches a key-frame index per slot. draw renders the slots in a fixed order
 * through drawSlot, which reads those cached indices and the shared offset, so act must run before
 * draw for frames to be current.
 */
package com.tellator.ms.actor2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.tellator.ms.animation.FrameCounted;
import com.tellator.ms.animation.FrameFilter;
import com.tellator.ms.animation.OffsetApplier;
import com.tellator.ms.animation.ValueScaler;
import com.tellator.sandcat.common.Direction;
import com.tellator.sandcat.common.Flags;
import com.tellator.sandcat.util.FrameAnimation;

public class MultiAnimationActor extends Actor implements Pool.Poolable {

	/**
	 * DRAW_MODE_FIRE changes only the sleeve slot, which then draws a still skin region at the
	 * leg's frame index; any other value, including the default DRAW_MODE_NORMAL, draws every slot
	 * the usual way.
	 */
	private static final short DRAW_MODE_NORMAL = 2;
	private static final short DRAW_MODE_FIRE = 1;
	public short drawMode = DRAW_MODE_NORMAL;

	/**
	 * Set by drawSlot for the slot being drawn and read by drawRegionTransformed, so it only has
	 * meaning during one drawSlot call; the head follows reversed, every other slot follows
	 * facingLeft.
	 */
	protected boolean flipped;
	/**
	 * When non-null, draw sets the batch colour from it and drawSlot skips the per-part skin
	 * colours.
	 */
	public Color tintColor;
	/**
	 * Multiplied into both the whole-actor colour in draw and each part's skin colour in drawSlot.
	 */
	public Color overlayColor;
	/**
	 * Asked in act when a non-frozen NORMAL-mode clip passes its end; a true answer, or having no
	 * listener at all, clears that slot.
	 */
	public AnimationListener frameListener;
	/**
	 * Set from the target direction in setDirection and used to mirror every slot but the head.
	 */
	private boolean facingLeft;
	/**
	 * Row 0 for north to 4 for south, taken from the target direction; east and west share row 2.
	 */
	private int lookIndex;
	/**
	 * Mirrors the head; setDirection leaves it unchanged when current and target are 3 to 5 steps
	 * apart.
	 */
	private boolean reversed;
	/**
	 * Row 0 to 4 for the current direction, used by the head slot.
	 */
	private int moveIndex;
	
	/**
	 * Summed each tick by OffsetApplier clips and added, before scaling, to every region drawn.
	 */
	private final Vector2 offset = new Vector2();
	
	/*
	 * Animation state is kept per slot; each slot draws one part of the sprite.
	 */
	private static final int SLOT_BODY = 0;
	private static final int SLOT_ARM = 1;
	private static final int SLOT_LEG = 2;
	private static final int SLOT_SLEEVE = 3;
	private static final int SLOT_FRONT = 4;
	private static final int SLOT_HEAD = 5;
	// Remember to change this as slots are added!
	private static final int MAX_SLOTS = 6;
	
	/**
	 * Parallel per-slot arrays indexed by the SLOT_ constants: frameTimes is the clock in seconds,
	 * lengths the wrap length, frameCounts the frames per row used to pick a row, and frameIndices
	 * the index cached by act for drawing.
	 */
	private final Animation[] animations = new Animation[MAX_SLOTS];
	private final float[] frameTimes = new float[MAX_SLOTS];
	private final int[] frameIndices = new int[MAX_SLOTS];
	private final float[] durations = new float[MAX_SLOTS];
	private final float[] lengths = new float[MAX_SLOTS];
	private final float[] speeds = new float[MAX_SLOTS];
	private final int[] frameCounts = new int[MAX_SLOTS];
	private final int[] flags = new int[MAX_SLOTS];
	private final float[] speedScales = new float[MAX_SLOTS];


	/**
	 * Bits kept in flags[slot]: ENABLED gates drawing, ACTIVE gates advancing the clock, REVERSED
	 * runs the clock backwards, CYCLIC turns on row selection in computeFrameIndex, and FROZEN
	 * stops wrapping so the clip holds once past its end.
	 */
	private static final int ST_ENABLED = 1 << 0;
	private static final int ST_REVERSED = 1 << 1;
	private static final int ST_ACTIVE = 1 << 2;
	private static final int ST_CYCLIC = 1 << 3;
	private static final int ST_FROZEN = 1 << 4;
	private static final int ST_AUTOSCALE_SPEED = 1 << 5;

	public final Vector2 position = new Vector2();

	/**
	 * Scratch colour reused by draw and drawSlot, so no Color is allocated per frame.
	 */
	private final Color drawColor = new Color();
	private SpriteSet skin;

	/**
	 * The skin stays null here; setSkinHighlight tolerates that, while setDirection and drawSlot
	 * read from it.
	 */
	public MultiAnimationActor() {
		this(null);
	}

	/**
	 * Every slot starts enabled, active, cyclic and autoscaled with speed and speed scale 1; the
	 * actor scale of 2 is later applied to both region sizes and offsets.
	 */
	public MultiAnimationActor(SpriteSet skin) {
		this.skin = skin;
		setScale(2.0F);
		for (int slot = 0; slot < MAX_SLOTS; slot++) {
			flags[slot] = ST_ENABLED | ST_ACTIVE | ST_AUTOSCALE_SPEED | ST_CYCLIC;
			speedScales[slot] = 1f;
			speeds[slot] = 1f;
		}
	}
	
	/**
	 * Goes through setFlags, so both paths write the same array.
	 */
	private void setFlag(int slot, int flag, boolean set) {
		int f = flags[slot];
		f = set ? f | flag : f & ~flag;
		setFlags(slot, f);
	}
	
	/**
	 * True only for the three directions with a westward part; setDirection uses it for mirroring.
	 */
	public static boolean isWestSide(Direction direction) {
		return direction == Direction.NORTHWEST
				|| direction == Direction.WEST
				|| direction == Direction.SOUTHWEST;
	}
	
	/**
	 * A reversed clock finishes below 0, a forward one above lengths[slot]; a clock exactly on the
	 * bound still counts as running.
	 */
	private boolean isFinished(int slot) {
		return Flags.hasFlags(flags[slot], ST_REVERSED)
			? frameTimes[slot] < 0f
			: frameTimes[slot] > lengths[slot];
	}
	
	/**
	 * For cyclic slots the sheet is treated as rows of frameCounts[slot] frames, one row per
	 * facing: the raw key-frame index is folded into one row and shifted to the row chosen by
	 * moveIndex for the head, lookIndex for body, arm and leg, lookIndex mod 5 for the sleeve, and
	 * row 0 for the front slot.
	 */
	private int computeFrameIndex(int slot) {
		int f = animations[slot].getKeyFrameIndex(frameTimes[slot]);
		if (Flags.hasFlags(flags[slot], ST_CYCLIC)) {
			int l;
			switch (slot) {
			case SLOT_HEAD:
				l = moveIndex;
				break;
			case SLOT_BODY:
			case SLOT_ARM:
			case SLOT_LEG:
				l = lookIndex;
				break;
			case SLOT_SLEEVE:
				l = lookIndex % 5;
				break;
			default:
				l = 0;
			}
			// Example: raw index 9 with 4 frames per row and lookIndex 2 folds 9 to 5 to 1, then
			// gives 2 × 4 + 1 = 9, clamped to the last key frame.
			int c = frameCounts[slot];
			// Subtracts whole rows, like f % c for non-negative f; c must be positive for the loop
			// to end.
			while (f >= c) {
				f -= c;
			}
			f = l * c + f;
			f = MathUtils.clamp(f, 0, animations[slot].getKeyFrames().length - 1);
		}
		return f;
	}

	public SpriteSet getSkin() {
		return skin;
	}
	
	public int getMoveIndex() { return moveIndex; }
	public boolean isFacingLeft() { return facingLeft; }
	public boolean isReversed() { return reversed; }

	/**
	 * value 0 returns the slot's clock, 1 its wrap length, and anything else 0.
	 */
	public float getFrameValue(int slot, int value) {
		switch (value) {
		case 0:
			return frameTimes[slot];
		case 1:
			return lengths[slot];
		}
		return 0f;
	}
	
	public int getLookIndex() {
		return lookIndex;
	}

	/**
	 * Two passes: first every active slot's clock moves and wraps, then frame indices are computed
	 * for all slots.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		// The offset is zeroed each tick before the OffsetAppliers apply to it in slot order.
		offset.set(0, 0);
		for (int slot = 0; slot < MAX_SLOTS; slot++) {
			if (animations[slot] == null) {
				continue;
			}
			if (Flags.hasFlags(flags[slot], ST_ACTIVE)) {
				// A frozen slot already past its end is skipped, so its clock holds where it
				// stopped.
				if (!Flags.hasFlags(flags[slot], ST_FROZEN)
						|| !isFinished(slot)) {
					float s;
					// A ValueScaler clip may reshape delta depending on the current clock.
					if (animations[slot] instanceof ValueScaler) {
						s = ((ValueScaler)animations[slot]).scaleValue(delta, frameTimes[slot]);
					} else {
						s = delta;
					}
					if (Flags.hasFlags(flags[slot], ST_REVERSED)) {
						s *= -1;
					}
					// The step is delta, or the ValueScaler's scaled delta, negated when
					// reversed and multiplied by speed scale and speed. Example: 0.016 × 0.5 × 2 =
					// 0.016.
					s = s * speedScales[slot] * speeds[slot];

					frameTimes[slot] += s;

					// Synchronise offsets between animations
					if (animations[slot] instanceof OffsetApplier) {
						((OffsetApplier) animations[slot]).applyOffset(frameTimes[slot], offset);
					}

					// Wrap the frame time around the slot's length unless the slot is frozen
					if ((!Flags.hasFlags(flags[slot], ST_FROZEN) || !isFinished(slot))
							&& !Flags.hasFlags(flags[slot], ST_FROZEN)) {
						// Wraps by whole lengths so a large step cannot leave the clock out of
						// range; e.g. length 0.8 and forward clock 1.7 becomes 0.9, then 0.1.
						while (Flags.hasFlags(flags[slot], ST_REVERSED) ? frameTimes[slot] < 0f : frameTimes[slot] > lengths[slot]) {
							
							frameTimes[slot] += lengths[slot]
										* (Flags.hasFlags(flags[slot], ST_REVERSED) ? 1 : -1);
							// A NORMAL-mode clip that runs out is cleared unless a listener
							// returns false, in which case it keeps wrapping like a loop.
							if (!Flags.hasFlags(flags[slot], ST_FROZEN) && animations[slot].getPlayMode() == Animation.PlayMode.NORMAL) {
								if (frameListener == null || frameListener.accept(this, animations[slot], slot)) {
									playAnimation(slot, (Animation)null, 0);
								}
							}
						}
					}
				}
			}
		}
		// Runs after every clock has moved, so drawing reads indices from the same tick for all
		// slots.
		for (int slot = 0; slot < MAX_SLOTS; slot++) {
			if (animations[slot] != null) {
				frameIndices[slot] = computeFrameIndex(slot);
				
			}
		}
	}

	/**
	 * Persists across playAnimation calls, unlike speeds, which each new clip resets to 1.
	 */
	public void setSpeedScale(int slot, float scale) {
		speedScales[slot] = scale;
	}
	
	/**
	 * Plays forward, starting frameIndex frame durations into the clip.
	 */
	public void playAnimation(int slot, Animation animation, int frameIndex) {
		playAnimationFrom(slot, animation, frameIndex, false);
	}
	
	/**
	 * A FrameCounted animation's length is frame duration × frame count, e.g. 0.1 × 8 = 0.8. Other
	 * animations use their full duration. Speed resets to 1. A null animation clears the slot,
	 * unfreezes it and sets its clock to 0.
	 */
	public void playAnimationFrom(int slot, Animation animation, int frameIndex, boolean reverse) {
		// Written before anything else, so even a null clip clears the REVERSED bit unless reverse
		// is true.
		setFlag(slot, ST_REVERSED, reverse);
		animations[slot] = animation;
		if (animation != null) {
			if (animation instanceof FrameCounted) {
				FrameCounted ca = (FrameCounted) animation;
				frameCounts[slot] = ca.getFrameCount();
				durations[slot] = lengths[slot] = animation.getFrameDuration() * frameCounts[slot];
			} else {
				durations[slot] = lengths[slot] = animation.getAnimationDuration();
				if (animation instanceof FrameAnimation) {
					FrameAnimation fa = (FrameAnimation) animation;
					frameCounts[slot] = fa.getFrameCount();
					setFlag(slot, ST_AUTOSCALE_SPEED, fa.isLooping());
				} else {
					setFlag(slot, ST_AUTOSCALE_SPEED, true);
					frameCounts[slot] = animation.getKeyFrames().length;
				}
			}
			speeds[slot] = 1f;
		} else {
			setFrozen(slot, false);
		}
		// Example: frame duration 0.1 and frameIndex 2 start at 0.2; with reverse and length 0.8
		// the clock starts at 0.6.
		frameTimes[slot] = animation == null ? 0 : animation.getFrameDuration() * frameIndex;
		if (reverse) {
			frameTimes[slot] = lengths[slot] - frameTimes[slot];
		}
	}

	/**
	 * skin must be non-null here. An animated slot draws its computed key frame. Otherwise it
	 * draws the skin region at its index, clamped to the last region. The skin colour, with alpha
	 * and any overlayColor multiplied in, is used only when no tintColor is set.
	 */
	protected void drawSlot(int slot, Batch batch, float alpha) {
		TextureRegion[] reg = null;
		Color color = null;
		int index = 0;
		boolean anim = true;

		if (Flags.hasFlags(flags[slot], MultiAnimationActor.ST_ENABLED)
				&& canDraw(slot)) {
			// Each case picks the mirroring flag, the skin region array, its index and the colour
			// for one part.
			switch (slot) {
			case SLOT_BODY:
				flipped = facingLeft;
				index = skin.bodyRand;
				reg = skin.bodyRegions;
				color = skin.tintBody;
				break;
			case SLOT_ARM:
				flipped = facingLeft;
				reg = skin.armRegions;
				index = skin.armRand;
				color = skin.tintArms;
				break;
			case SLOT_LEG:
				flipped = facingLeft;
				index = skin.legRand;
				reg = skin.legRegions;
				color = skin.tintArms;
				break;
			case SLOT_SLEEVE:
				flipped = facingLeft;
				reg = skin.sleeveRegions;
				color = skin.tintLegs;
				// In DRAW_MODE_FIRE the sleeve draws a still skin region at the leg's cached frame
				// index, or the leg's skin index when the leg slot has no clip.
				switch (drawMode) {
				case DRAW_MODE_FIRE:
					anim = false;
					index = animations[SLOT_LEG] == null
							? skin.legRand
							: frameIndices[SLOT_LEG];
					break;
				default:
					index = skin.sleeveRand;
					break;
				}
				break;
			case SLOT_FRONT:
				flipped = facingLeft;
				reg = skin.frontRegions;
				color = skin.tintSleeves;
				index = skin.frontRand;
				break;
			case SLOT_HEAD:
				flipped = reversed;
				reg = skin.headRegions;
				color = skin.tintHead;
				index = skin.headRand;
				break;
			}

			// Draws when the slot has a clip or the skin gives regions for it; the clip frame wins
			// unless anim was turned off.
			if (animations != null && animations[slot] != null || reg != null) {
				if (tintColor == null && color != null) {
					drawColor.set(color);
					drawColor.a *= alpha;
					if (overlayColor != null) {
						drawColor.mul(overlayColor);
					}
					batch.setColor(drawColor);
				}
				if (anim && animations != null && animations[slot] != null) {
					// frameIndices comes from the last act, so a clip set after act and before
					// draw is drawn with the previous index.
					drawRegion(batch, slot, (TextureRegion) animations[slot].getKeyFrames()[frameIndices[slot]]);
				} else {
					// Index clamped to the last region, e.g. index 4 with three regions draws
					// region 2.
					drawRegion(batch, slot, reg[Math.min(index, reg.length - 1)]);
				}
			}
		}
	}

	public void setCyclic(int slot, boolean cyclic) {
		setFlag(slot, ST_CYCLIC, cyclic);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		// round the alpha up to three decimals
		parentAlpha = (float) (Math.ceil(parentAlpha * 1000) / 1000d);

		final boolean hasColor = tintColor != null;
		final boolean hasOverlay = overlayColor != null;

		// With neither tintColor nor overlayColor the batch colour is left as the caller set it,
		// and each slot sets its own skin colour.
		if (hasColor || hasOverlay) {
			drawColor.set(hasColor ? tintColor : Color.WHITE);
			drawColor.a *= parentAlpha;
		}

		// Apply overlay colour
		if (hasOverlay) {
			drawColor.mul(overlayColor);
		}

		if (hasColor || hasOverlay) {
			batch.setColor(drawColor);
		}

		// Order sets layering: later slots are drawn over earlier ones, so the arm is at the
		// bottom and the body on top.
		drawSlot(SLOT_ARM, batch, parentAlpha);
		drawSlot(SLOT_HEAD, batch, parentAlpha);
		drawSlot(SLOT_FRONT, batch, parentAlpha);
		drawSlot(SLOT_LEG, batch, parentAlpha);
		drawSlot(SLOT_SLEEVE, batch, parentAlpha);
		drawSlot(SLOT_BODY, batch, parentAlpha);

	}

	protected void drawRegion(Batch batch, int slot, TextureRegion region) {
		drawRegionAt(batch, slot, region, 0, 0);
	}

	protected void drawRegionAt(Batch batch, int slot, TextureRegion region, float x, float y) {
		drawRegionTransformed(batch, slot, region, x, y, 1f, 0f, 0f, 0f);
	}

	/**
	 * Size is region size times actor scale; atlas regions add their packing offsets, the shared
	 * offset is added next, and the sum is scaled. When flipped, width and x are negated and the
	 * anchor moves right by the original width times scaleX. Example: width 16, scale 2, actor x
	 * 100 gives anchor 132 and width -32, covering 100 to 132.
	 */
	protected void drawRegionTransformed(Batch batch, int slot, TextureRegion region,
            float x, float y,
            float scale, float originX, float originY, float rotate) {
		if (region != null) {
			float w = region.getRegionWidth()
					* getScaleX();
			float h = region.getRegionHeight()
					* getScaleY();
			float dx = 0f;
			if (region instanceof TextureAtlas.AtlasRegion) {
				TextureAtlas.AtlasRegion r = (TextureAtlas.AtlasRegion) region;
				dx = r.originalWidth;
				x += r.offsetX;
				y += r.offsetY;
			} else {
				dx = region.getRegionWidth();
			}
			x = x + offset.x;
			y = y + offset.y;
			x = x * getScaleX();
			y = y * getScaleY();
			float mx = getX();
			float my = getY();
			if (flipped) {
				w = -1f * w;
				x = -1f * x;
				mx = dx * getScaleX() + mx;
			}
			batch.draw(region, x + mx, y + my, originX, originY, w
					* scale, h * scale, 1f, 1f, rotate);
		}
	}

	/**
	 * current sets the head row and target sets the body row; facingLeft follows target. When they
	 * are 3 to 5 steps apart the head clip is reversed; otherwise the head mirrors when current is
	 * west-side. Rows are written into the skin, so skin must be non-null.
	 */
	public void setDirection(Direction current, Direction target) {
		switch (current) {
		case NORTH:
			moveIndex = 0;
			break;
		case NORTHEAST:
		case NORTHWEST:
			moveIndex = 1;
			break;
		case EAST:
		case WEST:
			moveIndex = 2;
			break;
		case SOUTHEAST:
		case SOUTHWEST:
			moveIndex = 3;
			break;
		case SOUTH:
			moveIndex = 4;
			break;
		}
		facingLeft = isWestSide(target);


		int a = current.distance(target);
		if (a >= 3 && a <= 5) {
			setFlags(SLOT_HEAD, flags[SLOT_HEAD] | ST_REVERSED);
		} else {
			reversed = isWestSide(current);
			setFlags(SLOT_HEAD, flags[SLOT_HEAD] & ~ST_REVERSED);
		}
		skin.headRand = moveIndex;
		switch (target) {
		case NORTH:
			lookIndex = 0;
			break;
		case NORTHEAST:
		case NORTHWEST:
			lookIndex = 1;
			break;
		case EAST:
		case WEST:
			lookIndex = 2;
			break;
		case SOUTHEAST:
		case SOUTHWEST:
			lookIndex = 3;
			break;
		case SOUTH:
			lookIndex = 4;
			break;
		}
		skin.bodyRand = lookIndex;
		skin.legRand = lookIndex;
		skin.sleeveRand = lookIndex;
		skin.armRand = lookIndex;
		skin.frontRand = lookIndex;
	}

	/**
	 * Replaces all state bits of a slot at once.
	 */
	public void setFlags(int slot, int flags) {
		this.flags[slot] = flags;
	}
	
	public void setFrozen(int slot, boolean freeze) {
		setFlag(slot, ST_FROZEN, freeze);
	}

	@Override
	public void reset() {

	}
	
	public void setFacing(Direction direction) {
		setDirection(direction, direction);
	}

	public void setActive(int slot, boolean active) {
		setFlag(slot, ST_ACTIVE, active);
	}

	/**
	 * Also drops tintColor so the restored skin colours are used when drawing.
	 */
	public void setSkinHighlight(boolean highlight) {
		if (skin != null) {
			skin.restoreDefaults(highlight);
		}
		tintColor = null;
	}
	
	public void setEnabled(int slot, boolean enable) {
		setFlag(slot, ST_ENABLED, enable);
	}
	
	public boolean isEnabled(int slot) {
		return Flags.hasFlags(flags[slot], ST_ENABLED);
	}

	/**
	 * Drawable when enabled, when a FrameAnimation on the slot reports it is drawn at the current
	 * time, and when no FrameFilter in any slot vetoes it. Each gate is checked at its own
	 * slot's clock.
	 */
	protected boolean canDraw(int slot) {
		if (isEnabled(slot)
				&& (!(animations[slot] instanceof FrameAnimation) 
					|| ((FrameAnimation)animations[slot]).isFinished(frameTimes[slot]))) {
			for (int i = 0; i < animations.length; i++) {
				if (animations[i] instanceof FrameFilter) {
					if (!((FrameFilter)animations[i]).canDraw(slot, frameTimes[i])) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	public Animation getAnimation(int slot) {
		return animations[slot];
	}

	/**
	 * Undoes the row shift of computeFrameIndex, giving the frame within its row; e.g. cached
	 * index 9, lookIndex 2 and 4 frames per row give 1.
	 */
	public int getOffset(int slot) {
		return frameIndices[slot] - (slot == SLOT_HEAD ? getMoveIndex() : getLookIndex()) * frameCounts[slot];
	}
}
