package com.tellator.ms.pickup;

import com.tellator.ms.actor.Unit;

/**
 * Represents an object that listens corresponding pickup events.
 */
public interface PickupListener
{
	/**
	 * Sent once each time the pickup is first added to a stage.
	 */
	void onAdded(Pickup pickup);
	void onPicked(Pickup pickup, Unit picker);
	/**
	 * Sent on collection, after onPicked, and also when the pickup expires by age.
	 */
	void onRemoved(Pickup pickup);
}
