package lk.wixis360.project.gradefivetuition.utill;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import lk.wixis360.project.gradefivetuition.R;

public class CustomToast {
    /**
     * Shows the text in error in the custom_toast layout, stretched across the full width and
     * centered vertically.
     */
    public void Show_Toast(Context context, View v, String error)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // If v contains R.id.toast_root, the layout is attached there and that root is returned;
        // otherwise it is inflated on its own.
        View layout = inflater.inflate(R.layout.custom_toast,
                v.findViewById(R.id.toast_root));

        //set the text of the TextView of the message
        TextView txtmessage = layout.findViewById(R.id.toast_error);
        txtmessage.setText(error);

        //Create a new Toast using context
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.FILL_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);

        //setting up the duration of the toast
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout); //Set the layout into toast
        toast.show();   //displaying the custom toast
    }


}
