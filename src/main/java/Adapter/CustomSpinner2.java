/*
 * Builds plain-text spinner rows but reports one item fewer than the list holds, so the final
 * entry is left out of what the spinner can show. The closed spinner inflates custom_spinner1
 * through getCustomView. Drop-down rows inflate custom_spinner2. Each row fetches its item by
 * position from the list passed to the constructor.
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

public class CustomSpinner2 extends ArrayAdapter<String> {
    ArrayList<String> arrayList;
    LayoutInflater inflter;
    Context current;
    public CustomSpinner2(Context ctx, int txtViewResourceId, ArrayList<String> arrayList) {
        super(ctx, txtViewResourceId, arrayList);
        this.arrayList=arrayList;
        this.current=ctx;
        inflter=LayoutInflater.from(ctx);
    }

    // The last item of the list is not shown
    @Override
    public int getCount() {
        // For a list of four items the count becomes 3, so only positions 0 to 2 are offered. An
        // empty list stays at 0 instead of dropping to -1.
        int count = super.getCount();
        return count>0 ? count-1 : count;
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
        return getCustomView(pos, cnvtView, prnt);
    }

    /**
     * Called by getView for the closed spinner. It fills text_main_seen, while drop-down rows fill
     * text_main_seen1.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View mySpinner=inflter.inflate(R.layout.custom_spinner1, parent, false);
        TextView main_text=(TextView)mySpinner.findViewById(R.id.text_main_seen);
        String name=arrayList.get(position);
        main_text.setText(name);
        return mySpinner;
    }
}
