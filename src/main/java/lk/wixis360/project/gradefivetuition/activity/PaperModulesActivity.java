/*
 * Shows the paper modules layout and nothing else, with no fields, listeners or network calls.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lk.wixis360.project.gradefivetuition.R;

public class PaperModulesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_modules);
    }
}
