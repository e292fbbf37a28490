/*
 * Replacement for Firebase Storage (no registry serves it): each object is a file under the folder
 * that the system property "storage.root" names, by default the sample storage in stubs/storage.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Does its work later on the main thread, then calls the progress listeners and then the success
 * or the failure listeners; a listener added after that is called in a later turn.
 */
public abstract class StorageTask<SnapshotT extends StorageTask.SnapshotBase> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<OnProgressListener<? super SnapshotT>> progressListeners = new ArrayList<>();
    private final List<OnSuccessListener<? super SnapshotT>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private SnapshotT snapshot;
    private Exception error;

    public static class SnapshotBase {
        private final long bytes;

        SnapshotBase(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }

    /**
     * Runs the work on the main looper, unlike Firebase, which transfers off the main thread;
     * under Robolectric it runs only when that looper is idled.
     */
    StorageTask(Callable<SnapshotT> work) {
        MAIN.post(() -> {
            try {
                snapshot = work.call();
            } catch (Exception e) {
                error = e;
            }
            synchronized (this) {
                complete = true;
            }
            fire();
        });
    }

    static long copy(InputStream in, File destination) throws IOException {
        destination.getAbsoluteFile().getParentFile().mkdirs();
        try (InputStream source = in; OutputStream out = new FileOutputStream(destination)) {
            return source.transferTo(out);
        }
    }

    private void fire() {
        List<OnProgressListener<? super SnapshotT>> progress;
        List<OnSuccessListener<? super SnapshotT>> success;
        List<OnFailureListener> failure;
        synchronized (this) {
            progress = new ArrayList<>(progressListeners);
            success = new ArrayList<>(successListeners);
            failure = new ArrayList<>(failureListeners);
            progressListeners.clear();
            successListeners.clear();
            failureListeners.clear();
        }
        if (error != null) {
            for (OnFailureListener listener : failure) listener.onFailure(error);
            return;
        }
        // Progress listeners fire once, after the whole copy, and not at all on failure; Firebase
        // reports progress while the transfer runs.
        for (OnProgressListener<? super SnapshotT> listener : progress) listener.onProgress(snapshot);
        for (OnSuccessListener<? super SnapshotT> listener : success) listener.onSuccess(snapshot);
    }

    private void added() {
        if (complete) MAIN.post(this::fire);
    }

    public synchronized StorageTask<SnapshotT> addOnProgressListener(OnProgressListener<? super SnapshotT> listener) {
        progressListeners.add(listener);
        added();
        return this;
    }

    public synchronized StorageTask<SnapshotT> addOnSuccessListener(OnSuccessListener<? super SnapshotT> listener) {
        successListeners.add(listener);
        added();
        return this;
    }

    public synchronized StorageTask<SnapshotT> addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        added();
        return this;
    }
}
