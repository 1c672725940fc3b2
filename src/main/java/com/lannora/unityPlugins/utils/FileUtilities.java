/*
 * Static file helpers: copy, move, delete, read and write. Copies and writes go through
 * AtomicFile, so the destination gets its new contents only when finishWrite succeeds. Moving is a
 * copy followed by a recursive delete of the source. Every createFile call, including the ones
 * made by the path-based readFile and writeFile, overwrites the shared static currentFile.
 */
package com.lannora.unityPlugins.utils;

import android.util.Log;

import androidx.core.util.AtomicFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class FileUtilities {

    /**
     * Holds the File from the most recent createFile call, whichever caller made it.
     */
    private static File currentFile;
    /**
     * Set by the two-argument createFile to the path with ".bak" appended, for example "save.dat"
     * becomes "save.dat.bak"; no file is created on disk.
     */
    private static File backupFile;

    /**
     * Builds a File object only; nothing is created on disk.
     */
    public static File createFile(String filePath) {
        currentFile = new File(filePath);
        return currentFile;
    }

    public static File createFile(String filePath, boolean createBackup) {
        currentFile = createFile(filePath);

        backupFile = new File(filePath + ".bak");

        return currentFile;
    }

    /**
     * The source is deleted only after copyFileOrDirectory reports true, and the result ignores
     * whether that deletion worked. Moving "/a/b" to "/c" leaves the data at "/c/b".
     */
    public static boolean moveFileOrDirectory(String sourcePath, String targetPath) {
        if (copyFileOrDirectory(sourcePath, targetPath)) {
            deleteFileOrDirectory(sourcePath);
            return true;
        }

        return false;
    }

    /**
     * The source keeps its own name under targetPath: copying "/a/b" into "/c" produces "/c/b",
     * and a directory's children go to "/c/b/<child>". Any exception, including a null listing,
     * or a child that fails to copy, gives false.
     */
    public static boolean copyFileOrDirectory(String sourcePath, String targetPath) {
        boolean success = true;
        try {
            File srcFile = new File(sourcePath);
            File target = new File(targetPath, srcFile.getName());
            if (srcFile.isDirectory()) {
                String[] files = srcFile.list();
                for (String file : files) {
                    // With &= the remaining children are still copied after one fails, but the
                    // overall result stays false.
                    success &= copyFileOrDirectory(new File(srcFile, file).getPath(), target.getPath());
                }
            } else {
                success = copyFile(srcFile, target);
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Parent directories are created first. The source is then read through AtomicFile and written
     * into AtomicFile's pending output for dst. IOExceptions from mkdirs or createNewFile, or from
     * closing the channels, propagate to the caller; copyFileOrDirectory turns them into false.
     */
    public static boolean copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }

        AtomicFile srcAF = new AtomicFile(src);
        AtomicFile dstAF = new AtomicFile(dst);

        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileInputStream inFS = null;
        FileOutputStream outFS = null;

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inFS = srcAF.openRead();
            inChannel = inFS.getChannel();
            outFS = dstAF.startWrite();
            outChannel = outFS.getChannel();

            // Copies the source from position 0 up to its current size in one call.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
            // Commits the write, so the new bytes replace whatever dst held before.
            dstAF.finishWrite(outFS);
        } catch (IOException e) {
            e.printStackTrace();
            // Abandons the pending output so dst keeps its previous contents.
            dstAF.failWrite(outFS);
            return false;
        } catch (Throwable e) {
            // Any other failure is reported as a failed copy
            return false;
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
        return true;
    }

    /**
     * Children are deleted depth-first before the directory itself, because File.delete cannot
     * remove a non-empty directory; failed deletes are not reported.
     */
    public static void deleteFileOrDirectory(String filePath) {
        File file = new File(filePath);
        if (file.isDirectory()) {
            for (File c : file.listFiles()) {
                deleteFileOrDirectory(c.getPath());
            }
        }

        file.delete();
    }

    /**
     * Returns true whether or not anything was deleted; a null or empty path is skipped.
     */
    public static boolean delete(String filePath) {
        if (filePath != null && !filePath.equals("")) {
            new File(filePath).delete();
        }

        return true;
    }

    public static boolean delete(File file) {

        if (file != null && file.exists()) {
            file.delete();
        }
        return true;
    }

    /**
     * On IOException it logs and decodes the empty array, returning "". The bytes are decoded with
     * the platform default charset.
     */
    public static String readFile(File file) {

        byte[] data = {};
        try {
            AtomicFile atomicFile = new AtomicFile(file);
            data = atomicFile.readFully();
        } catch (IOException e) {
            Log.e("FileUtils", "Cannot read file " + file.getPath());
        }
        return new String(data);
    }

    public static String readFile(String filePath) {
        File file = createFile(filePath);
        return readFile(file);
    }

    /**
     * Returns 1 on success and -1 on IOException. getAbsoluteFile is used first so that a bare
     * name such as "save.dat" still has a parent directory to create.
     */
    public static int writeFile(File file, byte[] data) {
        int result = -1;
        file.getAbsoluteFile().getParentFile().mkdirs();
        try {
            AtomicFile atomicFile = new AtomicFile(file);
            FileOutputStream fileOS = atomicFile.startWrite();
            fileOS.write(data);
            atomicFile.finishWrite(fileOS);
            result = 1;
        } catch (IOException e) {
            Log.e("FileUtils", "Cannot write file " + file.getPath());
        }
        return result;
    }

    public static int writeFile(String filePath, byte[] data) {
        File file = createFile(filePath);
        return writeFile(file, data);
    }

    public static boolean copy() {
        return true;
    }
}
