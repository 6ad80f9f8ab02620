package com.tellator.ms.profile;

import com.tellator.ms.game.actor.sentry.effect.ParticleConfig;
import com.tellator.ms.f.b.c.material.Material;
import com.tellator.sandcat.SandCatGame;
import com.tellator.sandcat.common.collections.MapUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Profile revision 1.
 */
public class ProfileRev1 implements Serializable {
	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = -4772227970080364495L;
	/**
	 * The current profile.
	 */
	public static ProfileRev1 current;

	/**
	 * Gets the currency amount for the given material.
	 * 
	 * @param material
	 *            the type of material
	 * @return the currency amount
	 */
	public static final int getCurrencyAmount(Material material) {
		// Currency lives in the int map under "c" plus the material's ordinal, e.g. ordinal 3
		// gives key "c3". Reordering the Material constants would attach stored balances to other
		// materials.
		String key = "c" + material.ordinal();
		// A material with no stored entry reads as 0. This and every other static accessor require
		// current to be set first.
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
		// Strings are stored as int arrays with one element per char. A missing key yields an
		// empty string, never null.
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
		// Uses the same key scheme as getCurrencyAmount, so reads and writes stay paired.
		String key = "c" + material.ordinal();
		// With bAdd the amount is added to the stored balance, e.g. stored 10 plus -4 stores 6.
		// There is no lower bound, and int overflow wraps.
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
		// A missing key starts from 0. defaultValue holds the value before the change.
		int defaultValue = MapUtil.getInt(current.iV, key, 0), newValue = defaultValue;
		// Every listed bit is set, or every listed bit is cleared. Each int is widened to long and
		// the result is narrowed back by the compound assignment.
		for (long bit : bits) {
			if (bSet)
				newValue |= bit;
			else
				newValue &= ~bit;
		}
		// The map is written only when a bit actually changed, so a no-op call leaves an absent
		// key absent.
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
	 */
	public static void putLongBits(boolean bSet, String key, long... bits) {
		long defaultValue = MapUtil.getLong(current.lV, key, 0L), newValue = defaultValue;
		for (long bit : bits) {
			if (bSet)
				newValue |= bit;
			else
				newValue &= ~bit;
		}
		if (newValue != defaultValue)
			current.lV.put(key, newValue);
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
		// Each char is copied as its UTF-16 code unit, and getString reverses this one for one.
		int[] ints = new int[value.length()];
		for (int i = 0, n = ints.length; i < n; i++)
			ints[i] = value.charAt(i);
		current.stV.put(key, ints);
	}

	/**
	 * @see SandCatGame#dispatch
	 */
	public static ArrayList get() {
		ArrayList profiles = new ArrayList();
		// Handlers fill the passed list. With no handler registered, the list comes back empty.
		SandCatGame.dispatch("getProfile", profiles);
		return profiles;
	}

	/**
	 * @see SandCatGame#dispatch
	 */
	public static boolean save() {
		return save(current);
	}

	/**
	 * @see SandCatGame#dispatch
	 */
	public static boolean save(ProfileRev1 profile) {
		// Returns true whether or not any handler saved the profile.
		SandCatGame.dispatch("saveProfile", profile);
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
