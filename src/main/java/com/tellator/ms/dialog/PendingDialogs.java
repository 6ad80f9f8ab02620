package com.tellator.ms.dialog;

import com.badlogic.gdx.utils.Array;

/**
 * Holds the dialogs still waiting to be shown; the showdown screen clears it when it is disposed.
 */
public class PendingDialogs {
	private static final Array all = new Array();

	public static Array getAll() {
		return all;
	}
}
