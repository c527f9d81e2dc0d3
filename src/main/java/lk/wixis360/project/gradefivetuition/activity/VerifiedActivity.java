/*
 * Second step of a forgot-password flow: it receives a user id in the "id_user" extra and checks a
 * code the user types. The code is wrapped in a Results and sent with checkOtpCall. A reply with
 * success 1 opens ChangePassForForgotActivity with the same id, and anything else shows a toast.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.model.Results;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;

public class VerifiedActivity extends AppCompatActivity {

    private EditText codeText;
    private Button button;
    Results results;
    private int id;


    private String TAG = "iran";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified);
        init();
        action();
    }

    private void init() {
        codeText = findViewById(R.id.editTextCode);
        button = findViewById(R.id.buttonSignIn);
        // The launching intent must carry extras; getExtras() is dereferenced directly.
        // Bundle.getInt returns 0 when "id_user" is absent.
        id=getIntent().getExtras().getInt("id_user");
    }

    private void action() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String codeStr = codeText.getText().toString().trim();
                // The length test also covers the empty case, so "12345" is rejected and any code
                // of 6 or more characters is sent.
                if (codeStr.isEmpty() || codeStr.length() < 6) {
                    codeText.setError("Enter valid code");
                    codeText.requestFocus();
                    return;
                }
                sendCode();
            }
        });
    }

    private void sendCode() {
        String code = codeText.getText().toString().trim();

        // The code is passed both to the constructor and to setOtp_num, so otp_num holds it either
        // way.
        results=new Results(code);
        results.setOtp_num(code);

        // Web Sevice Call
        Call<Response> call = APIClient.createService("").checkOtpCall(results);
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                // A missing body, as with a non-2xx reply, is treated as success 0 and shows the
                // failure toast.
                int success = response.body() != null ? response.body().getSuccess() : 0;
                if (success == 1) {
                    Log.i(TAG,"Done");
                    Intent intent = new Intent(VerifiedActivity.this, ChangePassForForgotActivity.class);
                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                    // The id received in init is passed on so the password-change screen acts on
                    // the same user.
                    intent.putExtra("id_user",id);
                    startActivity(intent, options.toBundle());
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Verification Code fail", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Every transport or conversion failure is reported as a lost internet connection.
                Toast.makeText(VerifiedActivity.this, ">Device not connected to Internet!", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
