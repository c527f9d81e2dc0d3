/*
 * Runs one multiple-choice paper. A background request loads the paper as a JSON array into
 * parallel lists, and the question at the shared index i is shown. Answer buttons record a
 * selection. Confirm marks the buttons right or wrong. Next scores the selection and moves i on,
 * and Pass copies the question into the pass lists before moving on. A countdown, started only
 * when timeisActive is false, runs next to a count-up loop. Time running out, Submit, the back
 * dialog, or an answer tap past the last question each end in checkProgress, which opens
 * ResultActivity with the score and the elapsed time.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.utill.Constant;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity {

    /**
     * Tag used by every Log.i call in this screen.
     */
    private static String TAG = "iran";

    /**
     * correctAnswerText holds the current question's correct answer text. Confirm and checkAnswer
     * read the answer back from this view, not from correctAnswerList.
     */
    private TextView questionTxt, correctAnswerText;
    private TextView countDownText;

    /**
     * Button1st to Button5th are the answer choices, in display order. setValuesToTextView sets
     * text only on the first four; Button5th gets only its background and icon here.
     */
    private Button buttonConfirm, Button1st, Button2nd, Button3rd, Button4th, Button5th, buttonPass, buttonViewPass;
    private String paperId, paperTime, subject, year, categoryName, paperType;
    /**
     * The lists below are parallel: entry k of each comes from element k of the JSON array, and
     * all are read at the shared index i.
     */
    private ArrayList<String> noOfQuestions;
    /**
     * questionList starts empty, so an answer tap before the response arrives fails the i bound
     * check and goes to checkProgress.
     */
    private ArrayList<String> questionList = new ArrayList<>();
    /**
     * answer1List to answer4List stay null until onPostExecute replaces them with new lists.
     */
    private ArrayList<String> answer1List, answer2List, answer3List, answer4List, answer5List;
    private ArrayList<String> correctAnswerList;
    private ArrayList<String> answersImages;
    private ArrayList<String> questionImages;
    private ArrayList<String> explanationImages;
    private ImageView imageViewQuestion, imageViewAnswers, imageViewExplanation;
    /**
     * Set only in onDestroy; while it is false, the count-up runnable keeps posting itself.
     */
    boolean stopTimer = false;
    /**
     * Elapsed milliseconds since startCountUp, refreshed on each pass of the count-up loop and
     * sent to the result screen as "time".
     */
    long timeInMilliseconds = 0L;
    /**
     * Taken from the first JSON element's "mcq_paper_id_fk" and sent to the result screen as
     * "mcq_id".
     */
    String myMCQid;

    int mcqIds;
    private String mcqImgPath;
    private String name;
    private CountDownTimer countDownTimer;
    /**
     * correctAnswers grows by one for each matching part in checkAnswer. inCorrectAnswers is only
     * written in updateDatabase, as the question count minus correctAnswers.
     */
    int correctAnswers = 0;
    int inCorrectAnswers = 0;
    /**
     * Incremented on each View Pass tap.
     */
    int passQuestions;
    private String url;
    private String teacherId;
    private ProgressDialog progress;
    /**
     * Trimmed text of the selected answer. The empty string means nothing is selected; Next
     * refuses to move on while it is empty, and Next and Pass clear it.
     */
    String textViewValue = "";
    String paperStartDate, paperStartTime, paperEndDate, paperEndTime;
    /**
     * Read from the "submit" extra. It decides whether the count-up shows in countDownText,
     * whether Confirm colours the buttons, and which branch checkProgress takes.
     */
    boolean isSubmit = false;
    /**
     * Position 1 to 5 of the last tapped answer button; Confirm uses it to decide which button
     * gets the wrong mark.
     */
    private int buttonVal;
    private Button buttonNextQuestion, buttonSubmit;
    /**
     * The pass lists grow together, one entry per Pass tap, holding the passed question's index,
     * texts, image name and correct answer.
     */
    private ArrayList<Integer> passIdList = new ArrayList<>();
    private ArrayList<String> passQuestionList = new ArrayList<>(),
            passAnswer1List = new ArrayList<>(),
            passAnswer2List = new ArrayList<>(),
            passAnswer3List = new ArrayList<>(),
            passAnswer4List = new ArrayList<>(),
            passAnswer5List = new ArrayList<>(),
            passImageUrl = new ArrayList<>(),
            passCorrectAnswerList = new ArrayList<>();

    /**
     * The countdown starts only when this is false. onCreate overwrites the initial value with the
     * "timeisActive" extra, which defaults to false.
     */
    private Boolean timeisActive = true;
    /**
     * Index of the question on screen, shared by every handler. Next and Pass are the only
     * handlers that move it on, and both can take it one past the last question.
     */
    private int i = 0;
    private int passi = 0;

    /**
     * Uptime base for the count-up, set in startCountUp.
     */
    private long startTime = 0L;
    /**
     * The Handler binds to the looper of the thread that builds the activity, so the runnable and
     * its view updates run on that thread.
     */
    private Handler customHandler = new Handler();

    /**
     * Count-up loop. Each run measures the time since startTime, formats it as minutes and seconds
     * and posts itself again with no delay, so it runs on every pass of the message loop until
     * stopTimer is set.
     */
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            // Hours are dropped from the display. For example, 3,725,000 ms gives 62 minutes minus
            // 60 for the one hour, which is 2, and 3725 seconds minus 3720, which is 5, so the
            // text is "02:05".
            String hms = String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)),
                    TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds))
            );

            // The elapsed time is shown only in submit mode; otherwise countDownText is left to
            // the countdown.
            if (isSubmit) {
                countDownText.setText(hms);
            }

            if (!stopTimer) {
                // A zero delay queues the next run straight away instead of ticking once a second.
                customHandler.postDelayed(this, 0);
            }
        }

    };
    private TextView actionHome, noTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The int extra is turned into text here; updateDatabase parses it back for "quizID".
        paperId = String.valueOf(getIntent().getExtras().getInt("paperId"));
        paperTime = getIntent().getExtras().getString("paperTime");
        // With the default of false, the countdown runs unless the caller passes true.
        timeisActive = getIntent().getBooleanExtra("timeisActive", false);

        Log.i(TAG, "Time Activation eka : " + timeisActive);
        name = getIntent().getExtras().getString("name");
        subject = getIntent().getExtras().getString("subject");
        year = getIntent().getExtras().getString("year");
        url = getIntent().getExtras().getString("url");

        Log.i(TAG, "url eka :" + url);

        isSubmit = getIntent().getBooleanExtra("submit", false);

        // The views must exist before the countdown and the listeners refer to them. getQuestions
        // fills the lists asynchronously, so until the response arrives the listeners see an
        // empty question list.
        initViews();
        // Builds the countdown from paperTime but doesn't start it; getQuestions starts it once
        // the questions have arrived.
        initCountDown();
        // Confirm, Pass, View Pass and Submit all start hidden; selecting an answer brings Confirm
        // in, and showButtons brings Pass back when a question is drawn.
        buttonConfirm.setVisibility(View.GONE);
        hideButtons();
        // Records the start stamp before the request goes out.
        startTimeAndDate();
        getQuestions();
        setListeners();

    }


    /**
     * Stores the current date as day, full month name and four-digit year, and the time in 12-hour
     * form with an AM/PM marker, in the paperStart fields.
     */
    private void startTimeAndDate() {
        final Calendar calendar = Calendar.getInstance();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMMM-yyyy");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm:ss aa");

        paperStartDate = mdformat.format(calendar.getTime());
        paperStartTime = timeformat.format(calendar.getTime());
    }

    /**
     * Hides the pass, view-pass and submit buttons; the question flow shows them again when they
     * apply.
     */
    private void hideButtons() {
        buttonPass.setVisibility(View.GONE);
        buttonViewPass.setVisibility(View.GONE);
        buttonSubmit.setVisibility(View.GONE);
    }

    /**
     * Wires every button. All the handlers read and move the same field i, and the answer handlers
     * depend on the lists being filled by getQuestions.
     */
    private void setListeners() {

        // When a question exists at i, the tap records position 1 and the button text, brings in
        // Confirm and highlights only this button. When i is past the end, or no questions were
        // loaded, the tap ends the paper through checkProgress.
        Button1st.setOnClickListener(v -> {
            if (questionList.size() > i) {

                buttonVal = 1;
                visibleConfirmButton();
                textViewValue = Button1st.getText().toString().trim();

                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shape);
                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                Button5th.setBackgroundResource(R.drawable.answer_button_shape);
            } else {
                checkProgress();
            }

        });

        // Same as the first answer button, for position 2.
        Button2nd.setOnClickListener(v -> {
            if (questionList.size() > i) {
                visibleConfirmButton();
                buttonVal = 2;
                textViewValue = Button2nd.getText().toString().trim();

                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shape);
                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                Button5th.setBackgroundResource(R.drawable.answer_button_shape);
            } else {
                checkProgress();
            }

        });

        // Same pattern, for position 3.
        Button3rd.setOnClickListener(v -> {
            if (questionList.size() > i) {
                visibleConfirmButton();
                buttonVal = 3;
                textViewValue = Button3rd.getText().toString().trim();

                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shape);
                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                Button5th.setBackgroundResource(R.drawable.answer_button_shape);
            } else {
                checkProgress();
            }

        });

        // Same pattern, for position 4.
        Button4th.setOnClickListener(v -> {
            if (questionList.size() > i) {
                visibleConfirmButton();
                buttonVal = 4;
                textViewValue = Button4th.getText().toString().trim();

                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shape);
                Button5th.setBackgroundResource(R.drawable.answer_button_shape);
            } else {
                checkProgress();
            }

        });

        // Same pattern, for position 5.
        Button5th.setOnClickListener(v -> {
            if (questionList.size() > i) {

                visibleConfirmButton();
                buttonVal = 5;
                textViewValue = Button5th.getText().toString().trim();

                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shape);
            } else {
                checkProgress();
            }
        });

        // Confirm shows the explanation image when the question has one and locks the five buttons
        // until Next enables them again. Outside submit mode it then paints the result. In every
        // case it ends in visibleNextButton.
        buttonConfirm.setOnClickListener(v -> {

            if (!explanationImages.get(i).trim().equalsIgnoreCase("")) {
                imageViewExplanation.setVisibility(View.VISIBLE);
            }

            Button1st.setEnabled(false);
            Button2nd.setEnabled(false);
            Button3rd.setEnabled(false);
            Button4th.setEnabled(false);
            Button5th.setEnabled(false);

            // The texts are collected in button order, so list index 0 to 4 stands for Button1st
            // to Button5th.
            ArrayList<String> answers = new ArrayList<>();
            answers.add(Button1st.getText().toString().trim());
            answers.add(Button2nd.getText().toString().trim());
            answers.add(Button3rd.getText().toString().trim());
            answers.add(Button4th.getText().toString().trim());
            answers.add(Button5th.getText().toString().trim());

            // In submit mode nothing is coloured; the selection stays highlighted and only the
            // navigation changes.
            if (!isSubmit) {
                // This loop variable hides the field i: inside the loop, i is a button position,
                // not the question index.
                for (int i = 0; i < answers.size(); i++) {
                    // Each button whose text equals the correct text, ignoring case, runs a
                    // branch. The correct button gets touchanswer_button_shape1, and a different
                    // selected button gets touchanswer_button_shapewrong with ic_wrong. For
                    // example, if the correct answer is on Button2nd and buttonVal is 4, Button2nd
                    // turns correct and Button4th wrong. If no text matches, nothing is repainted.
                    if (answers.get(i).equalsIgnoreCase(correctAnswerText.getText().toString().trim())) {
                        // Correct answer on Button1st; the inner branches follow the selected
                        // position.
                        if (i == 0) {
                            if (buttonVal == 1) {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button1st.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_right), null, null, null);

                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 2) {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button2nd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 3) {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button3rd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 4) {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button4th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button5th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);
                            }

                        } else if (i == 1) {
                            if (buttonVal == 1) {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button1st.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);
                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 2) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);

                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button2nd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_right), null, null, null);

                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 3) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);

                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button3rd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 4) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);

                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button4th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);
                            } else {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);

                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);

                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button5th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                            }
                        } else if (i == 2) {
                            if (buttonVal == 1) {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button1st.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 2) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);

                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button2nd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 3) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                                Button3rd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_right), null, null, null);

                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 4) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button4th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);
                            } else {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);
                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button5th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                            }

                        } else if (i == 3) {
                            if (buttonVal == 1) {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button1st.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 2) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);

                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button2nd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 3) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);

                                Button3rd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else if (buttonVal == 4) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button4th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_right), null, null, null);
                                Button5th.setBackgroundResource(R.drawable.answer_button_shape);

                            } else {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button5th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                            }
                        } else {
                            if (buttonVal == 1) {
                                Button1st.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button1st.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);

                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                            } else if (buttonVal == 2) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);

                                Button2nd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button2nd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);

                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                            } else if (buttonVal == 3) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button3rd.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button3rd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);

                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                            } else if (buttonVal == 4) {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);

                                Button4th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button4th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_wrong), null, null, null);

                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shape1);

                            } else {
                                Button1st.setBackgroundResource(R.drawable.answer_button_shape);
                                Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
                                Button4th.setBackgroundResource(R.drawable.answer_button_shape);

                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shapewrong);
                                Button5th.setBackgroundResource(R.drawable.touchanswer_button_shape1);
                                Button5th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_right), null, null, null);

                            }
                        }
                    }
                }
            }
            // Decides between Next and Submit for the question now at the field i.
            visibleNextButton();

        });

        // Pass stores the question at i in the pass lists, in step, then moves on without scoring
        // it.
        buttonPass.setOnClickListener(v -> {
            textViewValue = "";
            passIdList.add(i);
            passQuestionList.add(questionList.get(i).trim());

            passAnswer1List.add(answer1List.get(i).trim());
            passAnswer2List.add(answer2List.get(i).trim());
            passAnswer3List.add(answer3List.get(i).trim());
            passAnswer4List.add(answer4List.get(i).trim());

            passImageUrl.add(questionImages.get(i).trim());
            passCorrectAnswerList.add(correctAnswerList.get(i).trim());

            // The index moves on before afterPassAssignValues, which decides from the new i
            // whether a question is left to show.
            i++;
            afterPassAssignValues();

        });

        // Only counts taps.
        buttonViewPass.setOnClickListener(v -> {
            passQuestions++;

        });

        // Ok opens the module screen with the user name and leaves the paper; onDestroy stops its
        // timers.
        actionHome.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
            builder.setCancelable(false);
            builder.setMessage("Are you sure want go to the main menu ?");
            builder.setPositiveButton("Ok", (dialog, which) -> {
                Intent menu = new Intent(QuestionActivity.this, SelectModuleActivity.class);
                menu.putExtra("name", name);
                startActivity(menu);
                finish();
            });

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

        // Scores the current selection, then ends the paper.
        buttonSubmit.setOnClickListener(v -> {
            checkAnswer(textViewValue);
            checkProgress();
        });

        // Next enables the answer buttons again first, so they are unlocked even when the
        // empty-selection toast stops the move.
        buttonNextQuestion.setOnClickListener(v -> {

            Button5th.setEnabled(true);
            Button4th.setEnabled(true);
            Button3rd.setEnabled(true);
            Button2nd.setEnabled(true);
            Button1st.setEnabled(true);

            if (textViewValue.equalsIgnoreCase("")) {
                Toast.makeText(QuestionActivity.this, "Please select a answer or pass", Toast.LENGTH_SHORT).show();
            } else {
                // The three images are hidden before the next question is drawn;
                // setValuesToTextView shows only those the new question has.
                imageViewExplanation.setVisibility(View.GONE);

                imageViewAnswers.setVisibility(View.GONE);

                imageViewQuestion.setVisibility(View.GONE);

                // The selection is scored against question i before i moves on, while
                // correctAnswerText still holds that question's answer.
                checkAnswer(textViewValue);
                textViewValue = "";
                i++;
                // The guard keeps setValuesToTextView from reading past the end of the lists.
                if (i < questionList.size()) {
                    setValuesToTextView();
                    Button1st.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.one), null, null, null);
                    Button2nd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.two), null, null, null);
                    Button3rd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.three), null, null, null);
                    Button4th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.four), null, null, null);
                    Button5th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.five), null, null, null);

                }
                // True once i is on the last question or past it. For example, with 5 questions,
                // moving from i 3 to i 4 gives 5 >= 5. The countdown is cancelled, so its onFinish
                // cannot fire during the last question, and Submit replaces Next and Pass.
                if ((i + 1) >= questionList.size()) {
                    countDownTimer.cancel();

                    buttonNextQuestion.setVisibility(View.GONE);
                    buttonPass.setVisibility(View.GONE);
                    // View Pass stays as it was when any question has been passed.
                    if (passIdList.size() <= 0) {
                        buttonViewPass.setVisibility(View.GONE);
                    }

                    buttonSubmit.setVisibility(View.VISIBLE);

                    Toast.makeText(QuestionActivity.this, "No Any Questions", Toast.LENGTH_SHORT).show();
                }

            }

        });

    }

    /**
     * Runs after Pass has already advanced i. For example, with 3 questions, passing at i 2 makes
     * i 3, which fails 3 > 3, so the answer buttons stop responding and Submit is shown instead.
     */
    private void afterPassAssignValues() {
        if (questionList.size() > i) {
            buttonPass.setVisibility(View.VISIBLE);
            buttonNextQuestion.setVisibility(View.VISIBLE);

            setValuesToTextView();
            buttonConfirm.setVisibility(View.GONE);
        } else {
            lockButtons();
            Toast.makeText(QuestionActivity.this, "No Any Questions can't pass questions", Toast.LENGTH_SHORT).show();
            buttonPass.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.VISIBLE);
            buttonViewPass.setVisibility(View.GONE);
        }
    }

    /**
     * setClickable(false) makes the buttons ignore taps while leaving them looking enabled, unlike
     * the setEnabled calls in Confirm.
     */
    private void lockButtons() {
        Button1st.setClickable(false);
        Button2nd.setClickable(false);
        Button3rd.setClickable(false);
        Button4th.setClickable(false);
        Button5th.setClickable(false);
    }

    /**
     * Splits the correct text on "#" and adds one to correctAnswers for each part equal to the
     * selection, ignoring case. For example, "5#five" with the selection "Five" matches one part.
     * An empty selection scores only when the correct text is empty, since "".split("#") yields
     * one empty part.
     */
    private void checkAnswer(String userAnswerText) {
        String text = correctAnswerText.getText().toString().trim();
        String[] arr = text.split("#");
        System.out.println("Length of arr : " + arr);
        for (int i = 0; i < arr.length; i++) {
            if (userAnswerText.equalsIgnoreCase(arr[i])) {
                correctAnswers++;
            }
        }
    }


    /**
     * Loads the paper with a local AsyncTask: the progress dialog shows on the UI thread, the HTTP
     * GET runs in doInBackground, and parsing and the first question happen back on the UI thread
     * in onPostExecute.
     */
    private void getQuestions() {
        class GetQuestions extends AsyncTask<String, String, String> {
            @Override
            protected void onPreExecute() {
                // The dialog is created only here, yet startUpdateDatabase and onDestroy use it
                // too, so they rely on getQuestions having run from onCreate.
                progress = new ProgressDialog(QuestionActivity.this);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCanceledOnTouchOutside(false);
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage(getString(R.string.checkin_user_whenlogin));
                progress.setIndeterminate(true);

                progress.show();
            }

            @Override
            protected String doInBackground(String... params) {
                try {
                    // The request URL is QUESTION_BASE_URL followed by the "url" extra.
                    // BasicResponseHandler returns the body as a string and throws
                    // HttpResponseException, an IOException, for statuses of 300 and above, so
                    // HTTP errors also end in the null return.
                    HttpClient client = new DefaultHttpClient();
                    HttpGet get = new HttpGet(Constant.QUESTION_BASE_URL + url);

                    Log.i(TAG, "HttpGet eke reference eka :" + get);
                    BasicResponseHandler handler = new BasicResponseHandler();
                    Log.i(TAG, "HttpGet eke reference eka :" + handler);
                    String response = client.execute(get, handler);
                    Log.i(TAG, "responce eke :" + response);
                    return response;
                } catch (IOException e) {
                    e.printStackTrace();

                }

                return null;
            }

            @Override
            protected void onPostExecute(String response) {
                // Null means the request failed, so the screen closes after the toast.
                if (response == null) {
                    Toast.makeText(QuestionActivity.this, "Quiz not found!", Toast.LENGTH_LONG).show();
                    progress.dismiss();
                    finish();
                } else {
                    super.onPostExecute(response);
                    // All double quotes are removed before the check, so a JSON string body "No
                    // question" is recognised. In that case the dialog closes but the activity
                    // stays open, with an empty question list and no timers.
                    String newResponse = response.replaceAll("\"", "");

                    // Compared after trimming and ignoring case, against the quote-stripped copy.
                    if (newResponse.trim().equalsIgnoreCase(Constant.NO_QUESTION)) {
                        progress.dismiss();
                        Toast.makeText(QuestionActivity.this, "No Any Questions", Toast.LENGTH_SHORT).show();
                    } else {
                        progress.dismiss();
                        System.out.println(response.length());
                        // Fresh lists for each load, so entry 0 of each list matches element 0 of
                        // the array.
                        questionList = new ArrayList<>();
                        answer1List = new ArrayList<>();
                        answer2List = new ArrayList<>();
                        answer3List = new ArrayList<>();
                        answer4List = new ArrayList<>();
                        answer5List = new ArrayList<>();
                        correctAnswerList = new ArrayList<>();
                        noOfQuestions = new ArrayList<>();
                        questionImages = new ArrayList<>();
                        answersImages = new ArrayList<>();
                        explanationImages = new ArrayList<>();

                        try {
                            // The original response is parsed, not the quote-stripped copy, so
                            // JSON string quoting stays intact.
                            JSONArray jsonArray = new JSONArray(response);
                            Log.i(TAG, "JsonArry s eka  :" + response);

                            Log.i(TAG, "JsonArry list eke lenth eka  :" + jsonArray.length());

                            // The paper id is read from the first element. An empty array throws
                            // JSONException here, which ends the screen like a failed request.
                            myMCQid = jsonArray.getJSONObject(0).getString("mcq_paper_id_fk");

                            Log.i(TAG, "mcq_paper_id_fk :" + myMCQid);

                            System.out.println("Length of Array " + jsonArray.length());
                            // This loop variable hides the field i, which stays 0, so the first
                            // question drawn is index 0.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Log.i(TAG, "i eke agaya :" + i);
                                Log.i(TAG, "json Object :" + object);

                                // getString throws JSONException when a key is missing. The catch
                                // below then ends the screen like a failed request.
                                String numberOfQuestion = object.getString("mcq_question_number");
                                noOfQuestions.add(numberOfQuestion);

                                String question = object.getString("mcq_question");
                                questionList.add(question);

                                String questionsImg = object.getString("mcq_question_img");
                                questionImages.add(questionsImg);

                                String answersImg = object.getString("mcq_answers_img");
                                answersImages.add(answersImg);

                                String answer1 = object.getString("mcq_answer_1");
                                answer1List.add(answer1);

                                String answer2 = object.getString("mcq_answer_2");
                                Log.i(TAG, " answer2 : " + answer2);
                                answer2List.add(answer2);

                                String answer3 = object.getString("mcq_answer_3");
                                answer3List.add(answer3);

                                String answer4 = object.getString("mcq_answer_4");
                                answer4List.add(answer4);

                                // "correctanswer" holds a position as text. The switch stores that
                                // answer's text, so later checks compare by text. For example, "3"
                                // stores answer3. Any other value, "5" included, stores "", which
                                // keeps the list the same length as the others.
                                String correctAnswer = object.getString("correctanswer").trim();

                                switch (correctAnswer) {
                                    case "1":
                                        correctAnswerList.add(answer1);
                                        break;
                                    case "2":
                                        correctAnswerList.add(answer2);
                                        break;
                                    case "3":
                                        correctAnswerList.add(answer3);
                                        break;
                                    case "4":
                                        correctAnswerList.add(answer4);
                                        break;
                                    default:
                                        correctAnswerList.add("");
                                        break;
                                }

                                Log.i(TAG, "mcq exlanation " + object.getString("mcq_explanation_img"));
                                String mcqExplainImage = object.getString("mcq_explanation_img");
                                explanationImages.add(mcqExplainImage);

                            }

                            // The countdown runs only when timeisActive is false; the count-up
                            // always starts here, after the lists are full.
                            if (!timeisActive) {
                                startCountDown();
                            }
                            startCountUp();

                            // Draws the question at i, which is 0 after a fresh load.
                            setValuesToTextView();
                            mcqIds = questionList.size();

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            Toast.makeText(QuestionActivity.this, "Quiz not found!", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                }
            }
        }
        GetQuestions getQuestions = new GetQuestions();
        getQuestions.execute();
    }

    /**
     * One countdown serves the whole screen. paperTime is parsed as milliseconds and ticks come
     * every 1000 ms. It is cancelled in checkProgress, onDestroy, and when the last question is
     * reached.
     */
    private void initCountDown() {
        countDownTimer = new CountDownTimer(Long.parseLong(paperTime), 1000) {

            public void onTick(long millisUntilFinished) {

                // Same minutes-and-seconds format as the count-up, for example 1,500,000 ms shows
                // "25:00". In submit mode with the countdown running, both timers write
                // countDownText.
                String hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                );

                countDownText.setText(hms);
            }

            // When time runs out, navigation is hidden and the paper ends through checkProgress; a
            // selection that Next or Submit never scored is not counted.
            public void onFinish() {
                buttonNextQuestion.setVisibility(View.INVISIBLE);
                buttonPass.setVisibility(View.INVISIBLE);
                buttonViewPass.setVisibility(View.INVISIBLE);

                countDownText.setText("TIME'S UP!!");
                checkProgress();
            }
        };
    }

    /**
     * Starts the countdown built in initCountDown; a CountDownTimer starts counting only when
     * start() is called.
     */
    private void startCountDown() {
        countDownTimer.start();
    }

    /**
     * Resets the base so the elapsed time counts from when the questions arrived, not from
     * onCreate.
     */
    private void startCountUp() {
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * While an answer is selected, Next is hidden until Confirm is pressed.
     */
    private void visibleConfirmButton() {
        buttonNextQuestion.setVisibility(View.GONE);
        buttonConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Next reappears only if another question follows. On the last question it stays hidden and
     * Submit takes over, also when that question was reached by a pass.
     */
    private void visibleNextButton() {

        // For example, with 5 questions, i 3 gives 4 < 5, so Next shows and Pass hides; i 4 shows
        // Submit.
        if ((i + 1) < questionList.size()) {

            buttonNextQuestion.setVisibility(View.VISIBLE);
            buttonPass.setVisibility(View.GONE);
        } else {
            buttonSubmit.setVisibility(View.VISIBLE);
        }
        buttonConfirm.setVisibility(View.GONE);


    }

    /**
     * Needs i below the size of every list. It resets the buttons, writes the number, the question
     * and four answers, loads the correct answer into correctAnswerText, and shows the question
     * and answer images only when their names are not empty.
     */
    private void setValuesToTextView() {

        showButtons();

        // For example, i 0 of 10 shows "(1) " before the question and "No: 1 of 10 questions".
        questionTxt.setText("(" + (i + 1) + ") " + questionList.get(i).trim());

        noTextView.setText("No: " + (i + 1) + " of " + questionList.size() + " questions");

        Button1st.setText(answer1List.get(i).trim());
        Button2nd.setText(answer2List.get(i).trim());
        Button3rd.setText(answer3List.get(i).trim());
        Button4th.setText(answer4List.get(i).trim());

        // Confirm and checkAnswer later read the correct answer from this view, so it must be set
        // before either runs for this question.
        correctAnswerText.setText(correctAnswerList.get(i).trim());

        if (!questionImages.get(i).trim().equalsIgnoreCase("")) {
            imageViewQuestion.setVisibility(View.VISIBLE);
            // The image URL is the MCQ_QUESTION constant followed by the stored name, with a
            // progress animation until the image loads.
            Glide.with(this)
                    .load(Constant.MCQ_QUESTION + questionImages.get(i))
                    .fitCenter()
                    .placeholder(R.drawable.progress_animation)
                    .into(imageViewQuestion);
        }

        if (!answersImages.get(i).trim().equalsIgnoreCase("")) {
            imageViewAnswers.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(Constant.MCQ_ANSWER + answersImages.get(i))
                    .fitCenter()
                    .placeholder(R.drawable.progress_animation)
                    .into(imageViewAnswers);
        }

        // the explanation is loaded hidden and shown once the answer is confirmed
        if (!explanationImages.get(i).trim().equalsIgnoreCase("")) {
            imageViewExplanation.setVisibility(View.GONE);
            Glide.with(this)
                    .load(Constant.MCQ_EXPLANATION + explanationImages.get(i))
                    .fitCenter()
                    .placeholder(R.drawable.progress_animation)
                    .into(imageViewExplanation);
        }


    }

    /**
     * Puts all five buttons back to the neutral background and their number icons, and shows Pass
     * for the new question.
     */
    private void showButtons() {
        Button1st.setBackgroundResource(R.drawable.answer_button_shape);
        Button2nd.setBackgroundResource(R.drawable.answer_button_shape);
        Button3rd.setBackgroundResource(R.drawable.answer_button_shape);
        Button4th.setBackgroundResource(R.drawable.answer_button_shape);
        Button5th.setBackgroundResource(R.drawable.answer_button_shape);

        Button1st.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.one), null, null, null);
        Button2nd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.two), null, null, null);
        Button3rd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.three), null, null, null);
        Button4th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.four), null, null, null);
        Button5th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.five), null, null, null);

        buttonPass.setVisibility(View.VISIBLE);
    }

    /**
     * The single way out to the results. The countdown is cancelled first, so its onFinish cannot
     * reach here a second time; the count-up runs on until onDestroy.
     */
    private void checkProgress() {


        countDownTimer.cancel();
        if (isSubmit) {
            startUpdateDatabase();
        } else {
            updateDatabase();
        }

    }


    /**
     * Builds the result screen intent and closes this screen so back does not return to the paper.
     * For example, 10 questions with 7 correct send "10", "7" and "3". Question and answer counts
     * go as strings, the quiz id as an int, the time as a long.
     */
    private void updateDatabase() {
        getEndPaperTimeAndDate();

        final Date currentTime = Calendar.getInstance().getTime();
        // A 24-hour stamp with colons inside the date and time and an underscore between them,
        // sent as "currentDate".
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("yyyy:MM:dd_HH:mm:ss");
        String date = df.format(currentTime);
        System.out.println("Current time of the day using Calendar - 24 hour format: " + date);

        Intent goToResult = new Intent(QuestionActivity.this, ResultActivity.class);

        goToResult.putExtra("noOfQues", String.valueOf(questionList.size()));
        goToResult.putExtra("correctAnswer", String.valueOf(correctAnswers));
        // The assignment inside the call also stores the wrong count in the field.
        goToResult.putExtra("inCorrectAnswers", String.valueOf(inCorrectAnswers = questionList.size() - correctAnswers));
        goToResult.putExtra("currentDate", date);
        goToResult.putExtra("submit", isSubmit);
        // paperId was built with String.valueOf from an int extra, so parsing it back cannot
        // fail.
        goToResult.putExtra("quizID", Integer.parseInt(paperId));
        // The last value the count-up loop computed, so it can trail the real elapsed time by one
        // pass of the loop.
        goToResult.putExtra("time", timeInMilliseconds);
        goToResult.putExtra("mcq_id", myMCQid);
        goToResult.putExtra("subject", subject);
        goToResult.putExtra("year", year);
        goToResult.putExtra("name", name);

        startActivity(goToResult);
        finish();

    }

    /**
     * Submit mode shows the dialog built in getQuestions and disables Submit before leaving, so a
     * second tap cannot start another result screen.
     */
    private void startUpdateDatabase() {
        progress.show();
        buttonSubmit.setEnabled(false);
        updateDatabase();
    }

    /**
     * Stamps the end in the same formats as startTimeAndDate.
     */
    private void getEndPaperTimeAndDate() {
        final Calendar calendar = Calendar.getInstance();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat mdformat = new SimpleDateFormat("dd-MMMM-yyyy");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm:ss aa");

        paperEndDate = mdformat.format(calendar.getTime());
        paperEndTime = timeformat.format(calendar.getTime());
    }

    /**
     * Must run after setContentView, since findViewById searches the layout set there. Every field
     * used by the listeners and timers is assigned here.
     */
    private void initViews() {


        buttonConfirm = findViewById(R.id.confirmQuestion);
        Button1st = findViewById(R.id.fAnswerButton);
        Button2nd = findViewById(R.id.sAnswerButton);
        Button3rd = findViewById(R.id.tAnswerButton);
        Button4th = findViewById(R.id.foAnswerButton);
        Button5th = findViewById(R.id.fiAnswerButton);
        buttonPass = findViewById(R.id.passQuestionButton);
        buttonViewPass = findViewById(R.id.viewPassQuestionButton);
        questionTxt = findViewById(R.id.questionTextView);
        correctAnswerText = findViewById(R.id.correctAnswer);
        countDownText = findViewById(R.id.countdownText);
        noTextView = findViewById(R.id.noTextView);
        actionHome = findViewById(R.id.action_home);
        buttonNextQuestion = findViewById(R.id.nextQuestion);
        buttonSubmit = findViewById(R.id.submit);
        imageViewQuestion = findViewById(R.id.question_image);
        imageViewAnswers = findViewById(R.id.answers_image);
        imageViewExplanation = findViewById(R.id.explanation_image);
        buttonSubmit.setEnabled(true);

    }

    /**
     * Only the timer text is saved; the lists, the index and the score are not.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("hms", countDownText.getText().toString());

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after onCreate has fetched the paper again and set up the timers, so the saved text
        // shows only until the next tick overwrites it.
        countDownText.setText(savedInstanceState.getString("hms"));
    }

    /**
     * The timers stop with the screen, so a paper that has ended or been left never opens a
     * result later.
     */
    @Override
    protected void onDestroy() {
        // Cancelling the countdown, setting stopTimer and removing the pending post together stop
        // both timers. The flag alone would leave one post queued, and removeCallbacks alone could
        // miss a run that is already executing.
        super.onDestroy();
        countDownTimer.cancel();
        stopTimer = true;
        customHandler.removeCallbacks(updateTimerThread);
        progress.dismiss();
    }

    /**
     * super is not called, so back never closes the screen directly; the dialog in backOperation
     * decides.
     */
    public void onBackPressed() {
        backOperation();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow goes through the same confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {

            backOperation();
        }
        return super.onOptionsItemSelected(item);


    }

    /**
     * A dialog that cannot be cancelled: Yes ends the paper through checkProgress with the score
     * so far, and No only closes the dialog.
     */
    private void backOperation() {


        AlertDialog.Builder builder = new AlertDialog.Builder(QuestionActivity.this);
        builder.setCancelable(false);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage("Are sure you want to exit?");

        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {

            checkProgress();

        };
        builder.setPositiveButton("Yes", dialogClickListener);
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }
}
