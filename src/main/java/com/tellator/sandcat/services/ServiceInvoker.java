/*
 * Single entry point taking a method name and arguments and returning an untyped result.
 */
package com.tellator.sandcat.services;

public interface ServiceInvoker {
    Object invoke(String method, Object... args);
}
