/*
 * Runnable that restarts its DriftAction when run, letting the restart be posted for later.
 */
package com.tellator.ms.f.c.aim;

class ActionRestartTask implements Runnable{

    final DriftAction driftAction;

    ActionRestartTask(DriftAction driftAction) {
        this.driftAction = driftAction;
    }

    @Override
    public void run() {
        driftAction.restart();
    }
}
