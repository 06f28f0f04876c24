/*
 * Binds a list of tabata workout records to rows that show each record's name, its durations as
 * mm:ss, and its round and cycle counts. A single flag switches every row between edit mode and
 * selection mode. Edit mode shows a drag handle, a delete button and a tappable area that opens
 * My_New_Intervals_add with the record id. Selection mode shows a check mark taken from each
 * record's selected field (1 or 0). Deleting passes the id to delete_item_workout_tabata on a
 * background thread, removes the item from the adapter and then calls update.update_view().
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
import com.ralvodor.timer.model.Get_and_Save_Tabata_timer;
import com.ralvodor.timer.model.Update;

import java.util.ArrayList;

/**
 * The list given to the constructor is the one ArrayAdapter stores, so remove() in the delete
 * handler and getCount/getItem here all act on the same arrayList.
 */
public class Adapter_tabata_workout extends ArrayAdapter<Get_and_Save_Tabata_timer>  implements View.OnTouchListener{

    Context context;
    int resource;
    ArrayList<Get_and_Save_Tabata_timer> arrayList;

    /**
     * get_my_hour overwrites these fields on every call, so its result should be read only from
     * the returned string.
     */
    String s_ore, s_minute, s_secunde;

    Typeface typeface_demi, typeface_mediu, typeface_regular;

    /**
     * Read by getView for every row; set_to_edit changes it and redraws at once.
     */
    boolean edit_v;
    int ore, minute, secunde;


    /**
     * Holds whichever row getView returned last; it is overwritten on every call.
     */
    View row;

    Update update;

    /**
     * Starts at 0, so if no item has selected==1, set_selected_item rewrites item 0 with selected
     * 0 before marking the new one.
     */
    int position_recent_selected = 0;

    public Adapter_tabata_workout(Context context, int resource,
                                  ArrayList<Get_and_Save_Tabata_timer> arrayList,Update update) {
        super(context, resource, arrayList);
        this.context = context;
        this.resource = resource;
        this.arrayList = arrayList;
        this.update=update;

    }

    /**
     * Returns the adapter's own list, so changes made through it show after the next redraw.
     */
    public ArrayList<Get_and_Save_Tabata_timer> get_my_list(){
        return arrayList;
    }
    public void set_to_edit(boolean edit){
        this.edit_v=edit;
        notifyDataSetChanged();
    }
    /**
     * Marks the item at pozition as selected (1) and the one selected before, found in the list
     * whether its row was drawn or not, as unselected (0). Both are replaced with new objects
     * rather than changed in place. No notifyDataSetChanged is made here.
     */
    public void set_selected_item(int pozition){
        // Captured before the reset, so choosing the item that is already selected still ends with
        // it at 1. For example, with item 2 selected and pozition 2, the loop sets the index to 2,
        // the reset writes 0 there, and the write below puts back 1 from this captured object.
        Get_and_Save_Tabata_timer get_and_save_tabata_timer=arrayList.get(pozition);
        // If several items hold 1, only the last index is reset and the earlier ones stay
        // selected.
        for(int i=0;i<arrayList.size();i++){
            if(arrayList.get(i).selected==1){
                position_recent_selected=i;
            }
        }
        // If the stored index is past the end of the list (it can keep an index from before a
        // deletion when no item is marked), get throws and the reset is skipped.
        try {
            Get_and_Save_Tabata_timer cur_sel= arrayList.get(position_recent_selected);
            arrayList.set(position_recent_selected, new Get_and_Save_Tabata_timer(cur_sel.id, cur_sel.name_workout,
                    cur_sel.prepare, cur_sel.work_time_timer, cur_sel.rest_time_timer, cur_sel.rounds, cur_sel.cycles,
                    cur_sel.pause_cycles, 0, cur_sel.order_list));
        }catch (Exception e){

        }
        arrayList.set(pozition,new Get_and_Save_Tabata_timer(get_and_save_tabata_timer.id, get_and_save_tabata_timer.name_workout,
                get_and_save_tabata_timer.prepare, get_and_save_tabata_timer.work_time_timer, get_and_save_tabata_timer.rest_time_timer,
                get_and_save_tabata_timer.rounds, get_and_save_tabata_timer.cycles,
                get_and_save_tabata_timer.pause_cycles, 1,get_and_save_tabata_timer.order_list));
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        row = convertView;
        ViewHolder holder;
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            row = inflater.inflate(R.layout.item_tabata_list_history_new, parent, false);
            holder = new ViewHolder();


             // Runs only when a new row is inflated, not for recycled rows; all three load the
             // same asset and only typeface_demi is applied.
             typeface_demi = Typeface.createFromAsset(this.context.getAssets(), "fonts/BebasNeueBold.ttf");

             typeface_mediu = Typeface.createFromAsset(this.context.getAssets(), "fonts/BebasNeueBold.ttf");
             typeface_regular = Typeface.createFromAsset(this.context.getAssets(), "fonts/BebasNeueBold.ttf");

            holder.name_workout = (TextView)row.findViewById(R.id.name_workout);

            holder.Prepare_lv = (TextView)row.findViewById(R.id.prepare_lv);
            holder.Work_lv = (TextView)row.findViewById(R.id.work_lv);
            holder.Rest_lv = (TextView)row.findViewById(R.id.rest_lv);
            holder.Rounds_lv = (TextView)row.findViewById(R.id.rounds_lv);
            holder.Cycles_lv = (TextView)row.findViewById(R.id.cycles_lv);
            holder.Relax_lv = (TextView)row.findViewById(R.id.relax_lv);

            holder.Prepare = (TextView)row.findViewById(R.id.prepare);
            holder.Work = (TextView)row.findViewById(R.id.work);
            holder.Rest = (TextView)row.findViewById(R.id.rest);
            holder.Rounds = (TextView)row.findViewById(R.id.rounds);
            holder.Cycles = (TextView)row.findViewById(R.id.cycles);
            holder.Relax = (TextView)row.findViewById(R.id.relax);

            holder.drag_bt=(ImageView)row.findViewById(R.id.drag_handle);
            holder.delete=(ImageView)row.findViewById(R.id.delete);

            holder.my_items = (RelativeLayout)row.findViewById(R.id.my_items);
            holder.selected=(ImageView)row.findViewById(R.id.selected);

            holder.name_workout.setTypeface(typeface_demi);
            holder.Prepare_lv.setTypeface(typeface_demi);
            holder.Work_lv.setTypeface(typeface_demi);
            holder.Rest_lv.setTypeface(typeface_demi);
            holder.Rounds_lv.setTypeface(typeface_demi);
            holder.Cycles_lv.setTypeface(typeface_demi);
            holder.Relax_lv.setTypeface(typeface_demi);
            holder.Prepare.setTypeface(typeface_demi);
            holder.Work.setTypeface(typeface_demi);
            holder.Rest.setTypeface(typeface_demi);
            holder.Rounds.setTypeface(typeface_demi);
            holder.Cycles.setTypeface(typeface_demi);
            holder.Relax.setTypeface(typeface_demi);

            // The tag lets recycled rows skip the findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Listeners are set again on every bind because a recycled row may now show a different
        // position.
        if(edit_v) {

            holder.drag_bt.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read before remove() shifts the list. remove() also notifies the
                    // list by default, and the background deletion may finish after update_view
                    // has run.
                    new Update_DB(context, arrayList.get(position).id).execute();
                    remove(getItem(position));
                    update.update_view();
                }
            });
            holder.my_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
                    // Activity.
                    Intent myIntent = new Intent(getContext(), My_New_Intervals_add.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myIntent.putExtra("id", String.valueOf(arrayList.get(position).id));

                    context.startActivity(myIntent);
                }
            });
            holder.my_items.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the delete button's space in the layout, while GONE removes the
            // handle and the tappable area, whose click listener is also cleared.
            holder.drag_bt.setVisibility(View.GONE);
            holder.delete.setVisibility(View.INVISIBLE);
            holder.my_items.setOnClickListener(null);
            holder.my_items.setVisibility(View.GONE);
        }
        // The filled check appears only outside edit mode; in edit mode the outline image is set
        // but hidden.
        if(arrayList.get(position).selected==1&&!edit_v){
            holder.selected.setImageResource(R.drawable.ic_checkselect);
            holder.selected.setVisibility(View.VISIBLE);
        }else{
            holder.selected.setVisibility(edit_v?View.INVISIBLE:View.VISIBLE);
            holder.selected.setImageResource(R.drawable.ic_checkselect_);
        }
        // Recorded when the row is bound; set_selected_item looks the selected row up in the list
        // again.
        if(arrayList.get(position).selected==1){
            position_recent_selected=position;
        }
        holder.name_workout.setText(""+arrayList.get(position).name_workout);
        // Durations go through get_my_hour, while rounds and cycles are shown as plain numbers.
        holder.Prepare_lv.setText("" + get_my_hour(arrayList.get(position).prepare));
        holder.Work_lv.setText("" + get_my_hour(arrayList.get(position).work_time_timer));
        holder.Rest_lv.setText("" + get_my_hour(arrayList.get(position).rest_time_timer));
        holder.Rounds_lv.setText("" + arrayList.get(position).rounds);
        holder.Cycles_lv.setText("" + arrayList.get(position).cycles);
        holder.Relax_lv.setText("" + get_my_hour(arrayList.get(position).pause_cycles));
        return row;
    }

    // Formats a duration in milliseconds as mm:ss
    public String get_my_hour(long hour){
        minute =(int) ((hour / (1000*60)) % 60);
        if(minute<10)
            s_minute="0"+minute;
        else
            s_minute=""+minute;
        secunde = (int) ((hour / 1000) % 60);
        if(secunde<10)
            s_secunde="0"+secunde;
        else
            s_secunde=""+secunde;

         return s_minute+":"+s_secunde;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Get_and_Save_Tabata_timer getItem(int position) {
        return arrayList.get(position);
    }

    public class ViewHolder {
        TextView  Prepare, Work, Rest, Rounds, Cycles, Relax;
        TextView  Prepare_lv, Work_lv, Rest_lv, Rounds_lv, Cycles_lv, Relax_lv;
        TextView name_workout;
        ImageView drag_bt, delete,selected;
        RelativeLayout my_items;
    }
    /**
     * Deletes one record by id in doInBackground and does nothing when it completes.
     */
    public class Update_DB extends AsyncTask<Void, Void, Void> {

        Context context;

        int id;
        public Update_DB(Context c, int id){
            this.context=c;
            this.id=id;

        }
        @Override
        protected Void doInBackground(Void... params) {
            // A new empty instance is built only to call the delete method.
            Get_and_Save_Tabata_timer get_and_save_tabata_timer=new Get_and_Save_Tabata_timer();
            get_and_save_tabata_timer.delete_item_workout_tabata(context, id);
            return null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Integer position = (Integer)v.getTag();
        return false;
    }
}
