/*
 * Hub of the current quiz. onCreate wires the buttons and calls loadQuiz, which fills the title
 * and enables Start, or leaves for module selection when the server reports quiz id 0. Start runs
 * checkAttempt: a user who already attempted gets loadOwnResult, anyone else goes through
 * startQuiz. startQuiz records the attempt before it opens the questions. The fields quiz and
 * userId are shared by these calls, and showError maps HTTP codes to a toast.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.Quiz;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.model.Winner;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Quiz hub. It loads the current quiz; Start opens the quiz once per user and afterwards shows the
 * user's own result. Leaderboard and Past winners open their screens.
 */
public class QuizMainActivity extends AppCompatActivity {

    /**
     * Path of the quiz questions; QuizQuestionAactivity appends the quiz id to it.
     */
    private static final String QUIZ_QUESTION_URL = "api/quiz/quiz_question.php?quiz_id=";
    private TextView textViewTitle, textViewResult;
    private Button buttonStart;
    private ProgressDialog progress;
    /**
     * Set only after a successful load; checkAttempt, startQuiz and loadOwnResult read it, and the
     * disabled Start button keeps them from running before then.
     */
    private Quiz quiz;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_main);
        textViewTitle = findViewById(R.id.title);
        textViewResult = findViewById(R.id.textViewResult);
        buttonStart = findViewById(R.id.btnStart);
        Button buttonLeaderboard = findViewById(R.id.btnLeaderBoard);
        Button buttonWinners = findViewById(R.id.btnWinners);
        // Read once at creation, so a later sign-in change is not seen by this screen.
        userId = new UserManager(this).getId();
        initProgress();

        // Start stays disabled in the layout until the current quiz has loaded.
        buttonStart.setOnClickListener(v -> checkAttempt());
        // open does not finish this screen, so going back returns here.
        buttonLeaderboard.setOnClickListener(v -> open(new Intent(this, ComparitorsActivity.class)));
        buttonWinners.setOnClickListener(v -> open(new Intent(this, WinnerQuizActivity.class)));
        loadQuiz();
    }

    private void loadQuiz() {
        // Every load path dismisses the dialog, on a reply or on a failure.
        progress.show();
        APIClient.createService("").getQuiz().enqueue(new Callback<Quiz>() {
            @Override
            public void onResponse(Call<Quiz> call, retrofit2.Response<Quiz> response) {
                progress.dismiss();
                // Any status other than 200 shows the mapped message and leaves Start disabled.
                if (response.code() != Constant.ERR_CODE_200) {
                    showError(response.code());
                } else if (response.body().getQuizId() == 0) {
                    // a quiz id of 0 means there is no current quiz
                    Toast.makeText(getApplicationContext(), "Quiz Not Available", Toast.LENGTH_LONG).show();
                    open(new Intent(QuizMainActivity.this, SelectModuleActivity.class));
                    // Finishing removes the hub, because there is nothing to start.
                    finish();
                } else {
                    quiz = response.body();
                    textViewTitle.setText(quiz.getTitle());
                    buttonStart.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<Quiz> call, Throwable t) {
                progress.dismiss();
                // Code 0 matches none of the constants, so the generic err_other message is shown.
                showError(0);
            }
        });
    }

    /**
     * A user who has attempted the quiz (success 1) sees the own result; anyone else gets the
     * attempt recorded and the quiz opened.
     */
    private void checkAttempt() {
        // checkQuiz answers success 1 when this user already has an attempt for this quiz id.
        progress.show();
        APIClient.createService("").checkQuiz(userId, quiz.getQuizId()).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                progress.dismiss();
                if (response.body().getSuccess() == 1) {
                    loadOwnResult();
                } else {
                    startQuiz();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                progress.dismiss();
                showError(0);
            }
        });
    }

    private void startQuiz() {
        // The attempt is recorded first. The questions open once the server answers, whatever its
        // status; only a transport failure keeps them closed.
        APIClient.createService("").quizAttempted(userId, quiz.getQuizId()).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Intent intent = new Intent(QuizMainActivity.this, QuizQuestionAactivity.class);
                // The question screen reads the quiz id as paperId and the title as categoryName,
                // and builds its request from the url path plus that id.
                intent.putExtra("paperId", quiz.getQuizId());
                intent.putExtra("categoryName", quiz.getTitle());
                intent.putExtra("url", QUIZ_QUESTION_URL);
                // The quiz has no time limit: the count-up is the time that is posted.
                intent.putExtra("timeisActive", true);
                intent.putExtra("paperTime", "0");
                intent.putExtra("submit", true);
                open(intent);
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                showError(0);
            }
        });
    }

    private void loadOwnResult() {
        // getSingle returns this user's stored result for the quiz.
        APIClient.createService("").getSingle(userId, quiz.getQuizId()).enqueue(new Callback<Winner>() {
            @Override
            public void onResponse(Call<Winner> call, retrofit2.Response<Winner> response) {
                if (response.code() == Constant.ERR_CODE_200) {
                    Winner winner = response.body();
                    // Marks are parsed as a double and rounded, e.g. "66.67" becomes 67 and shows
                    // as "Marks: 67%". A place of "0" leaves out the Place line.
                    textViewResult.setText("You have done this quiz.\nMarks: " + Math.round(Double.parseDouble(winner.marks))
                            + "%\nTime: " + winner.time + ("0".equals(winner.place) ? "" : "\nPlace: " + winner.place));
                } else {
                    showError(response.code());
                }
            }

            @Override
            public void onFailure(Call<Winner> call, Throwable t) {
                showError(0);
            }
        });
    }

    /**
     * Codes 404, 500 and 401 get their own messages. Any other code, including 0 for a transport
     * failure, gets err_other.
     */
    private void showError(int responseCode) {
        String message;
        if (responseCode == Constant.ERR_CODE_404) {
            message = "Search results not found!";
        } else if (responseCode == Constant.ERR_CODE_500) {
            message = getResources().getString(R.string.err500);
        } else if (responseCode == Constant.ERR_CODE_401) {
            message = getResources().getString(R.string.err401);
        } else {
            message = getResources().getString(R.string.err_other);
        }
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    private void open(Intent intent) {
        // Opens the next screen with a slide animation and does not finish this one.
        startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out).toBundle());
    }

    private void initProgress() {
        // Indeterminate spinner that a touch outside cannot dismiss; the progress maximum has no
        // effect while it stays indeterminate.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.app_name));
        progress.setIcon(R.mipmap.ic_launcher);
        progress.setMax(100);
        progress.setMessage(getString(R.string.processing));
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
    }
}
