/*
 * Replacement for Firebase Storage (no registry serves it): each object is a file under the folder
 * that the system property "storage.root" names, by default the sample storage in stubs/storage.
 */
package com.google.firebase.storage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    /** Empty segments do not count, so "//a/b" and "a/b" name the same object. */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(segment);
        }
        return new StorageReference(root, joined.toString());
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(new File(root, path), destinationFile);
    }

    public UploadTask putBytes(byte[] bytes) {
        return putStream(new ByteArrayInputStream(bytes));
    }

    public UploadTask putStream(InputStream stream) {
        return new UploadTask(stream, new File(root, path));
    }
}
