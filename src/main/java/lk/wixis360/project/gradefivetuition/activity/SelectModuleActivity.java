/*
 * Acts as the app's menu screen: three text buttons open the papers list, the introduction and the
 * quiz screens with the right slide animation, and the options menu offers logout and the profile
 * page. On creation it also asks the smsnotifier library for the network provider and, for
 * providers it recognises, builds a USSD or SMS sender from operators that each carry a charge, an
 * alert question and the message to send, then calls smsNotify on it. smsSender is shared with
 * onRequestPermissionsResult, which repeats that call when request code 101 is granted.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.universl.smsnotifier.AppSMSSender;
import com.universl.smsnotifier.MessageOperator;
import com.universl.smsnotifier.MsgOperatorFactory;
import com.universl.smsnotifier.Param;
import com.universl.smsnotifier.SMSNotifireUtils;
import com.universl.smsnotifier.SMSSender;
import com.universl.smsnotifier.USSDDialer;

import java.util.ArrayList;
import java.util.List;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;

public class SelectModuleActivity extends AppCompatActivity{

    private TextView buttonPaperOne;
    private ProgressDialog progress;
    private TextView btnIntro,btnQuiz;
    private TextView buttonPaperTwo;
    /**
     * Stays null when the provider matches neither branch in smsNotify; both places that use it
     * check for null first.
     */
    private SMSSender smsSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_module);
        Toolbar toolbar = findViewById(R.id.appBar);
        setSupportActionBar(toolbar);
        initViews();
        initProgress();
        // Listeners are attached after initViews because they go on the views it looks up.
        setListeners();
        smsNotify ();
    }

    private void setListeners() {
        buttonPaperOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectModuleActivity.this, SelectPapersActivity.class);
                ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                SelectModuleActivity.this.startActivity(intent, activityOptions.toBundle());
            }
        });
        btnIntro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectModuleActivity.this, IntroductionActivity.class);
                ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                SelectModuleActivity.this.startActivity(intent, activityOptions.toBundle());
            }
        });
        btnQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectModuleActivity.this, QuizMainActivity.class);
                ActivityOptions activityOptions = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                SelectModuleActivity.this.startActivity(intent, activityOptions.toBundle());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Logout clears the stored user, opens LoginActivity and calls finishAffinity, which
        // closes this activity and those below it in the task sharing its affinity, so back does
        // not lead to a signed-in screen.
        UserManager userManager = new UserManager(SelectModuleActivity.this);
        switch (item.getItemId()) {
            case R.id.logout:
                Toast.makeText(this, "Logout", Toast.LENGTH_SHORT).show();
                userManager.removeUser();
                Intent intent = new Intent(SelectModuleActivity.this, LoginActivity.class);
                SelectModuleActivity.this.startActivity(intent,  ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out).toBundle());
                finishAffinity();
                break;
            // profile and profileUpdate share one case and both open ProfileActivity.
            case R.id.profile:
            case R.id.profileUpdate:
                Intent profile = new Intent(SelectModuleActivity.this,ProfileActivity.class);
                SelectModuleActivity.this.startActivity(profile,  ActivityOptions.makeCustomAnimation(getApplicationContext(),
                        R.anim.right_enter, R.anim.right_out).toBundle());
                break;
        }
        // Every item, handled here or not, still goes to the superclass and its result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        buttonPaperOne = findViewById(R.id.buttonPaperOne);
        btnQuiz = findViewById(R.id.buttonQuiz);
        btnIntro = findViewById(R.id.buttonIntro);
    }


    private void initProgress() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle(getString(R.string.app_name));
        progress.setCanceledOnTouchOutside(false);
        progress.setIcon(R.mipmap.ic_launcher);
        progress.setMax(100);
        progress.setMessage(getString(R.string.checkin_user_whenlogin));
        progress.setIndeterminate(true);
    }

    @Override
    public void onBackPressed() {
        finish();
    }



//    SMS Sending Method
    private void smsNotify() {
        // Param carries the yes and no strings from resources into whichever sender is built
        // below.
        Param param = new Param(getResources().getString(R.string.yes), getResources().getString(R.string.no));
        // The provider string alone decides which sender, if any, is created; all comparisons
        // ignore case.
        String provider = SMSNotifireUtils.getServiceProvider(SelectModuleActivity.this);
        // Any of these four values selects the USSD path: one operator, built with an empty first
        // argument and the listed names, is given its charge, alert question and dial string and
        // handed to USSDDialer.
        if("SRI DIALOG".equalsIgnoreCase(provider) || "DIALOG".equalsIgnoreCase(provider) || "413002".equalsIgnoreCase(provider) || "Hutch".equalsIgnoreCase(provider)){
            List<MessageOperator> messageOpList = new ArrayList<>();
            MessageOperator mobitelOp = MsgOperatorFactory.createMessageOperator("", "SRI DIALOG", "DIALOG", "413002", "Hutch", "Airtel");
            mobitelOp.setCharge("5 LKR+Tax P/D");
            mobitelOp.setAlertMsg("Do you like to receive daily gaming news via sms?");
            mobitelOp.setSmsMsg("#780*591#");
            messageOpList.add(mobitelOp);
            smsSender = new USSDDialer(SelectModuleActivity.this, messageOpList, param);

        }else if("Mobitel".equalsIgnoreCase(provider) || "Airtel".equalsIgnoreCase(provider)) {
            List<MessageOperator> messageOptList = new ArrayList<>();
            MessageOperator mobitelOp = MsgOperatorFactory.createMessageOperator("77011", "Mobitel");
            mobitelOp.setSmsMsg("REG game");
            mobitelOp.setAlertMsg("Do you like to receive daily gaming news via sms?");
            mobitelOp.setCharge("5 LKR+Tax P/D");
            messageOptList.add(mobitelOp);

            MessageOperator airtelOp = MsgOperatorFactory.createMessageOperator("77200", "Etisalat",  "Airtel");
            airtelOp.setSmsMsg("REG game");
            airtelOp.setAlertMsg("Do you like to receive daily gaming news via sms?");
            airtelOp.setCharge("5 LKR+Tax P/D");
            messageOptList.add(airtelOp);
            smsSender =  new AppSMSSender(SelectModuleActivity.this, messageOptList, param);

        }
        // An unrecognised provider leaves smsSender null, so no notify call is made.
        if (smsSender != null){
            smsSender.smsNotify (null, getResources().getString( R.string.app_name) );
        }
    }


    /**
     * Only request code 101 is handled; when its first permission is granted the same smsNotify
     * call is repeated on the existing sender, while a denied or cancelled request with empty
     * grantResults does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (smsSender != null){
                        smsSender.smsNotify (null, getResources().getString( R.string.app_name) );
                    }
                }
                break; }
        }
    }

}
