/*
 * Fetches the current quiz from the web service and, when its id is nonzero, fetches that quiz's
 * winners and shows them in a list; otherwise it toasts and sends the user back to module
 * selection. onCreate runs init before loadData, because both loaders show and dismiss the
 * progress dialog that init creates. loadData stores the quiz and its id in fields, and
 * loadWinners reads quizId, so winners are requested only after a successful quiz response. The
 * refresh view restarts the whole chain from loadData, and the toolbar's home arrow closes the
 * screen.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.adapter.WinnerAdapter;
import lk.wixis360.project.gradefivetuition.model.Quiz;
import lk.wixis360.project.gradefivetuition.model.Winner;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ComparitorsActivity extends AppCompatActivity {

    /**
     * Spinner dialog shared by both requests; each callback dismisses it before acting on the
     * result.
     */
    private ProgressDialog progress;
    private ListView winnerListView;
    private WinnerAdapter winnerAdapter;
    private TextView actionRefresh;
    private TextView textViewTitle;
    private Quiz quiz;
    /**
     * Copied from the fetched quiz so that loadWinners can pass it to the winners request.
     */
    private int quizId;
    private String TAG="AppDebug";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comparitors);
        // Must run before loadData, since loadData calls progress.show() on the dialog built here.
        init();

        loadData();

    }

    private void loadData() {
        progress.show();
        Call<Quiz> call = APIClient.createService("").getQuiz();
        call.enqueue(new Callback<Quiz>() {
            @Override
            public void onResponse(Call<Quiz> call, Response<Quiz> response) {
                // Dismissed first, so every branch below, including the redirect, leaves no dialog
                // on screen.
                progress.dismiss();
                int responseCode = response.code();
                // Only a 200 response has its body read; any other code ends in a toast and leaves
                // the current list unchanged.
                if (responseCode==Constant.ERR_CODE_200){
                     quiz = response.body();
                    Log.i(TAG,"respose : "+quiz);
                    Log.i(TAG,"Quiz Id -----> : "+quiz.getQuizId());
                    quizId = quiz.getQuizId();
                    Log.i(TAG,"Quiz Id -----> : "+quiz.getQuizId());
                    // a quiz id of 0 means no quiz results exist yet
                    if(quiz.getQuizId()==0){
                        Toast.makeText(getApplicationContext(), "Quiz Results Not Available", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(ComparitorsActivity.this, SelectModuleActivity.class);
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                        startActivity(intent, options.toBundle());
                        // Finishing removes this screen from the back stack, so backing out of
                        // module selection does not return to an empty results view.
                        finish();
                    }else{
                        // The second request starts only from here, after quizId has been set from
                        // a nonzero quiz id.
                        loadWinners();
                    }
                }
                else if (responseCode==Constant.ERR_CODE_404){
                    Toast.makeText(getApplicationContext(), "Search results not found!", Toast.LENGTH_LONG).show();
                }
                else if (responseCode==Constant.ERR_CODE_500){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                }
                else if (responseCode==Constant.ERR_CODE_401){
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err401), Toast.LENGTH_LONG).show();
                }
                else{
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<Quiz> call, Throwable t) {
                // Network errors and unreadable responses end here with the same generic toast as
                // unknown status codes.
                progress.dismiss();
                Log.i(TAG, "FAil methodss");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });


    }

    private void loadWinners() {
        // Shown again because loadData's callback dismissed the dialog before calling this method.
        progress.show();
        Log.i(TAG,"QuizID -----> "+quizId);
        Call<List<Winner>> call = APIClient.createService("").getQuizAllPlayingWinners(quizId);
        call.enqueue(new Callback<List<Winner>>() {

            @Override
            public void onResponse(Call<List<Winner>> call, Response<List<Winner>> response) {
                progress.dismiss();
                int responseCode = response.code();
                // The body is read before the code check, but it is only used in the 200 branch.
                List<Winner> winnerList = response.body();
                Log.i(TAG, "Status Code: " + responseCode);
                Log.i(TAG, "List view eka : " + winnerList);
                if (responseCode == Constant.ERR_CODE_200) {
                    // A new adapter on each load replaces whatever list an earlier refresh showed.
                    winnerAdapter = new WinnerAdapter(ComparitorsActivity.this, winnerList);
                    winnerListView.setAdapter(winnerAdapter);
                } else if (responseCode == Constant.ERR_CODE_404) {

                    Toast.makeText(getApplicationContext(), "Winner results not found!", Toast.LENGTH_LONG).show();
                } else if (responseCode == Constant.ERR_CODE_500) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                } else if (responseCode == Constant.ERR_CODE_401) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err401), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Winner>> call, Throwable t) {

                progress.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });

    }

    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        winnerListView = findViewById(R.id.winnerListView);
        actionRefresh = findViewById(R.id.action_refresh);
        // Refresh refetches the quiz first, so a changed quiz id is picked up before its winners
        // load.
        actionRefresh.setOnClickListener(view -> {
            loadData();
        });

        textViewTitle = findViewById(R.id.title);
        initProgress();

    }

    private void initProgress() {
        // Indeterminate spinner, so setMax has no visible effect; outside touches do not close it
        // while a request runs.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.app_name));
        progress.setIcon(R.mipmap.ic_launcher);
        progress.setMax(100);
        progress.setMessage(getString(R.string.processing));
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; every item is then also passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
