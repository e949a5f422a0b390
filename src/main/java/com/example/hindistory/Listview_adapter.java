/*
 * Backs a ListView with the given list. The count, the item and the id come straight from the
 * list, and each row is a newly inflated TextView holding the item's name. The list is held rather
 * than copied, so when the caller changes it, what the adapter reports changes too.
 */
package com.example.hindistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavenia.businessidea.R;

import java.util.ArrayList;

/**
 * One row per category or story, showing its name.
 */
public class Listview_adapter extends BaseAdapter {

    Context context;
    ArrayList<Help_title> array_list;

    public Listview_adapter(Context context, ArrayList<Help_title> array_list) {
        this.context = context;
        this.array_list = array_list;
    }

    @Override
    public int getCount() {
        // A null list makes this throw, and an empty one gives zero rows.
        return array_list.size();
    }

    @Override
    public Object getItem(int position) {
        return array_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so an id follows the position and not the story when
        // the list changes.
        return position;
    }

    // Rows are inflated afresh, so a recycled load-more row of the subclass is never reused here.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the inflated layout must be a TextView, or this cast fails.
        TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        row.setText(array_list.get(position).getName());
        return row;
    }
}
