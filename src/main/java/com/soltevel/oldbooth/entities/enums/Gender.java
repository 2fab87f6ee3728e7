/*
 * Two plain constants; Mask queries pass a constant's ordinal.
 */
package com.soltevel.oldbooth.entities.enums;

@SuppressWarnings("unused")
public enum Gender {
    MALE,
    FEMALE
}
