package lk.wixis360.project.gradefivetuition.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson body for the OTP check (only otp_num set) and for a quiz result post (the other fields).
 */
public class Results {
    @SerializedName("otp_num")
    private String otp_num;
    @SerializedName("quiz_id")
    private int quizId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("correct_answers")
    private int correctAnswers;
    private String time;

    public Results(String otp) {
        this.otp_num = otp;
    }

    public Results(int quizId, int userId, int correctAnswers, String time) {
        this.quizId = quizId;
        this.userId = userId;
        this.correctAnswers = correctAnswers;
        this.time = time;
    }

    public void setOtp_num(String otp_num) {
        this.otp_num = otp_num;
    }
}
