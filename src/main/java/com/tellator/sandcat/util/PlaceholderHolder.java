/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.tellator.sandcat.util;

class PlaceholderHolder {
}
