/*
 * Runs a multiple-choice quiz screen. It downloads a paper's questions as a JSON array and shows
 * them one at a time on five answer buttons. Each chosen answer is scored by its text, and the
 * screen ends by opening a result screen, posting the score to a web service first when in submit
 * mode. Questions sit in parallel lists indexed by the field i, which only Next and Pass move
 * forward. Picking an answer shows Confirm; Confirm freezes the buttons, marks right and wrong
 * outside submit mode, and reveals Next or Submit; Next scores the choice and advances. Submit,
 * the countdown running out, the exit dialog and an answer tap past the last question all end the
 * quiz through checkProgress.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.model.Results;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * All quiz state is kept in instance fields shared by the click handlers, the fetch task and both
 * timers. Everything except the HTTP request in doInBackground runs on the main thread, so these
 * fields are read and written without locking.
 */
public class QuizQuestionAactivity extends AppCompatActivity {

    private static String TAG = "iran";
    /**
     * countDownText receives remaining time from the countdown's onTick and elapsed time from the
     * count-up runnable. Both write to the same view.
     */
    private TextView countDownText, noTextView,actionHome;
    private TextView questionTxt, correctAnswerText;
    private Button buttonNextQuestion;
    private Button buttonConfirm, buttonPass, buttonViewPass, buttonSubmit;
    private Button Button1st, Button2nd, Button3rd, Button4th, Button5th;
    /**
     * Set only in onDestroy. The count-up runnable checks it before posting itself again.
     */
    boolean stopTimer = false;
    /**
     * Elapsed milliseconds since startCountUp, refreshed by the runnable. It stays 0 if the
     * questions never parsed, and both result paths report this value.
     */
    long timeInMilliseconds = 0L;
    /**
     * correctAnswers grows only in checkAnswer, and inCorrectAnswers is derived once in
     * updateDatabase. buttonVal holds 1 to 5 for the answer button tapped last and decides the
     * colouring in Confirm.
     */
    int correctAnswers = 0, inCorrectAnswers = 0, buttonVal;
    private CountDownTimer countDownTimer;
    /**
     * The start date and time come from startTimeAndDate at creation and the end values from
     * getEndPaperTimeAndDate. myMCQid is read from the first row of the fetched array.
     */
    String paperStartDate, paperStartTime, paperEndDate, paperEndTime, myMCQid;
    /**
     * Trimmed text of the chosen answer. Empty means nothing is chosen, and Next refuses to move
     * on then. Next clears it after scoring, and Pass clears it too.
     */
    String textViewValue = "";
    private String  year, name;
    private String subject, teacherId, paperType;
        boolean isSubmit = false;
    /**
     * noOfQuestions, questionList, questionImages, answersImages, answer1List to answer4List and
     * correctAnswerList are appended in step, one entry per JSON row, so index k in each belongs
     * to the same question.
     */
    private ArrayList<String> noOfQuestions;
    /**
     * Starts as an empty list rather than null, so the size checks in the answer handlers work
     * before the fetch finishes. onPostExecute replaces it with a fresh list.
     */
    private ArrayList<String> questionList = new ArrayList<>();
    private ArrayList<String> answer1List;
    private ArrayList<String> answer2List;
    private ArrayList<String> answer3List;
    private ArrayList<String> answer4List;
    private ArrayList<String> answer5List;
    private ArrayList<String> correctAnswerList;
    private ArrayList<String> questionImages;
    private ArrayList<String> answersImages;
    private ArrayList<String> explanationImages;

    /**
     * Rebuilt in startUpdateDatabase for every post, from the paper id, the stored user id, the
     * score and the formatted time.
     */
    private Results results;
    /**
     * The pass lists are appended together in the Pass handler. passIdList stores the question
     * index i that was on screen when Pass was tapped.
     */
    private ArrayList<Integer> passIdList = new ArrayList<>();
    private ArrayList<String> passQuestionList = new ArrayList<>();
    private ArrayList<String> passAnswer1List = new ArrayList<>();
    private ArrayList<String> passAnswer2List = new ArrayList<>();
    private ArrayList<String> passAnswer3List = new ArrayList<>();
    private ArrayList<String> passAnswer4List = new ArrayList<>();
    private ArrayList<String> passAnswer5List = new ArrayList<>();
    private ArrayList<String> passImageUrl = new ArrayList<>();
    private ArrayList<String> passCorrectAnswerList = new ArrayList<>();
    /**
     * Created in the fetch task's onPreExecute, dismissed when the response arrives, and shown
     * again by startUpdateDatabase while the score is posted.
     */
    private ProgressDialog progress;
    private String paperId;
    private String paperTime;
    private String categoryName;
    /**
     * The countdown starts only when this is false. The extra defaults to false, so a missing
     * extra gives a timed quiz.
     */
    private Boolean timeisActive =true;
    private ImageView imageViewQuestion,imageViewAnswers,imageViewExplanation;
    /**
     * Index of the question on screen. Next and Pass each add one and nothing lowers it, so it can
     * end up equal to the list size after the final step.
     */
    private int i = 0;
    private int passi = 0;
    /**
     * passQuestions counts taps on the view-pass button. mcqIds is set to the question count after
     * a successful parse.
     */
    int passQuestions, mcqIds;
    private String mcqImgPath;
    private String url;

    /**
     * Uptime base for the elapsed-time display, captured when the questions have loaded rather
     * than at creation.
     */
    private long startTime = 0L;

    /**
     * Posts the count-up runnable. It is created while the activity is constructed, so it posts to
     * the main thread.
     */
    private Handler customHandler = new Handler();

    /**
     * Order matters here. Views must be found before the timer or the buttons are touched, and the
     * countdown object must exist before any path can reach checkProgress, which cancels it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_question_aactivity);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // getExtras returns null when the intent carries no extras, which would throw here. A
        // missing paperId gives 0, so the value always parses back as an int later.
        paperId = String.valueOf(getIntent().getExtras().getInt("paperId"));
        // paperTime must be a decimal count of milliseconds, because initCountDown parses it with
        // Long.parseLong. A null or non-numeric value throws inside onCreate.
        paperTime = getIntent().getExtras().getString("paperTime");
        categoryName = getIntent().getExtras().getString("categoryName");
        // Defaults to false, so the countdown runs unless the caller passes true.
        timeisActive = getIntent().getBooleanExtra("timeisActive",false);
        // Placed between the quiz base URL and the paper id when the request URL is built.
        url = getIntent().getExtras().getString("url");
        Log.i(TAG, "url eka :"+url);

        // isSubmit decides two things: whether confirm reveals right and wrong, and whether
        // checkProgress posts the result before showing it.
        isSubmit = getIntent().getBooleanExtra("submit",false);

        initViews();
        initCountDown();

        // Confirm stays hidden until an answer button is tapped.
        buttonConfirm.setVisibility(View.GONE);
        hideButtons();
        // The start stamp is taken when the screen is created, before the questions load.
        startTimeAndDate();

        // The fetch runs in the background. questionList stays empty until the response is parsed,
        // and the handlers set below read it.
        getQuestions();

        // Handlers are attached before any question arrives, so their checks against questionList
        // and i must cope with an empty list.
        setListeners();


    }

    /**
     * Formats the current moment with the default locale: the date as day, full month name and
     * four-digit year, and the time on a 12-hour clock with an AM/PM marker.
     */
    private void startTimeAndDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
        paperStartDate = simpleDateFormat.format(calendar.getTime());
        paperStartTime = sdf.format(calendar.getTime());
    }

    /**
     * Pass, view-pass and Submit start hidden. showButtons brings Pass back once the first
     * question is drawn.
     */
    private void hideButtons() {
        buttonPass.setVisibility(View.GONE);
        buttonViewPass.setVisibility(View.GONE);
        buttonSubmit.setVisibility(View.GONE);
    }

    /**
     * Wires every button. Answer taps only select, Confirm freezes and marks, Next scores and
     * advances, Pass sets the question aside unscored, and Submit scores and ends.
     */
    private void setListeners() {
        // Each answer handler records its number in buttonVal and its trimmed text in
        // textViewValue, highlights itself and resets the other four. It then swaps Next for
        // Confirm.
        Button1st.setOnClickListener(v -> {
            // The size check fails when i has run past the list, as after passing the last
            // question, and also while the list is still empty before the fetch finishes. In those
            // cases a tap ends the quiz through checkProgress instead of selecting.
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

        // Disabling all five freezes the choice once confirmed. Next enables them again before the
        // following question.
        buttonConfirm.setOnClickListener(v -> {
            Button1st.setEnabled(false);
            Button2nd.setEnabled(false);
            Button3rd.setEnabled(false);
            Button4th.setEnabled(false);
            Button5th.setEnabled(false);


            // Texts are read back from the buttons, so the comparison uses whatever
            // setValuesToTextView last placed on them.
            ArrayList<String> answers = new ArrayList<>();

            answers.add(Button1st.getText().toString().trim());
            answers.add(Button2nd.getText().toString().trim());
            answers.add(Button3rd.getText().toString().trim());
            answers.add(Button4th.getText().toString().trim());
            answers.add(Button5th.getText().toString().trim());
            // In submit mode nothing is revealed. The buttons keep their selection colours and
            // only Next or Submit is shown.
            if (!isSubmit){
                // Mark the correct answer and, if a different one was chosen, mark it wrong
                for (int i = 0; i < answers.size(); i++) {
                    // Answers are compared by text, not by position. Index k of answers belongs to
                    // the button with buttonVal k + 1, so index 0 is Button1st and buttonVal 1.
                    // Every button whose text matches the correct answer repaints all five, and
                    // the last match wins. If no button matches, the colours stay as they were at
                    // selection.
                    if (answers.get(i).equalsIgnoreCase(correctAnswerText.getText().toString().trim())) {
                        // Here i is the loop index declared in the for statement, shadowing the
                        // question-index field, which Confirm never changes. Example: correct text
                        // on Button1st and buttonVal 3 gives Button1st the correct background and
                        // Button3rd the wrong background with a cross icon.
                        if (i == 0) {
                            // The picked button holds the correct text, so it alone gets the
                            // correct background and a tick. The other four are reset.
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
                            // Correct text is on Button2nd. As with every matched index, the
                            // branch for buttonVal picks which button, if any, carries the wrong
                            // background and cross.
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

                            // Correct text is on Button3rd. Only buttonVal 3 earns the tick; any
                            // other choice puts the cross on that button.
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

                            // Correct text is on Button4th. For example, buttonVal 1 marks
                            // Button1st wrong and gives Button4th the correct background.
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
                            // The last index is Button5th, the fifth answer slot.
                            // setValuesToTextView never writes its text.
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


            // Runs in both modes, so a submit-mode quiz still moves on to Next or Submit after
            // Confirm.
            visibleNextButton();
        });

        // Sets the current question aside unscored. Its data is copied into the pass lists, any
        // unconfirmed selection is dropped, and the quiz advances.
        buttonPass.setOnClickListener(v -> {
            textViewValue = "";

            // Records the index before i moves, so each entry points at the question that was
            // passed.
            passIdList.add(i);
            passQuestionList.add(questionList.get(i).trim());
            passAnswer1List.add(answer1List.get(i).trim());
            passAnswer2List.add(answer2List.get(i).trim());
            passAnswer3List.add(answer3List.get(i).trim());
            passAnswer4List.add(answer4List.get(i).trim());
            passImageUrl.add(questionImages.get(i).trim());
            passCorrectAnswerList.add(correctAnswerList.get(i).trim());
            // Example: with 3 questions and i at 2, passing makes i 3. afterPassAssignValues then
            // finds no question left and shows Submit.
            i += 1;
            afterPassAssignValues();
        });

        // Only counts taps. Nothing in this handler shows the passed questions.
        buttonViewPass.setOnClickListener(v -> {
            passQuestions += 1;
        });

       // Offers a return to the module list. The dialog cannot be cancelled and has only an OK
       // button.
       actionHome.setOnClickListener(v -> {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setMessage("Are you sure want go to the main menu ?");
            // Leaving this way skips checkProgress, so nothing is scored, posted or shown.
            // onDestroy then stops both timers.
            alertDialogBuilder.setPositiveButton("Ok", (dialog, which) -> {
                Intent intent = new Intent(this, SelectModuleActivity.class);
                intent.putExtra("name", name);
                startActivity(intent);
                finish();

            });

            alertDialogBuilder.create().show();

        });

        // Scores whatever textViewValue holds for the final question, then ends the quiz through
        // checkProgress in the current mode.
        buttonSubmit.setOnClickListener(v -> {
            checkAnswer(textViewValue);
            checkProgress();
        });

        // The five buttons are enabled first, so they become usable again even when the
        // empty-selection toast below stops the move.
        buttonNextQuestion.setOnClickListener(v -> {
            Button5th.setEnabled(true);
            Button4th.setEnabled(true);
            Button3rd.setEnabled(true);
            Button2nd.setEnabled(true);
            Button1st.setEnabled(true);

            if (textViewValue.equalsIgnoreCase("")) {
                Toast.makeText(this, "Please select a answer or pass", Toast.LENGTH_SHORT).show();
            } else {
                // The image views are hidden before moving on. setValuesToTextView shows one again
                // only for a question that names an image.
                imageViewExplanation.setVisibility(View.GONE);
                imageViewAnswers.setVisibility(View.GONE);
                imageViewQuestion.setVisibility(View.GONE);

                // Score, clear and advance happen in that order. Clearing textViewValue forces a
                // fresh choice on the next question.
                checkAnswer(textViewValue);
                textViewValue = "";
                i += 1;
                // After the final step i can equal the size. No question is redrawn then, since
                // setValuesToTextView indexes every list with i.
                if (i < questionList.size()) {
                    setValuesToTextView();
                    Button1st.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.one), null, null, null);
                    Button2nd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.two), null, null, null);
                    Button3rd.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.three), null, null, null);
                    Button4th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.four), null, null, null);
                    Button5th.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.five), null, null, null);

                }

                // True when the question now shown is the last, or when none is left. Example:
                // with 3 questions, moving from index 1 to 2 gives 2 + 1 >= 3, so Submit replaces
                // Next and Pass.
                if (i + 1 >= questionList.size()) {
                    // The countdown stops once the last question is reached, so from then on
                    // onFinish cannot end the quiz.
                    countDownTimer.cancel();
                    buttonNextQuestion.setVisibility(View.GONE);
                    buttonPass.setVisibility(View.GONE);
                    // Hidden when nothing was passed. Otherwise its visibility is left as it was.
                    if (passIdList.size() <= 0) {
                        buttonViewPass.setVisibility(View.GONE);
                    }
                    buttonSubmit.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "No Any Questions", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs after a pass has moved i. It draws the next question when one remains; otherwise it
     * locks the answers and leaves Submit as the only way on.
     */
    private void afterPassAssignValues() {
        if (questionList.size() > i) {
            buttonPass.setVisibility(View.VISIBLE);
            buttonNextQuestion.setVisibility(View.VISIBLE);
            setValuesToTextView();
            // Confirm is hidden again because the pass dropped any selection made on the previous
            // question.
            buttonConfirm.setVisibility(View.GONE);
        } else {
            // Stops the answer buttons taking taps, so their past-the-end branch cannot call
            // checkProgress before Submit does.
            lockButtons();
            Toast.makeText(this, "No Any Questions can't pass questions", Toast.LENGTH_SHORT).show();
            buttonPass.setVisibility(View.GONE);
            buttonSubmit.setVisibility(View.VISIBLE);
            buttonViewPass.setVisibility(View.GONE);
        }
    }

    // Keeps the elapsed-time display updated until stopTimer is set
    private Runnable updateTimerThread = new Runnable() {

        // Elapsed time is recomputed from the uptime base on every run rather than counted up, so
        // a run that is delayed still shows the correct figure.
        public void run() {
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;

            // Minutes are reduced modulo 60 and hours are dropped. Example: 3,725,000 ms is 62
            // minutes 5 seconds and shows as "02:05".
            String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)), TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
            countDownText.setText(hms);
            if (!stopTimer) {
                // With a zero delay the runnable runs again as soon as the main thread is free.
                // onDestroy sets stopTimer, so it runs for the life of the activity.
                customHandler.postDelayed(this, 0);
            }

        }

    };

    /**
     * Uses clickable rather than enabled, so the buttons look unchanged but no longer fire their
     * click handlers.
     */
    private void lockButtons() {
        Button1st.setClickable(false);
        Button2nd.setClickable(false);
        Button3rd.setClickable(false);
        Button4th.setClickable(false);
        Button5th.setClickable(false);
    }

    /**
     * The parameter shadows the field of the same name. The stored correct text may hold several
     * accepted answers separated by '#', and a choice equal to any of them, ignoring case, adds
     * one to correctAnswers.
     */
    private void checkAnswer(String textViewValue) {
        String str = correctAnswerText.getText().toString().trim();
        String[] arr = str.split("#");
        System.out.println("Length of arr : " + arr);
        // Each matching part adds one. Example: correct text "12#twelve" with choice "Twelve" adds
        // 1, while a part repeated in the text counts once per repetition.
        for (int i = 0; i < arr.length; i++) {
            if (textViewValue.equalsIgnoreCase(arr[i])) {
                correctAnswers += 1;
            }
        }

    }

    /**
     * Fetches and parses the paper, then starts the timers and draws the first question. execute
     * must be called on the main thread, where onPreExecute runs at once.
     */
    private void getQuestions() {
        // A local class, so its callbacks can read paperId, url and timeisActive and replace the
        // activity's list fields directly.
        class GetQuestions extends AsyncTask<String, String, String> {
            @Override
            protected void onPreExecute() {
                // Because onPreExecute runs during execute, this dialog exists before onCreate
                // returns. startUpdateDatabase relies on that.
                progress = new ProgressDialog(QuizQuestionAactivity.this);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setCanceledOnTouchOutside(false);
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage(getString(R.string.checkin_user_whenlogin));
                progress.setIndeterminate(true);
                progress.show();
            }

            @Override
            protected String doInBackground(String... strings) {
                // The only code here that runs off the main thread. It touches no views and only
                // reads paperId and url.
                try {
                    HttpClient client = new DefaultHttpClient();
                    // Plain concatenation, so any separator must already be part of the base
                    // constant or of the url extra.
                    HttpGet request = new HttpGet(Constant.QUIZ_BASE_URL + url + paperId);
                    Log.i(TAG, "HttpGet eke reference eka :" + request);
                    BasicResponseHandler responseHandler = new BasicResponseHandler();
                    Log.i(TAG, "HttpGet eke reference eka :" + responseHandler);
                    // BasicResponseHandler returns the body for a 2xx reply and throws for status
                    // 300 and above. Such a reply lands in the catch and yields null.
                    String response = client.execute(request, responseHandler);
                    Log.i(TAG, "responce eke :" + response);
                    return response;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Null stands for any network or HTTP failure, and onPostExecute turns it into
                // closing the screen.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                // On failure the dialog is dismissed and the activity finishes, so no timer has
                // been started.
                if (s==null){
                    Toast.makeText(QuizQuestionAactivity.this, "Quiz not found!", Toast.LENGTH_LONG).show();
                    progress.dismiss();
                    QuizQuestionAactivity.this.finish();
                    return;
                }
                super.onPostExecute(s);
               // The server's "no questions" reply may arrive as a quoted JSON string, so the
               // quotes are stripped before comparing. In that case the question list stays empty
               // and the activity stays open.
               if (s.replaceAll("\"", "").trim().equalsIgnoreCase(Constant.NO_QUESTION)) {
                    progress.dismiss();
                    Toast.makeText(QuizQuestionAactivity.this, "No Any Questions", Toast.LENGTH_SHORT).show();
                } else {
                    progress.dismiss();
                    System.out.println(s.length());
                    // Fresh lists replace the old ones. The handlers read the fields, not copies,
                    // so they see the new data.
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
                        JSONArray jsonArray = new JSONArray(s);
                        Log.i(TAG, "JsonArry s eka  :" + s);
                        Log.i(TAG, "JsonArry list eke lenth eka  :" + jsonArray.length());
                        // On an empty array getJSONObject(0) throws JSONException, which is caught
                        // below and ends the screen like a failed request. A missing key in any
                        // row aborts the loop the same way.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // The paper id is taken from the first row only; later rows are not
                        // checked against it.
                        myMCQid = jsonObject.getString("mcq_paper_id_fk");
                        Log.i(TAG, "mcq_paper_id_fk :" + myMCQid);
                        System.out.println("Length of Array " + jsonArray.length());

                        // The local i shadows the question-index field, which stays 0 until Next
                        // or Pass.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            Log.i(TAG, "i eke agaya :" + i);
                            Log.i(TAG, "json Object :" + json);
                            // getString also accepts numbers and returns their text, so numeric
                            // question numbers and answer fields are stored as strings.
                            String questionNo = json.getString("mcq_question_number");
                            noOfQuestions.add(questionNo);
                            String question = json.getString("mcq_question");
                            questionList.add(question);
                            String qImages = json.getString("mcq_question_img");
                            questionImages.add(qImages);
                            String aImages = json.getString("mcq_answers_img");
                            answersImages.add(aImages);
                            String answer1 = json.getString("mcq_answer_1");
                            answer1List.add(answer1);
                            String answer2 = json.getString("mcq_answer_2");
                            Log.i(TAG, " answer2 : " + answer2);
                            answer2List.add(answer2);
                            String answer3 = json.getString("mcq_answer_3");
                            answer3List.add(answer3);
                            String answer4 = json.getString("mcq_answer_4");
                            answer4List.add(answer4);
                            // correctanswer holds a position, which is turned into that answer's
                            // text because scoring compares texts. Example: "3" stores the
                            // mcq_answer_3 value.
                            String correctAnswer = json.getString("correctanswer").trim();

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
                                // Any value other than 1 to 4 stores an empty correct text, so
                                // Confirm finds no matching button for that question.
                                default:
                                    correctAnswerList.add("");
                                    break;
                            }
                        }

                        // The countdown is started only after parsing succeeds, so load time is
                        // not charged against the paper time.
                        if (!timeisActive){
                            startCountDown();
                        }

                        // The count-up always runs, timed quiz or not, and supplies the time
                        // reported with the result.
                        startCountUp();
                        // i is still 0 here, so the first question is drawn.
                        setValuesToTextView();
                        mcqIds = questionList.size();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(QuizQuestionAactivity.this, "Quiz not found!", Toast.LENGTH_LONG).show();
                        QuizQuestionAactivity.this.finish();
                    }
                }
            }
        }
        GetQuestions getQuestions = new GetQuestions();
        getQuestions.execute();
    }

    /**
     * Builds the countdown without starting it, using paperTime as the total in milliseconds and
     * one-second ticks.
     */
    private void initCountDown() {
         countDownTimer = new CountDownTimer(Long.parseLong(paperTime), 1000) {
            public void onTick(long millisUntilFinished) {
                // Same mm:ss layout as the count-up. Example: 125,000 ms remaining shows as
                // "02:05".
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                Log.i(TAG, "time is meka -> " + hms);
                countDownText.setText(hms);
            }

            // When time runs out the navigation buttons are hidden but the answer buttons are left
            // alone, and checkProgress ends the quiz in the current mode.
            public void onFinish() {
                buttonNextQuestion.setVisibility(View.INVISIBLE);
                buttonPass.setVisibility(View.INVISIBLE);
                buttonViewPass.setVisibility(View.INVISIBLE);
                countDownText.setText("TIME'S UP!!");
                cancel();
                checkProgress();
            }
        };
    }

    /**
     * Called only from onPostExecute, and only when timeisActive is false.
     */
    private void startCountDown(){
        countDownTimer.start();
    }

    /**
     * The base is set before the first post so the runnable never measures from zero uptime.
     */
    private void startCountUp() {
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);
    }


    /**
     * Next is hidden while a choice waits for confirmation, so scoring always follows Confirm.
     * Pass stays as it was.
     */
    private void visibleConfirmButton() {
        buttonNextQuestion.setVisibility(View.GONE);
        buttonConfirm.setVisibility(View.VISIBLE);
    }

    /**
     * Next appears only if another question follows the current one. On the last question Confirm
     * is hidden and Submit shown, also when that question was reached by a pass.
     */
    private void visibleNextButton() {
        // Example: with 5 questions, i at 3 gives 4 < 5 and shows Next, while i at 4 shows Submit.
        if (i + 1 < questionList.size()) {
            buttonNextQuestion.setVisibility(View.VISIBLE);
            buttonPass.setVisibility(View.GONE);
        } else {
            buttonSubmit.setVisibility(View.VISIBLE);
        }

        buttonConfirm.setVisibility(View.GONE);

    }

    /**
     * Draws question i from the parallel lists, so i must be below their size. It resets the
     * button look through showButtons first.
     */
    private void setValuesToTextView() {
        showButtons();
        // Displays the question 1-based. Example: i 0 shows "(1) " before the text, and the
        // counter below reads "No: 1 of 10 questions" for ten questions.
        questionTxt.setText("(" + (i + 1) + ") " + questionList.get(i).trim());
        noTextView.setText("No: " + (i + 1) + " of " + questionList.size() + " questions");
        Button1st.setText(answer1List.get(i).trim());
        Button2nd.setText(answer2List.get(i).trim());
        Button3rd.setText(answer3List.get(i).trim());
        Button4th.setText(answer4List.get(i).trim());
        // The correct answer text is stored in a view, and Confirm and checkAnswer read it back
        // from there.
        correctAnswerText.setText(correctAnswerList.get(i).trim());

        // An image is loaded only when the row names a file; the name is appended to the matching
        // base constant.
        if (!questionImages.get(i).trim().equalsIgnoreCase("")){
            imageViewQuestion.setVisibility(View.VISIBLE);
            Glide.with(this).load(Constant.MCQ_QUESTION + questionImages.get(i)).fitCenter().placeholder(R.drawable.progress_animation).into(imageViewQuestion);
        }

        if (!answersImages.get(i).trim().equalsIgnoreCase("")){
            imageViewAnswers.setVisibility(View.VISIBLE);
            Glide.with(this).load(Constant.MCQ_ANSWER + answersImages.get(i)).fitCenter().placeholder(R.drawable.progress_animation).into(imageViewAnswers);
        }
    }

    /**
     * Clears the right and wrong marks left by Confirm and restores the numbered icons on all five
     * buttons.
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
        // Pass is shown again for every question drawn, including one reached by a pass.
        buttonPass.setVisibility(View.VISIBLE);

    }

    /**
     * The single exit used by Submit, timeout, the exit dialog and late answer taps. It chooses
     * between posting first and going straight to the result screen.
     */
    private void checkProgress() {
        // Cancelling first stops onFinish from firing while a post is pending or after the screen
        // has gone.
        countDownTimer.cancel();
        if (isSubmit) {
            startUpdateDatabase();
        } else {
            updateDatabase();
        }


    }

    /**
     * Opens the result screen with the counts and the elapsed time, then closes the quiz.
     */
    private void updateDatabase() {
        // Refreshes the end date and time fields, which the intent below does not carry.
        getEndPaperTimeAndDate();

        // A 24-hour stamp with colons in both date and time and an underscore between them, passed
        // on as currentDate.
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy:MM:dd_HH:mm:ss");
        String formattedDate = df.format(c);
        System.out.println("Current time of the day using Calendar - 24 hour format: " + formattedDate);
        Intent intent = new Intent(QuizQuestionAactivity.this, ResultActivity.class);
        intent.putExtra("noOfQues", String.valueOf(questionList.size()));
        intent.putExtra("correctAnswer", String.valueOf(correctAnswers));
        // Every question not counted correct, passed ones included, is counted incorrect. Example:
        // 10 questions with 7 correct gives 3.
        intent.putExtra("inCorrectAnswers", String.valueOf(inCorrectAnswers = questionList.size() - correctAnswers));
        intent.putExtra("currentDate", formattedDate);
        intent.putExtra("submit",isSubmit);
        // paperId came from an int extra, so parsing it back cannot fail.
        intent.putExtra("quizID", Integer.parseInt(paperId));
        intent.putExtra("time",timeInMilliseconds);
        Log.i(TAG,"Time Quiz ------->"+timeInMilliseconds);
        intent.putExtra("quizName",categoryName);
        startActivity(intent);
        // Finishing removes the quiz, so Back from the result screen does not return to it.
        finish();
    }

    /**
     * Posts the score, then opens the result screen whatever the server replies; a network failure
     * instead closes the quiz without a result.
     */
    private void startUpdateDatabase(){
        progress.show();
        // Disabled so a second tap cannot send the result twice while the request is pending.
        buttonSubmit.setEnabled(false);
        UserManager userManager = new UserManager(QuizQuestionAactivity.this);


        int sheetID = Integer.parseInt(paperId);
        // The time is formatted as HH:MM:SS. For example, 3,725,000 ms becomes "01:02:05".
        String finalTime = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(timeInMilliseconds), TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)), TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
        results = new Results(sheetID,userManager.getId(), correctAnswers,finalTime);

        Log.i(TAG,"Results : sheet quiz id : "+sheetID+" / user id : "+userManager.getId()+" / correct answers : "+correctAnswers+" / time : "+finalTime );

        // enqueue runs the call in the background and delivers onResponse or onFailure on the main
        // thread, where the views are touched.
        APIClient.createService("").submitQuizResults(results).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                progress.dismiss();
                // Whatever message or error status comes back, the result screen still opens. Only
                // a transport failure in onFailure closes the quiz without it.
                Response resp = response.body();
                Log.i(TAG,"Responce in QuizAuestion : ->>> "+(resp != null ? resp.getMessage() : response.code()));
                // Only a body whose message is exactly "success" counts as accepted. A missing
                // body or any other message shows the failure toast.
                if (resp != null && "success".equals(resp.getMessage())) {
                    Toast.makeText(QuizQuestionAactivity.this, "Quiz submitted successfully...", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(QuizQuestionAactivity.this, "Submit Failed...!", Toast.LENGTH_SHORT).show();
                }
                updateDatabase();
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(QuizQuestionAactivity.this, "Submit Failed...!", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Uses the same date and 12-hour time formats as the start stamp.
     */
    private void getEndPaperTimeAndDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMMM-yyyy");
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");
        paperEndDate = simpleDateFormat.format(calendar.getTime());
        paperEndTime = sdf.format(calendar.getTime());
    }

    /**
     * Binds every view the handlers use. It must run before hideButtons, initCountDown's callbacks
     * or setListeners touch them.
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
        actionHome=findViewById(R.id.action_home);
        buttonNextQuestion = findViewById(R.id.nextQuestion);
        buttonSubmit = findViewById(R.id.submit);
        imageViewQuestion = findViewById(R.id.question_image);
        imageViewAnswers = findViewById(R.id.answers_image);
        imageViewExplanation = findViewById(R.id.explanation_image);

        // Submit starts enabled and is disabled only while a result is being posted.
        buttonSubmit.setEnabled(true);


    }

    /**
     * Only the timer text is saved. On recreation onCreate fetches again and restarts at the first
     * question with a zero score.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("hms", countDownText.getText().toString());
    }

    /**
     * Runs after onCreate, so the saved text shows until a timer writes over it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String hms = savedInstanceState.getString("hms");
        countDownText.setText(hms);
    }

    /**
     * The timers stop with the screen, so a recreated or left quiz never opens a result later.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a countdown that was never started is harmless.
        countDownTimer.cancel();
        // Both steps are needed: removeCallbacks drops a pending post, and the flag stops a run
        // already under way from posting itself again.
        stopTimer = true;
        customHandler.removeCallbacks(updateTimerThread);
    }

    @Override
    public void onBackPressed() {
        backOperation();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up and Back share the same confirmation. super is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            backOperation();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Yes ends the quiz through checkProgress, so in submit mode the score is still posted. No
     * just closes the dialog, which cannot be cancelled by tapping outside.
     */
    private void backOperation() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher);
        alertDialogBuilder.setMessage("Are sure you want to exit?");
        alertDialogBuilder.setPositiveButton("Yes", (arg0, arg1) -> checkProgress());

        alertDialogBuilder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        alertDialogBuilder.create().show();


    }

}
