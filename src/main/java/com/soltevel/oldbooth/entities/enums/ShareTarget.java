/*
 * Four plain constants with no fields or methods.
 */
package com.soltevel.oldbooth.entities.enums;

@SuppressWarnings("unused")
public enum ShareTarget {
    FB,
    TWITTER,
    EMAIL,
    GLOBAL
}
