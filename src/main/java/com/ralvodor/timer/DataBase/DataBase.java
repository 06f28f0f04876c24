/*
 * Builds the app's SQLite schema of eight tables and writes its default rows the first time the
 * database is opened. createDataBase checks for the file on disk before opening, so its result
 * tells whether this run made it. getWritableDatabase is what makes SQLiteOpenHelper call
 * onCreate. Colours are read from resources through the stored context and saved as decimal text.
 */
package com.ralvodor.timer.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.ContextCompat;

import com.ralvodor.timer.R;

import java.io.IOException;

/**
 * The app's database. Readers take columns by position, so the column order below must not
 * change. onCreate also writes the default rows, so any first open finds them.
 */
public class DataBase extends SQLiteOpenHelper {

    /**
     * createDataBase also uses this name to look for the file on disk, so both refer to the same
     * database.
     */
    private static final String DB_NAME = "timer.db";
    private final Context context;

    public DataBase(Context context) {
        // Version 1 with no cursor factory; SQLiteOpenHelper calls onUpgrade only when this number
        // is raised.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * True when the database was created by this call, false when it already existed.
     */
    public boolean createDataBase() throws IOException {
        // The check has to come before any open, because getWritableDatabase creates the file and
        // would then make it exist every time.
        if (context.getDatabasePath(DB_NAME).exists()) {
            return false;
        }
        // Opening a database that does not exist yet makes SQLiteOpenHelper run onCreate, which
        // creates the tables and the default rows.
        getWritableDatabase();
        return true;
    }

    /**
     * Runs only once, when the file is first created, so the default rows below are written only
     * that one time.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table setings (id integer primary key autoincrement, sound_scheme text, volume integer, vibration integer, flash_light integer, screen_flash integer, ducking integer, screen_lock integer, rotation integer, time_format integer, visual_style text, style_info text, sound_enable integer, tts integer)");
        db.execSQL("create table color_progress_bar (id integer primary key autoincrement, work_progress text, prepare text, rest_progress text, rounds_progress text, cycles_progress text, rest_cycle_progress text)");
        db.execSQL("create table timer_tabata (id integer primary key autoincrement, prepare integer, work_time integer, rest_time integer, rounds integer, Cycles integer, pause_cycles integer)");
        // Each _workout table repeats the columns of its single-row table and adds name_workout,
        // selected and order_list. The intervals screen uses selected to mark the chosen workout
        // and order_list to find it.
        db.execSQL("create table timer_tabata_workout (id integer primary key autoincrement, name_workout text, prepare integer, work_time integer, rest_time integer, rounds integer, Cycles integer, pause_cycles integer, selected integer, order_list integer)");
        db.execSQL("create table timer_rounds (id integer primary key autoincrement, prepare integer, round_time integer, rest_time integer, rounds integer)");
        db.execSQL("create table timer_rounds_workout (id integer primary key autoincrement, name_workout text, prepare integer, round_time integer, rest_time integer, rounds integer, selected integer, order_list integer)");
        db.execSQL("create table stopwatch (id integer primary key autoincrement, prepare integer, time_cap integer)");
        db.execSQL("create table stopwatch_workout (id integer primary key autoincrement, name_workout text, prepare integer, time_cap integer, selected integer, order_list integer)");

        // Sound, speech, vibration and ducking on; torch and screen flash off; rotation on.
        db.execSQL("insert into setings (sound_scheme, volume, vibration, flash_light, screen_flash, ducking, screen_lock, rotation, time_format, visual_style, style_info, sound_enable, tts) values ('Alert1.wav', 10, 1, 0, 0, 1, 0, 1, 1, ?, 'style1', 1, 1)",
                new Object[]{color(R.color.style1)});
        // Rows 1 tabata, 2 rounds, 3 stopwatch.
        Object[] colors = {color(R.color.work), color(R.color.prepare), color(R.color.rest),
                color(R.color.rounds), color(R.color.cycles), color(R.color.cycles)};
        // Three identical rows are written, and the same six bound values are used each time. The
        // cycles colour fills both cycles_progress and rest_cycle_progress.
        for (int i = 0; i < 3; i++) {
            db.execSQL("insert into color_progress_bar (work_progress, prepare, rest_progress, rounds_progress, cycles_progress, rest_cycle_progress) values (?, ?, ?, ?, ?, ?)", colors);
        }
        // Writes the only row of this table, so readers that call get(0) find it: prepare 10000,
        // work 20000, rest 10000, 8 rounds, 1 cycle, 60000 rest between cycles.
        db.execSQL("insert into timer_tabata (prepare, work_time, rest_time, rounds, Cycles, pause_cycles) values (10000, 20000, 10000, 8, 1, 60000)");
        db.execSQL("insert into timer_rounds (prepare, round_time, rest_time, rounds) values (10000, 180000, 60000, 3)");
        db.execSQL("insert into stopwatch (prepare, time_cap) values (10000, 60000)");
    }

    /**
     * The method is empty, so raising the version would keep the old tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The colour int is signed. For example, opaque red 0xFFFF0000 is stored as "-65536".
     */
    private String color(int id) {
        return String.valueOf(ContextCompat.getColor(context, id));
    }
}
