/*
 * One-method callback that receives an Effect; callers decide when it runs.
 */
package com.tellator.ms.config;

public interface Listener {
	void onEvent(final Effect effect);
}
