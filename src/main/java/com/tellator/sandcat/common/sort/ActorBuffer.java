package com.tellator.sandcat.common.sort;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;

/**
 * Depth order for the actors of a top-down scene: actors higher up are drawn first, so that the
 * actors below them are drawn in front.
 */
public class ActorBuffer implements Comparator<Actor> {

    @Override
    public int compare(Actor a, Actor b) {
        return Float.compare(b.getY(), a.getY());
    }

}
