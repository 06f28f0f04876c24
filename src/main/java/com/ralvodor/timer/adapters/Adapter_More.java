/*
 * Binds Class_more entries to item_more rows and reuses each row's views through a ViewHolder kept
 * in its tag. Each row shows the drawable whose resource name is the entry's name_img. Its label
 * is the localized text for name_img, or name_more when that lookup throws. changeItem marks one
 * visible row as selected and clears the previous one. It needs setList to have supplied the
 * ListView, and it relies on posItem remembering the last choice.
 */
package com.ralvodor.timer.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvodor.timer.R;
import com.ralvodor.timer.advanced_class.Localizable;
import com.ralvodor.timer.model.Class_more;

import java.util.ArrayList;

public class Adapter_More extends ArrayAdapter {

    Context context;
    int resource;
    View row;
    ArrayList<Class_more> objects;
    Typeface typeface_mediu, typeface_regular, typeface_demi;
    Resources resources;
    /**
     * Position last passed to changeItem; -1 means none yet, so the first call has no earlier row
     * to clear.
     */
    int posItem = -1;
    ListView list;
    Localizable localizable;

    public Adapter_More(Context context, int resource, ArrayList<Class_more> objects) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.objects = objects;

        resources = context.getResources();
        localizable = new Localizable();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        row = convertView;
        ViewHolder holder;

        if (row == null) {
            row = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_more, null);
            holder = new ViewHolder();

            // Fonts are loaded only when a row is inflated; all three read the same asset and only
            // typeface_demi is applied.
            typeface_demi = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");
            typeface_mediu = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");
            typeface_regular = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");

            holder.text_more = (TextView) row.findViewById(R.id.text_more);
            holder.more_img = (ImageView) row.findViewById(R.id.more_img);

            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }


        // The drawable is looked up by name at bind time, so name_img has to match a drawable name
        // in this package.
        int res_new_info = resources.getIdentifier(objects.get(position).name_img, "drawable", context.getPackageName());
        holder.more_img.setImageResource(res_new_info);

        // name_more is set first so the row keeps that text if get_locale throws and the catch
        // skips the second setText.
        holder.text_more.setText("" + objects.get(position).name_more);
        try {
            holder.text_more.setText(localizable.get_locale(context,
                    objects.get(position).name_img));
        } catch (Exception e) {
        }
        holder.text_more.setTypeface(typeface_demi);

        return row;
    }


    public class ViewHolder {
        TextView text_more;
        ImageView more_img;
    }


    public void setList(ListView list) {
        this.list = list;
    }

    public void changeItem(int position) {
        int oldViewType = getItemViewType(position);
        // The ListView holds only on-screen rows, so the child index is position minus the first
        // visible position; position 7 with 5 first visible is child 2. An off-screen row gives no
        // child, and the catch skips the marking.
        try {
            // Get newly selected view
            View v = list.getChildAt(position - list.getFirstVisiblePosition());
            // Show the selection mark on it
            TextView view = (TextView) v.findViewById(R.id.alert);
            ImageView selected = (ImageView) v.findViewById(R.id.selected);
            selected.setVisibility(View.VISIBLE);
            v.setSelected(true);
        } catch (Exception e) {

        }
        // The old row is cleared only when a different position is chosen, so choosing the same
        // row again keeps its mark.
        if (position != posItem) {
            try {
                // Get previous selected view
                View v = list.getChildAt(posItem - list.getFirstVisiblePosition());
                // Change previous selected view style
                TextView text = (TextView) v.findViewById(R.id.alert);
                ImageView selected = (ImageView) v.findViewById(R.id.selected);
                selected.setVisibility(View.INVISIBLE);
                text.setTextColor(context.getResources().getColor(R.color.black));
                v.setSelected(false);
            } catch (Exception e) {

            }

        }
        posItem = position;
    }


}
