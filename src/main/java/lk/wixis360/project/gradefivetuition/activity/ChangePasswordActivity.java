/*
 * Lets a signed-in user change their password after confirming the current one. onCreate binds the
 * views, builds the progress dialog, starts loadData to fetch the profile for the id kept by
 * UserManager, and then wires the listeners. loadData stores the profile fields, including the
 * stored password, in fields that checkValidation and changePasswordMethod read later. Pressing
 * the button checks the three entries against each other and against that stored password. It then
 * sends the whole profile back with the new password and, on HTTP 200, opens ProfileActivity and
 * closes this screen, so the button can only succeed after loadData has filled the fields.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.CustomToast;
import lk.wixis360.project.gradefivetuition.utill.CustomeToastSuccess;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * Inflated from the sign-up layout in init and never attached to the window; it is only handed
     * to the custom toast helpers.
     */
    private View view;
    private EditText currentPass,newPass,confirmPass;
    private CheckBox show_hide_password;
    private String email;
    private String name;
    private String mobileNo;
    private String address;
    private String newPassword;
    private String confirmPassword;
    private String passowrd;
    private String currentPassword;
    /**
     * The password returned by loadUser; checkValidation compares the entered current password
     * with it, and it stays null until loadData succeeds.
     */
    private String password;

    private LinearLayout changePassLayout;
    private Button btnChangePass;
    private TextView cancel;
    private Animation shakeAnimation;
    private ProgressDialog progress;
    private AppUser appUser;
    /**
     * Taken from the loaded profile rather than from the session, and used as the id of the
     * AppUser sent in the update.
     */
    private int userid;
    private String TAG="iran";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        init();
        initProgress();
        // The load is asynchronous, so onCreate returns before the profile fields are set, and the
        // button wired next can be pressed before they arrive.
        loadData();
        setListeners();
    }

    private void setListeners() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // All three fields toggle together, so the current, new and confirmation entries always
        // share one visibility state.
        show_hide_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    show_hide_password.setText(R.string.hide_pwd);// change checkbox text
                    // The plain text class with the HideReturns transformation shows the
                    // characters as they are typed.
                    currentPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    currentPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    newPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    confirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {


                    show_hide_password.setText(R.string.show_pwd);// change checkbox text

                    // Adding the password variation and the password transformation masks the
                    // characters again.
                    currentPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    currentPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    newPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    confirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());


                }



            }
        });

        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });



    }

    private void checkValidation() {
        // All three entries are trimmed, so input made only of spaces counts as empty and outer
        // spaces are never compared or sent.
        currentPassword = currentPass.getText().toString().trim();
        newPassword = newPass.getText().toString().trim();
        confirmPassword = confirmPass.getText().toString().trim();


        // Stops here if any one of the three entries is empty, before the length and match checks
        // run.
        if (currentPassword.equals("") || currentPassword.length() == 0 ||newPassword.equals("")||newPassword.length()==0|| confirmPassword.equals("")
                || confirmPassword.length() == 0) {

            changePassLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(this, view, "All fields are required");

        } else {

            // Only the new password has a length rule: eight characters pass and seven fail, while
            // the current password can be any non-empty length.
            if (newPassword.length() < 8) {

                changePassLayout.startAnimation(shakeAnimation);
                new CustomToast().Show_Toast(this, view, "Please enter 8 more digits Password");

            } else if (!confirmPassword.equals(newPassword)) {

                changePassLayout.startAnimation(shakeAnimation);
                new CustomToast().Show_Toast(this, view, "Both password doesn't match ");

            } else if (!currentPassword.equals(password)) {

                // This check runs last, so length and mismatch errors are reported first. If
                // loadData has not finished or has failed, password is null, equals returns false,
                // and this message appears even for the right entry.
                changePassLayout.startAnimation(shakeAnimation);
                new CustomToast().Show_Toast(this, view, "Current password is incorrect");
            } else {

                changePasswordMethod();
            }
        }

    }

    private void changePasswordMethod() {
        // The update carries every profile field loaded earlier, so name, email, contact number
        // and address go back unchanged and only the password differs; if the load never
        // succeeded, those fields are null here.
        appUser=new AppUser(userid,name,email,newPassword,mobileNo,address);
        Log.i (TAG,"name :"+name+" email :"+email+" mobile :"+mobileNo+" address :"+address);
        APIClient.createService("").updateUser(appUser).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Log.i(TAG, "Response eka meka :" + response + " REsponce code eka meka :" + response.code());
                int statusCode=response.code();
                Log.i(TAG, "StatusCode : "+statusCode);
                // Success is judged only by the HTTP status; the response body is not read.
                if (statusCode == Constant.ERR_CODE_200) {
                    changePassLayout.startAnimation(shakeAnimation);
                    new CustomeToastSuccess().Show_Toast(ChangePasswordActivity.this, view, "Update Success");
                    // Opens ProfileActivity with a slide animation and finishes this activity, so
                    // Back does not return to the form.
                    Intent mybackIntent = new Intent(ChangePasswordActivity.this, ProfileActivity.class);
                    ActivityOptions mActivityOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                    startActivity(mybackIntent, mActivityOptions.toBundle());
                    finish();

                } else if (statusCode == 422) {
                    // A 422 reply gets its own message, and any other non-200 status falls to the
                    // generic error string below.
                    Toast.makeText(getApplicationContext(), "Registration Failed...", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Reached when the request could not complete at all, for example with no
                // connection, rather than on a server reply.
                Log.i(TAG, "Fail : " + t.getMessage());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }


    private void loadData() {
        final UserManager session = new UserManager(this);
        // The session id is used only to fetch the profile; the id that is sent later comes from
        // the loaded profile.
        int id = session.getId();
        APIClient.createService("").loadUser(id).enqueue(new Callback<AppUser>() {
            @Override
            public void onResponse(Call<AppUser> call, retrofit2.Response<AppUser> response) {
                progress.dismiss();
                // On a non-200 reply the fields keep their previous values, which are null on
                // first load, and no message is shown.
                if (response.code() == Constant.ERR_CODE_200) {
                    appUser = response.body();
                    userid = appUser.getUser_id();
                    name = appUser.getUser_name();
                    email = appUser.getEmail();
                    mobileNo = appUser.getContact_nu();
                    email = appUser.getEmail();
                    address = appUser.getAddress();
                    password=appUser.getPassword();

                }
            }

            @Override
            public void onFailure(Call<AppUser> call, Throwable t) {
                // After a failed load only a toast appears; the form stays usable, but the
                // current-password check cannot pass because password is still null.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void init() {
        view = View.inflate(this, R.layout.activity_singup, null);
        currentPass= findViewById(R.id.currentPss);
        newPass = findViewById(R.id.newPass);
        confirmPass = findViewById(R.id.confirmPass);
        btnChangePass = findViewById(R.id.btnChangePass);
        show_hide_password=findViewById(R.id.show_hide_password);
        changePassLayout=findViewById(R.id.chngPasslayout);
        cancel=findViewById(R.id.txtClose);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Builds the checkbox text colours from the text_selector XML; if parsing throws, the
        // exception is ignored and the checkbox keeps its default colours.
        Resources res = getResources();
        XmlResourceParser xrp = res.getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(res, xrp);
            show_hide_password.setTextColor(csl);
        } catch (Exception e) {
        }
        // Runs after the try block whether parsing succeeded or not, so the parser is always
        // released.
        xrp.close();

    }

    /**
     * Prepares an indeterminate spinner dialog, which loadData dismisses from both of its
     * callbacks.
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
}
