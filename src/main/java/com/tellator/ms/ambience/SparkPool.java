/*
 * A pool that makes new Spark objects for bursts; newObject delegates creation to newSpark.
 */
package com.tellator.ms.ambience;

import com.badlogic.gdx.utils.Pool;

class SparkPool extends Pool {
    final EnvironmentEffects host;

    SparkPool(EnvironmentEffects host) {
        this.host = host;
    }

    protected Spark newSpark() {
        return new Spark();
    }

    @Override
    protected Object newObject() {
        return newSpark();
    }
}
