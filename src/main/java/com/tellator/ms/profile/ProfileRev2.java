package com.tellator.ms.profile;

import com.badlogic.gdx.utils.Timer;
import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.collections.MapUtil;

import java.io.Serializable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Profile revision 2. Unlike {@link ProfileRev1}, {@link #save()} posts the
 * save to a {@link Timer} task.
 */
public class ProfileRev2 implements Serializable {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -4772227970080364495L;

	/**
	 * Save profile task. See {@link Timer}.
	 */
	private static final Timer.Task tSaveProfile = new SaveProfileTask();

	/**
	 * The current profile.
	 */
	public static ProfileRev2 current;

	/**
	 * Holds the profile the save task will dispatch. Each call to save overwrites it.
	 */
	static ProfileRev2 prPendingSave;

	/**
	 * Gets the currency amount for the given material.
	 * 
	 * @param material
	 *            the type of material
	 * @return the currency amount
	 */
	public static final int getCurrencyAmount(Material material) {
		// Key "c" plus the ordinal, the same scheme as ProfileRev1, e.g. ordinal 3 gives "c3".
		String key = "c" + material.ordinal();
		return MapUtil.getInt(current.iV, key, 0);
	}

	/**
	 * Gets the string with the given key from this profile.
	 * 
	 * @param key
	 *            the string key
	 * @return the value, or an empty string if there is none.
	 */
	public static final String getString(String key) {
		StringBuilder sb = new StringBuilder();
		// A missing key returns an empty string, never null.
		int[] ints = (int[]) current.stV.get(key);
		if (ints == null)
			return "";
		for (int k : ints)
			sb.append((char) k);
		return sb.toString();
	}

	/**
	 * Puts the given currency amount.
	 * 
	 * @param material
	 *            the type of material
	 * @param amount
	 *            the amount to add or subtract
	 * @param bAdd
	 *            if false, the amount will be the currency amount
	 * @return the currency amount after the operation
	 */
	public static final int putCurrencyAmount(Material material, int amount,
			boolean bAdd) {
		String key = "c" + material.ordinal();
		// With bAdd, stored 10 plus -4 stores 6. There is no lower bound, and overflow wraps.
		if (bAdd)
			amount += MapUtil.getInt(current.iV, key, 0);
		current.iV.put(key, amount);
		return amount;
	}

	/**
	 * Puts the given bits into the given integer key into this profile.
	 * 
	 * @param bSet
	 *            whether to set or to clear the bits
	 * @param key
	 *            the integer key
	 * @param bits
	 *            the bits
	 */
	public static void putIntBits(boolean bSet, String key, int... bits) {
		// A missing key starts from 0.
		int defaultValue = MapUtil.getInt(current.iV, key, 0), newValue = defaultValue;
		for (long bit : bits) {
			if (bSet)
				newValue |= bit;
			else
				newValue &= ~bit;
		}
		// Writes only on change, so an absent key stays absent after a no-op.
		if (newValue != defaultValue)
			current.iV.put(key, newValue);
	}

	/**
	 * Puts the given bits into the given long key into this profile.
	 * 
	 * @param bSet
	 *            whether to set or clear the bits
	 * @param key
	 *            the long key
	 * @param bits
	 *            the bits
	 * @return true if the new value is different from the old one.
	 */
	public static boolean putLongBits(boolean bSet, String key, long... bits) {
		// A missing key starts from 0L.
		long defaultValue = MapUtil.getLong(current.lV, key, 0L), newValue = defaultValue;
		for (long bit : bits) {
			if (bSet)
				newValue |= bit;
			else
				newValue &= ~bit;
		}
		// The return value tells callers whether anything was stored, so they can skip a save.
		if (newValue != defaultValue) {
			current.lV.put(key, newValue);
			return true;
		}
		return false;
	}

	/**
	 * Puts the given String into this profile.
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public static final void putString(String key, String value) {
		// One int per UTF-16 code unit, which getString turns back into chars.
		int[] ints = new int[value.length()];
		for (int i = 0, n = ints.length; i < n; i++)
			ints[i] = value.charAt(i);
		current.stV.put(key, ints);
	}

	/**
	 * @see SandCatGame#dispatch
	 */
	public static ArrayList get() throws IOException {
		ArrayList profiles = new ArrayList();
		SandCatGame.dispatch("getProfile", profiles);
		return profiles;
	}

	/**
	 * Saves the current profile. (async call to {@link SandCatGame}.)
	 */
	public static boolean save() {
		return save(current);
	}

	/**
	 * Saves the given profile.
	 * 
	 * @param prNewProfile
	 *            the profile
	 */
	public static boolean save(ProfileRev2 prNewProfile) {
		// Only the last profile passed before the task runs is saved. Calls made while the task is
		// scheduled replace the pending one.
		ProfileRev2.prPendingSave = prNewProfile;
		// Posting only when not already scheduled collapses a burst of saves into one dispatch.
		if (!tSaveProfile.isScheduled())
			Timer.post(tSaveProfile);
		// True means the save was queued, not that it finished.
		return true;
	}

	/**
	 * The game version.
	 */
	public int gameVersion;
	/**
	 * The game time.
	 */
	public float gameTime;
	/**
	 * The profile data.
	 */
	public ParticleConfig pD = new ParticleConfig();
	/**
	 * The set of available hair styles.
	 */
	public final HashSet hairStyles = new HashSet();
	/**
	 * The set of available torso styles.
	 */
	public final HashSet torsoStyles = new HashSet();
	/**
	 * The set of available leg styles.
	 */
	public final HashSet legsStyles = new HashSet();

	/**
	 * The long values of this profile.
	 */
	public final HashMap lV = new HashMap();
	/**
	 * The int values of this profile.
	 */
	public final HashMap iV = new HashMap();
	public final HashMap sV = new HashMap();
	public final HashMap oV = new HashMap();
	public final HashMap fV = new HashMap();
	/**
	 * The String values of this profile, stored as int arrays.
	 */
	public final HashMap stV = new HashMap();
}
