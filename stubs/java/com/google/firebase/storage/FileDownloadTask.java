/*
 * Replacement for Firebase Storage (no registry serves it): each object is a file under the folder
 * that the system property "storage.root" names, by default the sample storage in stubs/storage.
 */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(long bytes) {
            super(bytes);
        }
    }

    FileDownloadTask(File object, File destination) {
        super(() -> {
            if (!object.isFile()) {
                throw new FileNotFoundException("Object does not exist at location " + object);
            }
            return new TaskSnapshot(copy(new FileInputStream(object), destination));
        });
    }
}
