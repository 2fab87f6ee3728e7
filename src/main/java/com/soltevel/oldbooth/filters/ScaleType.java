/*
 * The ways BitmapFilter can fit its bitmap: identity, or an aspect-preserving shrink.
 */
package com.soltevel.oldbooth.filters;

public enum ScaleType {

	CENTER_INSIDE,
	FIT_CENTER,
	;

}
