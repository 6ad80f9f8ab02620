package com.tellator.ms.input;

import com.tellator.ms.config.Level;
import com.tellator.ms.a.b.sentry.Sentry;

/**
 * Lifecycle callbacks for a Sentry screen: attach, create, placement, fade and destroy.
 */
public interface ScreenListener {

    void onAttach(Sentry screen, Level level);

    void onCreate(Sentry screen);

    void onPlaceAt(Sentry screen, Level player, int x, int y, boolean reset);

    void onFade(Sentry screen, boolean in, float duration);

    void onDestroy(Sentry screen);
}
