/*
 * Retrofit declarations of the tuition backend's HTTP endpoints, covering sign-in, registration,
 * password recovery, quizzes and their results, winners, papers and profile pictures. Each path is
 * relative, so Retrofit resolves it against the base URL of the Retrofit instance that creates
 * this interface. Every method returns a Call, and no request is sent until the caller executes or
 * enqueues it.
 */
package lk.wixis360.project.gradefivetuition.webservice;

import java.util.List;
import java.util.Map;

import lk.wixis360.project.gradefivetuition.model.AppUser;
import lk.wixis360.project.gradefivetuition.model.Paper;
import lk.wixis360.project.gradefivetuition.model.Quiz;
import lk.wixis360.project.gradefivetuition.model.Response;
import lk.wixis360.project.gradefivetuition.model.Results;
import lk.wixis360.project.gradefivetuition.model.Winner;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GradeFiveAPIService {

    @POST("login.php")
    Call<Response> login(@Body AppUser user);

    @POST("api/post/create.php")
    Call<Response> createUser(@Body AppUser user);

    /**
     * Overload of createUser that posts the same endpoint, sending each map entry as a form field
     * instead of a serialized body.
     */
    @FormUrlEncoded
    @POST("api/post/create.php")
    Call<Response> createUser(@FieldMap Map<String,String> userData);

    @GET("api/post/read_single.php?user_id=")
    Call<AppUser> loadUser(@Query("user_id") int id);

    @GET("api/quiz/load_quiz.php")
    Call<Quiz> getQuiz();

    @GET("api/quiz/load_complete_quiz.php")
    Call<List<Quiz>> getQuizAll();

    @POST("forgot_password.php?")
    Call<Response> forgotMail(@Body AppUser user);

    @POST("check_otp.php")
    Call<Response> checkOtpCall(@Body Results forgot);

    /**
     * Sends the user id and the new password as form fields rather than a serialized object.
     */
    @FormUrlEncoded
    @POST("api/post/reset_password.php")
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Call<Response> changePassForgot(@Field("user_id") int user_id, @Field("password") String password);

    @POST("api/result/save_quiz_result.php")
    Call<Response> submitQuizResults(@Body Results results);

    @GET("api/result/load_result.php?quiz_id=")
    Call<List<Winner>> getQuizAllPlayingWinners(@Query("quiz_id") int quizId);

    @GET("api/winners/get_winners.php?quiz_id=")
    Call<List<Winner>> getQuizWinners(@Query("quiz_id") int quizId);

    @GET("api/papers/papers.php")
    Call<List<Paper>> getPapers();

    @POST("api/post/udate_user.php")
    Call<Response> updateUser(@Body AppUser user);

    /**
     * Both ids travel as URL query parameters, so this POST carries no request body.
     */
    @POST("api/quiz_user/save_attempt.php")
    Call<Response> quizAttempted(@Query("userid") int userid, @Query("quiz_id") int quizId);

    @POST("api/quiz_user/check_attempt.php?")
    Call<Response> checkQuiz(@Query("userid") int userid, @Query("quiz_id") int quizId);

    @GET("api/result/single_result.php?")
    Call<Winner> getSingle(@Query("user_id") int userid,@Query("quiz_id") int quizId);

    /**
     * Sends a multipart request. The user id becomes a part named user_id, and the image part
     * carries its own name and content as built by the caller.
     */
    @Multipart
    @POST("api/profile/profile_pic.php?")
    Call<Response> uploadProfileImage(
            @Part("user_id") RequestBody user_id,
            @Part MultipartBody.Part image);
}
