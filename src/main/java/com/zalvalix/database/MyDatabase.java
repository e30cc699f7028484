/*
 * Reads and writes rows of the story table with one method per operation: list all, insert, delete
 * by id and update by id. Each method gets the database through getWritableDatabase itself, so
 * callers need no setup beyond constructing the helper with a Context. The five column-name
 * constants map one-to-one onto the public fields of Story.
 */
package com.zalvalix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;
import com.zalvalix.pojo.Story;

import java.util.ArrayList;

/**
 * Opens zalvalix.db from the app assets through SQLiteAssetHelper. The story table must
 * already exist in that file, since this class never creates it.
 */
public class MyDatabase extends SQLiteAssetHelper {


    public static final String DATABASE_NAME = "zalvalix.db";
    /**
     * SQLiteAssetHelper compares this number with the version stored in the opened database to
     * decide whether an upgrade is needed.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String STORY_TABLE = "story";

    private static final String STORY_ID = "story_id";

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";
    private static final String WORDS = "words";
    private static final String DATE = "date";

    private SQLiteDatabase db;

    /**
     * Database constructor.
     */
    public MyDatabase(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public ArrayList<Story> getStory() {

        SQLiteDatabase db = this.getWritableDatabase();

        // Selection, grouping and ordering arguments are all null, so every row comes back in
        // whatever order SQLite yields.
        Cursor c = db.query(STORY_TABLE, new String[]{STORY_ID, TITLE, DESCRIPTION, WORDS, DATE}, null
                , null, null, null,
                null);

        ArrayList<Story> list = new ArrayList<>();

        while (c.moveToNext()) {

            Story story = new Story();
            // Columns are found by name, so the projection order above does not matter.
            story.story_id = c.getInt(c.getColumnIndex(STORY_ID));
            story.title = c.getString(c.getColumnIndex(TITLE));
            story.description = c.getString(c.getColumnIndex(DESCRIPTION));
            story.words = c.getString(c.getColumnIndex(WORDS));
            story.date = c.getString(c.getColumnIndex(DATE));

            list.add(story);

        }

        c.close();
        return list;
    }

    public long insertStory(String title, String description, String words, String date) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TITLE, title);
        values.put(DESCRIPTION, description);
        values.put(WORDS, words);
        values.put(DATE, date);


        // Returns the new row id, or -1 if the insert fails; story_id is not put in the values, so
        // its value is left to the table's own definition.
        return db.insert(STORY_TABLE, null, values);
    }


    public int deleteStory(int story_id) {

        SQLiteDatabase db = this.getWritableDatabase();

        // The id is bound as text through the ? placeholder; the result counts deleted rows, and
        // is 0 when no row matches.
        return db.delete(STORY_TABLE, STORY_ID + "=?", new String[]{story_id + ""});
    }

    public int updateStory(int story_id, String title, String description, String words, String date) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(TITLE, title);
        values.put(DESCRIPTION, description);
        values.put(WORDS, words);
        values.put(DATE, date);


        // Returns the number of rows changed, which is 0 when no story has that id.
        return db.update(STORY_TABLE, values, STORY_ID + "=?", new String[]{story_id + ""});
    }

}
