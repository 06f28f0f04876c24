/*
 * Reads and updates the color_progress_bar table, each row holding one value for each of six timer
 * fields, kept here as strings. get_my_color_progress_bar copies every row into a list in cursor
 * order, and save_my_progress rewrites one column of one row chosen by id. Each method opens and
 * closes its own database connection.
 */
package com.ralvodor.timer.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvodor.timer.DataBase.DataBase;

import java.util.ArrayList;

public class Color_progress_bar {

    public String work;
    public String prepare;
    public String rest;
    public String rounds;
    public String  rest_between_cycles;
    public String cycles;

    public Color_progress_bar() {
    }

    /**
     * Takes cycles before rest between cycles, the reverse of the field order.
     */
    public Color_progress_bar(String work, String prepare, String rest, String rounds, String cycles, String rest_between_cycles ) {
        this.work = work;
        this.prepare = prepare;
        this.rest = rest;
        this.rounds = rounds;
        this.rest_between_cycles = rest_between_cycles;
        this.cycles = cycles;
    }

    public ArrayList<Color_progress_bar> get_my_color_progress_bar(Context mContex){

        ArrayList<Color_progress_bar> my_List_color_progress = new ArrayList<>();
        DataBase datab = new DataBase(mContex);
        SQLiteDatabase db = null;// Создаем ссылку на базу

        db = datab.getReadableDatabase();
        // Делаем запрос всех данных из таблицы color_progress_bar, получаем Cursor
        Cursor c = db.rawQuery("select * from color_progress_bar", null);
        // An empty table gives an empty list, not null.
        while (c.moveToNext()){

            // Column 0 is skipped; columns 1 to 6 follow the constructor's argument order, so
            // column 5 lands in cycles and column 6 in rest_between_cycles.
            String work = c.getString(1);
            String prepare = c.getString(2);
            String rest = c.getString(3);
            String rounds = c.getString(4);
            String cycles = c.getString(5);
            String rest_between_cycles = c.getString(6);

            my_List_color_progress.add(new  Color_progress_bar(work, prepare, rest, rounds, cycles, rest_between_cycles) );

        }
        c.close();
        db.close();
        datab.close();
        return my_List_color_progress;
    }

    public void save_my_progress(Context mContext, int color, String str_model, int position){

        DataBase datab = new DataBase(mContext);
        SQLiteDatabase db = null;// Создаем ссылку на базу
        db = datab.getReadableDatabase();
        // str_model names the column and position the row id, so 255, "work", 2 gives: update
        // color_progress_bar set work='255' where id=2.
        String STR_SQL = "update color_progress_bar set "+str_model+"='"+color+"' where id="+(position);
        db.execSQL(STR_SQL);
        db.close();
        datab.close();
    }
}
