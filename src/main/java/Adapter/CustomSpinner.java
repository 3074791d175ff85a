/*
 * Supplies spinner rows that show list items as plain text, with no HTML parsing. The closed
 * spinner goes through getView into getCustomView, which fills text_main_seen in custom_spinner1.
 * Drop-down rows fill text_main_seen1 in custom_spinner2. Each call inflates a new row and reads
 * the item by position from the constructor's list.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galaxy.apsparent.R;

import java.util.ArrayList;

public class CustomSpinner extends ArrayAdapter<String> {
    /**
     * This is the same list given to the superclass, so indices here agree with getCount.
     */
    ArrayList<String> arrayList;
    LayoutInflater inflter;
    Context current;
    public CustomSpinner(Context ctx, int txtViewResourceId, ArrayList<String> arrayList) {
        super(ctx, txtViewResourceId, arrayList);
        this.arrayList=arrayList;
        this.current=ctx;
        inflter=LayoutInflater.from(ctx);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        View mySpinner=inflter.inflate(R.layout.custom_spinner2,prnt,false);
        TextView main_text=(TextView)mySpinner.findViewById(R.id.text_main_seen1);
        String name=arrayList.get(position);
        main_text.setText(name);
        return mySpinner;
    }
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        // Both this and getCustomView return the same kind of row, so the closed spinner shows the
        // selected item in the custom_spinner1 layout.
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View mySpinner=inflter.inflate(R.layout.custom_spinner1, parent, false);
        TextView main_text=(TextView)mySpinner.findViewById(R.id.text_main_seen);
        String name=arrayList.get(position);
        main_text.setText(name);
        return mySpinner;
    }
}
