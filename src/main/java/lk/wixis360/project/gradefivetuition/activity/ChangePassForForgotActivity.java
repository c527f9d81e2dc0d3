/*
 * Lets a user who has forgotten their password set a new one for the account whose id arrives in
 * the launching intent. onCreate binds the views in init, builds the progress dialog, and then
 * getData reads the id and wires the button, the cancel link and the show-password checkbox.
 * Pressing the button runs checkValidation, which calls changeLogin only when both fields are
 * filled, the new password has at least 8 characters and the two entries match. changeLogin posts
 * the id and the new password to the web service and closes the screen when the server reports
 * success.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ProgressDialog;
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

import androidx.appcompat.app.AppCompatActivity;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.utill.CustomToast;
import lk.wixis360.project.gradefivetuition.utill.CustomeToastSuccess;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;

public class ChangePassForForgotActivity extends AppCompatActivity {
    /**
     * Inflated from the sign-up layout in init and never attached to the window; it is only passed
     * to the toast helpers as their view argument.
     */
    private View view;
    private EditText newPass,confirmPass,currentPass;
    private CheckBox show_hide_password;
    private String email;
    private String name;
    private String mobileNo;
    private String address;
    private String newPassword;
    private String confirmPassword;
    private String passowrd;
    private String currentPassword;

    private LinearLayout changePassLayout;
    private Button btnChangePass;
    private TextView cancel;
    private Animation shakeAnimation;
    private ProgressDialog progress;
    private AppUser appUser;
    private Response resUser;
    /**
     * Account id read from the id_user intent extra in getData and sent along with the new
     * password in changeLogin.
     */
    private int userid;
    private String TAG="iran";
    /**
     * The value the server's success flag must equal for the update to count as done.
     */
    private int success=1;
    private String IdUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_for_forgot);
        // init must run before getData, because the listeners set in getData are attached to views
        // that init looks up.
        init();
        initProgress();
        getData();

    }

    private void getData() {
        Bundle extras=getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a launch without the extra would send
        // id 0 to the server.
        userid=extras.getInt("id_user");

        btnChangePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both entry fields are switched together, so they always share one visibility state.
        show_hide_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    show_hide_password.setText(R.string.hide_pwd);// change checkbox text
                    // The input type sets how the keyboard treats the field, and the
                    // transformation method decides whether characters are drawn or masked; both
                    // are changed so the two stay consistent.
                    newPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    newPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPass.setInputType(InputType.TYPE_CLASS_TEXT);
                    confirmPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {


                    show_hide_password.setText(R.string.show_pwd);// change checkbox text

                    newPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    newPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    confirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());


                }
            }
        });
    }

    private void checkValidation() {
        // Both values are trimmed, so an entry of only spaces counts as empty and leading or
        // trailing spaces never become part of the password.
        newPassword = newPass.getText().toString().trim();
        confirmPassword = confirmPass.getText().toString().trim();


        if (newPassword.equals("") || newPassword.length() == 0 || confirmPassword.equals("")
                || confirmPassword.length() == 0) {

            changePassLayout.startAnimation(shakeAnimation);
            new CustomToast().Show_Toast(this, view, "All fields are required");

        } else {

            // Length is counted on the trimmed text, so seven characters such as abc1234 are
            // rejected and eight such as abcd1234 pass.
            if (newPassword.length() < 8) {

                changePassLayout.startAnimation(shakeAnimation);
                new CustomToast().Show_Toast(this, view, "Please enter 8 more digits Password");

            } else if (!confirmPassword.equals(newPassword)) {

                // Reached only once the new password is long enough, so a short pair that also
                // differs reports the length problem first.
                changePassLayout.startAnimation(shakeAnimation);
                new CustomToast().Show_Toast(this, view, "Both password doesn't match ");

            } else {

                // The only path to the network call; every failed check above keeps the screen
                // open with the entries intact.
                changeLogin();
            }
        }



    }

    private void changeLogin() {
        Log.i (TAG,"AppUser Data : "+userid);

        // The request runs asynchronously, and Retrofit delivers these callbacks on the main
        // thread, so they can touch views and call finish directly.
        APIClient.createService("").changePassForgot(userid,newPassword).enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {

                    // A null body, as with an HTTP error reply, or any flag other than 1 falls to
                    // the failure toast; for example, a body whose success is 0 shows that
                    // message.
                    if (response.body() != null && response.body().getSuccess() == success) {
                        changePassLayout.startAnimation(shakeAnimation);
                        new CustomeToastSuccess().Show_Toast(ChangePassForForgotActivity.this, view, "User Password Update");
                        // Closing returns to whichever screen launched this one.
                        finish();

                    } else {
                        changePassLayout.startAnimation(shakeAnimation);
                        new CustomToast().Show_Toast(ChangePassForForgotActivity.this, view, "Password Could not be Updated");
                    }
                }
                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    // Reached when the request could not complete at all, such as with no
                    // connection, rather than when the server answered with a failure.
                    changePassLayout.startAnimation(shakeAnimation);
                    new CustomToast().Show_Toast(ChangePassForForgotActivity.this, view, getResources().getString(R.string.err_other));
                }
            }
        );
    }



    private void init() {
        view = View.inflate(this, R.layout.activity_singup, null);
        newPass = findViewById(R.id.newPass);
        confirmPass = findViewById(R.id.confirmPass);
        btnChangePass = findViewById(R.id.btnChangePass);
        show_hide_password=findViewById(R.id.show_hide_password);
        changePassLayout=findViewById(R.id.chngPasslayout);
        cancel=findViewById(R.id.txtClose);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        Resources res = getResources();
        XmlResourceParser xrp = res.getXml(R.drawable.text_selector);
        try {
            ColorStateList csl = ColorStateList.createFromXml(res, xrp);
        } catch (Exception e) {
        }
        xrp.close();

    }

    /**
     * Prepares a spinner dialog with the app name, the launcher icon and a message, but does not
     * show it.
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
