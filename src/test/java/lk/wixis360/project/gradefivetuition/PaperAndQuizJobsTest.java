/*
 * End-to-end Robolectric tests for papers, timed paper questions, the weekly quiz, the leaderboard
 * and past winners, run against a TuitionApiServer held in the inherited server field. A test that
 * needs other data copies defaultSeed, edits it and installs it with useServer before starting any
 * activity. To make calls fail, a test points Constant.API_BASE_URL at a path the server does not
 * route. Lists and questions load asynchronously, so checks wait with waitUntil for the expected
 * rows or text. Question activities go through startQuestions and destroyQuestions, and
 * ShadowSystemClock advances the clock to drive their timers.
 */
package lk.wixis360.project.gradefivetuition;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lk.wixis360.project.gradefivetuition.activity.*;
import lk.wixis360.project.gradefivetuition.data.DataHolder;
import lk.wixis360.project.gradefivetuition.utill.Constant;
import lk.wixis360.project.gradefivetuition.model.Paper;
import lk.wixis360.project.gradefivetuition.model.Results;
import lk.wixis360.project.gradefivetuition.model.Winner;
import lk.wixis360.project.gradefivetuition.webservice.APIClient;
import tuitionapi.TuitionApiServer;

/** Papers and quiz jobs end to end against the API stand-in. */
public class PaperAndQuizJobsTest extends AppTestSupport {

    /**
     * Waits until the list's adapter is set and holds exactly the given number of rows, since the
     * rows arrive from an asynchronous API call.
     */
    private static ListView list(android.app.Activity activity, int id, int rows) {
        ListView list = activity.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Returns the resource id the view's background drawable was created from, so answer button
     * states can be compared with R.drawable ids.
     */
    private static int background(android.app.Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Opens the papers list, checks its three rows, clicks the first and starts PaperViewActivity
     * from the intent that click produced.
     */
    private PaperViewActivity openFirstPaper() {
        SelectPapersActivity papers = start(SelectPapersActivity.class);
        ListView list = list(papers, R.id.list_view, 3);
        assertEquals("2019 Past Paper", ((Paper) list.getAdapter().getItem(0)).getP_name());
        list.performItemClick(null, 0, 0);
        return start(PaperViewActivity.class, nextStarted(papers, PaperViewActivity.class));
    }

    @Test
    public void paperListOpensThePaperWhoseRefreshShowsItsDetails() {
        PaperViewActivity paper = openFirstPaper();
        // The paper name shows at once, while year, time and level are checked only after the
        // refresh click.
        assertEquals("2019 Past Paper", text(paper, R.id.subjectTextView));
        click(paper, R.id.action_refresh);
        assertEquals("2019", text(paper, R.id.yearTextView));
        assertEquals("1:15", text(paper, R.id.timeTextView));
        assertEquals("PP", text(paper, R.id.leveltTextView));
    }

    @Test
    public void answeringAPaperMarksAnswersAndEndsInTheResult() throws Exception {
        JsonObject seed = TuitionApiServer.defaultSeed();
        // The first paper's P_subject is changed to LLB so the result screen's level field can be
        // traced back to it.
        seed.getAsJsonArray("papers").get(0).getAsJsonObject().addProperty("P_subject", "LLB");
        useServer(new TuitionApiServer(0, seed));
        PaperViewActivity paper = openFirstPaper();
        click(paper, R.id.btnStart);
        QuestionActivity questions = startQuestions(QuestionActivity.class, nextStarted(paper, QuestionActivity.class));
        // The first question loads asynchronously, so the test waits for it before reading the
        // counter.
        waitUntil(() -> text(questions, R.id.questionTextView).equals("(1) What is 7 + 5?"));
        assertEquals("No: 1 of 3 questions", text(questions, R.id.noTextView));

        // Passing question 1 moves to question 2 without an answer.
        click(questions, R.id.passQuestionButton);
        assertEquals("(2) Which animal is a mammal?", text(questions, R.id.questionTextView));
        assertEquals(View.VISIBLE, questions.findViewById(R.id.question_image).getVisibility());
        // Next with no answer selected and no pass stays on question 2 and shows a toast.
        click(questions, R.id.nextQuestion);
        assertEquals("Please select a answer or pass", lastToast());
        assertEquals("(2) Which animal is a mammal?", text(questions, R.id.questionTextView));
        assertEquals(View.VISIBLE, questions.findViewById(R.id.question_image).getVisibility());
        // Selecting an answer only highlights it; confirming marks it wrong, gives the true answer
        // the correct shape and reveals the explanation image.
        click(questions, R.id.fAnswerButton);
        assertEquals(R.drawable.touchanswer_button_shape, background(questions, R.id.fAnswerButton));
        click(questions, R.id.confirmQuestion);
        assertEquals(R.drawable.touchanswer_button_shapewrong, background(questions, R.id.fAnswerButton));
        assertEquals(R.drawable.touchanswer_button_shape1, background(questions, R.id.tAnswerButton));
        assertEquals(View.VISIBLE, questions.findViewById(R.id.explanation_image).getVisibility());
        click(questions, R.id.nextQuestion);

        assertEquals("(3) How many days are in a week?", text(questions, R.id.questionTextView));
        assertEquals(View.VISIBLE, questions.findViewById(R.id.submit).getVisibility());
        click(questions, R.id.fAnswerButton);
        click(questions, R.id.submit);

        // The result intent is read first, and the question activity is destroyed before
        // ResultActivity starts from it.
        Intent showResult = nextStarted(questions, ResultActivity.class);
        destroyQuestions(questions);
        ResultActivity result = start(ResultActivity.class, showResult);
        // Question 1 was passed, question 2 answered wrongly and question 3 answered with f, which
        // gives 1 correct and 2 incorrect, so the pass counts as incorrect.
        assertEquals("3", text(result, R.id.noOfquestion));
        assertEquals("1", text(result, R.id.correct_answers));
        assertEquals("2", text(result, R.id.incorrect_answers));
        assertEquals("3", text(result, R.id.marksTextView));
        assertEquals("LLB", text(result, R.id.leveltTextView));
        assertEquals("2019", text(result, R.id.yearTextView));
        assertEquals("2019 Past Paper", text(result, R.id.subjectTextView));
        assertEquals(View.GONE, result.findViewById(R.id.quizComplete).getVisibility());
    }

    @Test
    public void papersListStillOpensAPaperAfterARefreshFails() {
        SelectPapersActivity papers = start(SelectPapersActivity.class);
        ListView list = list(papers, R.id.list_view, 3);
        // Adding gone/ to the base URL sends every request to a path route() does not match, so
        // the server answers 404 and the refresh fails.
        Constant.API_BASE_URL = server.baseUrl() + "gone/";
        click(papers, R.id.action_refresh);
        // The failed refresh shows up as no "module" entry in DataHolder.
        waitUntil(() -> DataHolder.getInstance().getData("module") == null);
        // Row 1 still opens paper id 2, so the list keeps its earlier rows after the failed
        // refresh.
        list.performItemClick(null, 1, 1);
        assertEquals(2, nextStarted(papers, PaperViewActivity.class).getIntExtra("paperId", 0));
    }

    /**
     * Starts the question screen for one paper directly, with a paperTime of 60000 and a question
     * URL for that paper id.
     */
    private QuestionActivity paperQuestions(int paperId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("paperId", paperId).putExtra("paperTime", "60000").putExtra("name", "Paper")
                .putExtra("url", "api/mcq/paper_question.php?mcq_paper_id_fk=" + paperId);
        return startQuestions(QuestionActivity.class, intent);
    }

    @Test
    public void paperEndsOnConfirmedBackTimeUpOrSubmitAfterAPassAndLeavesForTheMenu() {
        QuestionActivity back = paperQuestions(2);
        waitUntil(() -> text(back, R.id.questionTextView).startsWith("(1)"));
        back.onBackPressed();
        // Declining the back confirmation keeps the paper open; accepting it ends the paper with a
        // result for its two questions.
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(back).getNextStartedActivity());
        back.onBackPressed();
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("2", nextStarted(back, ResultActivity.class).getStringExtra("noOfQues"));
        destroyQuestions(back);

        QuestionActivity timed = paperQuestions(2);
        waitUntil(() -> text(timed, R.id.questionTextView).startsWith("(1)"));
        // Advancing the clock 61 seconds goes past the 60000 paperTime, so the countdown shows the
        // time-up text and the result starts with 0 marks.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        Intent showResult = nextStarted(timed, ResultActivity.class);
        assertEquals("TIME'S UP!!", text(timed, R.id.countdownText));
        destroyQuestions(timed);
        ResultActivity result = start(ResultActivity.class, showResult);
        assertEquals("0", text(result, R.id.marksTextView));
        click(result, R.id.btnExit);
        assertTrue(result.isFinishing());

        QuestionActivity passed = paperQuestions(2);
        waitUntil(() -> text(passed, R.id.questionTextView).startsWith("(1)"));
        // After a pass on question 1, confirming foAnswer on question 2 shows submit, and that
        // answer counts as one correct.
        click(passed, R.id.passQuestionButton);
        click(passed, R.id.foAnswerButton);
        click(passed, R.id.confirmQuestion);
        assertEquals(View.VISIBLE, passed.findViewById(R.id.submit).getVisibility());
        click(passed, R.id.submit);
        assertEquals("1", nextStarted(passed, ResultActivity.class).getStringExtra("correctAnswer"));
        destroyQuestions(passed);

        QuestionActivity left = paperQuestions(2);
        waitUntil(() -> text(left, R.id.questionTextView).startsWith("(1)"));
        // The home action asks for confirmation; accepting it opens the home screen and finishes
        // the paper.
        click(left, R.id.action_home);
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        nextStarted(left, SelectModuleActivity.class);
        assertTrue(left.isFinishing());
        destroyQuestions(left);
        // After the screen is left, another 61-second advance and the due tasks must not start a
        // result.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        runDueTasks();
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void paperWithoutQuestionsStaysAndUnknownPaperCloses() {
        // Paper 3 exists but has no questions, so the server answers with the "No question"
        // string, and the screen shows a toast and stays open.
        QuestionActivity empty = paperQuestions(3);
        waitUntil(() -> "No Any Questions".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());
        // Tapping an answer there goes straight to a result with zero questions.
        click(empty, R.id.fAnswerButton);
        assertEquals("0", nextStarted(empty, ResultActivity.class).getStringExtra("noOfQues"));

        // Paper id 99 is unknown, so the server's 404 makes the screen show a toast and finish.
        QuestionActivity unknown = paperQuestions(99);
        waitUntil(() -> "Quiz not found!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(unknown.isFinishing());
    }

    /**
     * Opens the quiz hub, waits for the current quiz's title to load and presses start.
     */
    private QuizMainActivity quizHub() {
        QuizMainActivity hub = start(QuizMainActivity.class);
        waitUntil(() -> text(hub, R.id.title).equals("Weekly Quiz - Week 50"));
        click(hub, R.id.btnStart);
        return hub;
    }

    @Test
    public void quizIsTakenOnceThenShowsTheUsersResult() throws Exception {
        signedInUser("Asha", "asha@example.com", "password1", "0771111111");
        QuizMainActivity hub = quizHub();
        QuizQuestionAactivity quiz = startQuestions(QuizQuestionAactivity.class, nextStarted(hub, QuizQuestionAactivity.class));
        waitUntil(() -> text(quiz, R.id.questionTextView).equals("(1) What is half of 48?"));

        click(quiz, R.id.sAnswerButton);
        click(quiz, R.id.confirmQuestion);
        // After confirming, the chosen answer keeps the plain selected shape, not the wrong-answer
        // shape.
        assertEquals(R.drawable.touchanswer_button_shape, background(quiz, R.id.sAnswerButton));
        click(quiz, R.id.nextQuestion);
        // Question 2 is passed and question 3 answered and confirmed, after which submit is
        // visible.
        click(quiz, R.id.passQuestionButton);
        click(quiz, R.id.fAnswerButton);
        click(quiz, R.id.confirmQuestion);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.submit).getVisibility());
        // 3725 seconds is 1 h 2 min 5 s, the 01:02:05 time the hub later shows with the result.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3725));
        runDueTasks();
        click(quiz, R.id.submit);
        // The submit call is asynchronous, so the test waits for the success toast before reading
        // the result intent.
        waitUntil(() -> "Quiz submitted successfully...".equals(ShadowToast.getTextOfLatestToast()));

        Intent showResult = nextStarted(quiz, ResultActivity.class);
        destroyQuestions(quiz);
        ResultActivity result = start(ResultActivity.class, showResult);
        assertEquals("Weekly Quiz - Week 50", text(result, R.id.textViewName));
        assertEquals(View.VISIBLE, result.findViewById(R.id.quizComplete).getVisibility());
        assertEquals("67", text(result, R.id.marksTextView));

        // On a second visit the attempt is found, so start shows the user's marks and time instead
        // of opening the quiz.
        QuizMainActivity again = quizHub();
        waitUntil(() -> text(again, R.id.textViewResult).contains("Marks: 67%\nTime: 01:02:05"));
        assertNull(shadowOf(again).getNextStartedActivity());
        click(again, R.id.btnLeaderBoard);
        nextStarted(again, ComparitorsActivity.class);
        click(again, R.id.btnWinners);
        nextStarted(again, WinnerQuizActivity.class);
    }

    @Test
    public void quizWithoutQuestionsEndsInTheResultWhenItsSubmitFails() throws Exception {
        JsonObject seed = TuitionApiServer.defaultSeed();
        // An empty quiz_questions array makes the question call answer "No question" and also
        // makes saveResult reject the quiz.
        seed.add("quiz_questions", new JsonArray());
        useServer(new TuitionApiServer(0, seed));
        signedInUser("Asha", "asha@example.com", "password1", "0771111111");
        QuizQuestionAactivity quiz = startQuestions(QuizQuestionAactivity.class, nextStarted(quizHub(), QuizQuestionAactivity.class));
        waitUntil(() -> "No Any Questions".equals(ShadowToast.getTextOfLatestToast()));
        // Changing the base URL after the questions load makes the result submit fail.
        Constant.API_BASE_URL = server.baseUrl() + "gone/";
        click(quiz, R.id.fAnswerButton);
        // The result screen still starts, with zero questions, alongside the failure toast.
        assertEquals("0", nextStarted(quiz, ResultActivity.class).getStringExtra("noOfQues"));
        assertEquals("Submit Failed...!", ShadowToast.getTextOfLatestToast());
        destroyQuestions(quiz);
    }

    /**
     * Signs up a user and posts one result for quiz 10 straight through APIClient, without the UI.
     */
    private void postResult(String name, String email, String contact, int correct, String time) throws Exception {
        int id = signedInUser(name, email, "password1", contact);
        APIClient.createService("").submitQuizResults(new Results(10, id, correct, time)).execute();
    }

    @Test
    public void leaderboardRanksTheCurrentQuizResults() throws Exception {
        // ranked() sorts by marks descending, then by time string ascending. Nimal with 3 correct
        // is first; Kamal and Asha tie on 2, and Kamal's 00:00:30 sorts before 00:00:40. Sunil
        // with 0 is fourth and gets place 0, since only indexes 0 to 2 get places 1 to 3.
        postResult("Asha", "asha@example.com", "0771111111", 2, "00:00:40");
        postResult("Kamal", "kamal@example.com", "0772222222", 2, "00:00:30");
        postResult("Nimal", "nimal@example.com", "0773333333", 3, "00:01:30");
        postResult("Sunil", "sunil@example.com", "0774444444", 0, "00:00:10");
        ComparitorsActivity board = start(ComparitorsActivity.class);
        ListView rows = list(board, R.id.winnerListView, 4);
        String[] names = {"Nimal", "Kamal", "Asha", "Sunil"};
        String[] places = {"1", "2", "3", "0"};
        for (int i = 0; i < 4; i++) {
            Winner winner = (Winner) rows.getAdapter().getItem(i);
            assertEquals(names[i], winner.user_name);
            assertEquals(places[i], winner.place);
        }
        assertEquals("00:00:30", ((Winner) rows.getAdapter().getItem(1)).time);
        // The fourth row's view shows zero marks as "0%" and its position as "04".
        View last = rows.getAdapter().getView(3, null, rows);
        assertEquals("0%", ((android.widget.TextView) last.findViewById(R.id.textViewMarks)).getText().toString());
        assertEquals("04", ((android.widget.TextView) last.findViewById(R.id.textViewNo)).getText().toString());
    }

    @Test
    public void leaderboardWithoutCurrentQuizGoesHome() throws Exception {
        JsonObject seed = TuitionApiServer.defaultSeed();
        // With every quiz complete, load_quiz.php gives only the quiz_id 0 reply, so the
        // leaderboard shows a toast and goes home.
        for (JsonElement quiz : seed.getAsJsonArray("quizzes")) {
            quiz.getAsJsonObject().addProperty("complete", true);
        }
        useServer(new TuitionApiServer(0, seed));
        ComparitorsActivity board = start(ComparitorsActivity.class);
        nextStarted(board, SelectModuleActivity.class);
        assertEquals("Quiz Results Not Available", ShadowToast.getTextOfLatestToast());
        assertTrue(board.isFinishing());
    }

    @Test
    public void pastWinnersListsCompleteQuizzesAndTheirPlacedRows() {
        WinnerQuizActivity quizzes = start(WinnerQuizActivity.class);
        // The two rows are the complete quizzes; the first opens WinnersActivity for quiz 8.
        list(quizzes, R.id.categoryListView, 2).performItemClick(null, 0, 0);
        Intent open = nextStarted(quizzes, WinnersActivity.class);
        assertEquals(8, open.getIntExtra("quizId", 0));

        // get_winners.php returns at most three placed rows, best first.
        ListView rows = list(start(WinnersActivity.class, open), R.id.winnerListView, 3);
        String[] names = {"Kamala", "Nimal", "Sunil"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((Winner) rows.getAdapter().getItem(i)).user_name);
        }
        // Marks are rounded to two decimals and turned into a string, so 50 becomes "50.0".
        assertEquals("50.0", ((Winner) rows.getAdapter().getItem(2)).marks);
    }
}
