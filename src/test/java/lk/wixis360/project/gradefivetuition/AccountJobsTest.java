/*
 * Drives the account screens end to end under Robolectric against the TuitionApiServer started for
 * each test. The tests cover login, sign-up, the forgotten-password chain, profile load and
 * update, password change and the picture upload. Each test types into real views, clicks, and
 * then waits through AppTestSupport for toasts or started activities, because the replies arrive
 * on the main looper. userManager reads the same stored user data as the screens, so a test can
 * check or set the signed-in user directly.
 */
package lk.wixis360.project.gradefivetuition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import com.squareup.picasso.PicassoProvider;

import lk.wixis360.project.gradefivetuition.activity.*;
import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

/** Account jobs end to end against the API stand-in. */
public class AccountJobsTest extends AppTestSupport {

    /**
     * Built on the application context, so it shares the stored user with every activity the tests
     * start.
     */
    private final UserManager userManager = new UserManager(RuntimeEnvironment.getApplication());

    /**
     * Returns the screen so the caller can wait for the activity it starts or for its toast.
     */
    private LoginActivity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_emailid, email);
        type(login, R.id.login_password, password);
        click(login, R.id.loginBtn);
        return login;
    }

    @Test
    public void logInStoresUserAndOpensHomeOrRefusesWrongPassword() throws Exception {
        int id = signedInUser("Asha", "asha@example.com", "password1", "0771111111");
        // Clears the stored user so the login screen starts signed out; the assertions below show
        // an id of -1 for no user.
        userManager.removeUser();

        logIn("asha@example.com", "wrongpass1");
        waitForToast("incorrect email or password");
        assertEquals(-1, userManager.getId());

        // The email differs from the stored one only in case and still signs in, with the stored
        // id and name.
        nextStarted(logIn("ASHA@example.com", "password1"), SelectModuleActivity.class);
        assertEquals(id, userManager.getId());
        assertEquals("Asha", userManager.getName());
    }

    private SingupActivity signUp(String email, String mobile) {
        SingupActivity signUp = start(SingupActivity.class);
        type(signUp, R.id.fullName, "Kamal Perera");
        type(signUp, R.id.userEmailId, email);
        type(signUp, R.id.mobileNumber, mobile);
        type(signUp, R.id.location, "Galle");
        type(signUp, R.id.password, "password1");
        type(signUp, R.id.confirmPassword, "password1");
        click(signUp, R.id.signUpBtn);
        return signUp;
    }

    /**
     * The first sign-up reaches the login screen. Reusing only the email, then only the mobile
     * number, gives the message for that field.
     */
    @Test
    public void signUpCreatesTheAccountOnceThenNamesTheDuplicate() {
        nextStarted(signUp("kamal@example.com", "0772222222"), LoginActivity.class);
        signUp("kamal@example.com", "0773333333");
        waitForToast("Your Email Address already Exit!");
        signUp("other@example.com", "0772222222");
        waitForToast("Your Contact Number already Exit!");
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() throws Exception {
        // The account exists on the server and is then signed out, as a user who forgot the
        // password would be.
        int id = signedInUser("Asha", "asha@example.com", "password1", "0771111111");
        userManager.removeUser();

        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.registered_emailid, "nobody@example.com");
        click(forgot, R.id.forgot_button);
        waitForToast("User Not Found For this email..");
        type(forgot, R.id.registered_emailid, "asha@example.com");
        click(forgot, R.id.forgot_button);
        // A known email opens the code screen, carrying the user id as id_user.
        Intent verify = nextStarted(forgot, VerifiedActivity.class);
        assertEquals(id, verify.getIntExtra("id_user", 0));

        VerifiedActivity verified = start(VerifiedActivity.class, verify);
        // Picks whichever of two six-digit codes differs from the mailed one, so this try is
        // always wrong.
        type(verified, R.id.editTextCode, "000000".equals(server.sentCode("asha@example.com")) ? "111111" : "000000");
        click(verified, R.id.buttonSignIn);
        waitForToast("Verification Code fail");
        type(verified, R.id.editTextCode, server.sentCode("asha@example.com"));
        click(verified, R.id.buttonSignIn);
        Intent change = nextStarted(verified, ChangePassForForgotActivity.class);
        assertEquals(id, change.getIntExtra("id_user", 0));

        ChangePassForForgotActivity reset = start(ChangePassForForgotActivity.class, change);
        type(reset, R.id.newPass, "NewSecret1");
        type(reset, R.id.confirmPass, "NewSecret2");
        click(reset, R.id.btnChangePass);
        // Read without waiting: the mismatch toast is raised at once, before any request is made.
        assertEquals("Both password doesn't match ", lastToast());
        type(reset, R.id.confirmPass, "NewSecret1");
        click(reset, R.id.btnChangePass);
        waitForToast("User Password Update");
        assertTrue(reset.isFinishing());

        // Signing in with the new password proves the reset reached the server.
        nextStarted(logIn("asha@example.com", "NewSecret1"), SelectModuleActivity.class);
    }

    @Test
    public void profileLoadsTheUserAndSavesAnUpdate() throws Exception {
        int id = signedInUser("Asha", "asha@example.com", "password1", "0771111111");
        ProfileActivity profile = start(ProfileActivity.class);
        // The fields fill only after the user loads from the server, so the test waits for the
        // email.
        waitUntil(() -> text(profile, R.id.userEmailId).equals("asha@example.com"));
        assertEquals("Asha", text(profile, R.id.fullName));
        assertEquals("0771111111", text(profile, R.id.mobileNumber));

        type(profile, R.id.location, "");
        click(profile, R.id.updateBtn);
        // The empty location is refused at once, without a request.
        assertEquals("All fields are required.", lastToast());
        type(profile, R.id.fullName, "Asha Silva");
        type(profile, R.id.location, "Matara");
        type(profile, R.id.userEmailId, "asha.silva@example.com");
        type(profile, R.id.mobileNumber, "0779999999");
        click(profile, R.id.updateBtn);
        waitForToast("Update Success");
        // Name and address come back in lower case and the password is left unchanged, as the
        // following lines check against the server copy.
        assertEquals("asha silva", userManager.getName());
        AppUser stored = APIClient.createService("").loadUser(id).execute().body();
        assertEquals("matara", stored.getAddress());
        assertEquals("asha.silva@example.com", stored.getEmail());
        assertEquals("0779999999", stored.getContact_nu());
        assertEquals("password1", stored.getPassword());

        profile.onOptionsItemSelected(new RoboMenuItem(R.id.changePss));
        nextStarted(profile, ChangePasswordActivity.class);
    }

    @Test
    public void profileThatFailedToLoadStillAnswersUpdateAndPicture() {
        // Id 42 has no account on this test's fresh server, so loading the profile fails.
        userManager.setUserData("Asha", 42, null);
        ProfileActivity profile = start(ProfileActivity.class);
        // Waits for the progress dialog to close, i.e. for the failed load to finish.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(profile, R.id.updateBtn);
        assertEquals("All fields are required.", lastToast());
        click(profile, R.id.imageButton);
        nextStarted(profile, ProfilePictureActivity.class);
    }

    @Test
    public void accountScreensShowAnErrorWhenTheServerAnswersWithAnErrorStatus() {
        // Every request now goes under a path the server answers with an error status.
        Constant.API_BASE_URL = server.baseUrl() + "gone/";
        String error = RuntimeEnvironment.getApplication().getString(R.string.err_other);
        LoginActivity login = logIn("asha@example.com", "password1");
        waitForToast(error);
        // A failed login keeps the login screen open.
        assertFalse(login.isFinishing());

        // Resetting the toasts lets the next wait see a new toast with the same text instead of
        // the old one.
        ShadowToast.reset();
        signUp("kamal@example.com", "0772222222");
        waitForToast(error);

        ShadowToast.reset();
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.registered_emailid, "asha@example.com");
        click(forgot, R.id.forgot_button);
        waitForToast(error);

        VerifiedActivity verified = start(VerifiedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifiedActivity.class).putExtra("id_user", 1));
        type(verified, R.id.editTextCode, "123456");
        click(verified, R.id.buttonSignIn);
        // The code screen shows its own failure message, not err_other, when the server answers
        // with an error.
        waitForToast("Verification Code fail");
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() throws Exception {
        signedInUser("Asha", "asha@example.com", "Password1", "0771111111");
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        type(change, R.id.newPass, "NewSecret1");
        type(change, R.id.confirmPass, "NewSecret1");
        type(change, R.id.currentPss, "Password9");
        click(change, R.id.btnChangePass);
        // The wrong current password is refused at once, without waiting for the server.
        assertEquals("Current password is incorrect", lastToast());

        type(change, R.id.currentPss, "Password1");
        // Each round clears the toasts and clicks. The loop ends on the first click that raises no
        // toast at once, i.e. the first that passes the screen's own checks and goes on to the
        // update.
        waitUntil(() -> {
            ShadowToast.reset();
            click(change, R.id.btnChangePass);
            return ShadowToast.shownToastCount() == 0;
        });
        waitForToast("Update Success");
        nextStarted(change, ProfileActivity.class);
        userManager.removeUser();
        nextStarted(logIn("asha@example.com", "NewSecret1"), SelectModuleActivity.class);
    }

    @Test
    public void pickedProfilePictureIsUploadedAndStoredForAKnownUser() throws Exception {
        // Registers Picasso's provider, which the picture screen's Picasso.get() needs.
        Robolectric.setupContentProvider(PicassoProvider.class);
        int id = signedInUser("Asha", "asha@example.com", "password1", "0771111111");
        ProfileActivity profile = start(ProfileActivity.class);
        click(profile, R.id.imageButton);
        Intent open = nextStarted(profile, ProfilePictureActivity.class);

        ProfilePictureActivity picture = start(ProfilePictureActivity.class, open);
        click(picture, R.id.buttonChoose);
        Intent pick = shadowOf(picture).getNextStartedActivityForResult().intent;
        shadowOf(picture).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri uri = Uri.parse("content://media.test/images/asha.png");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
        // The content resolver serves these bytes for the Uri, standing in for the picked file.
        shadowOf(picture.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(image));
        // An id one past the created account is unknown to the server, so the upload fails and no
        // screen opens.
        userManager.setUserData("Asha", id + 1, null);
        shadowOf(picture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        waitForToast(picture.getString(R.string.err_other));
        assertNull(shadowOf(picture).getNextStartedActivity());

        userManager.setUserData("Asha", id, null);
        shadowOf(picture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // With the real id the upload succeeds and the profile screen reopens.
        nextStarted(picture, ProfileActivity.class);

        String name = userManager.getImage();
        assertNotNull(name);
        assertEquals(name, APIClient.createService("").loadUser(id).execute().body().getImage());
        // The stored name matches the server record, and the file served under public/ holds
        // exactly the uploaded bytes.
        assertArrayEquals(image, new java.net.URL(server.baseUrl() + "public/" + name).openStream().readAllBytes());
    }
}
