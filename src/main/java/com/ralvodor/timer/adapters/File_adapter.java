/*
 * Lists sound file names, shows each without ".wav", and highlights with a color and icon the name
 * equal to nameSelected. changeItem moves the highlight directly on the visible child views
 * without a rebind, so setList must be called first. A later rebind redraws every row from
 * nameSelected, which changeItem never changes.
 */
package com.ralvodor.timer.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.timer.R;

import java.util.ArrayList;

public class File_adapter extends ArrayAdapter {

    Context context;
    int resource;
    ArrayList<String> objects;

    Typeface typeface;

    View row;
    ListView list;
    /**
     * Last position passed to changeItem; it is -1 before the first call, so that call's
     * unhighlight step finds no view and is skipped.
     */
    int posItem = -1;

    /**
     * Updated only when the matching row is drawn, so getSelectedSound returns 0 until then.
     */
    int selectedSound = 0;

    /**
     * Compared against the full file name, extension included.
     */
    String nameSelected = "";

    public File_adapter(Context context, int resource,
                        ArrayList<String> objects, String selected_sound) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.objects = objects;
        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/BebasNeueBold.ttf");
        this.nameSelected = selected_sound;
    }

    /**
     * No redraw happens here; the new name takes effect on the next getView.
     */
    public void setSelectedSound(String name) {
        this.nameSelected = name;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        row = convertView;
        ViewHolder holder;
        if (row == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.item_alert_sound, null);

            holder = new ViewHolder();
            holder.alert = (TextView) row.findViewById(R.id.alert);
            holder.selected = (ImageView) row.findViewById(R.id.selected);
            holder.alert.setTypeface(typeface);
            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        // The comparison is exact and case sensitive.
        if (objects.get(position).equals(nameSelected)) {
            holder.alert.setTextColor(context.getResources().getColor(R.color.rest));
            holder.selected.setImageResource(R.drawable.ic_sound_);
            selectedSound = position;
        } else {
            holder.selected.setImageResource(R.drawable.ic_sound);
            holder.alert.setTextColor(context.getResources().getColor(R.color.white));
        }

        // Every ".wav" in the name is removed, e.g. "bell.wav" shows as "bell".
        holder.alert.setText("" + objects.get(position).replace(".wav", ""));

        return row;
    }

    public int getSelectedSound() {
        return selectedSound;
    }

    public void setList(ListView mylist) {
        this.list = mylist;
    }

    /**
     * Only rows on screen change. For position 12 with the first visible position at 10, child 2
     * is updated; a row off screen has no child, the lookup fails inside the try and is skipped.
     */
    public void changeItem(final int position) {
        getItemViewType(position);
        try {
            View v = list.getChildAt(position - list.getFirstVisiblePosition());
            TextView text = (TextView) v.findViewById(R.id.alert);
            ImageView selected = (ImageView) v.findViewById(R.id.selected);
            text.setTextColor(context.getResources().getColor(R.color.rest));
            selected.setImageResource(R.drawable.ic_sound_);
            v.setSelected(true);
        } catch (Exception e) {

        }
        // Skipping the same position keeps a repeated tap from clearing the highlight it just set.
        if (position != posItem) {
            try {
                View v = list.getChildAt(posItem - list.getFirstVisiblePosition());
                TextView text = (TextView) v.findViewById(R.id.alert);
                ImageView selected = (ImageView) v.findViewById(R.id.selected);
                text.setTextColor(context.getResources().getColor(R.color.white));
                selected.setImageResource(R.drawable.ic_sound);
                v.setSelected(false);
            } catch (Exception e) {
            }
        }
        // Stored even when neither view was found, so the next call tries to unhighlight this
        // position.
        posItem = position;
    }

    public class ViewHolder {
        TextView alert;
        ImageView selected;
    }
}
