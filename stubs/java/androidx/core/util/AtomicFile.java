/*
 * Stand-in for androidx.core's AtomicFile (not served here): it hands every call on to the Android
 * framework's own android.util.AtomicFile (writes go to a side file, renamed over the base file by
 * finishWrite and dropped by failWrite).
 */
package androidx.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AtomicFile {
    private final android.util.AtomicFile file;

    public AtomicFile(File baseName) {
        file = new android.util.AtomicFile(baseName);
    }

    public FileInputStream openRead() throws FileNotFoundException {
        return file.openRead();
    }

    public FileOutputStream startWrite() throws IOException {
        return file.startWrite();
    }

    public void finishWrite(FileOutputStream str) {
        file.finishWrite(str);
    }

    public void failWrite(FileOutputStream str) {
        file.failWrite(str);
    }

    public byte[] readFully() throws IOException {
        return file.readFully();
    }
}
