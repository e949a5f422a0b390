/*
 * Turns whatever item sits last in the list into the load-more button and hands all earlier
 * positions to the parent adapter. Callers therefore append a placeholder item, which getCount
 * still counts. The button's label and look come from the fields set at construction, and each
 * click goes to the loadmoreinterface callback.
 */
package com.example.hindistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavenia.businessidea.R;

import java.util.ArrayList;

/**
 * Rows as Listview_adapter, except the last one, the "Load more record" placeholder, which shows
 * the label as a button that calls loadmore(). When paging is over the button is only greyed: the
 * tap still reaches loadmore(), which then says there is nothing more.
 */
public class Listview_adapter_LoadMore extends Listview_adapter {

    loadmoreinterface loadmore;
    String label;
    boolean enabled;

    public Listview_adapter_LoadMore(Context context, ArrayList<Help_title> array_list,
                                     loadmoreinterface loadmore, String label, boolean enabled) {
        super(context, array_list);
        this.loadmore = loadmore;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For example, with four items, positions 0 to 2 are name rows and position 3 is the
        // button; with a single item, only the button shows.
        if (position < getCount() - 1) {
            return super.getView(position, convertView, parent);
        }
        Button button = (Button) LayoutInflater.from(context).inflate(R.layout.load_more_row, parent, false);
        button.setText(label);
        // The button is built again on every call, so a later change to label or enabled shows
        // only when the list redraws.
        button.setAlpha(enabled ? 1f : 0.5f);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadmore.loadmore();
            }
        });
        return button;
    }
}
