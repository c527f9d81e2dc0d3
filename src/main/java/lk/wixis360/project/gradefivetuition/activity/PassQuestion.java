/*
 * Declares the state for a question screen: five answer buttons, lists of question texts, answers,
 * image paths and correct answers, score counters and timer fields. onCreate only inflates
 * activity_pass_question. The one piece of behaviour is updateTimerThread, which computes an
 * elapsed time and writes it to countDownText as hh:mm:ss. Before that runnable is posted to
 * customHandler, countDownText must be bound, paperTime must hold a numeric string and startTime
 * must be set.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lk.wixis360.project.gradefivetuition.R;

public class PassQuestion extends AppCompatActivity {

    //button
    private Button Button1st;
    private Button Button2nd;
    private Button Button3rd;
    private Button Button4th;
    private Button Button5th;

    //textView
    private TextView questionTxt;
    private TextView correctAnswerText;
    private TextView countDownText;
    private TextView actionHome;

    // int
    private int buttonVal;

    private CountDownTimer countDownTimer;

    // count
    int i = 0;
    int noOfQuestions;
    int correctAnswer;
    int passCorrectAnswers = 0 ;
    int inCorrectAnswers;
    int finalCorrectAnswer;

    //StartTime
    int hour;
    int minutes;
    int seconds;

    //TimeStart Stop
    boolean stopTimer = false;

    String name;
    String paperEndTime;
    String paperStartDate;
    String paperEndDate;
    String paperStartTime;
    String paperId;
    String paperTime;
    String time;
    long timeInMilliseconds = 0;

    String teacherId;
    String textViewValue = "";
    private ProgressDialog progress;
    private Boolean timeisActive;

    private ArrayList<Integer> passIdList = new ArrayList<Integer>();
    private ArrayList<String> passQuestionList = new ArrayList<String>();
    private ArrayList<String> passAnswer1List = new ArrayList<String>();
    private ArrayList<String> passAnswer2List = new ArrayList<String>();
    private ArrayList<String> passAnswer3List = new ArrayList<String>();
    private ArrayList<String> passAnswer4List = new ArrayList<String>();
    private ArrayList<String> passAnswer5List = new ArrayList<String>();
    private ArrayList<String> passImagePath = new ArrayList<String>();
    private ArrayList<String> passCorrectAnswerList = new ArrayList<String>();


    //timer method
    private long startTime = 0L;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so the
     * runnables it runs execute on the main thread and may update views.
     */
    private Handler customHandler = new Handler();

    private ImageView imageView;

    private HorizontalScrollView horizontalScrollView;

    private Button buttonNextQuestion;

    private Button buttonConfirm;

    private Button buttonPass;

    private Button buttonViewPass;

    // Shows the elapsed time as hh:mm:ss and reposts itself until stopTimer is set
    private Runnable updateTimerThread = new Runnable() {

        public void run() {

            // Elapsed time is the uptime since startTime plus an offset in milliseconds parsed
            // from paperTime. For example, startTime 10000, uptime 70000 and paperTime "5000" give
            // 65000 ms. A null or non-numeric paperTime makes parseLong throw.
            timeInMilliseconds = SystemClock.uptimeMillis() - startTime + Long.parseLong(paperTime);

            // Minutes and seconds are taken within their larger unit by subtracting whole units.
            // For example, 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5
            // seconds, shown as 01:02:05. Hours are not wrapped, so 25 hours prints as 25.
            countDownText.setText(String.format("%02d" + ":" + "%02d" + ":" + "%02d",
                    TimeUnit.MILLISECONDS.toHours(timeInMilliseconds),
                    TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)),
                    TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds))));


            // Setting stopTimer to true ends the loop after the current tick. Otherwise the
            // runnable reposts itself with zero delay and runs again on the next pass of the
            // message loop.
            if (!stopTimer)

            {

                customHandler.postDelayed(this, 0);

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_question);
    }
}
