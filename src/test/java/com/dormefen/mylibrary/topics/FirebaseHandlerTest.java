/*
 * Runs FirebaseHandler.uploadData on the app's asset tree under root against the test's own
 * storage root, then reads back the metadata JSON and the uploaded files. publish sets the quiz
 * folder, starts the upload and waits until the metadata file holds the given message, because the
 * write finishes in the background. One test checks the tree as published, and the other seeds
 * older metadata and checks that the upload merges into it.
 */
package com.dormefen.mylibrary.topics;

import static com.dormefen.mylibrary.TestSupport.idleUntil;
import static com.dormefen.mylibrary.TestSupport.read;
import static com.dormefen.mylibrary.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import com.dormefen.mylibrary.TestSupport.OwnStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Publishing the app's asset tree and its metadata. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseHandlerTest {
    /**
     * Storage prefix under which the metadata and data files are expected.
     */
    private static final String BUCKET = "quiz_fire_docs/com_ralvitix_questions/";

    @Rule
    public TemporaryFolder storage = new OwnStorage();

    private final Context context = RuntimeEnvironment.getApplication();

    private DirInfo publish(String message) throws Exception {
        File metadata = new File(storage.getRoot(), BUCKET + "metadata/_app_md.json");
        // as MainActivity.uploadData calls it
        FirebaseHandler.quizRootDir = "root/Quiz-MCQ's";
        // The message becomes the root entry's data, which is what the wait below looks for.
        FirebaseHandler.uploadData(context, "com.ralvitix.questions", "root", false, message);
        // Checking for the message, not just the file, stops a seeded metadata file from ending
        // the wait early.
        idleUntil(() -> metadata.isFile() && read(metadata).contains(message));
        return (DirInfo) JSONHandler.readObjectFromString(read(metadata), DirInfo.class);
    }

    private static DirInfo child(DirInfo dir, String name) {
        for (DirInfo info : dir.files) if (info.name.equals(name)) return info;
        throw new AssertionError("no " + name + " in " + dir.name);
    }

    @Test
    public void uploadPublishesTheAssetTreeAndItsMetadata() throws Exception {
        DirInfo root = publish("Data Science Quiz is available");

        assertEquals("Data Science Quiz is available", root.data);
        // root holds two entries, Basics_Module_1 and Quiz-MCQ's.
        assertEquals(2, root.files.size());

        DirInfo module = child(root, "Basics_Module_1");
        assertTrue(module.isDir);
        // Here Basics_Module_1 shows as Basics, while Quiz-MCQ's keeps its own name.
        assertEquals("Basics", module.getDisplayName());
        DirInfo page = child(module, "intro.html");
        assertFalse(page.isDir);
        assertFalse(page.isQuiz);
        assertEquals("intro", page.getDisplayName());
        assertEquals(DirFactory.DATA_TYPE.HTML, page.data_type);
        // A file's path is the data/_app_data prefix in the bucket plus its asset path, starting
        // with a slash.
        assertEquals("/" + BUCKET + "data/_app_data/root/Basics_Module_1/intro.html", page.path);
        DirInfo pdf = child(module, "guide.pdf");
        assertEquals("guide", pdf.getDisplayName());
        assertEquals(DirFactory.DATA_TYPE.PDF, pdf.data_type);

        DirInfo quizzes = child(root, "Quiz-MCQ's");
        assertEquals("Quiz-MCQ's", quizzes.getDisplayName());
        DirInfo quiz = child(quizzes, "quiz1.json");
        assertTrue(quiz.isQuiz);
        // Files in the quiz folder are marked as quizzes, and quiz1.json shows as Quiz-Set 1.
        assertEquals("Quiz-Set 1", quiz.getDisplayName());

        // the files themselves are uploaded where the metadata says
        File uploaded = new File(storage.getRoot(), page.path);
        idleUntil(uploaded::isFile);
        assertTrue(read(uploaded).contains("What is data science?"));
    }

    @Test
    public void secondUploadMergesIntoTheExistingMetadata() throws Exception {
        write(new File(storage.getRoot(), BUCKET + "metadata/_app_md.json"),
                "{\"name\":\"\",\"data\":\"old\",\"files\":[{\"name\":\"Old_Module_1\",\"displayName\":\"Old\",\"isDir\":true,"
                        + "\"files\":[]},{\"name\":\"Basics_Module_1\",\"isDir\":true,\"files\":[]}]}");

        DirInfo root = publish("New quizzes");

        assertEquals("New quizzes", root.data);
        assertEquals(3, root.files.size());
        assertEquals("Old", child(root, "Old_Module_1").getDisplayName());
        // Basics_Module_1 had no files and now holds the two published ones. Old_Module_1, which
        // is not in the assets, is kept with its display name.
        assertEquals(2, child(root, "Basics_Module_1").files.size());
        assertEquals("Quiz-Set 1", child(child(root, "Quiz-MCQ's"), "quiz1.json").getDisplayName());
    }
}
