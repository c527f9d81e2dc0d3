/*
 * Quiz record whose id and title bind to quiz_id and quiz_title; date and userid have no
 * annotation, so Gson uses their field names.
 */
package lk.wixis360.project.gradefivetuition.model;

import com.google.gson.annotations.SerializedName;

public class Quiz {
    public String date;
    @SerializedName("quiz_id")
    public int quizId;
    @SerializedName("quiz_title")
    public String title;
    private int userid;

    /**
     * Sets userid and quizId only; date and title stay null.
     */
    public Quiz(int userid, int quizId) {
        this.userid = userid;
        this.quizId = quizId;
    }
    public String getTitle() {
        return title;
    }

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }


}
