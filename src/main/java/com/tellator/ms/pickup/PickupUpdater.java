/*
 * Runnable the scheduler fires to play a pickup's landing effects.
 */
package com.tellator.ms.pickup;

class PickupUpdater implements Runnable
{
	final Pickup owner;

	PickupUpdater(Pickup owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.fireEvent();
	}
}
