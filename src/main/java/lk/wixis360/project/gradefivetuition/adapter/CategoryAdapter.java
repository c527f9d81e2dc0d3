/*
 * Turns a list of strings into rows that each use the category_list layout, with the string as the
 * row's text.
 */
package lk.wixis360.project.gradefivetuition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lk.wixis360.project.gradefivetuition.R;

public class CategoryAdapter extends BaseAdapter {
    List<String> categoryList;
    Context context;

    public CategoryAdapter(Context context, List<String> categoryList) {
        this.context = context;
        // Copies the input into a new list, or uses an empty list for null, so later changes to
        // the caller's list do not alter the rows.
        this.categoryList = categoryList == null ? new ArrayList<>() : new ArrayList<>(categoryList);
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so click handlers must use
        // their own list to map a position to its string.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view on each call and ignores convertView.
        View myView = View.inflate(context, R.layout.category_list, null);
        TextView textView = myView.findViewById(R.id.categoryText);
        textView.setText(categoryList.get(position));

        return myView;
    }
}
