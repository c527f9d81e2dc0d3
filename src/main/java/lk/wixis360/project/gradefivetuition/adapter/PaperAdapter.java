/*
 * Shows each Paper's p_name as the text of a category_list row. The caller's list is kept by
 * reference, so getCount and getView reflect its current contents, and the list must not be null
 * because getCount calls size on it.
 */
package lk.wixis360.project.gradefivetuition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.Paper;

public class PaperAdapter extends BaseAdapter {
    List<Paper> paperList;
    Context context;
    TextView title;
    String pname;
    String TAG = "tuition";

    public PaperAdapter(Context context, List<Paper> paperList) {
        this.context = context;
        this.paperList = paperList;
    }

    @Override
    public int getCount() {
        return paperList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Paper itself, so a click handler can get the selected paper by position.
        // getItemId is 0 for every row.
        return paperList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Paper paper = paperList.get(position);
        // A new view is inflated for every row; convertView is never reused.
        View myView = View.inflate(context, R.layout.category_list, null);

        // title and pname are fields overwritten on every call, so they only hold the row bound
        // last.
        title = myView.findViewById(R.id.categoryText);
        pname = paper.getP_name();
        title.setText(pname);


        return myView;
    }


}
