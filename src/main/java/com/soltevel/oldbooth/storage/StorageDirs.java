package com.soltevel.oldbooth.storage;

/**
 * Subpaths under "OldBooth", passed as baseDir to DeviceUtils.getOrCreatePicturesDir.
 */
public class StorageDirs {

	public static final String takenDir = String.format("%s/taken", "OldBooth");
	public static final String createdDir = String.format("%s/created", "OldBooth");
	public static final String masksDir = String.format("%s/masks", "OldBooth");

}
