/*
 * Replacement for Firebase Storage (no registry serves it): each object is a file under the folder
 * that the system property "storage.root" names, by default the sample storage in stubs/storage.
 */
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static final String ROOT_PROPERTY = "storage.root";

    private final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(new File(System.getProperty(ROOT_PROPERTY, "stubs/storage")));
    }

    public StorageReference getReference() {
        return new StorageReference(root, "");
    }
}
