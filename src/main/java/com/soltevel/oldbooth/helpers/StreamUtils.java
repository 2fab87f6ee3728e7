/*
 * Stream helpers: a buffered byte copy, reading a stream into text line by line, and a test for
 * whether a content URI can be opened.
 */
package com.soltevel.oldbooth.helpers;

import android.content.Context;
import android.net.Uri;

import com.soltevel.oldbooth.App;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StreamUtils {
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        // Copies in 64 KiB chunks until end of stream; neither stream is flushed or closed, so the
        // caller still owns both.
        byte[] buffer = new byte[64 * 1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            os.write(buffer, 0, length);
        }
    }

    public static String readText(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Uses the platform default charset; every line gets "\n" even if the last had none, and
        // "\r\n" endings come out as "\n".
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = br.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        return sb.toString();
    }

    public static boolean canOpenUri(Uri uri) {
        boolean canOpen;
        Context ctx = App.getContext();
        try {
            // Only whether opening throws FileNotFoundException is tested; the stream is closed
            // at once.
            ctx.getContentResolver().openInputStream(uri).close();
            canOpen = true;
        } catch (IOException e) {
            e.printStackTrace();
            canOpen = false;
        }
        return canOpen;
    }
}
