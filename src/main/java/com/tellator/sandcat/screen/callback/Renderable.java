/*
 * Single callback that receives the elapsed time as a float.
 */
package com.tellator.sandcat.screen.callback;

public interface Renderable {

    void update (float elapsed);

}
