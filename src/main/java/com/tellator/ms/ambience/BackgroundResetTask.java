/*
 * Sets the host's fade colour back to white, then removes that same Color object, matched by
 * identity, from the host's tint list.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.graphics.Color;

class BackgroundResetTask implements Runnable {

	final EnvironmentEffects host;

	BackgroundResetTask ( EnvironmentEffects host ) {
		this.host = host;
	}

  @Override
  public void run () {
    host.fadeColor.set( Color.WHITE );
    host.tints.removeValue( host.fadeColor, true );
  }

}
