/*
 * Email verification screen: tapping the button reads the typed code and, if it is shorter than 6
 * characters, marks the field with an error and focuses it. A code of 6 or more characters is
 * stored in the code field, and the shown code does nothing further with it.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.model.Results;

public class VerifyEmailActivity extends AppCompatActivity {
    private EditText editTextCode;
    private AppUser appUser;
    private Button btn;
    private Results results;
    private String code;
    private String TAG="iran";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_email);
        editTextCode = findViewById(R.id.editTextCode);
        btn = findViewById(R.id.buttonSignIn);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = editTextCode.getText().toString().trim();
                // Checked after trimming, so six spaces count as empty and are rejected.
                if (code.isEmpty() || code.length() < 6) {
                    editTextCode.setError("Enter valid code");
                    editTextCode.requestFocus();
                    return;
                }
            }
        });
    }
}
