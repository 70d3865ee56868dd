package nl.valtavik.vast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class UserAdapter extends ArrayAdapter<User> {

    public UserAdapter(Context context, ArrayList<User> users) { //Class constructor
        // Resource id 0 is fine because getView inflates its own layout.
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User u = getItem(position); //Get user at index position

        // Reuses recycled rows and inflates only when none is given, so both text views must be
        // set on every call to clear old values.
        if(convertView == null){ //If view needs to be created
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_overview_listitem, parent, false); //Inflate layout from xml
        }

        TextView userName = convertView.findViewById(R.id.textView_item_name); //Get textviews from layout
        TextView serverName = convertView.findViewById(R.id.textView_item_server);

        // A null name or server shows as empty text.
        userName.setText(u.getName()); //Set textview content to name and region
        serverName.setText(u.getServer());

        return convertView;
    }
}
