/*
 * Robolectric tests for the app's behaviour that needs no server reply. They cover the offline
 * alert and the stored-user shortcut on launch, the order of the login and sign-up form checks,
 * and the code-length check. They also cover home-screen navigation, logout, and the SMS
 * registration prompt that depends on the network operator name. Each test sets shadow state
 * (connectivity, stored user, operator name, granted permissions) before starting the activity,
 * because the activity reads that state while it is being created. Results are read back through
 * toasts, dialogs, started intents and shadow views.
 */
package lk.wixis360.project.gradefivetuition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import lk.wixis360.project.gradefivetuition.activity.*;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.Constant;

/** The jobs that need no server: launch, the local form checks, home, logout, the SMS prompt. */
public class LocalJobsTest extends AppTestSupport {

    /**
     * Shared application context; the UserManager and system-service shadows set through it are
     * the ones the started activities read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchOfflineOffersOnlyClose() {
        // A null active network is how the shadow ConnectivityManager reports no connection, so
        // the login screen shows its alert while it is created.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = start(LoginActivity.class);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Alert", shadowOf(alert).getTitle().toString());
        // Pressing the alert's positive button finishes the login screen instead of going on.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(login.isFinishing());
    }

    @Test
    public void launchWithStoredUserOpensHome() {
        // A stored user (id 4, no image) makes the login screen go straight to the home screen and
        // finish itself.
        new UserManager(app).setUserData("nimal", 4, null);
        LoginActivity login = start(LoginActivity.class);
        nextStarted(login, SelectModuleActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginChecksFieldsBeforeAsking() {
        LoginActivity login = start(LoginActivity.class);
        // Only the e-mail is filled, so the empty-field check fires first; the second attempt
        // fills both fields with a malformed address to reach the e-mail format check.
        type(login, R.id.login_emailid, "nimal@example.com");
        click(login, R.id.loginBtn);
        assertEquals("Enter both credentials.", lastToast());
        type(login, R.id.login_emailid, "nimal-at-example");
        type(login, R.id.login_password, "password1");
        click(login, R.id.loginBtn);
        assertEquals("Please Enter Valid Mail Address!", lastToast());
        // Neither failed attempt may start another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signUpChecksItsSixFields() {
        SingupActivity signUp = start(SingupActivity.class);
        // With all six fields empty the required-fields check fires; each later click fixes the
        // previous problem so the next check in order is reached: e-mail format, password match,
        // then length.
        click(signUp, R.id.signUpBtn);
        assertEquals("All fields are required.", lastToast());
        type(signUp, R.id.fullName, "Nimal");
        // An address with no dot after the @ is rejected as invalid.
        type(signUp, R.id.userEmailId, "nimal@example");
        type(signUp, R.id.mobileNumber, "0771234567");
        type(signUp, R.id.location, "Kandy");
        type(signUp, R.id.password, "password1");
        type(signUp, R.id.confirmPassword, "password1");
        click(signUp, R.id.signUpBtn);
        assertEquals("Your email id is invalid.", lastToast());
        type(signUp, R.id.userEmailId, "nimal@example.com");
        type(signUp, R.id.confirmPassword, "password2");
        click(signUp, R.id.signUpBtn);
        assertEquals("Both password doesn't match.", lastToast());
        // "short" has 5 characters, under the 8 the length check wants, and both fields match, so
        // only the length check can fail.
        type(signUp, R.id.password, "short");
        type(signUp, R.id.confirmPassword, "short");
        click(signUp, R.id.signUpBtn);
        assertEquals("Please enter 8 more digits Password", lastToast());
    }

    @Test
    public void codeScreensRefuseShortCodes() {
        // VerifiedActivity gets a user id extra; VerifyEmailActivity is started without one, and
        // both use the same code field and button ids.
        Intent intent = new Intent(app, VerifiedActivity.class).putExtra("id_user", 3);
        for (android.app.Activity screen : new android.app.Activity[]{
                start(VerifiedActivity.class, intent), start(VerifyEmailActivity.class)}) {
            // Five digits is one short of the six-digit codes the server issues, so both screens
            // set an error on the field.
            type(screen, R.id.editTextCode, "12345");
            click(screen, R.id.buttonSignIn);
            assertEquals("Enter valid code", ((EditText) screen.findViewById(R.id.editTextCode)).getError().toString());
        }
    }

    @Test
    public void homeButtonsAndMenuOpenTheirScreens() {
        SelectModuleActivity home = start(SelectModuleActivity.class);
        click(home, R.id.buttonPaperOne);
        nextStarted(home, SelectPapersActivity.class);
        click(home, R.id.buttonIntro);
        // The introduction screen is also started from the intent nextStarted hands back, to check
        // that it opens.
        start(IntroductionActivity.class, nextStarted(home, IntroductionActivity.class));
        click(home, R.id.buttonQuiz);
        nextStarted(home, QuizMainActivity.class);
        // Menu items are passed straight to onOptionsItemSelected; both the profile and
        // profile-update items open ProfileActivity.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.profile));
        nextStarted(home, ProfileActivity.class);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.profileUpdate));
        nextStarted(home, ProfileActivity.class);
    }

    @Test
    public void logoutClearsUserAndOpensLogin() {
        new UserManager(app).setUserData("nimal", 4, "nimal.png");
        SelectModuleActivity home = start(SelectModuleActivity.class);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.logout));
        // After logout the stored id reads back as -1.
        assertEquals(-1, new UserManager(app).getId());
        nextStarted(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void mobitelPromptSendsRegistrationSmsOnceAllowed() {
        // The operator name Mobitel is what makes the home screen show the SMS registration prompt
        // when it opens.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Mobitel");
        SelectModuleActivity home = start(SelectModuleActivity.class);
        // Accepting the prompt while SEND_SMS is not granted requests the permission with request
        // code 101.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(101, shadowOf(home).getLastRequestedPermission().requestCode);

        // The grant is set on the shadow and delivered by hand, since Robolectric shows no
        // permission dialog.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.SEND_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Accepting once more after the grant sends the registration text, read back from the
        // shadow SmsManager.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("77011", sms.getDestinationAddress());
        assertEquals("REG game", sms.getText());
    }

    @Test
    public void otherOperatorsGetNoPrompt() {
        // Any other operator name must leave the home screen without a dialog.
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Lanka Bell");
        start(SelectModuleActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void samplePaperViewersLoadTheDocument() {
        // Both sample paper viewers load the same address, the two Constant paths joined.
        String expected = Constant.DOCS_URL_PATH + Constant.URL_PATH;
        assertEquals(expected, shadowOf((WebView) start(PaperOneActivity.class).findViewById(R.id.webViewPaperView)).getLastLoadedUrl());
        assertEquals(expected, shadowOf((WebView) start(PaperTwoActivity.class).findViewById(R.id.webViewPaperView)).getLastLoadedUrl());
    }

    @Test
    public void plainScreensOpen() {
        // These screens are only checked to open without finishing.
        assertFalse(start(PaperModulesActivity.class).isFinishing());
        assertFalse(start(PassQuestion.class).isFinishing());
    }
}
