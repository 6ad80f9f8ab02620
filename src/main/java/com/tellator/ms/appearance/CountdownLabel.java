/*
 * Label that counts a sale timer down once per second of wall-clock time. It rebuilds its text
 * from one of three UiStrings templates, chosen by the largest nonzero unit. SaleOverlay fills in
 * hours, minutes, seconds, flag and cell before the first act. When hours drops below zero, the
 * label calls the overlay's releaseFlag.
 */
package com.tellator.ms.appearance;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.tellator.ms.assets.strings.UiStrings;
import com.tellator.ms.ui.styles.LabelStyleCache;

class CountdownLabel extends Label {

	final SaleOverlay owner;
	
	long remainingMillis;
	long lastTickMillis;
	
	int hours, minutes, seconds;
	int flag;
	
	String timerText, hoursText, minutesText, secondsText;
	
	Group cell;

	public CountdownLabel (SaleOverlay owner) {
		
		super (null, LabelStyleCache.get (0));
		this.owner = owner;
	}
	
	@Override
	public void act (float delta) {
		
		super.act (delta);
		
		long millis = System.currentTimeMillis ();
		
		long tickInterval = 1000;
		
		// Catches up on missed seconds: a 3500 ms gap runs three ticks, and lastTickMillis ends
		// 500 ms behind now.
		while (millis - lastTickMillis >= tickInterval) {

			seconds--;
			
			// Borrowing down the units, so 1:00:00 ticks to 0:59:59.
			if (seconds < 0) {
				seconds = 59;
				
				minutes--;
				
				if (minutes < 0) {
					minutes = 59;
					
					hours--;
					
					if (hours < 0) {
						
						owner.releaseFlag (flag, this);
						
						minutes = 0;
						seconds = 0;
					}
					
					hoursText = String.valueOf (hours);
				}
				
				minutesText = String.valueOf (minutes);
			}
			
			secondsText = String.valueOf (seconds);
			
			timerText = hours > 0 ? UiStrings.saleTimerHms :
				minutes > 0 ? UiStrings.saleTimerMs : UiStrings.saleTimerS;
			
			if (hours > 0) {
				timerText = timerText
						.replace ("$0", hoursText)
						.replace ("$1", minutesText)
						.replace ("$2", secondsText);
			}
			else if (minutes > 0) {
				timerText = timerText
						.replace ("$0", minutesText)
						.replace ("$1", secondsText);
			}
			else {
				timerText = timerText.replace ("$0", secondsText);
			}
			
			long delta2 = millis - lastTickMillis;
			
			// Only the last catch-up tick, with under two intervals of gap left, rewrites the text
			// and resizes the label.
			if (delta2 < tickInterval * 2) {
				
				getText ().setLength (0);
				getText ().append (timerText);
				
				validate ();
				pack ();
			}
			
			lastTickMillis += tickInterval;
		}
	}
	
	@Override
	protected void setStage (Stage stage) {

		super.setStage (stage);
		
		// The unit strings are refreshed only on rollover, so they are seeded here from the values
		// set before the label reaches a stage.
		hoursText = String.valueOf (hours);
		minutesText = String.valueOf (minutes);
		secondsText = String.valueOf (seconds);
	}
}
