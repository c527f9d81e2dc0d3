/*
 * Second paper screen: it inflates its own layout, sets a fixed title and binds the views. It sets
 * up a zooming, JavaScript-enabled WebView and loads the address formed from DOCS_URL_PATH and
 * URL_PATH. A refresh view reloads the current page, and the up arrow finishes the activity.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.utill.Constant;

public class PaperTwoActivity extends AppCompatActivity {

    private TextView textViewPaperName;
    private TextView actionRefresh;
    private TextView textViewTitle;
    private WebView webViewPaperView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_two);

        setTitle("\u0d86\u0daf\u0dbb\u0dca\u0dc1 \u0db4\u0dca\u200d\u0dbb\u0dc1\u0dca\u0db1 \u0db4\u0dad\u0dca\u200d\u0dbb (I \u0db4\u0dad\u0dca\u200d\u0dbb\u0dba)");

        textViewPaperName = findViewById(R.id.textViewPaperName);
        webViewPaperView = findViewById(R.id.webViewPaperView);
        textViewTitle = findViewById(R.id.title);


        // A default WebViewClient makes the WebView load followed links itself rather than passing
        // them to an external app.
        webViewPaperView.setWebViewClient(new WebViewClient());
        webViewPaperView.getSettings().setSupportZoom(true);
        webViewPaperView.getSettings().setJavaScriptEnabled(true);
        webViewPaperView.getSettings().setBuiltInZoomControls(true);
        // The two constants are joined as they are, so any slash between them must already be part
        // of one of the values.
        webViewPaperView.loadUrl(Constant.DOCS_URL_PATH + Constant.URL_PATH);

        actionRefresh = findViewById(R.id.action_refresh);
        actionRefresh.setOnClickListener(view -> webViewPaperView.reload());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // finish() runs only for the home item. The superclass still receives every item and
        // decides the return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
