/*
 * Wraps a single code string that Gson reads and writes under otp_num.
 */
package lk.wixis360.project.gradefivetuition.model;

import com.google.gson.annotations.SerializedName;

public class Otp {
    @SerializedName("otp_num")
    private String otpnum;

    public Otp(String otpnum) {
        this.otpnum = otpnum;
    }

}
