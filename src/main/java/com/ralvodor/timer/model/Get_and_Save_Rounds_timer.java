/*
 * Stores and loads rounds timer settings in SQLite through the DataBase helper; each instance is
 * both a row holder and the object the query methods are called on. The read methods select every
 * column of timer_rounds or timer_rounds_workout by position, highest id first, and build one
 * object per row. The write methods build SQL text with the numbers inlined and bind the workout
 * name as a parameter. Every method opens its own helper and database and closes both before it
 * returns, so calls share no connection. In the workout table a save sets order_list to the new
 * row's id, while update_drag_and_drop rewrites the whole table from a list.
 */
package com.ralvodor.timer.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvodor.timer.DataBase.DataBase;

import java.util.ArrayList;

public class Get_and_Save_Rounds_timer {
    /**
     * Public mutable fields set by the constructors and read back by update_drag_and_drop. With
     * the five-argument constructor, selected and order_list keep Java's default of 0.
     */
    public int id, rounds, selected, order_list;
    public long prepare, round_time_timer, rest_time_timer;
    /**
     * Stays null when the no-argument or five-argument constructor is used.
     */
    public String name_workout;

    public Get_and_Save_Rounds_timer() {
    }

    /**
     * Holds one timer_rounds row; that table's rows are read without a name, selected flag or
     * position.
     */
    public Get_and_Save_Rounds_timer(int id, long prepare, long round_time_timer, long rest_time_timer, int rounds) {
        this.id                   = id;
        this.prepare              = prepare;
        this.round_time_timer     = round_time_timer;
        this.rest_time_timer      = rest_time_timer;
        this.rounds               = rounds;
    }

    public Get_and_Save_Rounds_timer(int id,
                                     String name_workout,
                                     long prepare,
                                     long round_time_timer,
                                     long rest_time_timer,
                                     int rounds,
                                     int selected,
                                     int order_list) {
        this.id                   = id;
        this.name_workout         = name_workout;
        this.prepare              = prepare;
        this.round_time_timer     = round_time_timer;
        this.rest_time_timer      = rest_time_timer;
        this.rounds               = rounds;
        this.selected             = selected;
        this.order_list           = order_list;
    }


    /**
     * Reads columns by index, so it depends on timer_rounds having id, prepare, round time, rest
     * time and rounds as its first five columns in that order. The durations are read as doubles
     * and cast to long, which drops any fraction; a stored 30.7 becomes 30. An empty table gives
     * an empty list.
     */
    @SuppressLint("Range")
    public ArrayList<Get_and_Save_Rounds_timer> get_My_data_for_Rounds_Timer(Context context) {
        ArrayList<Get_and_Save_Rounds_timer> all_timer = new ArrayList<>();
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from timer_rounds order by id desc", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            long prepare = (long) cursor.getDouble(1);
            long round_time_timer = (long) cursor.getDouble(2);
            long rest_time_timer = (long) cursor.getDouble(3);
            int rounds = cursor.getInt(4);


            all_timer.add(new Get_and_Save_Rounds_timer(id, prepare, round_time_timer, rest_time_timer, rounds));
        }
        cursor.close(); db.close(); datab.close();
        return all_timer;
    }

    /**
     * Uses the same pattern on timer_rounds_workout with eight indexed columns: id, name, the
     * three durations, rounds, selected and order_list. The durations are truncated to long as in
     * the read above.
     */
    @SuppressLint("Range")
    public ArrayList<Get_and_Save_Rounds_timer> get_My_data_for_Rounds_Timer_new(Context context) {
        ArrayList<Get_and_Save_Rounds_timer> all_timer_new = new ArrayList<>();
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from timer_rounds_workout order by id desc", null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String name_workout = cursor.getString(1);
            long prepare = (long) cursor.getDouble(2);
            long round_time_timer = (long) cursor.getDouble(3);
            long rest_time_timer = (long) cursor.getDouble(4);
            int rounds = cursor.getInt(5);
            int selected = cursor.getInt(6);
            int order_list = cursor.getInt(7);


            all_timer_new.add(new Get_and_Save_Rounds_timer(id,  name_workout, prepare, round_time_timer,rest_time_timer,
                    rounds,  selected,  order_list));
        }
        cursor.close(); db.close(); datab.close();
        return all_timer_new;
    }
    /**
     * Writes the four values into timer_rounds as decimal text; for example, prepare 10 and rounds
     * 3 produce "prepare=10,...,rounds=3" in the statement.
     */
    public void update_my_timer_rounds_in_table(Context with_context,
                                                int id,
                                          long prepare,
                                          long round_time_timer,
                                          long rest_time_timer,
                                          int rounds) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "update timer_rounds set prepare="+prepare+",round_time="+round_time_timer+
                ",rest_time="+rest_time_timer+
                ",rounds="+rounds;
        db.execSQL(query);
        db.close(); datab.close();
    }
    /**
     * Overwrites every column except order_list on the row whose id matches, so the row keeps its
     * position. The name goes through the ? placeholder, so quotes in it stay part of the value.
     * An id with no row changes nothing.
     */
    public void update_my_timer_rounds_in_table_v2(Context with_context,
                                                   String name_workout,
                                                   long prepare,
                                                   long round_time_timer,
                                                   long rest_time_timer,
                                                   int rounds,
                                                   int selected,
                                                   int id) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update timer_rounds_workout set " +
                "name_workout=?, " +
                "prepare=" + prepare + ", " +
                "round_time=" + round_time_timer + ", " +
                "rest_time=" + rest_time_timer + ", " +
                "rounds=" + rounds + ", " +
                "selected=" + selected +
                " where id=" + id;
        db.execSQL(query, new Object[]{name_workout});
        db.close(); datab.close();
    }

    /**
     * Sets the flag on every row whose order_list equals the argument; no match leaves the table
     * unchanged.
     */
    public void update_timer_rounds_in_table_selected(Context with_context,
                                                             int selected,
                                                             int order_list) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        // Rows are matched by order_list, not by the id column. A save makes the two equal, but
        // update_drag_and_drop copies order_list while the rows get new ids, so they can differ
        // afterwards.
        String query = "update timer_rounds_workout set " +
                "selected=" + selected +
                " where order_list=" + order_list;
        db.execSQL(query);
        db.close(); datab.close();
    }
    /**
     * Clears the flag only on rows holding 1; any other value is left as it is. Calling this and
     * then update_timer_rounds_in_table_selected with 1 leaves only the rows at that order_list
     * marked.
     */
    public void update_timer_rounds_in_table_selected_to_unselected(Context with_context) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update timer_rounds_workout set " +
                "selected=0 " +
                "where selected=1";
        db.execSQL(query);
        db.close(); datab.close();
    }

    /**
     * Needs the two statements in this order, because the second finds the new row by its -1
     * marker. For example, a row inserted with id 7 ends with order_list 7. Any other row still
     * holding -1 would also take its own id.
     */
    public void save_my_timer_rounds_in_table_v2(Context with_context,
                                                 String     name_work,
                                               long    prepare,
                                               long    round_time,
                                               long    rest_time_timer,
                                               int     rounds,
                                               int     selected) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        // The values must follow the order of the column list: name placeholder, three durations,
        // rounds, selected, then the -1 marker.
        String query = "insert into timer_rounds_workout " +
                "(name_workout, prepare, round_time, rest_time, rounds, selected, order_list) " +
                "values" +
                "(?," +
                prepare +  "," +
                round_time +  "," +
                rest_time_timer +  "," +
                rounds +  "," +
                selected +
                ",-1)";
        db.execSQL(query, new Object[]{name_work});
        // new rows get order_list=-1 and then take their own id as position
        query = "update timer_rounds_workout set order_list=id where order_list=-1";
        db.execSQL(query);
        db.close(); datab.close();
    }
    /**
     * Replaces the whole workout table with the list's contents. delete_before_update runs first
     * on its own connection, so every row not present in the list is gone.
     */
    public void update_drag_and_drop(Context context, ArrayList<Get_and_Save_Rounds_timer> my_update_list) {
        delete_before_update(context);
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        // Walks from the last index down to 0, so index 0 is inserted last. When each insert gets
        // a larger id than the one before, the id desc reads return the rows in the list's order.
        for (int i = my_update_list.size() - 1; i >= 0; i--) {
            int id = my_update_list.get(i).id;
            String name_workout = my_update_list.get(i).name_workout;
            long prepare = my_update_list.get(i).prepare;
            long round_time_timer = my_update_list.get(i).round_time_timer;
            long rest_time_timer = my_update_list.get(i).rest_time_timer;
            int rounds = my_update_list.get(i).rounds;
            int selected = my_update_list.get(i).selected;
            int order_list = my_update_list.get(i).order_list;
            // Writes selected and order_list as each object holds them, so reordering the list
            // alone does not change order_list.
            String query = "insert into timer_rounds_workout (name_workout,prepare, round_time, rest_time, rounds, selected, order_list) values(?," + prepare + "," + round_time_timer + "," + rest_time_timer + "," + rounds + "," + selected + "," + order_list + ")";
            db.execSQL(query, new Object[]{name_workout});
        }
        db.close(); datab.close();
    }
    /**
     * Removes every row of timer_rounds_workout; an empty table is left as it is.
     */
    public void delete_before_update(Context context) {
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "delete from " + "timer_rounds_workout";
        db.execSQL(query);
        db.close(); datab.close();
    }
    /**
     * Deletes the row with this id. The other rows keep their order_list, so positions can have
     * gaps afterwards; for example, deleting the row at 2 leaves 1 and 3.
     */
    public void delete_item_workout_rounds(Context context, int id) {
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "delete from " + "timer_rounds_workout where id="+id;
        db.execSQL(query);
        db.close(); datab.close();
    }
}
