/*
 * Lists every quiz fetched from the web service with getQuizAll, under a toolbar with an up arrow.
 * The list loads once on creation and again each time the refresh text is tapped, with a progress
 * dialog shown while each request runs. A 200 reply is stored in DataHolder under "module", read
 * back and shown through a new QuizCompleteAdapter. Other statuses show a toast. Tapping a quiz
 * opens WinnersActivity with that quiz's id.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.adapter.CategoryAdapter;
import lk.wixis360.project.gradefivetuition.adapter.PaperAdapter;
import lk.wixis360.project.gradefivetuition.adapter.QuizCompleteAdapter;
import lk.wixis360.project.gradefivetuition.data.DataHolder;
import lk.wixis360.project.gradefivetuition.model.Quiz;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WinnerQuizActivity extends AppCompatActivity {

    private TextView actionRefresh;
    /**
     * Null until the first successful load. The list has rows only after the adapter is set from
     * this list, so clicks only arrive once it is filled.
     */
    private List<Quiz> quizList;
    private ListView categoryListView;

    private PaperAdapter paperAdapter;



    private CategoryAdapter categoryAdapter;
    private QuizCompleteAdapter quizCompleteAdapter;

    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner_quiz);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        // Must run before loadExams, which calls progress.show() at its start.
        initProgress();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        categoryListView=findViewById(R.id.categoryListView);

        // List item click events
        categoryListView.setOnItemClickListener((a, v, position, id) -> {
            // position indexes quizList, the same list that backs the adapter, so row and quiz
            // match.
            Quiz quiz = quizList.get(position);
            Intent intentQuiz = new Intent(this, WinnersActivity.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
            intentQuiz.putExtra("quizId", quiz.quizId);
            startActivity(intentQuiz, options.toBundle());
        });

        // Buttons
        actionRefresh =  findViewById(R.id.action_refresh);
        // Each tap starts a new request and shows the dialog again. The list is replaced only if
        // the reply is a 200 with a body.
        actionRefresh.setOnClickListener(view -> loadExams());

        loadExams();




    }

    private void loadExams(){
        progress.show();
        Call<List<Quiz>> call = APIClient.createService("").getQuizAll();
        call.enqueue(new Callback<List<Quiz>>() {
            @Override
            public void onResponse(Call<List<Quiz>> call, Response<List<Quiz>> response) {
                // Dismissed first, so the dialog closes on every status, not only on success.
                progress.dismiss();
                int statusCode = response.code();
                if (statusCode == Constant.ERR_CODE_200) {
                    // Overwrites anything already stored under "module" in the shared DataHolder.
                    // The read-back is an unchecked cast to List<Quiz>.
                    DataHolder.getInstance().putData("module", response.body());
                    List<Quiz> data = (List<Quiz>) DataHolder.getInstance().getData("module");
                    // A 200 reply with no body stores null, so the list keeps whatever it showed
                    // before.
                    if (data != null) {
                        quizList = data;
                        // A new adapter is built on each successful load instead of updating the
                        // old one.
                        quizCompleteAdapter = new QuizCompleteAdapter(WinnerQuizActivity.this, quizList);
                        categoryListView.setAdapter(quizCompleteAdapter);
                    }
                } else if (statusCode == Constant.ERR_CODE_404) {
                    Toast.makeText(getApplicationContext(), "Search results not found!", Toast.LENGTH_LONG).show();
                } else if (statusCode == Constant.ERR_CODE_500) {
                    // 404, 500 and 401 each get their own message. Any other status gets
                    // err_other, the same text as a network failure.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                } else if (statusCode == Constant.ERR_CODE_401) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err401), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Quiz>> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initProgress() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.app_name));
        progress.setIcon(R.mipmap.ic_launcher);
        progress.setMax(100);
        progress.setMessage(getString(R.string.processing));
        progress.setIndeterminate(true);
        // Touching outside no longer closes the dialog. It stays open until the response or
        // failure callback dismisses it.
        progress.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow simply finishes this screen. super is still called for every
        // item.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
