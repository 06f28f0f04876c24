/*
 * Shows saved round-timer workouts as rows with name, prepare, work and rest times as mm:ss, and
 * the round count. set_to_edit toggles edit mode and redraws. Edit mode reveals a drag handle and
 * a delete button, which removes the workout from storage in the background and from the adapter,
 * then asks the Update callback to refresh. It also reveals a tap target opening
 * My_New_Intervals_add for that workout's id. Outside edit mode a check icon is filled for the
 * entry whose selected field is 1, and set_selected_item moves that flag within the list.
 */
package com.ralvodor.timer.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvodor.timer.My_New_Intervals_add;
import com.ralvodor.timer.R;
import com.ralvodor.timer.model.Get_and_Save_Rounds_timer;
import com.ralvodor.timer.model.Update;

import java.util.ArrayList;

public class Adapter_rounds extends ArrayAdapter<Get_and_Save_Rounds_timer> implements View.OnTouchListener {

    View row;
    Context context;
    int resource;
    ArrayList<Get_and_Save_Rounds_timer> arrayList;
    Typeface typeface_demi, typeface_mediu, typeface_regular;
    /**
     * Read on every bind, which is why set_to_edit calls notifyDataSetChanged to rebind the
     * visible rows.
     */
    boolean edit_v;
    /**
     * Index of the last entry seen with selected equal to 1, updated by getView and by the scan in
     * set_selected_item; 0 until either runs.
     */
    int position_recent_selected = 0;

    int ore, minute, secunde;

    String s_ore, s_minute, s_secunde;
    Update update;


    public Adapter_rounds(Context context, int resource, ArrayList<Get_and_Save_Rounds_timer> arrayList, Update update) {
        super(context, resource, arrayList);
        this.context = context;
        this.resource = resource;
        this.arrayList = arrayList;
        this.update = update;
    }


    /**
     * Returns the adapter's own list, not a copy, so changes a caller makes show up in the rows.
     */
    public ArrayList<Get_and_Save_Rounds_timer> get_my_list() {
        return arrayList;
    }

    public void set_to_edit(boolean val_edit) {
        this.edit_v = val_edit;
        notifyDataSetChanged();
    }

    /**
     * Replaces the selected entry, found in the list whether its row was drawn or not, with a copy
     * marked 0, then the entry at position with a copy marked 1. If position_recent_selected is
     * out of range, the clear step is skipped. Only the list changes; nothing is saved or redrawn
     * here.
     */
    public void set_selected_item(int position) {
        Get_and_Save_Rounds_timer data = arrayList.get(position);
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).selected == 1) {
                position_recent_selected = i;
            }
        }
        try {
            Get_and_Save_Rounds_timer recent = arrayList.get(position_recent_selected);
            arrayList.set(position_recent_selected,
                    new Get_and_Save_Rounds_timer(recent.id,
                            recent.name_workout, recent.prepare, recent.round_time_timer, recent.rest_time_timer, recent.rounds, 0, recent.order_list));
        } catch (Exception e) {
        }

        arrayList.set(position,
                new Get_and_Save_Rounds_timer(data.id,
                        data.name_workout, data.prepare, data.round_time_timer, data.rest_time_timer, data.rounds, 1, data.order_list));
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        row = convertView;
        final ViewHolder holder;

        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.item_rounds_list_history, parent, false);
            holder = new ViewHolder();

            typeface_demi = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");
            typeface_mediu = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");
            typeface_regular = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");

            holder.name_workout = row.findViewById(R.id.name_workout);
            holder.drag_bt = row.findViewById(R.id.drag_handle);
            holder.Prepare_lv = row.findViewById(R.id.prepare_lv);
            holder.Rest_lv = row.findViewById(R.id.rest_lv);
            holder.Work_lv = row.findViewById(R.id.work_lv);
            holder.Rounds_lv = row.findViewById(R.id.rounds_lv);
            holder.delete = row.findViewById(R.id.delete);
            holder.my_items = row.findViewById(R.id.my_items);
            holder.selected = row.findViewById(R.id.selected);

            holder.Prepare = (TextView) row.findViewById(R.id.prepare);
            holder.Work = (TextView) row.findViewById(R.id.work);
            holder.Rest = (TextView) row.findViewById(R.id.rest);
            holder.Rounds = (TextView) row.findViewById(R.id.rounds);

            holder.name_workout.setTag(position);
            holder.name_workout.setTypeface(typeface_demi);
            holder.Prepare_lv.setTypeface(typeface_demi);
            holder.Work_lv.setTypeface(typeface_demi);

            holder.Rounds_lv.setTypeface(typeface_demi);
            holder.Prepare.setTypeface(typeface_demi);
            holder.Work.setTypeface(typeface_demi);
            holder.Rounds.setTypeface(typeface_demi);

            holder.Rest_lv.setTypeface(typeface_demi);
            holder.Rest.setTypeface(typeface_demi);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }


        // Click listeners are attached again on every bind because a recycled row may come from
        // another position; each captures the position being bound now.
        if (edit_v) {
            holder.drag_bt.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read before remove changes the list; the storage delete runs on a
                    // background thread while the row leaves the adapter at once.
                    new Update_DB(context, arrayList.get(position).id).execute();
                    remove(getItem(position));
                    update.update_view();
                }
            });

            holder.my_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity even
                    // when it is not an Activity; the id travels as a string extra.
                    Intent myIntent = new Intent(getContext(), My_New_Intervals_add.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("id", String.valueOf(arrayList.get(position).id));
                    context.startActivity(myIntent);
                }
            });

            holder.my_items.setVisibility(View.VISIBLE);
        } else {
            holder.drag_bt.setVisibility(View.GONE);
            holder.delete.setVisibility(View.INVISIBLE);
            // Clearing the listener keeps a recycled row from opening the editor outside edit
            // mode; the delete button is hidden so its old listener gets no clicks.
            holder.my_items.setOnClickListener(null);
            holder.my_items.setVisibility(View.GONE);
        }


        // Three cases: a selected row outside edit mode shows the filled check, any other row
        // outside edit mode the empty check, and in edit mode the icon is hidden on every row.
        if (arrayList.get(position).selected == 1 && !edit_v) {
            holder.selected.setImageResource(R.drawable.ic_checkselect);
            holder.selected.setVisibility(View.VISIBLE);

        } else {
            holder.selected.setVisibility(edit_v ? View.INVISIBLE : View.VISIBLE);
            holder.selected.setImageResource(R.drawable.ic_checkselect_);

        }

        // Tracks the selected row as it is bound; set_selected_item looks it up in the list again.
        if (arrayList.get(position).selected == 1) {
            position_recent_selected = position;
        }


        holder.name_workout.setText("" + arrayList.get(position).name_workout);
        holder.Prepare_lv.setText(get_my_hour(arrayList.get(position).prepare));
        holder.Work_lv.setText(get_my_hour(arrayList.get(position).round_time_timer));
        holder.Rest_lv.setText(get_my_hour(arrayList.get(position).rest_time_timer));
        holder.Rounds_lv.setText("" + arrayList.get(position).rounds);

        return row;

    }


    /**
     * Formats milliseconds as mm:ss and drops whole hours: 3725000 ms is 62 minutes, 62 % 60 = 2,
     * and 3725 s % 60 = 5, giving "02:05".
     */
    public String get_my_hour(long hour) {
        minute = (int) (hour / 60000 % 60);
        // Values under 10 get a leading zero so both parts stay two digits.
        if (minute < 10) {
            s_minute = "0" + minute;
        } else {
            s_minute = "" + minute;
        }

        secunde = (int) (hour / 1000 % 60);
        if (secunde < 10) {
            s_secunde = "0" + secunde;
        } else {
            s_secunde = "" + secunde;
        }

        return s_minute + ":" + s_secunde;
    }


    @Override
    public long getItemId(int position) {
        // The id is the row position, not the workout id, so it shifts when rows are removed or
        // reordered.
        return position;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Get_and_Save_Rounds_timer getItem(int position) {
        return arrayList.get(position);
    }

    public class ViewHolder {
        TextView name_workout, Prepare_lv, Work_lv, Prepare, Work, Rest_lv, Rest, Rounds_lv, Rounds;
        ImageView drag_bt, delete, selected;
        RelativeLayout my_items;
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Integer tag = (Integer) view.getTag();

        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }


    /**
     * Deletes one round workout by id off the main thread; it reports nothing back, and the row
     * removal does not wait for it.
     */
    public class Update_DB extends AsyncTask<Void, Void, Void> {
        Context context;
        int id;

        public Update_DB(Context context, int id) {
            this.context = context;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            Get_and_Save_Rounds_timer func = new Get_and_Save_Rounds_timer();
            func.delete_item_workout_rounds(context, id);
            return null;
        }
    }

}
