/*
 * Lets the signed-in user replace the profile picture. onCreate shows the current picture named by
 * the "image" extra and wires the Choose button to a system content picker. The picked Uri comes
 * back through onActivityResult, which previews it and hands it to uploadImage. uploadImage reads
 * the whole content into memory and posts it with the user id as a multipart request. On success
 * the returned image name is stored and ProfileActivity opens; every failure shows the err_other
 * toast.
 */
package lk.wixis360.project.gradefivetuition.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.sharedpreferance.UserManager;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Shows the current profile picture (extra "image"), lets the user pick a new image and uploads it.
 * On success the returned image name is stored and ProfileActivity opens again.
 */
public class ProfilePictureActivity extends AppCompatActivity {

    /**
     * Request code sent with the picker intent and checked in onActivityResult to recognise its
     * result.
     */
    private static final int PICK_IMAGE_REQUEST = 1;
    private ImageView imageView;
    private UserManager userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_picture);
        imageView = findViewById(R.id.imageViewProfile);
        Button buttonChoose = findViewById(R.id.buttonChoose);
        userManager = new UserManager(this);

        String image = getIntent().getStringExtra("image");
        // A missing or blank name skips loading, so the layout's own image stays.
        if (image != null && !image.trim().isEmpty()) {
            Picasso.get()
                    .load(Constant.PROFILE_IMAGE_URL + image)
                    .placeholder(R.drawable.com_facebook_profile_picture_blank_portrait)
                    .into(imageView);
        }

        buttonChoose.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE_REQUEST);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri does nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {
            imageView.setImageURI(data.getData());
            uploadImage(data.getData());
        }
    }

    private void uploadImage(Uri uri) {
        byte[] bytes;
        // try-with-resources closes the stream; the content is copied in 8192-byte chunks until
        // read returns -1 at its end.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            // Returning here means nothing is uploaded when the content cannot be read.
            Toast.makeText(this, getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            return;
        }
        String type = getContentResolver().getType(uri);
        RequestBody userId = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(userManager.getId()));
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", uri.getLastPathSegment(),
                RequestBody.create(MediaType.parse(type == null ? "image/*" : type), bytes));

        APIClient.createService("").uploadProfileImage(userId, image).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                Response res = response.body();
                // Only success 1 counts; an error status leaves body() null and lands in the else
                // branch.
                if (res != null && res.getSuccess() == 1) {
                    // Name and id are kept and only the image name is replaced, so later screens
                    // load the new picture.
                    userManager.setUserData(userManager.getName(), userManager.getId(), res.getImage());
                    Toast.makeText(getApplicationContext(), "Profile picture updated", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(ProfilePictureActivity.this, ProfileActivity.class);
                    ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.right_enter, R.anim.right_out);
                    startActivity(intent, options.toBundle());
                    // Finishing keeps this screen out of the back stack behind the reopened
                    // profile.
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }
}
