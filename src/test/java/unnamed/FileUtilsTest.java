/*
 * Runs FileUtils' makeDirs, create, rename and delete on files in a temporary folder. When every
 * step succeeds, nothing is expected under FileUtils' tag. When steps fail, each failed step is
 * expected to log once and leave the files as they were.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void createRenameAndDeleteRealFiles() throws Exception {
        File dir = new File(folder.getRoot(), "a/b");
        // Both missing levels, a and b, are expected to be created in one call.
        FileUtils.makeDirs(dir);
        File created = new File(dir, "one.txt");
        FileUtils.createFile(created);
        assertTrue(created.isFile());

        File renamed = new File(dir, "two.txt");
        FileUtils.renameFile(created, renamed);
        assertFalse(created.exists());
        assertTrue(renamed.isFile());

        FileUtils.deleteFile(renamed);
        assertFalse(renamed.exists());
        assertEquals(0, ShadowLog.getLogsForTag(FileUtils.TAG).size());
    }

    @Test
    public void failedStepsLeaveFilesAsTheyWereAndAreLogged() throws Exception {
        File existing = folder.newFile("kept.txt");
        Files.write(existing.toPath(), "data".getBytes(StandardCharsets.UTF_8));
        File notEmpty = folder.newFolder("full");
        File inside = new File(notEmpty, "inner.txt");
        FileUtils.createFile(inside);

        // The three calls from here on each fail. Creating a file that already exists is expected
        // to keep its four bytes rather than empty the file.
        FileUtils.createFile(existing);
        // The target's parent directories do not exist, and renameFile is expected not to create
        // them.
        FileUtils.renameFile(existing, new File(folder.getRoot(), "missing/dir/kept.txt"));
        // The directory still holds inner.txt, so deleting it is expected to fail rather than
        // remove its contents.
        FileUtils.deleteFile(notEmpty);

        assertEquals("data", new String(Files.readAllBytes(existing.toPath()), StandardCharsets.UTF_8));
        assertTrue(inside.isFile());
        // There is one log line for each failed call: the existing file, the missing parent
        // directory and the non-empty directory.
        assertEquals(3, ShadowLog.getLogsForTag(FileUtils.TAG).size());
    }
}
