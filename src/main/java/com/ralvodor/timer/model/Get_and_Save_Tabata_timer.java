/*
 * Stores and loads Tabata timer settings in SQLite through the DataBase helper: preparation, work
 * and rest times, rounds, cycles and a pause between cycles. Each instance is both a row holder
 * and the object the query methods are called on. The reads select every column of timer_tabata or
 * timer_tabata_workout by position, highest id first, and build one object per row. The writes put
 * the numbers into SQL text and bind the workout name as a parameter. Every method opens and
 * closes its own helper and database. In timer_tabata_workout, save gives each row an order_list
 * equal to its id, the selected methods match rows by order_list, and update_drag_and_drop
 * rewrites the table from a list.
 */
package com.ralvodor.timer.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvodor.timer.DataBase.DataBase;

import java.util.ArrayList;

public class Get_and_Save_Tabata_timer {
    /**
     * Public mutable fields set by the constructors and by the read methods, and copied back into
     * SQL by update_drag_and_drop. The durations, including pause_cycles, are long; the counts and
     * flags are int.
     */
    public int id;
    public String name_workout;
    public int     rounds;
    public int     selected;
    public int     cycles, order_list;
    public long    prepare;
    public long    work_time_timer;
    public long    rest_time_timer;
    public long    pause_cycles;


    public Get_and_Save_Tabata_timer() {
    }

    /**
     * Holds one timer_tabata row. name_workout stays null, and selected and order_list keep the
     * default 0, because that table's rows are read without them.
     */
    public Get_and_Save_Tabata_timer(int   id,
                                     long  prepare,
                                     long  work_time_timer,
                                     long  rest_time_timer,
                                     int   rounds,
                                     int   cycles,
                                     long  pause_cycles)
    {
        this.id                   = id;
        this.prepare              = prepare;
        this.work_time_timer      = work_time_timer;
        this.rest_time_timer      = rest_time_timer;
        this.rounds               = rounds;
        this.cycles               = cycles;
        this.pause_cycles         = pause_cycles;
    }
    /**
     * Holds one timer_tabata_workout row with every column, including its name, selected flag and
     * list position.
     */
    public Get_and_Save_Tabata_timer(int     id,
                                     String  name_workout,
                                     long    prepare,
                                     long    work_time_timer,
                                     long    rest_time_timer,
                                     int     rounds,
                                     int     cycles,
                                     long    pause_cycles,
                                     int     selected,
                                     int     order_list)
    {
        this.id                   = id;
        this.name_workout         = name_workout;
        this.prepare              = prepare;
        this.work_time_timer      = work_time_timer;
        this.rest_time_timer      = rest_time_timer;
        this.rounds               = rounds;
        this.cycles               = cycles;
        this.pause_cycles         = pause_cycles;
        this.selected             = selected;
        this.order_list           = order_list;
    }


    /**
     * Reads columns by index, so the query depends on timer_tabata having id, prepare, work time,
     * rest time, rounds, cycles and pause_cycles as its first seven columns in that order. The
     * three durations and the pause are read as doubles and cast to long, which drops any
     * fraction: 20.5 becomes 20. Rounds and cycles are read as int. An empty table gives an empty
     * list.
     */
    @SuppressLint("Range")
    public ArrayList<Get_and_Save_Tabata_timer> get_My_data_for_Tabata_timer(Context context) {
        ArrayList<Get_and_Save_Tabata_timer> all_timer = new ArrayList<>();
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from timer_tabata order by id desc", null);
        while (cursor.moveToNext()) {
             int     id                 = cursor.getInt(0);
             long    prepare            = (long) cursor.getDouble(1);
             long    work_time_timer    = (long) cursor.getDouble(2);
             long    rest_time_timer    = (long) cursor.getDouble(3);
             int     rounds             = cursor.getInt(4);
             int     cycles             = cursor.getInt(5);
             long    pause_cycles       = (long) cursor.getDouble(6);


            all_timer.add(new Get_and_Save_Tabata_timer(id,
                                            prepare,
                                            work_time_timer,
                                            rest_time_timer,
                                            rounds,
                                            cycles,
                                            pause_cycles));
        }
        cursor.close(); db.close(); datab.close();
        return all_timer;
    }


    /**
     * Uses the same pattern on timer_tabata_workout with ten indexed columns: id, name, prepare,
     * work, rest, rounds, cycles, pause, selected and order_list. A different column order in the
     * table would put values into the wrong fields without any error.
     */
    @SuppressLint("Range")
    public ArrayList<Get_and_Save_Tabata_timer> get_My_data_for_Tabata_timer_new(Context context) {
        ArrayList<Get_and_Save_Tabata_timer> all_timer_new = new ArrayList<>();
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from timer_tabata_workout order by id desc", null);
        while (cursor.moveToNext()) {
            int     id                  = cursor.getInt(0);
            String  name_workout        = cursor.getString(1);
            long    prepare             = (long)cursor.getDouble(2);
            long    work_time_timer     = (long)cursor.getDouble(3);
            long    rest_time_timer     = (long)cursor.getDouble(4);
            int     rounds              = cursor.getInt(5);
            int     cycles              = cursor.getInt(6);
            long    pause_cycles        = (long)cursor.getDouble(7);
            int     selected            = cursor.getInt(8);
            int     order_list          = cursor.getInt(9);

            all_timer_new.add(new Get_and_Save_Tabata_timer(id,
                                                name_workout,
                                                prepare,
                                                work_time_timer,
                                                rest_time_timer,
                                                rounds,
                                                cycles,
                                                pause_cycles,
                                                selected,
                                                order_list));
        }
        cursor.close(); db.close(); datab.close();
        return all_timer_new;
    }


    /**
     * Writes the six values into timer_tabata as decimal text; for example, work 20, rest 10,
     * rounds 8, cycles 2 and pause 60 give
     * "work_time=20,rest_time=10,rounds=8,Cycles=2,pause_cycles=60". SQLite matches column names
     * without regard to case, so Cycles names the same column however the table spells it.
     */
    public void update_timers_tabata_in_table(Context with_context,
                                              int       id,
                                              long      prepare,
                                              long      work_time_timer,
                                              long      rest_time_timer,
                                              int       rounds,
                                              int       cycles,
                                              long      pause_cycles)
    {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update timer_tabata set prepare="+prepare+
                                                                             ",work_time="+ work_time_timer+
                                                                             ",rest_time="+rest_time_timer+
                                                                             ",rounds="+rounds+
                                                                             ",Cycles="+cycles+
                                                                             ",pause_cycles="+pause_cycles;
        db.execSQL(query);
        db.close(); datab.close();
    }

    /**
     * Overwrites every column except order_list on the row whose id matches, so the row keeps its
     * place in the list. The name goes through the ? placeholder bound by execSQL, so quotes in it
     * stay part of the value; the numbers are inlined. An id with no row changes nothing.
     */
    public void update_timers_tabata_in_table_v2(Context   with_context,
                                                 String    name_workout,
                                                 long      prepare,
                                                 long      work_time_timer,
                                                 long      rest_time_timer,
                                                 int       rounds,
                                                 int       cycles,
                                                 long      pause_cycles,
                                                 int       selected,
                                                 int       id)
    {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update timer_tabata_workout set " +
                "name_workout=?, " +
                "prepare=" + prepare + ", " +
                "work_time=" + work_time_timer + ", " +
                "rest_time=" + rest_time_timer + ", " +
                "rounds=" + rounds + ", " +
                "Cycles=" + cycles + ", " +
                "pause_cycles=" + pause_cycles + ", " +
                "selected=" + selected +
                " where id=" + id;

        db.execSQL(query, new Object[]{name_workout});
        db.close(); datab.close();
    }

    /**
     * Sets the flag on every row whose order_list equals the argument. When no row matches,
     * nothing changes; when two rows share that value, both are set.
     */
    public void update_timers_tabata_in_table_selected(Context with_context,
                                                       int selected,
                                                       int order_list) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        // Rows are matched by order_list, not by the id column. After
        // save_my_timers_tabata_in_table_v2 the two are equal. After update_drag_and_drop,
        // order_list is copied from the list while the rows get new ids, so they can differ.
        String query = "update timer_tabata_workout set " +
                "selected=" + selected +
                " where order_list=" + order_list;
        db.execSQL(query);
        db.close(); datab.close();
    }

    /**
     * Clears only flags equal to 1; any other stored value stays. Calling this first and then
     * update_timers_tabata_in_table_selected with 1 leaves only the rows at that order_list
     * marked.
     */
    public void update_timers_tabata_in_table_selected_to_unselected(Context with_context) {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update timer_tabata_workout set " +
                "selected=0 " +
                "where selected=1";
        db.execSQL(query);
        db.close(); datab.close();
    }

    /**
     * Inserts a named workout, then assigns its position with a second statement. The order of the
     * two statements matters, because the update finds the row by the -1 marker the insert wrote;
     * a row given id 12 ends with order_list 12. Any other row still holding -1 would be rewritten
     * to its own id at the same time.
     */
    public void save_my_timers_tabata_in_table_v2(Context with_context,
                                                  String    name_work,
                                                  long      prepare,
                                                  long      work_time_timer,
                                                  long      rest_time_timer,
                                                  int       rounds,
                                                  int       cycles,
                                                  long      pause_cycles,
                                                  int       selected)
    {
        DataBase datab = new DataBase(with_context);
        SQLiteDatabase db = datab.getReadableDatabase();

        // The values follow the column list in order: name placeholder, prepare, work, rest,
        // rounds, cycles, pause, selected and the -1 marker. Adding a column means changing both
        // lists together.
        String query = "insert into " +
                "timer_tabata_workout " +
                "(name_workout, prepare, work_time, rest_time, rounds, Cycles, pause_cycles, selected,order_list) " +
                "values" +
                "(?," +
                prepare +        "," +
                work_time_timer +    "," +
                rest_time_timer +    "," +
                rounds +         "," +
                cycles +         "," +
                pause_cycles +   "," +
                selected +
                ",-1)";
        db.execSQL(query, new Object[]{name_work});
        // new rows get order_list=-1 and then take their own id as position
        query = "update timer_tabata_workout set order_list=id where order_list=-1";
        db.execSQL(query);
        db.close(); datab.close();
    }

    /**
     * Replaces all of timer_tabata_workout with the contents of the list. delete_before_update
     * empties the table first on its own connection, then each object is inserted on this method's
     * connection. The id is not written, so rows get fresh ids, while selected and order_list are
     * taken unchanged from each object.
     */
    public void update_drag_and_drop(Context context, ArrayList<Get_and_Save_Tabata_timer> my_update_list) {
        delete_before_update(context);
        DataBase datab  = new DataBase(context);
        SQLiteDatabase db   = datab.getReadableDatabase();
        // Walks from the last index down to 0, so the element at index 0 is inserted last. When
        // each insert gets a larger id than the one before, the id desc read in
        // get_My_data_for_Tabata_timer_new returns the rows in the list's order. An empty list
        // leaves the table empty.
        for (int i = my_update_list.size() - 1; i >= 0; i--) {
            int id                      = my_update_list.get(i).id;
            String name_workout         = my_update_list.get(i).name_workout;
            long prepare                = my_update_list.get(i).prepare;
            long work_time_timer        = my_update_list.get(i).work_time_timer;
            long rest_time_timer        = my_update_list.get(i).rest_time_timer;
            int rounds                  = my_update_list.get(i).rounds;
            int cycles                  = my_update_list.get(i).cycles;
            long pause_cycles           = my_update_list.get(i).pause_cycles;
            int selected                = my_update_list.get(i).selected;
            int order_list              = my_update_list.get(i).order_list;
            // The column list here must match the value order built below, the same as in
            // save_my_timers_tabata_in_table_v2, but with order_list taken from the object instead
            // of the -1 marker.
            String query = "insert into timer_tabata_workout (name_workout,prepare, work_time, rest_time, rounds, Cycles, pause_cycles, selected, order_list) values(?," + prepare + "," + work_time_timer + "," + rest_time_timer + "," + rounds + "," + cycles + "," + pause_cycles + "," + selected + "," + order_list + ")";
            db.execSQL(query, new Object[]{name_workout});
        }
        db.close();
        datab.close();
    }
    /**
     * Removes every row of timer_tabata_workout; on an empty table it changes nothing.
     */
    public void delete_before_update(Context context) {
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "delete from " + "timer_tabata_workout";
        db.execSQL(query);
        db.close(); datab.close();
    }
    /**
     * Deletes the row with this id; an unknown id changes nothing. The remaining rows keep their
     * order_list, so positions can have gaps; deleting the row at 2 leaves 1 and 3.
     */
    public void delete_item_workout_tabata(Context context, int id) {
        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();
        String query = "delete from " + "timer_tabata_workout where id="+id;
        db.execSQL(query);
        db.close(); datab.close();
    }
}
