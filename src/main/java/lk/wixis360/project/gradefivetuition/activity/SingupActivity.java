/*
 * Sign-up screen that checks the entered name, email, mobile number, location and passwords on the
 * device, then posts them as an AppUser to the web service through Retrofit. onCreate binds the
 * views, builds the progress dialog and attaches the click listeners, in that order, because the
 * listeners use views found in initViews. checkValidation copies the trimmed field text into
 * instance fields, and signUp reads those fields when it builds the request. The server reply
 * either opens LoginActivity or shakes the form and shows a toast. The "already user" link goes
 * back to the login screen.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class SingupActivity extends AppCompatActivity {

    private EditText fullName, emailId, mobileNumber, location, password,
            confirmPassword;
    private TextView login;
    private Button signUpButton;
    private static String TAG = "iran";
    private View view;
    /**
     * Filled by checkValidation and read by signUp, so they hold validated text only after every
     * check has passed.
     */
    private String name, email, mobileNo, locationText, passwordText;
    String locationVal;
    private boolean status;
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    private ProgressDialog progress;

    private AppUser appUser;
    private Spinner mobileSpinner;

    private LinearLayout signupLayout;
    private Animation shakeAnimation;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singup);
        initViews();
        // progress must exist before showDialogBox runs, because both of its branches call
        // progress.dismiss().
        initProgress();
        setListeners();
    }


    // Set Listeners
    private void setListeners() {
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap re-reads every field; when all checks pass, a new request is enqueued.
                checkValidation();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SingupActivity.this, LoginActivity.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                startActivity(i, options.toBundle());
                // Finishing removes this screen from the back stack, so Back on the login screen
                // does not return here.
                finish();
            }
        });

    }

    //    Initialize all views
    private void initViews() {
        // A separate inflated copy of the layout, not the tree shown on screen; it is only passed
        // to the toast helpers as their view argument.
        view = View.inflate(this, R.layout.activity_singup, null);

        fullName = findViewById(R.id.fullName);
        emailId = findViewById(R.id.userEmailId);
        mobileNumber = findViewById(R.id.mobileNumber);
        location = findViewById(R.id.location);
        password = findViewById(R.id.password);
        confirmPassword = findViewById(R.id.confirmPassword);
        signUpButton = findViewById(R.id.signUpBtn);
        login = findViewById(R.id.already_user);
        mobileSpinner = findViewById(R.id.mobileSpinner);
        signupLayout = findViewById(R.id.signupLayout);

        // The spinner lists the country_codes string array in the spinner_item layout, and
        // selection 0 preselects the first code.
        ArrayAdapter<String> customSpinner=new ArrayAdapter<String>(this,R.layout.spinner_item,getResources().getStringArray(R.array.country_codes));
        mobileSpinner.setAdapter(customSpinner);
        mobileSpinner.setSelection(0);

        // Load ShakeAnimation
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Builds a ColorStateList from the text_selector XML so the login link's colour follows
        // its pressed and focused state. If parsing throws, the stack trace is printed and the
        // link keeps its default colour. The parser is closed in either case.
        XmlResourceParser xrp = this.getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(this.getResources(), xrp);
            login.setTextColor(csl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        xrp.close();

    }

    //Check Validation Method
    private void checkValidation() {

        // Get all edittext texts
        //email is not case sensitive
        name = fullName.getText().toString().trim().toLowerCase();
        email = emailId.getText().toString().trim().toLowerCase();
        // Name, mobile and location are lowercased as well as email, so they are sent in lower
        // case. The password is only trimmed, so its case and inner spaces are kept.
        mobileNo = mobileNumber.getText().toString().trim().toLowerCase();
        locationText = location.getText().toString().trim().toLowerCase();
        passwordText = password.getText().toString().trim();
        String confirmPasswordText = confirmPassword.getText().toString().trim();


        // Pattern match for email id
        final String EMAIL_PATTERN = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
        Pattern p = Pattern.compile(EMAIL_PATTERN);
        Matcher m = p.matcher(email);

        // Check if any field is empty
        if (name.equals("") || name.length() == 0
                || email.equals("") || email.length() == 0
                || mobileNo.equals("") || mobileNo.length() == 0
                || locationText.equals("") || locationText.length() == 0
                || passwordText.equals("") || passwordText.length() == 0
                || confirmPasswordText.equals("") || confirmPasswordText.length() == 0) {
            signupLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(SingupActivity.this, view, "All fields are required.");

        } else if (!m.find()) {
            signupLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(SingupActivity.this, view, "Your email id is invalid.");
        } else if (!confirmPasswordText.equals(passwordText)) {
            signupLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(SingupActivity.this, view, "Both password doesn't match.");
        } else if (passwordText.length()<8){
            signupLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(SingupActivity.this, view, "Please enter 8 more digits Password");
        }else {
            signUp();
        }

    }
    private void signUp() {
        //success assured from validaiton
        AppUser user = new AppUser(name, email,passwordText ,mobileNo, locationText );

        Log.i(TAG, "name :" + name +" email :" + email +" mobile :" + mobileNo +" address :" + locationText);

        Call<Response> call = APIClient.createService("").createUser(user);

        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the UI can be changed directly.
        call.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Log.i(TAG, "res :" + response.code());
                Response res = response.body();
                // Retrofit leaves body() null for non-2xx replies or an empty body. Those cases go
                // to onFailure with an IOException naming the status, for example "HTTP 500", so
                // they show the generic error.
                if (res == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.i(TAG, "Statuse code :" + response.code());
                Log.i(TAG, "Success : " + res.getSuccess());
                Log.i(TAG, "Status : " + res.getStatus());
                Log.i(TAG, "Message : " + res.getMessage());
                Log.i(TAG, "token : " + res.getToken());
                int success = res.getSuccess();
                Log.i(TAG, "Sucees code eka :" + success);

                if (success == 1 ) {
                    // Navigation happens only when success is 1 and the message is exactly this
                    // text. A different message with success 1 matches no case, and nothing
                    // visible happens.
                    switch (res.getMessage()) {
                        case "user created successfully":
                            signupLayout.startAnimation(shakeAnimation);
                            CustomeToastSuccess successToast =new CustomeToastSuccess();
                            successToast.Show_Toast(SingupActivity.this, view, "UserManager registered successfully...");


                            // Opens the login screen with the slide animation and finishes this
                            // one, so Back does not return to the filled-in form.
                            Intent intent = new Intent(SingupActivity.this, LoginActivity.class);
                            ActivityOptions options =
                                    ActivityOptions.makeCustomAnimation(getApplicationContext(),
                                            R.anim.right_enter,R.anim.right_out);
                            startActivity(intent, options.toBundle());
                            finish();
                            break;

                    }
                } else {
                    // Status 422 shows two messages: the custom toast and a standard long Toast.
                    if(res.getStatus()==422){
                        signupLayout.startAnimation(shakeAnimation);
                        new CustomToast().Show_Toast(SingupActivity.this, view, "Registration Failed...");
                        Toast.makeText(getApplicationContext(),"Registration Failed...",Toast.LENGTH_LONG).show();

                    }else if(res.getStatus()==421){
                        // Only these two exact texts produce a message. Any other 421 message
                        // shows nothing.
                        switch (res.getMessage()) {
                            case "Your Email Address already Exit!":
                                signupLayout.startAnimation(shakeAnimation);
                                new CustomToast().Show_Toast(SingupActivity.this, view, "Your Email Address already Exit!");
                                break;
                            case "Your Contact Number already Exit!":
                                signupLayout.startAnimation(shakeAnimation);
                                new CustomToast().Show_Toast(SingupActivity.this, view, "Your Contact Number already Exit!");
                                break;


                        }
                    }
                    else{
                        // Any other status, with success not 1, gets the generic err_other text.
                        signupLayout.startAnimation(shakeAnimation);
                        new CustomToast().Show_Toast(SingupActivity.this, view, getResources().getString(R.string.err_other));
                    }
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Network and conversion failures, and error statuses without a body, end in the
                // same generic message as an unknown status.
                Log.i(TAG, "onFailure..");
                Log.i(TAG, "text " + t.getMessage());
                signupLayout.startAnimation(shakeAnimation);
                new CustomToast().Show_Toast(SingupActivity.this, view, getResources().getString(R.string.err_other));
            }
        });
    }

    //Show dialog box
    private void showDialogBox(String Messageinput, boolean status) {
        // Both branches dismiss the progress dialog and show an alert with the app name, the icon
        // and the given message. Only in the true branch does OK open SelectModuleActivity and
        // finish this screen.
        if (status) {
            progress.dismiss();
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.app_name);
            alert.setIcon(R.mipmap.ic_launcher);

            alert.setMessage(Messageinput)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                            Intent intent = new Intent(SingupActivity.this, SelectModuleActivity.class);
                            ActivityOptions options =
                                    ActivityOptions.makeCustomAnimation(getApplicationContext(),
                                            R.anim.right_enter,R.anim.right_out);
                            startActivity(intent, options.toBundle());
                            finish();
                        }
                    });
            alert.create();
            alert.show();
        } else {
            progress.dismiss();
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.app_name);
            alert.setIcon(R.mipmap.ic_launcher);

            alert.setMessage(Messageinput)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    });
            alert.create();
            alert.show();
        }
    }

    void initProgress(){
        // Indeterminate spinner titled with the app name; the message text comes from the
        // checkin_user_whenlogin string.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.app_name));
        progress.setIcon(R.mipmap.ic_launcher);
        progress.setMax(100);
        progress.setMessage(getString(R.string.checkin_user_whenlogin));
        progress.setIndeterminate(true);
    }


}
