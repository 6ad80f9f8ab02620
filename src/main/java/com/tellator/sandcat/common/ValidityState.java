/*
 * Result of a check, with NOT_CHECKED standing for the state before any check has run.
 */
package com.tellator.sandcat.common;

public enum ValidityState {
    NOT_CHECKED,
    INVALID,
    VALID
}
