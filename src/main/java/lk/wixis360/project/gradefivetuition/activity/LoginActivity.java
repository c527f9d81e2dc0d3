/*
 * Entry screen that either forwards a stored user straight to module selection or collects an
 * email and password and posts them to the login service. onCreate first checks for an active
 * network; without one it only shows a dialog that closes the activity. initViews, initProgress
 * and setListeners run only when the form is needed, so on the other paths the views, dialog and
 * handlers stay unset. A successful login saves the user's name, id and image through UserManager,
 * then opens module selection and finishes; failures shake the form and show a toast. Links lead
 * to the forgot-password and sign-up screens.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.CustomToast;
import lk.wixis360.project.gradefivetuition.utill.CustomeToastSuccess;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginActivity extends AppCompatActivity {
    private EditText emailid;
    private EditText password;
    private Button loginButton;
    private TextView forgotPassword;
    private TextView signUp;
    private TextView cancel;
    private String getEmailId;
    private String getPassword;
    private CheckBox show_hide_password;
    private   String loginId;
    private   String loginPassword;
    private View view;
    private Animation shakeAnimation;
    private LinearLayout loginLayout;
    private ProgressDialog progress;
    private Response resUser;
    private static String TAG="AppDebug";
    private int success=1;
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginButton = findViewById(R.id.loginBtn);

        UserManager userManager=new UserManager(this);

        // The stored values are read before the connection check and decide below whether the form
        // is shown or skipped.
        int user_id=userManager.getId();
        String user_name=userManager.getName();

        // With no connection neither the form nor the forward happens; the dialog's Close button
        // ends the activity.
        if(!checkConnection()){
            new AlertDialog.Builder(LoginActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("Internet Connection Alert")
                    .setMessage("Please Check Your Internet Connection")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            LoginActivity.this.finish();
                        }

                    })
                    .show();

        }
        else {

            // a stored user skips the login screen
            if (user_id == -1 || user_name == "") {
                initViews();
                initProgress();
                setListeners();
            } else {
                Intent intent = new Intent(this, SelectModuleActivity.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                startActivity(intent, options.toBundle());
                finish();
            }
        }

    }


    /**
     * getActiveNetworkInfo returns null when there is no active network, so the result is true
     * only when a network exists and reports itself connected.
     */
    public boolean checkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null){
            return false;
        }
        else {
        if(netInfo.isConnected()) {

            return true;

        }
        }
        return false;
    }

    private void checkValidation() {
        // logToSystem reads these two fields, so this method must fill them first; the email is
        // lower-cased while the password is only trimmed, keeping its case.
        getEmailId = emailid.getText().toString().trim().toLowerCase();
        getPassword = password.getText().toString().trim();
        Pattern pattern;
        Matcher matcher;



        String EMAIL_PATTERN = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(getEmailId);


        // An empty email or password gets one combined message before the format check runs.
        if (getEmailId.equals("") || getEmailId.length() == 0
                || getPassword.equals("") || getPassword.length() == 0) {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(LoginActivity.this, view, "Enter both credentials.");
        }
        else if (!matcher.find()) {
            loginLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(LoginActivity.this, view, "Please Enter Valid Mail Address!");
        }

        else {
            logToSystem();
        }
    }

    private void logToSystem() {
        // The failure branches cancel this dialog; the success branch dismisses it and finishes.
        progress.show();
        // Built from the fields set by checkValidation, not from a fresh read of the inputs.
        AppUser appUser = new AppUser(getEmailId, getPassword);
        Call<Response> call = APIClient.createService("").login(appUser);
        call.enqueue(new Callback<Response>() {

            @Override

            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response responsePostUser=response.body();
                // Holds the same body as responsePostUser; this field is what the success branch
                // saves.
                resUser = response.body();
                Log.i(TAG, "respoce :" + response);
                // A null body covers non-2xx responses, where Retrofit does not parse the body,
                // and is treated as a generic error.
                if (responsePostUser == null) {
                    progress.cancel();
                    loginLayout.startAnimation(shakeAnimation);
                    new CustomToast().Show_Toast(LoginActivity.this, view, getResources().getString(R.string.err_other));
                    return;
                }
                Log.i(TAG, "Success : " + responsePostUser.getSuccess());
                Log.i(TAG, "Status : " + responsePostUser.getStatus());
                Log.i(TAG, "Message : " + responsePostUser.getMessage());
                Log.i(TAG, "User id " + responsePostUser.getUser_id());
                Log.i(TAG, "User name " + responsePostUser.getUser_name());
                Log.i(TAG, "User image " + responsePostUser.getImage());

                int rs = responsePostUser.getSuccess();
                // The success field is fixed at 1, so only a response whose success value is 1
                // logs in; for example 0 falls to the incorrect-credentials toast.
                if (success == rs) {

                    UserManager userManager=new UserManager(LoginActivity.this);
                    // These stored values are what onCreate reads on later launches to decide
                    // whether to skip the form.
                    userManager.setUserData(resUser.getUser_name(),resUser.getUser_id(),resUser.getImage());

                    Intent intent = new Intent(LoginActivity.this, SelectModuleActivity.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                    startActivity(intent, options.toBundle());
                    loginLayout.startAnimation(shakeAnimation);

                    new CustomeToastSuccess().Show_Toast(LoginActivity.this, view, "Log in Success");
                    progress.dismiss();
                    LoginActivity.this.finish();


                } else {
                    progress.cancel();
                    loginLayout.startAnimation(shakeAnimation);
                    new CustomToast().Show_Toast(LoginActivity.this, view, "incorrect email or password");
                }


            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                progress.cancel();
                loginLayout.startAnimation(shakeAnimation);
                new CustomToast().Show_Toast(LoginActivity.this, view, "Please Check Your Internet Connection");

            }
        });
    }

    private void setListeners() {
        forgotPassword.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // Opened without finishing, so backing out of the forgot-password screen returns
                // here.
                Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                ActivityOptions options = ActivityOptions.makeCustomAnimation(LoginActivity.this.getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                startActivity(intent, options.toBundle());

            }

        });

        signUp.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                signupView();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                checkValidation();
            }
        });
        // Closes the login screen without opening any other screen.
        cancel.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {

                LoginActivity.this.finish();
            }
        });


        show_hide_password
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton button,
                                                 boolean isChecked) {
                        // Both the input type and the transformation method change, so the text is
                        // either shown plainly or masked, and the box's label switches between the
                        // show and hide strings.
                        if (isChecked) {


                            show_hide_password.setText(R.string.hide_pwd);

                            password.setInputType(InputType.TYPE_CLASS_TEXT);

                            password.setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                        } else {


                            show_hide_password.setText(R.string.show_pwd);

                            password.setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                            password.setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());

                        }

                    }
                });


    }

    /**
     * Unlike the dialog in ComparitorsActivity, outside touches are not blocked here; the message
     * is the login-check string.
     */
    void initProgress() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.app_name));
        progress.setIcon(R.mipmap.ic_launcher);
        progress.setMax(100);
        progress.setMessage(getString(R.string.checkin_user_whenlogin));
        progress.setIndeterminate(true);
    }

    private void signupView() {
        Intent intent = new Intent(this, SingupActivity.class);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
        startActivity(intent, options.toBundle());
        // Finishing means leaving sign-up does not come back to this screen.
        finish();
    }

    private void initViews(){
        // Unattached copy of the layout, used only as the view argument for the custom toasts.
        view=View.inflate(this, R.layout.activity_login, null);
        emailid=findViewById(R.id.login_emailid);
        password=findViewById(R.id.login_password);
        loginButton=findViewById(R.id.loginBtn);
        forgotPassword=findViewById(R.id.forgot_password);
        signUp=findViewById(R.id.createAccount);
        cancel =  findViewById(R.id.txtClose);
        show_hide_password=findViewById(R.id.show_hide_password);
        loginLayout = findViewById(R.id.login_layout);

        shakeAnimation = AnimationUtils.loadAnimation(LoginActivity.this,R.anim.shake);
        // Colours the forgot-password, show-password and sign-up views from text_selector; a parse
        // error leaves their default colours.
        XmlResourceParser xrp = getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(getResources(), xrp);
            forgotPassword.setTextColor(csl);
            show_hide_password.setTextColor(csl);
            signUp.setTextColor(csl);
        } catch (Exception e) {
        }
        xrp.close();
    }

}
