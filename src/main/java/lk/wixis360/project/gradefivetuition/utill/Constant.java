/*
 * Static constants shared across the app: HTTP status numbers, a no-question message, and base
 * addresses that callers append paths or file names to.
 */
package lk.wixis360.project.gradefivetuition.utill;

public class Constant {

    /**
     * Values match standard HTTP status codes.
     */
    public static final int ERR_CODE_404 = 404;
    public static final int ERR_CODE_500 = 500;
    public static final int ERR_CODE_401 = 401;
    public static final int ERR_CODE_201 = 201;
    public static final int ERR_CODE_200 = 200;
    public static final String NO_QUESTION = "No question";
    /**
     * Not final, so code anywhere can reassign this and the other non-final strings at run time.
     */
    public static  String UPLOAD_BASE_FOLDER = "http://tuition-api.example/dev_user/sample_app/uploads/";
    public static String URL_PATH ="http://tuition-api.example/dev_user/sample_app/uploads/past_papers/522afb925b64450ebbc656e43874bd93.pdf";
    /**
     * Ends in a url= query parameter, so a file address is appended directly after it.
     */
    public static  String DOCS_URL_PATH ="http://docs.google.com/gview?embedded=true&url=";

    public static String PROFILE_IMAGE_URL = "https://tuition-api.example/school_grade5/grade5/public/";


    public static String API_BASE_URL = "https://tuition-api.example/school_grade5/grade5/";

    /**
     * Bases of the question requests: the paper questions (QuestionActivity) and the quiz
     * questions (QuizQuestionAactivity) append their url extra to these.
     */
    public static String QUESTION_BASE_URL = "https://tuition.example/api/grade5/";
    public static String QUIZ_BASE_URL = "https://quiz-server.example/grade5/";

    /**
     * These three folders end in a slash, so a bare file name can be appended.
     */
    public static  String MCQ_QUESTION="http://tuition-api.example/dev_user/grade5/upload/mcq/mcq_question/" ;
    public static  String MCQ_ANSWER="http://tuition-api.example/dev_user/grade5/upload/mcq/mcq_answer/";
    public static  String MCQ_EXPLANATION="http://tuition-api.example/dev_user/grade5/upload/mcq/mcq_explanation/";

    /**
     * An instance field, built from API_BASE_URL's value at the moment a Constant object is
     * created.
     */
    String url = API_BASE_URL + "login.php";
}
