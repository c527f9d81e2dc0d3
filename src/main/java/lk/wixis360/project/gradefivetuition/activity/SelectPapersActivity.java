/*
 * Lists exam papers fetched from the web service and opens the chosen one. getPapers shows a
 * progress dialog and requests the list through APIClient; on a response the body is stored in
 * DataHolder under module and loadData reads it back into papers and a new PaperAdapter, and the
 * refresh control repeats this. A row tap takes the Paper at that position from papers, stores it
 * in DataHolder under the selected-paper key, passes its id, name, subject, year and time in
 * milliseconds to PaperViewActivity, and finishes this screen.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.adapter.PaperAdapter;
import lk.wixis360.project.gradefivetuition.data.Constants;
import lk.wixis360.project.gradefivetuition.data.DataHolder;
import lk.wixis360.project.gradefivetuition.model.Paper;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectPapersActivity extends AppCompatActivity {

    private static final String TAG = "iran";
    private String category;
    private TextView textViewTitle;
    private TextView actionRefresh;
    private ProgressDialog progress;
    PaperAdapter paperAdapter;
    private ListView categoryListView;
    /**
     * Backs both the adapter and the position lookup on click, so row positions match list
     * indexes; it stays null until the first non-null body arrives.
     */
    private List<Paper> papers;
    private ArrayList<String> paperModules;

    private String exam;
    private String year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_papers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        initProgress();
        // The action bar may be absent, so the up arrow is enabled only when it exists;
        // onOptionsItemSelected finishes on that arrow.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        categoryListView = findViewById(R.id.list_view);
        actionRefresh = findViewById(R.id.action_refresh);
        // Rows appear only after this request's callback sets the adapter, so until then there is
        // no row to click.
        getPapers();
        // Click event for single list row
        actions();
    }

    private void actions() {
        actionRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPapers();
            }
        });
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Paper paper = papers.get(position);
                Toast.makeText(getApplicationContext(), "id :" + paper.getPid() + " name :" + paper.getP_name(), Toast.LENGTH_SHORT).show();
                DataHolder.getInstance().putData(Constants.DATA_SELECTED_PAPER, paper);
                Intent intent = new Intent(SelectPapersActivity.this, PaperViewActivity.class);
                ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                intent.putExtra("paperId", paper.pid);
                intent.putExtra("name", paper.p_name);
                intent.putExtra("part",paper.p_subject);
                intent.putExtra("year", paper.p_year);
                // The time extra is the paper's duration from _paperTimeMiliSec; the logs below
                // print the hours and minutes fields next to that value.
                intent.putExtra("time",paper._paperTimeMiliSec());
                Log.i(TAG,"Time Paya ----> : "+paper.getP_timeHours());
                Log.i(TAG,"Time Miniththu ----> : "+paper.getP_timeMinutes());
                Log.i(TAG,"Time eka kal culate wenawa ----> : "+paper._paperTimeMiliSec());
                SelectPapersActivity.this.startActivity(intent, activityOptions.toBundle());
                // Finishing here keeps this list out of the back stack, so leaving
                // PaperViewActivity does not return to it.
                finish();
            }
        });
    }

    private void getPapers() {
        // Shown before the call and dismissed in both callbacks, so it closes on success and on
        // failure; touching outside cannot dismiss it meanwhile.
        progress.show();
        // enqueue runs the request off the main thread, and Retrofit delivers these callbacks on
        // the main thread on Android, which lets them touch the dialog and list directly.
        APIClient.createService("").getPapers().enqueue(new Callback<List<Paper>>() {
            @Override
            public void onResponse(Call<List<Paper>> call, Response<List<Paper>> response) {
                progress.dismiss();
                // A null body from an unsuccessful HTTP status is stored here too, and loadData
                // then leaves the current list and adapter unchanged.
                DataHolder.getInstance().putData("module", response.body());
                loadData();
            }

            @Override
            public void onFailure(Call<List<Paper>> call, Throwable t) {
                progress.dismiss();
                Log.i(TAG, "FAil :" + t.getMessage());
            }
        });
    }


    private void loadData() {
        // The list is read back from DataHolder rather than taken from the response, so this
        // unchecked cast depends on module holding a List of Paper.
        List<Paper> moduleData = (List<Paper>) DataHolder.getInstance().getData("module");
        if (moduleData != null) {
            papers = moduleData;
            // Each successful load builds a fresh adapter, so a refresh replaces the rows instead
            // of appending to them.
            paperAdapter = new PaperAdapter(this, papers);
            categoryListView.setAdapter(paperAdapter);
        }
    }

    private void initProgress() {
        // Progress dialog
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.app_name));
        progress.setIcon(R.mipmap.ic_launcher);
        progress.setMax(100);
        progress.setMessage("Loading...");
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // APP Icon
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
