/*
 * Subfolder names passed to the pictures-directory helper for taken, created and mask images.
 */
package com.soltevel.oldbooth.storage;

public class StorageDirs {

	public static final String takenDir = "OldBooth/taken";
	public static final String createdDir = "OldBooth/created";
	public static final String masksDir = "OldBooth/masks";

}
