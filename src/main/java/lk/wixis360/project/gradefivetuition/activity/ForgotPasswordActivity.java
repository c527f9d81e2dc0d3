/*
 * Checks an email typed by the user and posts it to the forgot-mail service; on success it opens
 * the verification screen with the user id from the response, and otherwise it shakes the form and
 * shows an error toast. onCreate runs initViews before setListeners, because the handlers use the
 * views, animation and colours loaded there. submitButtonTask validates the input and calls
 * sendMail only when the address matches the pattern; sendMail then reads and normalises the field
 * again itself. The back view returns to the login screen and finishes this one.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.utill.CustomToast;
import lk.wixis360.project.gradefivetuition.utill.CustomeToastSuccess;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;

public class ForgotPasswordActivity extends AppCompatActivity {
    private EditText emailId;
    private TextView submit,back,changePass;
    /**
     * Unattached copy of the layout inflated in initViews and handed to the custom toast helpers;
     * it is not the view shown on screen.
     */
    private View view;
    private LinearLayout forgetLayout;
    private Animation shakeAnimation;
    private AppUser appUser;
    private String emailID;
    private Response responseRes;
    String TAG = "AppDebug";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        initViews();
        setListeners();
    }
    private void setListeners() {
        back.setOnClickListener(view -> {
            Intent intent = new Intent(this, LoginActivity.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
            startActivity(intent, options.toBundle());
            finish();
        });
        submit.setOnClickListener(view -> {
            submitButtonTask();
        });
    }

    private void submitButtonTask() {


        String emailId_Actual = emailId.getText().toString().trim().toLowerCase();

        Pattern pattern;
        Matcher matcher;



        String EMAIL_PATTERN = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(emailId_Actual);


        // Blank input is checked first so it gets its own message rather than the invalid-address
        // one.
        if (emailId_Actual.equals("") || emailId_Actual.length() == 0) {
            forgetLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(this, view, "Please enter your Email Id.");
        }
        else if (!matcher.find()) {
            forgetLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(this, view, "Your Email Id is Invalid.");
        }
        else{
            sendMail();
        }
    }

    private void sendMail() {
        // Normalised the same way as in submitButtonTask, so the address that is sent is the one
        // that was checked.
        emailID=emailId.getText().toString().trim().toLowerCase();

        Log.i(TAG,"Email id eka :"+emailID);

        appUser = new AppUser(emailID);
        Call<Response> call = APIClient.createService("").forgotMail(appUser);
        call.enqueue(new Callback<Response>() {


            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                int responseCode = response.code();
                responseRes = response.body();
                // Retrofit leaves the body null for non-2xx responses, so these are routed to
                // onFailure with the status code in the message and the user sees the generic
                // error.
                if (responseRes == null) {
                    onFailure(call, new IOException("HTTP " + responseCode));
                    return;
                }
                int success = responseRes.getSuccess();
                int _id=responseRes.getUser_id();

                Log.i(TAG,"ID eka -----> "+_id);
                // Only a success value of 1 moves on; any other value is reported as no user found
                // for the address.
                if (success == 1) {
                    forgetLayout.startAnimation(shakeAnimation);
                    new CustomeToastSuccess().Show_Toast(ForgotPasswordActivity.this, view, "Please check your email.");
                    Intent intent = new Intent(ForgotPasswordActivity.this, VerifiedActivity.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                    // The id from the response is passed to VerifiedActivity as the "id_user"
                    // extra.
                    intent.putExtra("id_user",_id);
                    startActivity(intent, options.toBundle());
                    finish();
                } else {
                    forgetLayout.startAnimation(shakeAnimation);
                    new CustomToast().Show_Toast(ForgotPasswordActivity.this, view, "User Not Found For this email..");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Log.i(TAG, "faild : " + t.getMessage());
                forgetLayout.startAnimation(shakeAnimation);
                new CustomToast().Show_Toast(ForgotPasswordActivity.this, view,  getResources().getString(R.string.err_other));

            }
        });

    }

    private void initViews(){
        view = View.inflate(this, R.layout.activity_forgot_password, null);
        emailId = findViewById(R.id.registered_emailid);
        submit = findViewById(R.id.forgot_button);
        back=findViewById(R.id.backToLoginBtn);
        forgetLayout = findViewById(R.id.forgetPasswordLayout);
        changePass=findViewById(R.id.txtbtnChngPass);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Applies the text_selector colour list to the back and submit views; a parse error is
        // swallowed and they keep their default colour, and the parser is closed afterwards either
        // way.
        XmlResourceParser xrp = getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            back.setTextColor(csl);
            submit.setTextColor(csl);
        } catch (Exception e) {
        }
        xrp.close();

    }
}
