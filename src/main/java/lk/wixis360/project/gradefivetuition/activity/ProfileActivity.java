/*
 * Lets the signed-in user view and edit their profile. onCreate binds the form, prepares a spinner
 * progress dialog, wires the buttons and calls loadData. loadData takes the user id from
 * UserManager, fetches that user through APIClient and fills the fields and the image. The update
 * button validates the form; when it passes, updateMethod sends an AppUser built from the edited
 * fields plus the fetched id and password, and on success saves the name, id and image to
 * UserManager. The image button and the change-password menu item open other screens and close
 * this one.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    String TAG = "iran";
    private EditText fullName;
    private EditText emailId;
    private EditText mobileNumber;
    private EditText location;
    private Button updateButton;
    private View view;
    private Spinner mobileSpinner;
    private ImageButton imageButton;
    private LinearLayout signupLayout;
    private Animation shakeAnimation;
    private AppUser appUser;
    private String name;
    private String email;
    private String password;
    private String mobileNo;
    private String locationtext;
    private String imageString;
    private int userid;
    private boolean status;
    private ProgressDialog progress;
    private static final int SECOND_ACTIVITY_REQUEST_CODE = 0;
    private TextView refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);

        // initProgress must come before loadData, which shows the dialog at once. initViews must
        // come before setListeners, which attaches handlers to the views it binds.
        initViews();
        initProgress();
        setListeners();
        loadData();


    }

    private void setListeners() {
        this.refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        this.updateButton.setOnClickListener(view -> {
            checkValidation();

        });


        this.imageButton.setOnClickListener(view -> {
            // imageString is the image name from the last successful load. It is still null if no
            // load has succeeded.
            Intent intent =new Intent(this,ProfilePictureActivity.class);
            intent.putExtra("image",imageString);
            ActivityOptions option = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
            startActivity(intent,option.toBundle());
            // finish() takes this screen off the back stack after the picture screen is launched.
            finish();
        });

    }

    private void initViews() {
        view = View.inflate(this, R.layout.activity_singup, null);
        fullName = findViewById(R.id.fullName);
        emailId = findViewById(R.id.userEmailId);
        mobileNumber = findViewById(R.id.mobileNumber);
        location = findViewById(R.id.location);
        updateButton = findViewById(R.id.updateBtn);
        mobileSpinner = findViewById(R.id.mobileSpinner);
        signupLayout = findViewById(R.id.signupLayout);
        this.imageButton = findViewById(R.id.imageButton);
        this.refresh =  findViewById(R.id.action_refresh);


        // The spinner lists the country_codes string array, with the first entry preselected.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, getResources().getStringArray(R.array.country_codes));

        mobileSpinner.setAdapter(adapter);

        mobileSpinner.setSelection(0);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        XmlResourceParser myColors = getResources().getXml(R.drawable.text_selector);
        try {
            ColorStateList.createFromXml(getResources(), myColors);
        } catch (Exception e) {

        }
        myColors.close();
    }

    private void checkValidation() {

        // Name, email and location are trimmed and lowercased before they are checked and sent, so
        // " Main Street " becomes "main street". The mobile number is only trimmed.
        name = fullName.getText().toString().trim().toLowerCase();
        email = emailId.getText().toString().trim().toLowerCase();
        mobileNo = mobileNumber.getText().toString().trim();
        locationtext = location.getText().toString().trim().toLowerCase();

        String emailPattern = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";

        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);

        // Empty fields are checked first, so an empty email shows the required-fields message
        // rather than the invalid-email one.
        if (name.equals("") || name.length() == 0 || email.equals("")
                || email.length() == 0 || mobileNo.equals("") || mobileNo.length() == 0 ||
                locationtext.equals("") || locationtext.length() == 0){
            Toast.makeText(ProfileActivity.this, "All fields are required.", Toast.LENGTH_LONG).show();
        } else if (!matcher.find()) {
            Toast.makeText(ProfileActivity.this, "Your email id is invalid.", Toast.LENGTH_LONG).show();
        } else {
            updateMethod();
            }

    }

    private void loadData() {
        progress.show();
        UserManager userManager = new UserManager(this);
        // The id comes from the locally saved session, and the request below fetches the record
        // for that id.
        int id = userManager.getId();
        Log.i(TAG, "user manager eke id :" + userManager.getId());
        Log.i(TAG, "user manager eke name :" + userManager.getName());
        Log.i(TAG, "user manager eke name :" + userManager.getName());
        Log.i(TAG, "user manager eke image :" + userManager.getImage());

        // The callback runs after the request completes. The dialog shown above is dismissed on
        // both the response and the failure path.
        APIClient.createService("").loadUser(id).enqueue(new Callback<AppUser>() {
            @Override
            public void onResponse(Call<AppUser> call, Response<AppUser> response) {
                progress.dismiss();

                // Only status 200 fills the form. Any other status just closes the dialog and
                // leaves the fields unchanged.
                if (response.code() == Constant.ERR_CODE_200) {
                    appUser = response.body();
                    userid = appUser.getUser_id();
                    email = appUser.getEmail();
                    mobileNo = appUser.getContact_nu();
                    emailId.setText(appUser.getEmail());
                    // password and userid are kept only so that updateMethod can send them back
                    // unchanged, because the form has no inputs for them.
                    password = appUser.getPassword();
                    imageString = appUser.getImage();
                    mobileNumber.setText(appUser.getContact_nu());
                    location.setText(appUser.getAddress());
                    fullName.setText(appUser.getUser_name());

                    Log.i(TAG, "Image eke name eka : --> " + appUser.getImage());
                    String imageUrl = Constant.PROFILE_IMAGE_URL + appUser.getImage();
                    Log.i(TAG, "Image url : " + imageUrl);

                    // Picasso loads only when the image name is not blank. Both policies bypass
                    // cached copies so a changed picture is fetched again, and the blank portrait
                    // shows while it loads.
                    if (appUser.getImage() != null && !appUser.getImage().trim().isEmpty()) {
                        System.out.println(appUser.getImage());
                        Picasso.get().
                                load(imageUrl).
                                placeholder(R.drawable.com_facebook_profile_picture_blank_portrait).
                                networkPolicy(NetworkPolicy.NO_CACHE).
                                memoryPolicy(MemoryPolicy.NO_CACHE).
                                into(imageButton);

                    }
                    Log.i(TAG, "Profile image eka : " + appUser.getImage());
                    Log.i(TAG, " Address app user id :" + appUser.getUser_name());
                    Log.i(TAG, "  Adrress ap user :" + appUser.getAddress());
                }

            }


            @Override
            public void onFailure(Call<AppUser> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });

    }

    private void updateMethod() {
        // name, email, mobileNo and locationtext are the values checkValidation just read, while
        // userid and password come from the last loadData. If loading never succeeded, userid is 0
        // and password is null.
        appUser = new AppUser(userid,name,email,password,mobileNo,locationtext);
        Log.i(TAG,"name :"+name+" email :"+email+" mobile :"+mobileNo+" address :"+locationtext+"image :"+imageString);

        APIClient.createService("").updateUser(appUser).enqueue(new Callback<lk.wixis360.project.gradefivetuition.model.Response>() {
            @Override
            public void onResponse(Call<lk.wixis360.project.gradefivetuition.model.Response> call,
                                   Response<lk.wixis360.project.gradefivetuition.model.Response> response) {

                Log.i(TAG,"Response eka meka :"+response+" REsponce code eka meka :"+response.code());
                int statusCode = response.code();
                Log.i(TAG, "StatusCode : " + statusCode);

                // On 200, the saved session gets the new name with the current id and image, and
                // the screen closes. Status 422 and any other status only show a toast, leaving
                // the form open for another try.
                if (statusCode == Constant.ERR_CODE_200) {
                    Toast.makeText(getApplicationContext(), "Update Success", Toast.LENGTH_LONG).show();
                    UserManager userManager = new UserManager(ProfileActivity.this);
                    userManager.setUserData(name, userid, imageString);
                    finish();
                } else if (statusCode == 422) {
                    Toast.makeText(getApplicationContext(), "Registration Failed...", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<lk.wixis360.project.gradefivetuition.model.Response> call, Throwable t) {
                // On a network or parsing failure the message is logged and a generic error toast
                // is shown. The form stays as it was.
                Log.i(TAG, "Fail : " + t.getMessage());
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shortmenu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The change-password item opens ChangePasswordActivity and closes this screen. Every
        // item, this one included, still goes to the superclass for the return value.
        if(item.getItemId()== R.id.changePss)
        {   Intent intent =new Intent(ProfileActivity.this,ChangePasswordActivity.class);
            ActivityOptions option = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
            // start the new activity
            startActivity(intent,option.toBundle());
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the indeterminate spinner dialog, with the app name, launcher icon and a check-in
     * message. It must exist before loadData calls show() on it.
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
