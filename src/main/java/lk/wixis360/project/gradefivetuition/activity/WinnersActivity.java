/*
 * Shows a leaderboard of winners for one quiz, fetched from a web service. onCreate reads the quiz
 * id from the launching intent and runs init, which sets up the toolbar, list, refresh control and
 * progress dialog, before the first loadData. loadData sends the request asynchronously through
 * Retrofit's enqueue. Its callback dismisses the dialog and then either binds a new WinnerAdapter
 * or shows a toast chosen by the status code. Tapping the refresh view repeats the same request.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ProgressDialog;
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
import lk.wixis360.project.gradefivetuition.model.Winner;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WinnersActivity extends AppCompatActivity {

    /**
     * Replaced by a new adapter on each successful load, so the list always shows the latest
     * response.
     */
    private WinnerAdapter winnerAdapter;
    private TextView textViewTitle, actionRefresh;
    private ProgressDialog progress;
    private String TAG = "tuition";
    private ListView winnerListView;
    /**
     * Stays 0 when the intent carries no "quizId" extra, and is then sent to the service
     * unchanged.
     */
    private int quizId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);

        quizId = getIntent().getIntExtra("quizId", 0);

        // init must run before loadData, because loadData calls progress.show() and progress is
        // only created in initProgress.
        init();
        loadData();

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
        // Each tap shows the dialog again and sends a fresh request; the current rows stay until a
        // 200 response replaces the adapter.
        actionRefresh.setOnClickListener(view -> {
            loadData();
        });
        textViewTitle = findViewById(R.id.title);

        initProgress();
    }

    private void loadData() {
        progress.show();
        Log.i(TAG, "QuizID -----> " + quizId);
        // enqueue keeps the network call off the main thread, and Retrofit on Android delivers
        // these callbacks on the main thread, so they can touch views directly.
        APIClient.createService("").getQuizWinners(quizId).enqueue(new Callback<List<Winner>>() {
            @Override
            public void onResponse(Call<List<Winner>> call, Response<List<Winner>> response) {
                progress.dismiss();
                int code = response.code();
                List<Winner> winners = response.body();
                Log.i(TAG, "Status Code: " + code);
                Log.i(TAG, "List view eka : " + winners);
                // Only status 200 binds the list, with the body passed to the adapter as is. 404,
                // 500 and 401 each get their own toast, and any other code falls through to the
                // generic err_other message.
                if (code == Constant.ERR_CODE_200) {
                    winnerAdapter = new WinnerAdapter(WinnersActivity.this, winners);
                    winnerListView.setAdapter(winnerAdapter);
                } else if (code == Constant.ERR_CODE_404) {
                    Toast.makeText(getApplicationContext(), "Winner results not found!", Toast.LENGTH_LONG).show();
                } else if (code == Constant.ERR_CODE_500) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                } else if (code == Constant.ERR_CODE_401) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err401), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Winner>> call, Throwable t) {
                // Reached on network or conversion errors rather than HTTP status codes, so it
                // reuses the generic message shown for unknown codes.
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
        // Indeterminate spinner that ignores outside touches, so it stays up until a callback
        // dismisses it.
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar Up arrow closes this screen and returns to whatever screen is below it on
        // the back stack.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
