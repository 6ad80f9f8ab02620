package com.tellator.sandcat.common;

/**
 * Holds a counted value in a mutable holder that can be handed around and updated in place.
 */
public class ValueCounter {

    private final Value value = new Value();

    public ValueCounter(long initialValue) {
        value.setValue(initialValue);
    }

    public Value get() {
        return value;
    }

    /** A mutable long value. */
    public static class Value {

        public long value;

        public void setValue(long value) {
            this.value = value;
        }

    }

}
