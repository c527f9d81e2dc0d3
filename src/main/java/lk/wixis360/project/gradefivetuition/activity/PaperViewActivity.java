/*
 * Shows the details of one chosen paper and launches the quiz screen for it. initView reads
 * paperId, name, part and time from the launching Intent and builds a relative API path from the
 * id. The start button forwards those values, the year extra and the timer checkbox state to
 * QuestionActivity, then closes this screen. A refresh view fills the level, subject, year and
 * time labels from the Paper that DataHolder holds under DATA_SELECTED_PAPER. The launching Intent
 * must carry an extras bundle.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.data.Constants;
import lk.wixis360.project.gradefivetuition.data.DataHolder;
import lk.wixis360.project.gradefivetuition.model.Paper;

public class PaperViewActivity extends AppCompatActivity {


    private static String  TAG = "iran";
    private int paper_id;
    private Paper paper;
    private String paper_part;
    private Button submitButton;
    private   String url ;
    private TextView textViewTitle;
    private TextView actionRefresh;
    private String paper_name;
    private String time;
    private TextView txtLevel;
    private TextView txtSubject;
    private TextView txtYear;
    private TextView txtTime;
    private  CheckBox timeSet;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_view);
        // initView must run before the click listener is set, because it binds submitButton and
        // timeSet and reads the Intent values that the handler forwards.
        initView();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(PaperViewActivity.this, QuestionActivity.class);
                ActivityOptions option = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                // start the new activity
                intent.putExtra("paperId", paper_id);
                intent.putExtra("url", url);
                intent.putExtra("paperTime", time);
                // The checkbox is read at click time, so toggling it after the screen opens
                // decides whether timeisActive reaches QuestionActivity as true.
                intent.putExtra("timeisActive",timeSet.isChecked());
                Log.i(TAG,"paper timesActivity : PPVA-->QA ---->"+timeSet.isChecked());
                intent.putExtra("name",paper_name);
                intent.putExtra("subject", paper_part);
                // year is not kept in a field; it is read again from this activity's own Intent at
                // click time.
                intent.putExtra("year", getIntent().getExtras().getString("year"));
                // submit is always sent as false from this screen.
                intent.putExtra("submit" , false);
                startActivity(intent,option.toBundle());
                // Finishing after the launch removes this screen from the back stack, so pressing
                // back in QuestionActivity does not return here.
                finish();
                // finish the activity
            }
        });

        Log.i(TAG,"paper id PVA ---->  :"+paper_id);
        Log.i(TAG,"paper name : PVA ---->"+paper_name);
        Log.i(TAG,"paper url : PVA ---->"+url);
        Log.i(TAG,"paper paper time : PVA ---->"+time);
        Log.i(TAG,"paper timesActivity : PVA ---->"+timeSet.isChecked());
        Log.i(TAG,"paper name : PVA ---->"+paper_name);


        actionRefresh = findViewById(R.id.action_refresh);
        // Until refresh is tapped, only the subject label has text, taken from the name extra.
        // loadData then replaces it with the held Paper's name.
        actionRefresh.setOnClickListener(view -> loadData());
    }

    private void initView() {
        txtLevel = findViewById(R.id.leveltTextView);
        txtSubject = findViewById(R.id.subjectTextView);
        txtYear = findViewById(R.id.yearTextView);
        txtTime = findViewById(R.id.timeTextView);
        timeSet = findViewById (R.id.checkTime);
        submitButton = findViewById(R.id.btnStart);
        textViewTitle = findViewById(R.id.title);

        paper_id = getIntent().getExtras().getInt("paperId");
        paper_name = getIntent().getExtras().getString("name");
        paper_part = getIntent().getExtras().getString("part");
        time = getIntent().getExtras().getString("time");
        Log.i(TAG,"Paper View  Activity ------> time : "+time);
        txtSubject.setText(paper_name);
        // Only a relative path is stored here. For example, paperId 7 gives
        // api/mcq/paper_question.php?mcq_paper_id_fk=7.
        url = "api/mcq/paper_question.php?mcq_paper_id_fk="+paper_id;

    }

    private void loadData() {
        paper = (Paper) DataHolder.getInstance().getData(Constants.DATA_SELECTED_PAPER);
        // If DataHolder has nothing under the key, all four labels keep their current text.
        if(paper !=null ){
            txtSubject.setText(paper.p_name);
            txtYear.setText(paper.p_year);
            // Hours and minutes are joined with a colon exactly as stored, with no padding added.
            txtTime.setText(paper.p_timeHours+":"+paper.p_timeMinutes);
            txtLevel.setText(paper.paperType);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
