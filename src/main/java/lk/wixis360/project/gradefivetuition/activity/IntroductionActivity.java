package lk.wixis360.project.gradefivetuition.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lk.wixis360.project.gradefivetuition.R;

/**
 * Shows the activity_introduction layout, a short introduction of the app.
 */
public class IntroductionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
    }
}
