/*
 * Runs a four-choice quiz screen: a builder obtained in onCreate loads questions into
 * htmlQuestions, and populateHTMLQuestions shows them one at a time and wires the choice, next,
 * previous and result buttons. A choice tap colours the tapped and correct choices, reveals the
 * explanation and may raise the score. Next and previous move mHTMLQuestionNumber and call
 * updateHTMLQuestion to redraw. When the index reaches the list size, or the result button is
 * tapped, initFinalPdata writes a summary and explanations into the shared static quizOutput and
 * the question widgets are hidden.
 */
package com.dormefen.mylibrary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dormefen.mylibrary.builder.HTMLQuestion;
import com.dormefen.mylibrary.builder.QuizBuilder;
import com.dormefen.mylibrary.builder.QuizOutput;
import com.dormefen.mylibrary.topics.DirFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuizActivity_lib extends AppCompatActivity {
    private TextView mScoreView;
    private TextView attempt;
    private TextView questcount;
    private TextView mHTMLQuestionView;
    private TextView subjectName;
    private TextView resultView;
    private ImageView imageView;
    private TextView mButtonChoice1;
    private TextView mButtonChoice2;
    private TextView mButtonChoice3;
    private TextView mButtonChoice4;
    private TextView ansexplain;
    private Button next;
    private Button pre;
    private Button result;
    private int mScore = 0;
    /**
     * Zero-based index of the question on screen; the summary also reports it as the attempted
     * count, and it may equal htmlQuestions.size(), which updateHTMLQuestion treats as the end of
     * the quiz.
     */
    private int mHTMLQuestionNumber = 0;
    /**
     * Letter of the right choice, compared case-insensitively with "a" to "d"; if it is null or
     * matches none of them, no tap scores.
     */
    private String mAnswer;
    String pdata = null;
    List<HTMLQuestion> htmlQuestions = new ArrayList<HTMLQuestion>();
    /**
     * Number printed for the first question in the explanation list, so with 1 the entries read
     * Q1, Q2 and so on.
     */
    int startQuesNumber = 1;
    private AdView adView;
    AdRequest adRequest;
    private Bundle extras;
    private String explain;
    /**
     * Counts every choice tap, including repeated taps on the same question, unlike mScore.
     */
    private int attemptCount;
    boolean hasShown = false;
    /**
     * Grows across calls to initFinalPdata, which appends the summary and explanations after this
     * heading.
     */
    StringBuilder stringBuilder = new StringBuilder("Q's Explanation\n\n");
    /**
     * Keyed by question index as text, holding the score as text when that question was drawn; "2"
     * mapped to "1" means one correct answer before the third question.
     */
    Map<String, String> scoreTillHTMLQuestions = new HashMap<String, String>();
    // Indexes of the questions already scored, so a question counts once however often its
    // right choice is tapped.
    Set<Integer> scoredHTMLQuestions = new HashSet<Integer>();
    private boolean doubleBackToExitPressedOnce = false;
    private QuizBuilder quizBuilder = null;

    public static Map<String, List<HTMLQuestion>> fileToQues = new HashMap<String, List<HTMLQuestion>>();
    /**
     * Static, so the last summary and explanation text stays readable from other classes after
     * this activity ends.
     */
    public static QuizOutput quizOutput = new QuizOutput();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_quiz_lib);
            // The builder supplies the banner ad unit id and the question loading below, so it
            // must be set before either use.
            quizBuilder = (QuizBuilder) ObjectFactory.quizBuilder.getBuilder(this);

            mScoreView = findViewById(R.id.score);
            questcount = findViewById(R.id.quescount);
            attempt = findViewById(R.id.attempt);
            mHTMLQuestionView = findViewById(R.id.question);
            subjectName = findViewById(R.id.subjectName);
            resultView = findViewById(R.id.resultview);

            mButtonChoice1 = findViewById(R.id.choice1);
            mButtonChoice2 = findViewById(R.id.choice2);
            mButtonChoice3 = findViewById(R.id.choice3);
            mButtonChoice4 = findViewById(R.id.choice4);
            ansexplain = findViewById(R.id.ansexplain);
            imageView = findViewById(R.id.simpleImageView);
            next = findViewById(R.id.next);
            pre = findViewById(R.id.pre);
            result = findViewById(R.id.result);
            extras = getIntent().getExtras();
            RelativeLayout relativeLayout = findViewById(R.id.quiz_lib);
            // Create an ad.
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(quizBuilder.getBottomBannerAdUnitId());
            RelativeLayout.LayoutParams adParams =
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);

            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relativeLayout.addView(adView, adParams);
            adView.loadAd(new AdRequest.Builder().build());

            // Runs after every view is bound and the ad is attached, passing the intent extras,
            // this activity and the still-empty question list.
            quizBuilder.readAndWriteFile(extras, this, htmlQuestions);
        } catch (Exception ex) {
            // Any exception during setup is shown through DirFactory instead of crashing, which
            // can leave adView null.
            DirFactory.showErrorMessage(this, ex);
        }
    }

    /**
     * Draws the current index at once, so htmlQuestions should already be filled; each listener
     * reads mHTMLQuestionNumber and mAnswer as they stand at tap time.
     */
    public void populateHTMLQuestions() {
        updateHTMLQuestion();
        // Handle all input here.
        mButtonChoice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptCount++;
                if ("a".equalsIgnoreCase(mAnswer)) {
                    // Set.add returns false for an index already scored, so tapping the right
                    // answer twice on one question still adds only one point.
                    if (scoredHTMLQuestions.add(mHTMLQuestionNumber)) mScore = mScore + 1;
                    updateScore(mScore);
                    mButtonChoice1.setBackgroundColor(Color.GREEN);
                    showExplain();
                } else {
                    mButtonChoice1.setBackgroundColor(Color.RED);
                    // On a wrong tap the right answer is sought among the other three choices and
                    // coloured green; the explanation is shown either way.
                    markGreen(mButtonChoice4, "d", mButtonChoice2, "b", mButtonChoice3, "c");
                }
            }
        });

        mButtonChoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptCount++;
                if ("b".equalsIgnoreCase(mAnswer)) {
                    if (scoredHTMLQuestions.add(mHTMLQuestionNumber)) mScore = mScore + 1;
                    updateScore(mScore);
                    mButtonChoice2.setBackgroundColor(Color.GREEN);
                    showExplain();
                } else {
                    mButtonChoice2.setBackgroundColor(Color.RED);
                    markGreen(mButtonChoice1, "a", mButtonChoice4, "d", mButtonChoice3, "c");
                }
            }
        });

        mButtonChoice3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptCount++;
                if ("c".equalsIgnoreCase(mAnswer)) {
                    if (scoredHTMLQuestions.add(mHTMLQuestionNumber)) mScore = mScore + 1;
                    updateScore(mScore);
                    mButtonChoice3.setBackgroundColor(Color.GREEN);
                    showExplain();
                } else {
                    mButtonChoice3.setBackgroundColor(Color.RED);
                    markGreen(mButtonChoice1, "a", mButtonChoice2, "b", mButtonChoice4, "d");
                }
            }
        });

        mButtonChoice4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptCount++;
                if ("d".equalsIgnoreCase(mAnswer)) {
                    if (scoredHTMLQuestions.add(mHTMLQuestionNumber)) mScore = mScore + 1;
                    updateScore(mScore);
                    mButtonChoice4.setBackgroundColor(Color.GREEN);
                    showExplain();
                } else {
                    mButtonChoice4.setBackgroundColor(Color.RED);
                    markGreen(mButtonChoice1, "a", mButtonChoice2, "b", mButtonChoice3, "c");
                }
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No upper bound here: from the last question one step makes the index equal the
                // size, and updateHTMLQuestion then shows the end summary.
                mHTMLQuestionNumber++;
                updateHTMLQuestion();
                updateScore(mScore);
            }
        });

        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index 0 is the first question, so going back stops there with a toast.
                if (mHTMLQuestionNumber > 0) {
                    mHTMLQuestionNumber--;
                    updateHTMLQuestion();
                    updateScore(mScore);
                } else {
                    Toast.makeText(QuizActivity_lib.this, "End Reached", Toast.LENGTH_SHORT).show();
                }
            }
        });

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reported attempted count is the number of questions passed. On the 4th
                // question (index 3) the summary says 3 attempted.
                initFinalPdata();
                resultView.setVisibility(View.VISIBLE);
                resultView.setText(quizOutput.explanation);
                mButtonChoice1.setVisibility(View.INVISIBLE);
                mButtonChoice2.setVisibility(View.INVISIBLE);
                mButtonChoice3.setVisibility(View.INVISIBLE);
                mButtonChoice4.setVisibility(View.INVISIBLE);
                subjectName.setVisibility(View.INVISIBLE);
                mHTMLQuestionView.setVisibility(View.INVISIBLE);
                result.setVisibility(View.INVISIBLE);
                // hideButton and hideView also shrink these views to 1 pixel with 1-pixel margins,
                // so they stop taking space in the layout.
                hideButton(mButtonChoice1);
                hideButton(mButtonChoice2);
                hideButton(mButtonChoice3);
                hideButton(mButtonChoice4);
                hideButton(next);
                // subjectName is typed TextView, so this picks the TextView overload, which only
                // shrinks the view; the View overload would also hide ansexplain.
                hideView(subjectName);
                hideView(mHTMLQuestionView);
                hideView(result);
            }
        });
    }

    /**
     * Chosen over hideView(View) for any argument typed TextView or a subclass such as Button; it
     * leaves visibility unchanged.
     */
    public void hideView(TextView textView) {
        textView.getLayoutParams().height = 1;
        textView.getLayoutParams().width = 1;
        setMargins(textView, 1, 1, 1, 1);
    }

    /**
     * Only the first of the three whose letter matches mAnswer turns green; if none matches, none
     * is coloured, and the explanation is still shown.
     */
    public void markGreen(TextView b1, String ans1, TextView b2, String ans2, TextView b3, String ans3) {
        if (ans1.equalsIgnoreCase(mAnswer)) {
            b1.setBackgroundColor(Color.GREEN);
        } else if (ans2.equalsIgnoreCase(mAnswer)) {
            b2.setBackgroundColor(Color.GREEN);
        } else if (ans3.equalsIgnoreCase(mAnswer)) {
            b3.setBackgroundColor(Color.GREEN);
        }
        showExplain();
    }

    private void showExplain() {
        ansexplain.setVisibility(View.VISIBLE);
        ansexplain.setText(fromHTML(explain));
    }

    public void hideButton(TextView textView) {
        textView.getLayoutParams().height = 1;
        textView.getLayoutParams().width = 1;
        setMargins(textView, 1, 1, 1, 1);
    }

    /**
     * Picked for arguments typed View, such as imageView; hiding ansexplain here is how
     * updateHTMLQuestion clears the previous question's explanation.
     */
    public void hideView(View view) {
        ansexplain.setVisibility(View.INVISIBLE);
        view.setVisibility(View.INVISIBLE);
        view.getLayoutParams().height = 1;
        view.getLayoutParams().width = 1;
        setMargins(view, 1, 1, 1, 1);
    }

    public void showView(View view) {
        // Replacing the layout params drops the 1-pixel size and margins left by hideView; the new
        // params are LinearLayout ones sized to content.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(View.VISIBLE);
    }

    private void setMargins(View view, int left, int top, int right, int bottom) {
        // Params without margins are left as they are, so such a view only gets the size change.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // Margins changed on the params object take effect only after a new layout pass.
            view.requestLayout();
        }
    }

    /**
     * Resets colours and hides the image and explanation, then either shows the end summary,
     * starts ResultActivity, or fills in the question, choices, answer and explanation.
     */
    private void updateHTMLQuestion() {
        // Hide Pic
        hideView(imageView);
        //Set Default Color
        mButtonChoice1.setBackgroundColor(Color.parseColor("#f2f5df"));
        mButtonChoice2.setBackgroundColor(Color.parseColor("#f2f5df"));
        mButtonChoice3.setBackgroundColor(Color.parseColor("#f2f5df"));
        mButtonChoice4.setBackgroundColor(Color.parseColor("#f2f5df"));
        // An index equal to the size means next was pressed on the last question; the summary
        // shown is the accumulated stringBuilder.
        if (htmlQuestions.size() == mHTMLQuestionNumber) {
            initFinalPdata();
            resultView.setVisibility(View.VISIBLE);
            resultView.setText(stringBuilder);
            mButtonChoice1.setVisibility(View.INVISIBLE);
            mButtonChoice2.setVisibility(View.INVISIBLE);
            mButtonChoice3.setVisibility(View.INVISIBLE);
            mButtonChoice4.setVisibility(View.INVISIBLE);
            mHTMLQuestionView.setVisibility(View.INVISIBLE);
            result.setVisibility(View.INVISIBLE);
            hideButton(mButtonChoice1);
            hideButton(mButtonChoice2);
            hideButton(mButtonChoice3);
            hideButton(mButtonChoice4);
            hideButton(next);
            hideButton(pre);
            hideView(mHTMLQuestionView);
            hideView(result);
            return;
        }
        HTMLQuestion htmlQuestion = htmlQuestions.get(mHTMLQuestionNumber);
        String question = htmlQuestion.description;
        // A question without a description ends the test early: the summary is still built and
        // ResultActivity is started with pdata under "subtopic".
        if (question == null) {
            initFinalPdata();
            Intent intent = new Intent(QuizActivity_lib.this, ResultActivity.class);
            intent.putExtra("subtopic", pdata);
            startActivity(intent);
            Toast.makeText(QuizActivity_lib.this, "End of Test, Score is " + mScore, Toast.LENGTH_SHORT).show();
            return;
        }

        // A null or blank image name keeps the picture hidden; otherwise it is looked up as a
        // drawable in this package, and getIdentifier returns 0 when no such name exists.
        if (htmlQuestion.image != null && !"".equalsIgnoreCase(htmlQuestion.image.trim())) {
            showView(imageView);
            int resID = getResources().getIdentifier(htmlQuestion.image, "drawable", getPackageName());
            imageView.setImageResource(resID);
        }

        mHTMLQuestionView.setText(fromHTML(question));
        mButtonChoice1.setText(fromHTML(htmlQuestion.a));
        mButtonChoice2.setText(fromHTML(htmlQuestion.b));
        mButtonChoice3.setText(fromHTML(htmlQuestion.c));
        mButtonChoice4.setText(fromHTML(htmlQuestion.d));
        // The answer letter also passes through fromHTML, so markup and entities around it are
        // stripped before the listeners compare it.
        mAnswer = fromHTML(htmlQuestion.ans);
        explain = fromHTML(htmlQuestion.explanation);
        // For index 2 of 10 questions this reads "Q:3/10".
        questcount.setText("Q:" + (mHTMLQuestionNumber + 1) + "/" + htmlQuestions.size());
        // Written on every redraw, so revisiting a question with previous overwrites its entry
        // with the current score.
        scoreTillHTMLQuestions.put(mHTMLQuestionNumber + "", mScore + "");
    }

    private static boolean isNullOrBlank(String s) {
        return (s == null || "".equalsIgnoreCase(s.trim()));
    }

    /**
     * Null or blank input is returned unchanged; otherwise the HTML is parsed and only its text
     * kept, so "<b>5 &amp; 6</b>" becomes "5 & 6".
     */
    private String fromHTML(String str) {
        if (isNullOrBlank(str)) {
            return str;
        }
        return Html.fromHtml(str).toString();
    }

    public void initFinalPdata() {
        Map<String, String> subtopicMap = new HashMap<>();
        subtopicMap.put("subtopic", pdata);

        StringBuilder resultString = new StringBuilder();

        resultString.append("Total Q's :" + htmlQuestions.size() + "\n");
        resultString.append("Attempted Q's :" + mHTMLQuestionNumber + "\n");
        resultString.append("Correct An's :" + mScore + "\n");
        double avg = 0;

        if (mHTMLQuestionNumber != 0) {
            // Multiplying by 1.0 forces floating-point division; 3 correct at index 4 gives 75.0,
            // and 1 at index 3 gives 33.33, printed as 33.
            avg = (mScore / (mHTMLQuestionNumber * 1.0)) * 100;
        }

        resultString.append("Correction Avg :" + (int) avg + "\n");
        String expertise;
        // Bands: 0 asks for a retry, below 50 needs improvement, 50 up to but not including 70 is
        // good, and 70 or more, such as 75, is very good.
        if (avg == 0) {
            expertise = "Please try again";
        } else if (avg < 50) {
            expertise = "Need to improve";
        } else if (avg >= 50 && avg < 70) {
            expertise = "Good, Try some more quiz";
        } else {
            expertise = "Very good keep it up.";
        }
        // A zero average prints only the retry line, without the Subject Expertise label.
        if (avg == 0) {
            resultString.append("Please try again" + "\n");
        } else {
            resultString.append("Subject Expertise :" + expertise + "\n\n");
        }
        // scoreString holds only this summary, while explanation below also carries the heading
        // and per-question text.
        quizOutput.scoreString = resultString.toString();
        // Appended rather than replaced, so each call adds another summary to the same builder.
        stringBuilder.append(resultString.toString());

        if (mHTMLQuestionNumber != 0) {
            int counter = startQuesNumber;
            int attempted = 1;
            // Writes explanations for the first mHTMLQuestionNumber questions, stopping via
            // attempted; at index 2 it writes Q1 and Q2, with a fixed placeholder where an
            // explanation is missing.
            for (HTMLQuestion htmlQuestion : htmlQuestions) {
                String explain = htmlQuestion.explanation;
                if (explain == null || explain.isEmpty()) {
                    explain = "No Explanation is available";
                }
                stringBuilder.append("Q" + counter + ". " + explain + "\n\n");
                if (attempted == mHTMLQuestionNumber) {
                    break;
                } else {
                    attempted++;
                    counter++;
                }
            }
        } else {
            // With nothing attempted, the builder, heading included, is replaced by an empty one,
            // so explanation ends up empty.
            stringBuilder = new StringBuilder();
        }

        quizOutput.explanation = stringBuilder.toString();
    }

    private void updateScore(int point) {
        // Both counters come from the fields mScore and attemptCount.
        mScoreView.setText("Correct:" + mScore);
        attempt.setText("Attempt:" + attemptCount);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // adView stays null if onCreate threw before creating it, hence this check and the ones in
        // onResume and onDestroy.
        if (adView != null) {
            // The ad is paused before the activity's own pause and resumed after its own resume.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            // The ad view's resources are released before the activity is torn down.
            adView.destroy();
        }
        super.onDestroy();
    }
}
