/*
 * Checks FileUtilities on a JUnit temporary folder. writeFile creates missing parent folders and
 * returns 1 on success. readFile returns the text for a path string or a File, and "" for a
 * missing file. copyFileOrDirectory puts a copy of the source under its own name inside the target
 * folder. moveFileOrDirectory does the same and removes the source, and deleteFileOrDirectory
 * removes a whole tree. A copy or move that cannot place a child returns false and leaves the
 * source in place.
 */
package com.lannora.unityPlugins.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class FileUtilitiesTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void writeReadCopyMoveAndDelete() throws Exception {
        File root = temp.getRoot();
        // Neither saves nor slot1 exists yet; writeFile must create both.
        String save = new File(root, "saves/slot1/save.dat").getPath();
        assertEquals(1, FileUtilities.writeFile(save, "level 7".getBytes(StandardCharsets.UTF_8)));
        assertEquals("level 7", FileUtilities.readFile(save));

        String saves = new File(root, "saves").getPath();
        // Copying the folder saves into backup yields backup/saves/slot1/save.dat, and the source
        // stays.
        assertTrue(FileUtilities.copyFileOrDirectory(saves, new File(root, "backup").getPath()));
        assertEquals("level 7", FileUtilities.readFile(new File(root, "backup/saves/slot1/save.dat")));
        assertTrue(new File(save).isFile());

        // Moving a single file into moved puts it at moved/save.dat and removes the source file.
        assertTrue(FileUtilities.moveFileOrDirectory(save, new File(root, "moved").getPath()));
        assertEquals("level 7", FileUtilities.readFile(new File(root, "moved/save.dat").getPath()));
        assertFalse(new File(save).exists());

        // backup holds a tree two folders deep, and all of it must go.
        FileUtilities.deleteFileOrDirectory(new File(root, "backup").getPath());
        assertFalse(new File(root, "backup").exists());
    }

    @Test
    public void aFolderWithAChildThatCannotBeCopiedIsNeitherCopiedNorMoved() throws Exception {
        File root = temp.getRoot();
        String saves = new File(root, "saves").getPath();
        FileUtilities.writeFile(new File(root, "saves/slot1/save.dat").getPath(), "level 7".getBytes(StandardCharsets.UTF_8));
        // A file stands where the copy of the folder slot1 must go.
        FileUtilities.writeFile(new File(root, "backup/saves/slot1").getPath(), new byte[0]);

        // The file at backup/saves/slot1 blocks the folder copy, so copy returns false, and the
        // move, which must also copy, returns false too.
        assertFalse(FileUtilities.copyFileOrDirectory(saves, new File(root, "backup").getPath()));
        assertFalse(FileUtilities.moveFileOrDirectory(saves, new File(root, "backup").getPath()));
        // After both failures the source file still holds its text.
        assertEquals("level 7", FileUtilities.readFile(new File(root, "saves/slot1/save.dat").getPath()));
    }

    @Test
    public void aMissingFileReadsEmptyAndCannotBeMoved() {
        String missing = new File(temp.getRoot(), "missing.dat").getPath();

        assertEquals("", FileUtilities.readFile(missing));
        // A missing source cannot be moved; the result is false rather than an exception.
        assertFalse(FileUtilities.moveFileOrDirectory(missing, new File(temp.getRoot(), "target").getPath()));
    }
}
