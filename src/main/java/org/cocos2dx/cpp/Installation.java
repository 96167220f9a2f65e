/*
 * Gives each installation a stable id. The first call writes a random UUID string to the
 * INSTALLATION file in the app's files folder. Every call reads the whole file back, so later
 * calls return the same text.
 */
package org.cocos2dx.cpp;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

// An id for this installation: a random UUID written to the files folder on first use.
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";

    /**
     * Synchronized on the class, so two first calls cannot both create the file and return
     * different ids; any I/O failure is rethrown unchecked.
     */
    public static synchronized String id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            if (!installation.exists()) {
                FileOutputStream out = new FileOutputStream(installation);
                out.write(UUID.randomUUID().toString().getBytes());
                out.close();
            }
            RandomAccessFile f = new RandomAccessFile(installation, "r");
            byte[] bytes = new byte[(int) f.length()];
            f.readFully(bytes);
            f.close();
            return new String(bytes);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
