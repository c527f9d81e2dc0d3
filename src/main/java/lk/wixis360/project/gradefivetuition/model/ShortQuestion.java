/*
 * Question record bound by Gson; paperId comes from the uppercase key P_ID and is kept as a
 * String.
 */
package lk.wixis360.project.gradefivetuition.model;

import com.google.gson.annotations.SerializedName;

public class ShortQuestion {
    @SerializedName("P_ID")
    public String paperId;
    @SerializedName("question")
    public String question;
    @SerializedName("question_imag")
    public String questionImage;
    @SerializedName("answer")
    public String answer;
    @SerializedName("explanation_img")
    public String explanationImage;
}
