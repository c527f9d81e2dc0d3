/*
 * Builds leaderboard rows for a list of Winner records using the winner_list layout. For each row,
 * getView picks a background by list position, parses the place and marks strings, and fills in
 * the name and time. It then loads a profile picture with Glide from PROFILE_IMAGE_URL plus the
 * image name, and adds a medal for places 1 to 3. The list is kept by reference and must not be
 * null.
 */
package lk.wixis360.project.gradefivetuition.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import lk.wixis360.project.gradefivetuition.R;
import lk.wixis360.project.gradefivetuition.model.Winner;
import lk.wixis360.project.gradefivetuition.utill.Constant;

public class WinnerAdapter extends BaseAdapter {

    Context context;
    List<Winner> winners;
    LayoutInflater layoutInflater;
    private String TAG = "tuition";

    public WinnerAdapter(Context context, List<Winner> winners) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.winners = winners;
    }

    @Override
    public int getCount() {
        return winners.size();
    }

    @Override
    public Object getItem(int position) {
        return winners.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View myView = View.inflate(context, R.layout.winner_list, null);
        Winner wnr = winners.get(position);
        TextView textView = myView.findViewById(R.id.textWinnerName);
        TextView textViewMarks = myView.findViewById(R.id.textViewMarks);
        TextView textViewTime = myView.findViewById(R.id.textViewTime);
        ImageView imageViewPlace = myView.findViewById(R.id.imageViewPlace);
        ImageView imageViewUserImage = myView.findViewById(R.id.imageViewUserImage);
        TextView textViewNo = myView.findViewById(R.id.textViewNo);
        ImageView imageViewNo = myView.findViewById(R.id.imageViewNo);

        // The colour depends only on list position: positions 0 to 2 get leader_board and the rest
        // get leader_board_se, whatever their place value.
        if (position > 2) {
            myView.setBackgroundColor(context.getColor(R.color.leader_board_se));
        } else {
            myView.setBackgroundColor(context.getColor(R.color.leader_board));
        }
        Log.i(TAG, "Winner place ---> " + wnr.place);
        // place must hold an integer string, because Integer.parseInt throws NumberFormatException
        // on anything else, including null.
        int pos = Integer.parseInt(wnr.place);
        // A place of 0 shows a two-digit row number in place of a medal. For example, position 4
        // gives "05" and position 9 gives "10". Each row is freshly inflated, so these visibility
        // changes never leak into another row.
        if (pos == 0) {
            textViewNo.setVisibility(View.VISIBLE);
            imageViewNo.setVisibility(View.VISIBLE);
            if (position < 9) {
                textViewNo.setText("0" + (position + 1));
            } else {
                textViewNo.setText((position + 1) + "");
            }
        }

        String marks = wnr.marks;
        // marks is parsed as a decimal and rounded half up. For example, "87.5" shows as "88%" and
        // "87.4" as "87%". A non-numeric string throws NumberFormatException.
        Double mark = Double.parseDouble(marks);
        long rounded = Math.round(mark);

        textViewMarks.setText(rounded + "%");
        textViewTime.setText(wnr.time);
        Log.i(TAG, "Name :" + wnr.user_name);

        textView.setText(wnr.user_name);

        String imageUrl = Constant.PROFILE_IMAGE_URL + wnr.image;
        Log.i(TAG, "Image- -- > : " + wnr.image);
        // DiskCacheStrategy.NONE stops Glide from keeping the picture on disk, so it is downloaded
        // again whenever it is not in the memory cache.
        Glide.with(context).load(imageUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).into(imageViewUserImage);

        // The medal is set only when image is non-null and place is 1, 2 or 3; otherwise
        // imageViewPlace keeps the layout's default.
        if (wnr.image != null) {
            if (pos == 1) {
                imageViewPlace.setImageResource(R.drawable.first);
            } else if (pos == 2) {
                imageViewPlace.setImageResource(R.drawable.second);
            } else if (pos == 3) {
                imageViewPlace.setImageResource(R.drawable.third);
            }
        }
        return myView;
    }
}
