/*
 * Keeps favourite stories in one SQLite table keyed by story id, following the platform's
 * open-helper lifecycle, in which the first getWritableDatabase or getReadableDatabase opens the
 * file and runs onCreate. addFavourite maps the four fields of a Help_title to columns and ignores
 * an id that is already present. getAllFavourites maps the rows back in the order they were
 * inserted. The database stays open until close is called, which the story screen does in
 * onDestroy.
 */
package com.example.hindistory.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.hindistory.Help_title;

import java.util.ArrayList;

/**
 * The favourite stories, in the table "hindistory" of HindiStory.db.
 */
public class SQLitehalper extends SQLiteOpenHelper {

    public SQLitehalper(Context context) {
        super(context, "HindiStory.db", null, 1);
    }

    /**
     * Every list screen calls this on each launch, so the table is made only when it is missing.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS hindistory (id TEXT PRIMARY KEY, titel TEXT, image_path TEXT, story TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Saves a story as a favourite; a story already saved keeps its one row.
     */
    public void addFavourite(Help_title story) {
        ContentValues values = new ContentValues();
        values.put("id", story.getId());
        values.put("titel", story.getName());
        values.put("image_path", story.getImagepath());
        values.put("story", story.getStory());
        // CONFLICT_IGNORE on the id primary key drops a second insert for the same id, so the
        // first saved title, image path and text stay even if the new ones differ.
        getWritableDatabase().insertWithOnConflict("hindistory", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The rows of the table, in the order they were saved.
     */
    public ArrayList<Help_title> getAllFavourites(String table) {
        ArrayList<Help_title> list = new ArrayList<Help_title>();
        // Ordering by rowid gives insertion order, and an ignored duplicate adds no row, so a
        // story keeps its first place. The table passed in must have all four columns, or
        // getColumnIndexOrThrow throws.
        try (Cursor cursor = getReadableDatabase().query(table, null, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                Help_title ht = new Help_title();
                ht.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                ht.setName(cursor.getString(cursor.getColumnIndexOrThrow("titel")));
                ht.setImagepath(cursor.getString(cursor.getColumnIndexOrThrow("image_path")));
                ht.setStory(cursor.getString(cursor.getColumnIndexOrThrow("story")));
                list.add(ht);
            }
        }
        return list;
    }
}
