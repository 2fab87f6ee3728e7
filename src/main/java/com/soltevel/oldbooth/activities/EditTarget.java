/*
 * Names which layer an edit acts on, mask or photo.
 */
package com.soltevel.oldbooth.activities;

/**
 * Only MASK and PHOTO exist; a switch over it needs both cases.
 */
enum EditTarget {

    MASK,
    PHOTO

}
