/*
 * Timer task that ends a ShowdownScreen page switch through finishTransition; switchPage runs it
 * after the old page fades.
 */
package com.tellator.ms.gamescreen;

import com.badlogic.gdx.utils.Timer;

class ResumeTask extends Timer.Task {
    final ShowdownScreen owner;
    
    ResumeTask(ShowdownScreen host) {
        this.owner = host;
    }
    public void run() {
        owner.finishTransition();
    }
}
