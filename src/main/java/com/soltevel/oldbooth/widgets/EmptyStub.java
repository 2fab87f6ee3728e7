/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soltevel.oldbooth.widgets;

class EmptyStub {
}
