/*
 * Reads and updates the setings table through the DataBase helper, and each instance also serves
 * as a plain holder for one row's values. Every method opens its own helper and database, runs a
 * single statement, and closes both before returning, so no connection is shared between calls and
 * callers need no setup order. The reader builds a new object from column positions 0 to 13. The
 * writers issue UPDATE statements with no WHERE clause, so they change every row in the table.
 */
package com.ralvodor.timer.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvodor.timer.DataBase.DataBase;

public class Get_and_save_setings {

    /**
     * Fields follow the column order of the setings table as read by position in
     * get_data_for_setings. The int fields hold whatever integers callers pass, with no range
     * check here.
     */
    public int id;
    public String sound_scheme;
    public int volume;
    public int vibration;
    public int flash_light;
    public int screen_flash;
    public int ducking;
    public int screen_lock;
    public int rotation;
    public int time_format;
    public String visual_style;
    public String style_info;
    public int sound_enable;
    public int tts;

    public Get_and_save_setings(){}

    /**
     * Argument order matches the column order read in get_data_for_setings. It does not match the
     * parameter order of save_my_setings_in_table, where style_info comes last.
     */
    public Get_and_save_setings(int id,String sound_scheme,int volume,int vibration,int flash_light,int screen_flash,
                                int ducking,int screen_lock,int rotation,int time_format,String visual_style,String style_info,
                                int sound_enable,int tts){
        this.id = id;
        this.sound_scheme = sound_scheme;
        this.volume = volume;
        this.vibration = vibration;
        this.flash_light = flash_light;
        this.screen_flash = screen_flash;
        this.ducking = ducking;
        this.screen_lock = screen_lock;
        this.rotation = rotation;
        this.time_format = time_format;
        this.visual_style = visual_style;
        this.style_info = style_info;
        this.sound_enable = sound_enable;
        this.tts = tts;
    }

    /**
     * Returns a new object and leaves this one untouched. If the table is empty the loop never
     * runs and null is returned. If it has several rows, each one replaces item, so the last row
     * read wins.
     */
    public Get_and_save_setings get_data_for_setings(Context context){

        Get_and_save_setings item = null;

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "select * from setings";

        Cursor cursor = db.rawQuery(query,null);


        while(cursor.moveToNext()){

            // Columns are read by index from select *, so adding or reordering table columns
            // shifts every value below.
            int id = cursor.getInt(0);
            String sound_scheme = cursor.getString(1);
            int volume = cursor.getInt(2);
            int vibration = cursor.getInt(3);
            int flash_light = cursor.getInt(4);
            int screen_flash = cursor.getInt(5);
            int ducking = cursor.getInt(6);
            int screen_lock = cursor.getInt(7);
            int rotation = cursor.getInt(8);
            int time_format = cursor.getInt(9);
            String visual_style = cursor.getString(10);
            String style_info = cursor.getString(11);
            int sound_enable = cursor.getInt(12);
            int tts = cursor.getInt(13);

            item = new Get_and_save_setings(id,sound_scheme,volume,vibration,flash_light,screen_flash,ducking,screen_lock,rotation,time_format,visual_style,style_info,sound_enable,tts);
        }
        // The cursor, the database and its helper are closed before returning, so the returned
        // object holds no open handle.
        cursor.close();
        db.close();
        datab.close();

        return item;
    }

    /**
     * Integers are spliced straight into the SQL text, so a volume of 7 becomes ,volume=7 in the
     * statement. Only the three strings go through ? placeholders.
     */
    public void save_my_setings_in_table(Context context,String sound_scheme,int volume,int vibration,int flash_light,int screen_flash,
                                         int ducking,int screen_lock,int rotation,int time_format,String visual_style,int sound_enable,
                                         int tts,String style_info){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        // string values are bound as arguments
        String query = "update setings set "+
                "sound_scheme=?"+
                ",volume="+volume+
                ",vibration="+vibration+
                ",flash_light="+flash_light+
                ",screen_flash="+screen_flash+
                ",ducking="+ducking+
                ",rotation="+rotation+
                ",screen_lock="+screen_lock+
                ",time_format="+time_format+
                ",visual_style=?"+
                ",sound_enable="+sound_enable+
                ",tts="+tts+
                ",style_info=?";

        // This array must follow the placeholder order in the query: sound_scheme, then
        // visual_style, then style_info. Moving a clause in the query without reordering this
        // array writes values into the wrong columns.
        db.execSQL(query, new Object[]{sound_scheme, visual_style, style_info});
        db.close();
        datab.close();

    }

    /**
     * Takes an int, while the constructor and the full saver treat visual_style as a string. A
     * value of 2 produces update setings set visual_style=2, and get_data_for_setings later reads
     * that column with getString.
     */
    public void save_my_style(Context context,int visual_style){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "visual_style="+visual_style;

        db.execSQL(query);
        db.close();
        datab.close();

    }


    /**
     * Follows the same shape as the other single-column savers below: one column of every row is
     * set to the concatenated integer, and all other columns stay unchanged.
     */
    public void save_my_vibration(Context context,int vibration){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "vibration="+vibration;

        db.execSQL(query);
        db.close();
        datab.close();

    }

    public void save_my_flash_light(Context context,int flash_light){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "flash_light="+flash_light;

        db.execSQL(query);
        db.close();
        datab.close();

    }

    public void save_my_sound(Context context, int sound_enable){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "sound_enable="+sound_enable;

        db.execSQL(query);
        db.close();
        datab.close();

    }

    public void save_my_tts(Context context, int tts){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "tts="+tts;

        db.execSQL(query);
        db.close();
        datab.close();

    }

    public void save_my_screenflash(Context context, int screen_flash){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "screen_flash="+screen_flash;

        db.execSQL(query);
        db.close();
        datab.close();

    }

    public void save_my_ducking(Context context, int ducking){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "ducking="+ducking;

        db.execSQL(query);
        db.close();
        datab.close();

    }

    public void save_my_rotation(Context context, int rotation){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "rotation="+rotation;

        db.execSQL(query);
        db.close();
        datab.close();

    }

    /**
     * The only single-column saver that takes a string, so the value is bound through a
     * placeholder instead of being concatenated into the SQL.
     */
    public void save_my_sound_scheme(Context context, String sound_scheme){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "sound_scheme=?";

        db.execSQL(query, new Object[]{sound_scheme});
        db.close();
        datab.close();

    }

    public void save_my_time_format(Context context, int time_format){

        DataBase datab = new DataBase(context);
        SQLiteDatabase db = datab.getReadableDatabase();

        String query = "update setings set "+
                "time_format="+time_format;

        db.execSQL(query);
        db.close();
        datab.close();

    }

}
