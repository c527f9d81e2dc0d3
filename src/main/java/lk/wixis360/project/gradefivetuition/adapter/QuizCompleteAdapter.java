/*
 * Shows each Quiz's title as the text of a category_list row. The caller's list is kept by
 * reference without a copy and must not be null, since getCount calls size on it directly.
 */
package lk.wixis360.project.gradefivetuition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.Quiz;

public class QuizCompleteAdapter extends BaseAdapter {
    List<Quiz> quizList;
    Context context;
    TextView title;
    String qname;
    String TAG= "tuition";

    public QuizCompleteAdapter(Context context, List<Quiz> quizList) {
        this.context = context;
        this.quizList = quizList;
    }


    @Override
    public int getCount() {
        return quizList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives click handlers the Quiz at the tapped position; ids are not used and are always 0.
        return quizList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Quiz quiz = quizList.get(position);
        View myView = View.inflate(context, R.layout.category_list, null);

        // title and qname are reassigned on each getView call, so after binding they only refer to
        // the most recently bound row.
        title = myView.findViewById(R.id.categoryText);
        qname = quiz.getTitle();
        title.setText(qname);


        return myView;
    }
}
