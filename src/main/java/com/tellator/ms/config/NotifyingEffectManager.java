/*
 * Effect manager that hands each effect to an optional listener before freeing it normally.
 */
package com.tellator.ms.config;

public class NotifyingEffectManager extends EffectManager {

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void notifyListener(Effect particle) {
        if (listener != null) listener.onEvent(particle);
    }

    @Override
    public void free(Effect particle) {
        // The listener sees the effect before it goes back to the pool.
        notifyListener(particle);
        super.free(particle);
    }

}
