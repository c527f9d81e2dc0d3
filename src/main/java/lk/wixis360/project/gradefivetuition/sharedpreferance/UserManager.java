/*
 * Keeps the current user's name, id and image in the private "userinfo" preferences file.
 * setUserData writes the values, the getters read them back with defaults when absent, and
 * removeUser wipes the whole file.
 */
package lk.wixis360.project.gradefivetuition.sharedpreferance;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserManager {
    private Context context;
    private SharedPreferences sharedPreferences;
    private String TAG = "dev_tag";

    public UserManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    public String getName() {
        return sharedPreferences.getString("user_name", "");
    }

    public int getId() {
        // Returns -1 when no id has been stored, for example after removeUser.
        return sharedPreferences.getInt("user_id", -1);
    }

    public String getImage() {
        // Defaults to null, unlike getName, which defaults to an empty string.
        return sharedPreferences.getString("user_image", null);
    }

    public void setUserData(String name, int id, String image) {
        Log.i(TAG, "data sheraed preference :" + name + " " + id + " " + image);
        // Each put is committed in its own edit, and commit writes synchronously before returning.
        sharedPreferences.edit().putString("user_name", name).commit();
        sharedPreferences.edit().putInt("user_id", id).commit();
        // A null or empty image is not written, so any image saved earlier stays in place.
        if (image != null) {
            if (!image.equals("")) {
                sharedPreferences.edit().putString("user_image", String.valueOf(image)).commit();
            }
        }
        Log.i(TAG, "Update data sheraed preference :" + name + " " + id + " " + image);
    }

    public void removeUser() {
        // clear removes every key in the file, not just the three this class writes.
        sharedPreferences.edit()
                .clear()
                .commit();
    }
}
