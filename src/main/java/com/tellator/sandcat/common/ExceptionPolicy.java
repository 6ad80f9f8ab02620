package com.tellator.sandcat.common;

/**
 * Policy to follow when an exception is thrown.
 */
public enum ExceptionPolicy {
    IGNORE,
    PRINT_STACK_TRACE,
    THROW_EXCEPTION
}
