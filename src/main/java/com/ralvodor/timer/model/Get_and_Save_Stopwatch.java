/*
 * Stores and loads stopwatch settings, a preparation time and a time cap, in SQLite through the
 * DataBase helper. Each instance is both a row holder and the object the query methods are called
 * on. The reads select every column of stopwatch or stopwatch_workout by position, highest id
 * first. The writes inline the numbers into SQL text and bind only the workout name as a
 * parameter. Every method opens and closes its own helper and database; in stopwatch_workout a
 * save sets order_list to the row's id, and update_drag_and_drop rebuilds the table from a list.
 */
package com.ralvodor.timer.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvodor.timer.DataBase.DataBase;

import java.util.ArrayList;

public class Get_and_Save_Stopwatch {

    /**
     * Public mutable fields filled by the constructors and read back by update_drag_and_drop.
     */
    public int id;
    public long prepare, time_cap;
    public String name_workout;
    public int selected, order_list;

    public Get_and_Save_Stopwatch() {

    }

    /**
     * Holds one stopwatch row; name_workout stays null and selected and order_list stay 0.
     */
    public Get_and_Save_Stopwatch(int id, long prepare, long time_cap) {
        this.id = id;
        this.prepare = prepare;
        this.time_cap = time_cap;
    }
    public Get_and_Save_Stopwatch(int id, String name_workout, long prepare,
                                  long time_cap, int selected, int order_list) {
        this.id             = id;
        this.name_workout   = name_workout;
        this.prepare        = prepare;
        this.time_cap       = time_cap;
        this.selected       = selected;
        this.order_list     = order_list;
    }

    /**
     * Reads by column index, so the query depends on stopwatch having id, prepare and time_cap as
     * its first three columns. Both durations are read as doubles and cast to long, dropping any
     * fraction; 59.9 becomes 59. An empty table gives an empty list.
     */
    @SuppressLint("Range")
    public ArrayList<Get_and_Save_Stopwatch> get_data_for_Stopwatch(Context the_context) {
        ArrayList<Get_and_Save_Stopwatch> all_stopwatch = new ArrayList<>();
        DataBase datab = new DataBase(the_context);
        SQLiteDatabase db = datab.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from stopwatch order by id desc", null);
        while (cursor.moveToNext()) {
            int id              = cursor.getInt(0);
            long prepare        = (long) cursor.getDouble(1);
            long time_cap       = (long) cursor.getDouble(2);

            all_stopwatch.add(new Get_and_Save_Stopwatch(id, prepare, time_cap));
        }
        cursor.close(); db.close(); datab.close();
        return all_stopwatch;
    }

    /**
     * Uses the same pattern on stopwatch_workout with six indexed columns: id, name, prepare,
     * time_cap, selected and order_list.
     */
    @SuppressLint("Range")
    public ArrayList<Get_and_Save_Stopwatch> get_data_for_Stopwatch_new(Context the_context) {
        ArrayList<Get_and_Save_Stopwatch> all_stopwatch_new = new ArrayList<>();
        DataBase datab = new DataBase(the_context);
        SQLiteDatabase db = datab.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from stopwatch_workout order by id desc", null);
        while (cursor.moveToNext()) {
            int id              = cursor.getInt(0);
            String name_workout = cursor.getString(1);
            long prepare        = (long) cursor.getDouble(2);
            long time_cap       = (long) cursor.getDouble(3);
            int selected        = cursor.getInt(4);
            int order_list      = cursor.getInt(5);

            all_stopwatch_new.add(new Get_and_Save_Stopwatch(id,  name_workout,  prepare, time_cap,  selected,  order_list));
        }
        cursor.close(); db.close(); datab.close();
        return all_stopwatch_new;
    }

    /**
     * Writes prepare and time_cap into stopwatch as decimal text; for example, prepare 5 and
     * time_cap 600 produce "prepare=5,time_cap=600".
     */
    public void update_my_stopwatch_in_table(Context with_context,
                                             int id,
                                             long prepare,
                                             long time_cap) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "update stopwatch set prepare="+prepare+
                ",time_cap="+time_cap;
        db.execSQL(query);
        db.close(); datab.close();
    }
    /**
     * Overwrites name, both durations and selected on the row whose id matches; order_list is not
     * touched, so the row keeps its position. The name is bound through the ? placeholder. An id
     * with no row changes nothing.
     */
    public void update_my_stopwatch_in_table_v2(Context with_context,
                                                String name_workout,
                                                long prepare,
                                                long time_cap,
                                                int selected,
                                                int id) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "update stopwatch_workout set " +
                "name_workout=?, " +
                "prepare=" + prepare + ", " +
                "time_cap=" + time_cap + ", " +
                "selected=" + selected +
                " where id=" + id;

        db.execSQL(query, new Object[]{name_workout});
        db.close(); datab.close();
    }

    /**
     * Sets the flag on every row with this order_list; no match leaves the table unchanged.
     */
    public void update_my_stopwatch_in_table_selected(Context with_context,
                                                      int selected,
                                                      int order_list) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();
        // Rows are matched by order_list, not by the id column. The two agree after a save but can
        // differ after update_drag_and_drop.
        String query = "update stopwatch_workout set " +
                "selected=" + selected +
                " where order_list=" + order_list;

        db.execSQL(query);
        db.close(); datab.close();
    }

    /**
     * Clears only flags equal to 1. Calling this before update_my_stopwatch_in_table_selected with
     * 1 leaves just the rows at that order_list marked.
     */
    public void update_my_stopwatch_in_table_selected_to_unselected(Context with_context) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "update stopwatch_workout set " +
                "selected=0 " +
                "where selected=1";

        db.execSQL(query);
        db.close(); datab.close();
    }

    /**
     * The insert must run before the update, because the update finds the new row by its -1
     * marker; a row given id 4 ends with order_list 4. Any other row still holding -1 would also
     * be set to its own id.
     */
    public void save_my_stopwatch_in_table_v2(Context with_context,
                                                String     name_work,
                                                long    prepare,
                                                long    time_cap,
                                                int     selected) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "insert into stopwatch_workout " +
                "(name_workout, prepare, time_cap, selected, order_list) " +
                "values" +
                "(?," +
                prepare +  "," +
                time_cap +  "," +
                selected +
                ",-1)";
        db.execSQL(query, new Object[]{name_work});
        // new rows get order_list=-1 and then take their own id as position
        query = "update stopwatch_workout set order_list=id where order_list=-1";
        db.execSQL(query);

        db.close(); datab.close();
    }

    /**
     * Replaces all of stopwatch_workout with the list. delete_before_update empties the table
     * first on a separate connection, then each object is inserted with its own selected and
     * order_list values.
     */
    public void update_drag_and_drop(Context context, ArrayList<Get_and_Save_Stopwatch> my_update_list) {

        delete_before_update(context);

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        // Runs from the last index to 0, so index 0 is inserted last. When later inserts get
        // larger ids, the id desc read returns the rows in list order.
        for (int i = my_update_list.size() - 1; i >= 0; i--) {
            int id                      = my_update_list.get(i).id;
            String name_workout         = my_update_list.get(i).name_workout;
            long prepare                = my_update_list.get(i).prepare;
            long time_cap               = my_update_list.get(i).time_cap;
            int selected                = my_update_list.get(i).selected;
            int order_list              = my_update_list.get(i).order_list;

            // The id is not written, so each row gets a new one; order_list comes unchanged from
            // the object.
            String query = "insert into stopwatch_workout (name_workout,prepare, time_cap, selected, order_list) values(?," + prepare + "," + time_cap + "," + selected + "," + order_list + ")";

            db.execSQL(query, new Object[]{name_workout});
        }
        db.close();
        datab.close();
    }
    /**
     * Removes every row of stopwatch_workout.
     */
    public void delete_before_update(Context context) {

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "delete from " + "stopwatch_workout";


        db.execSQL(query);

        db.close();
        datab.close();
    }
    /**
     * Deletes only the row with this id. The remaining rows keep their order_list, which can leave
     * gaps in the positions.
     */
    public void delete_item_workout_stopwatch(Context context, int id) {
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "delete from " + "stopwatch_workout where id="+id;
        db.execSQL(query);
        db.close(); datab.close();
    }
}
