/*
 * Drives QuizActivity_lib from the intent a list row would start and checks what the screen shows.
 * Quizzes come from the test's own storage root, the app's assets or the app cache. Each test
 * opens the quiz with open or openStored, which wait until the question counter or a toast
 * appears, then taps buttons by id and reads texts and background colours. QUIZ holds four
 * questions whose right answers are a, b, c and d in turn, so choice1 to choice4 are the correct
 * taps on questions one to four.
 */
package com.dormefen.mylibrary;

import static com.dormefen.mylibrary.TestSupport.field;
import static com.dormefen.mylibrary.TestSupport.idleUntil;
import static com.dormefen.mylibrary.TestSupport.rowIntent;
import static com.dormefen.mylibrary.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Taking a quiz opened from its list row. */
@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    private static final String QUIZ = "[" + question(1, "a") + "," + question(2, "b") + "," + question(3, "c")
            + "," + question(4, "d") + "]";

    @Rule
    public TemporaryFolder storage = new TestSupport.OwnStorage();

    private final Context context = RuntimeEnvironment.getApplication();
    private QuizActivity_lib quiz;

    private static String question(int n, String answer) {
        return "{\"description\":\"Question " + n + "?\",\"a\":\"" + n + "a\",\"b\":\"" + n + "b\",\"c\":\"" + n
                + "c\",\"d\":\"" + n + "d\",\"ans\":\"" + answer + "\",\"explanation\":\"Because " + n + "\"}";
    }

    /** Opens the quiz row for path as the list does, and waits until its questions are in. */
    private void open(String path, boolean local) throws InterruptedException {
        // isLocal chooses between an asset path and a file to download; rowIntent parses this JSON
        // as a DirInfo.
        Intent intent = rowIntent(context, "{\"isQuiz\":true,\"isLocal\":" + local + ",\"path\":\"" + path + "\"}");
        quiz = Robolectric.buildActivity(QuizActivity_lib.class, intent).setup().get();
        // A failed or unreadable load shows a toast instead of a question, so waiting on either
        // keeps those tests from timing out.
        idleUntil(() -> text(R.id.quescount).startsWith("Q:") || ShadowToast.getTextOfLatestToast() != null);
    }

    private void openStored(String content) throws Exception {
        // The file goes under the root that OwnStorage sets, so opening /d/quiz.json as a cloud
        // entry downloads it from there.
        write(new File(storage.getRoot(), "d/quiz.json"), content);
        open("/d/quiz.json", false);
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((ColorDrawable) quiz.findViewById(id).getBackground()).getColor();
    }

    private void tap(int id) {
        quiz.findViewById(id).performClick();
    }

    @Test
    public void quizIsPlayedQuestionByQuestion() throws Exception {
        openStored(QUIZ);
        assertNotNull("the banner is kept for pause and destroy", field(quiz, "adView"));
        assertEquals("Q:1/4", text(R.id.quescount));
        assertEquals("Question 1?", text(R.id.question));
        assertEquals("1d", text(R.id.choice4));

        tap(R.id.choice1);
        // A second tap on the same question does not add to the score, so Correct stays 1.
        tap(R.id.choice1);
        assertEquals(Color.GREEN, color(R.id.choice1));
        assertEquals("Correct:1", text(R.id.score));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.ansexplain).getVisibility());
        assertEquals("Because 1", text(R.id.ansexplain));

        tap(R.id.next);
        assertEquals("Q:2/4", text(R.id.quescount));
        tap(R.id.choice1);
        assertEquals(Color.RED, color(R.id.choice1));
        assertEquals(Color.GREEN, color(R.id.choice2));

        // The first pre goes back from question 2 to 1. The second has nowhere to go, so the
        // screen stays on question 1 and toasts End Reached.
        tap(R.id.pre);
        tap(R.id.pre);
        assertEquals("Q:1/4", text(R.id.quescount));
        assertEquals("End Reached", ShadowToast.getTextOfLatestToast());
        tap(R.id.choice1);
        assertEquals("Correct:1", text(R.id.score));
        // Attempt counts every tap, four so far: two on Q1, one on Q2 and this one. Correct still
        // counts Q1 once.
        assertEquals("Attempt:4", text(R.id.attempt));

        tap(R.id.next);
        tap(R.id.next);
        tap(R.id.result);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.resultview).getVisibility());
        String summary = text(R.id.resultview);
        // The summary counts distinct questions answered: two, with one right, so the average is
        // 50.
        assertTrue(summary, summary.contains("Total Q's :4\nAttempted Q's :2\nCorrect An's :1\nCorrection Avg :50\n"
                + "Subject Expertise :Good, Try some more quiz"));
    }

    @Test
    public void pastTheLastQuestionComesTheSummaryWithExplanations() throws Exception {
        openStored(QUIZ);
        // Choices 1, 2, 3 and 1 against answers a, b, c and d get three right. The next tap after
        // the fourth question opens the summary instead of a fifth question.
        for (int choice : new int[] {R.id.choice1, R.id.choice2, R.id.choice3, R.id.choice1}) {
            tap(choice);
            tap(R.id.next);
        }

        String summary = text(R.id.resultview);
        assertTrue(summary, summary.startsWith("Q's Explanation\n\nTotal Q's :4\nAttempted Q's :4\nCorrect An's :3\n"
                + "Correction Avg :75\nSubject Expertise :Very good keep it up."));
        // Explanations follow the counts in question order, each written as Qn. with its text and
        // then a blank line.
        assertTrue(summary, summary.endsWith("Q1. Because 1\n\nQ2. Because 2\n\nQ3. Because 3\n\nQ4. Because 4\n\n"));
    }

    @Test
    public void questionWithoutDescriptionEndsTheTest() throws Exception {
        // The second entry has no description, so moving to it ends the test with the score so far
        // and starts ResultActivity.
        openStored("[" + question(1, "a") + ",{\"a\":\"x\"}]");

        tap(R.id.choice1);
        tap(R.id.next);

        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("End of Test, Score is 1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bundledQuizComesFromTheAppsAssets() throws InterruptedException {
        open("root/Quiz-MCQ's/quiz1.json", true);

        assertEquals("Q:1/4", text(R.id.quescount));
        assertTrue(text(R.id.question).startsWith("Which measure of central tendency"));
    }

    @Test
    public void quizInTheCacheIsNotDownloaded() throws Exception {
        // Nothing is stored at /d/quiz.json in the storage root, so this question can only come
        // from the file already in the app cache.
        write(new File(context.getCacheDir(), "__d_quiz_json42.txt"), "[" + question(7, "a") + "]");

        open("/d/quiz.json", false);

        assertEquals("Q:1/1", text(R.id.quescount));
        assertEquals("Question 7?", text(R.id.question));
    }

    @Test
    public void failedDownloadSaysSo() throws InterruptedException {
        // Nothing is stored at this path, so the download fails.
        open("/d/missing.json", false);

        assertEquals("Unable to Load File From File Server Please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableDownloadSaysSoAndFreesTheScreen() throws Exception {
        openStored("not a quiz");

        assertEquals("Unable to view/load data, Please try again", ShadowToast.getTextOfLatestToast());
        // The loading dialog is dismissed even when parsing fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
