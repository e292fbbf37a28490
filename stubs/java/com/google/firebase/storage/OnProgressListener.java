/*
 * Replacement for Firebase Storage (no registry serves it): each object is a file under the folder
 * that the system property "storage.root" names, by default the sample storage in stubs/storage.
 */
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
