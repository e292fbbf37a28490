package com.dormefen.mylibrary;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.dormefen.mylibrary.builder.RecycleBuilder;
import com.dormefen.mylibrary.topics.DirInfo;
import com.dormefen.mylibrary.topics.JSONHandler;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Shared by the tests: waiting for background work, a storage root of their own, reflection. */
public class TestSupport {

    /** Idles the main looper until done holds, for at most five seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** A temporary folder that the storage replacement uses while a test runs. */
    public static class OwnStorage extends TemporaryFolder {
        @Override
        protected void before() throws Throwable {
            super.before();
            System.setProperty(FirebaseStorage.ROOT_PROPERTY, getRoot().getPath());
        }

        @Override
        protected void after() {
            System.clearProperty(FirebaseStorage.ROOT_PROPERTY);
            super.after();
        }
    }

    /** The intent that tapping the list row of this metadata entry (JSON) starts. */
    public static Intent rowIntent(Context context, String entry) {
        MenuItem row = new MenuItem("", "", "", "", "");
        row.dirInfo = (DirInfo) JSONHandler.readObjectFromString(entry, DirInfo.class);
        return new RecycleBuilder(context).getRecycleNextActivityIntent(0, row, null, context);
    }

    public static File write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static Object field(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
