/*
 * Pairs each photo_*.jpg with a mask_*.png found by name, zips the two into an .omz file in the
 * external cache for sharing, and unpacks incoming archives into the masks folder under Pictures.
 * Extraction writes every entry to disk and returns the first .jpg it wrote.
 */
package com.soltevel.oldbooth.helpers;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.soltevel.oldbooth.storage.StorageDirs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class MaskArchive {
    public static File getMaskFile(File photo) {
        // Every occurrence is replaced, including any in folder names; ".../photo_3.jpg" becomes
        // ".../mask_3.png".
        String fileName = photo
                .getPath()
                .replace("photo_", "mask_")
                .replace(".jpg", ".png");
        return new File(fileName);
    }

    public static File packMaskArchive(Context ctx, File photo) throws IOException {
        // createTempFile adds its own unique part after the timestamp prefix, so two shares in the
        // same millisecond still get separate files.
        File sharedFile = File.createTempFile(
                String.format("shared_mask_%d", System.currentTimeMillis()),
                ".omz",
                ctx.getExternalCacheDir());

        ZipOutputStream zos = null;
        try {
            FileOutputStream fos = new FileOutputStream(sharedFile);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));

            // The photo goes in first and the mask second, each under its bare file name without
            // folders.
            addZipEntry(zos, photo);
            addZipEntry(zos, getMaskFile(photo));
        } finally {
            if (zos != null) {
                // Closing the zip stream writes the archive's central directory and closes the
                // file stream beneath it.
                zos.close();
            }
        }
        return sharedFile;
    }

    public static File getMaskFromUri(ContentResolver cr, Uri maskContentUri) throws IOException {
        return extractMaskFromStream(cr.openInputStream(maskContentUri));
    }

    private static File extractMaskFromStream(InputStream is) throws IOException {
        File maskFile = null;
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File extractedFile = extractEntry(zis, entry);
                // extractEntry returns null for non-jpg entries, so this keeps the first .jpg; if
                // there is none, null is returned.
                if (maskFile == null) {
                    maskFile = extractedFile;
                }
            }
        } finally {
            if (zis != null) {
                zis.close();
            }
        }
        return maskFile;
    }

    private static void addZipEntry(ZipOutputStream zipOutputStream, File file) throws IOException {
        ZipEntry entry = new ZipEntry(file.getName());
        zipOutputStream.putNextEntry(entry);
        InputStream is = new FileInputStream(file);
        try {
            StreamUtils.copyStream(is, zipOutputStream);
        } finally {
            is.close();
        }
        zipOutputStream.closeEntry();
    }

    private static File extractEntry(ZipInputStream zis, ZipEntry entry) throws IOException {
        OutputStream os = null;
        File maskFile = null;

        File picturesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File masksDir = new File(picturesDir, StorageDirs.masksDir);
        masksDir.mkdirs();
        // keep only the entry's own name so it cannot leave the masks directory
        File file = new File(masksDir, new File(entry.getName()).getName());

        try {
            // A file of the same name already in the masks folder is overwritten.
            os = new FileOutputStream(file);
            StreamUtils.copyStream(zis, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }

        // matches needs the whole name to end in ".jpg", case-sensitive, so the extracted .png
        // mask and ".JPG" names give null.
        if (file.getName().matches(".*\\.jpg")) {
            // only jpg files are returned
            maskFile = file;
        }

        return maskFile;
    }
}
