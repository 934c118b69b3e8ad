/*
 * Wraps java.io.File rename, directory creation, delete and create so that a null argument returns
 * at once and a false result from the file system is only logged under TAG.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    public static final String TAG = "b21";

    public static void renameFile(File oldFile, File newFile) {
        if (oldFile == null || newFile == null) {
            return;
        }
        // renameTo signals failure by returning false rather than throwing, and this method
        // returns nothing, so the caller gets no result either way.
        if (!oldFile.renameTo(newFile)) {
            LogUtil.log(TAG, "renameTo failed from " + oldFile.getAbsoluteFile() + " to " + newFile.getAbsoluteFile());
        }
    }

    public static void makeDirs(File fileDir) {
        if (fileDir == null) {
            return;
        }
        // mkdirs also returns false when the directory already exists, so that case is logged as a
        // failure too.
        if (!fileDir.mkdirs()) {
            LogUtil.log(TAG, "mkdirs failed: " + fileDir.getAbsoluteFile());
        }
    }

    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        // A file that does not exist is not treated as a failure and is not logged.
        if (file.exists() && !file.delete()) {
            LogUtil.log(TAG, "delete file failed: " + file.getAbsoluteFile());
        }
    }

    public static void createFile(File file) throws IOException {
        if (file == null) {
            return;
        }
        // createNewFile returns false when the file already exists, which is logged; an
        // IOException from it propagates to the caller.
        if (!file.createNewFile()) {
            LogUtil.log(TAG, "createNewFile failed: " + file.getAbsoluteFile());
        }
    }
}
