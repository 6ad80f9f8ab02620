package com.tellator.ms.input;

import com.tellator.ms.config.Level;
import com.tellator.ms.a.b.sentry.Sentry;

/**
 * Lifecycle callbacks for a Sentry: attach, shoot start, placement, fade and shoot end.
 */
public interface ScreenListener {

    void onAttach(Sentry sentry, Level level);

    void onShootStart(Sentry sentry);

    void onPlaceAt(Sentry sentry, Level player, int x, int y, boolean reset);

    void onFade(Sentry sentry, boolean in, float duration);

    void onShootEnd(Sentry sentry);
}
