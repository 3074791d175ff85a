/*
 * Turns a list of strings into spinner rows whose text is parsed as HTML. Drop-down rows use the
 * custom_spinner2 layout. The closed spinner goes through getView into getCustomView, which uses
 * the noticeitem layout. Each call inflates a new row and reads the item by position from the list
 * given to the constructor.
 */
package Adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galaxy.apsparent.R;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<String> {
    /**
     * This is the same list handed to the superclass, so positions used here match the adapter's
     * count.
     */
    ArrayList<String> arrayList;
    LayoutInflater inflter;
    Context current;
    public CustomAdapter(Context ctx, int txtViewResourceId, ArrayList<String> arrayList) {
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
        main_text.setText(Html.fromHtml(name));
        return mySpinner;
    }
    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        View mySpinner=inflter.inflate(R.layout.noticeitem, parent, false);
        TextView main_text=(TextView)mySpinner.findViewById(R.id.text_main_seen1);
        // The font tag colours the whole item white while keeping its own markup, so for the item
        // "Exam <b>today</b>" the bold word stays bold and is also white.
        String name="<font color='#ffffff'>"+arrayList.get(position)+"</font>";
        main_text.setText(Html.fromHtml(name));
        // Without this movement method, links in the parsed text are drawn but do not react to
        // taps.
        main_text.setMovementMethod(LinkMovementMethod.getInstance());
        return mySpinner;
    }
}
