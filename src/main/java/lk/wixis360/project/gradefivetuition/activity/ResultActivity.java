/*
 * Shows the outcome of a finished quiz or paper from values passed in the launching Intent.
 * onCreate binds the views, copies the extras into fields, then setFieldsValue turns those fields
 * into the shown counts, a rounded mark and an mm:ss time, and picks which labels are visible from
 * the submit flag. The close text, the exit button and the back key each just finish the screen.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;

public class ResultActivity extends AppCompatActivity {

    private LinearLayout linearLayoutResultFrame;
    private TextView txtClose,lvlTxtView,yearTxtView,subjectTxtView,noOfQuizTextView,correctAnswerTextView,
    inCorrectAnswerTextView,dateTextView,marksTextView;
    private Button buttonExit,buttonRestart,buttonLeaderboard;
    private TextView textViewName, textViewQuizComplete;
    private String noOfQuestions,correctAnswer,inCorrectAnswer, subDate;
    private String subject,year,name,quizName,levelText;
    private int quizId,user_id;
    private String TAG = "iran";
    private long time ;
    private String mcq_id;
    private boolean submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Views must be bound and extras read before setFieldsValue, which writes every view from
        // those fields.
        initViews();
        getExtras();
        setFieldsValue();

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both mark formulas parse correctAnswer, and the submit path also parses noOfQuestions, so a
     * missing or non-numeric extra makes this method throw.
     */
    private void setFieldsValue() {
        double marks = 0;
        double convertFactor = 1;
        lvlTxtView.setText(subject);
        yearTxtView.setText(year);
        subjectTxtView.setText(name);
        noOfQuizTextView.setText(noOfQuestions);
        correctAnswerTextView.setText(correctAnswer);
        inCorrectAnswerTextView.setText(inCorrectAnswer);
        // Only a subject equal to LLB, ignoring case, gets a factor other than 1: 2 * 100 / 80 =
        // 2.5.
        if ("LLB".equalsIgnoreCase(subject)) {
            convertFactor = 2;
            convertFactor = (convertFactor * 100) / 80;
        }
        // With submit set the mark is a percentage, e.g. 7 correct of 10 gives 70, and a total of
        // 0 with 0 correct gives NaN, which Math.round turns into 0. Otherwise the correct count
        // is scaled, e.g. 30 correct gives 75 for LLB and 30 for any other subject.
        if(submit){
            marks = Double.parseDouble(correctAnswer) / Double.parseDouble(noOfQuestions) * 100;
        }else {
            marks = convertFactor * Integer.parseInt(correctAnswer);
        }
        marksTextView.setText(String.valueOf(Math.round(marks)));
        // Hours are dropped, leaving minutes within the hour and seconds within the minute:
        // 3,725,000 ms (1 h 2 min 5 s) gives 62 - 60 = 2 and 3725 - 3720 = 5, shown as 02:05. The
        // default time of -1 truncates to 0 in each unit and shows 00:00.
        String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(time) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(time)),
                TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(time)));
        dateTextView.setText(hms);
        Log.i(TAG,"HMS ------> time" + hms);


        // Submitted runs show the quiz name, the completion text and the quiz background;
        // otherwise the three labels filled from subject, year and name are made visible.
        if(submit){
            textViewName.setVisibility(View.VISIBLE);
            textViewName.setText(quizName);
            textViewQuizComplete.setVisibility(View.VISIBLE);
            linearLayoutResultFrame.setBackgroundResource(R.drawable.bg_res_quiz);
        }else {
            lvlTxtView.setVisibility(View.VISIBLE);
            yearTxtView.setVisibility(View.VISIBLE);
            subjectTxtView.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Each string read goes through getExtras(), which is null when the Intent carries no extras,
     * so such an Intent makes these calls throw; a key that was not put reads as null, submit
     * defaults to false and time to -1.
     */
    private void getExtras() {
        user_id = new UserManager(ResultActivity.this).getId();
        noOfQuestions = getIntent().getExtras().getString("noOfQues");
        correctAnswer = getIntent().getExtras().getString("correctAnswer");
        inCorrectAnswer = getIntent().getExtras().getString("inCorrectAnswers");
        subDate = getIntent().getExtras().getString("currentDate");
        submit = getIntent().getBooleanExtra("submit", false);
        quizName = getIntent().getExtras().getString("quizName");
        subject = getIntent().getExtras().getString("subject");
        year = getIntent().getExtras().getString("year");
        name = getIntent().getExtras().getString("name");
        time = getIntent().getLongExtra("time", -1);
        Log.i(TAG,"Time Result time ------->"+time);
    }

    private void initViews() {

        txtClose = findViewById(R.id.txtClose);
        lvlTxtView= findViewById(R.id.leveltTextView);
        yearTxtView= findViewById(R.id.yearTextView);
        subjectTxtView= findViewById(R.id.subjectTextView);

        noOfQuizTextView= findViewById(R.id.noOfquestion);
        correctAnswerTextView= findViewById(R.id.correct_answers);
        inCorrectAnswerTextView= findViewById(R.id.incorrect_answers);
        dateTextView= findViewById(R.id.dateSub);

        buttonExit= findViewById(R.id.btnExit);
        buttonRestart= findViewById(R.id.btnRestart);
        buttonLeaderboard= findViewById(R.id.btnLeaderBoard);


        textViewName= findViewById(R.id.textViewName);
        textViewQuizComplete= findViewById(R.id.quizComplete);
        linearLayoutResultFrame = findViewById(R.id.resFrame);
        marksTextView= findViewById(R.id.marksTextView);

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
