/*
 * Stores favourite and history movies in one SQLite file, and both tables share the same columns.
 * openDataBase must run before any other method here, because insert, delete and the list readers
 * all use the database it assigns. Adding or removing a favourite also writes a per-id flag in
 * Prefs, so table and flag stay in step only while favourites change through this class.
 */
package movies.os.android.pro.movhdv2.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;
import java.util.ArrayList;

import movies.os.android.pro.movhdv2.model.MoviesModel;

/**
 * The favourite and history tables, one row per movie id: saving a movie again replaces its row.
 * Lists come newest first by the time given when saved.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String FAVORITE = "favorite";
    private static final String HISTORY = "history";
    /**
     * Time is the caller's sort key, not a clock reading taken here.
     */
    private static final String COLUMNS = "(id TEXT PRIMARY KEY, title TEXT, description TEXT, banner TEXT,"
            + " poster TEXT, link TEXT, rate TEXT, quality TEXT, time INTEGER)";
    /**
     * Null until openDataBase succeeds.
     */
    private SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        // Changing COLUMNS for existing installs needs this version raised and matching steps in
        // onUpgrade, which is empty at version 1.
        super(context, "movies.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the file is first created, so both tables appear together.
        db.execSQL("CREATE TABLE " + FAVORITE + " " + COLUMNS);
        db.execSQL("CREATE TABLE " + HISTORY + " " + COLUMNS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Rethrows Android's unchecked SQLException as java.sql's checked one, so callers must catch
     * or declare it.
     */
    public void openDataBase() throws SQLException {
        try {
            database = getWritableDatabase();
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /**
     * The context is unused here; unlike favourites, history keeps no Prefs flag.
     */
    public void inSertHistory(Context context, String id, String title, String description, String banner,
                              String poster, String link, String rate, String quality, int time) {
        insert(HISTORY, id, title, description, banner, poster, link, rate, quality, time);
    }

    /**
     * Also marks the movie as a favourite in Prefs ("add_faovrite" + id), which the detail screen reads.
     */
    public void inSertFavorite(Context context, String id, String title, String description, String banner,
                               String poster, String link, String rate, String quality, int time) {
        insert(FAVORITE, id, title, description, banner, poster, link, rate, quality, time);
        new Prefs(context).setBoolean("add_faovrite" + id, true);
    }

    public void DeleteFavorite(Context context, String id) {
        // Deleting an id that has no row leaves the table as it was but still clears the flag.
        database.delete(FAVORITE, "id = ?", new String[]{id});
        new Prefs(context).setBoolean("add_faovrite" + id, false);
    }

    public ArrayList<MoviesModel> GetFavorite() {
        // A null limit returns every row.
        return list(FAVORITE, null);
    }

    public ArrayList<MoviesModel> GetFavorite(int n) {
        // n becomes the LIMIT text; for example, 9 yields at most the nine newest rows, as the
        // home tab shows.
        return list(FAVORITE, String.valueOf(n));
    }

    public ArrayList<MoviesModel> GetHistory(int n) {
        return list(HISTORY, String.valueOf(n));
    }

    private void insert(String table, String id, String title, String description, String banner,
                        String poster, String link, String rate, String quality, int time) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("description", description);
        values.put("banner", banner);
        values.put("poster", poster);
        values.put("link", link);
        values.put("rate", rate);
        values.put("quality", quality);
        values.put("time", time);
        // CONFLICT_REPLACE deletes the old row and inserts a new one, so a resaved id also gets a
        // new rowid and sorts first among rows with an equal time.
        database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private ArrayList<MoviesModel> list(String table, String limit) {
        ArrayList<MoviesModel> arrayList = new ArrayList<>();
        // Rowid breaks ties in time: of two rows saved with the same time, the later-saved one
        // comes first.
        Cursor cursor = database.query(table, null, null, null, null, null, "time DESC, rowid DESC", limit);
        try {
            while (cursor.moveToNext()) {
                MoviesModel item = new MoviesModel();
                item.setId(cursor.getString(cursor.getColumnIndex("id")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                item.setBanner(cursor.getString(cursor.getColumnIndex("banner")));
                item.setPoster(cursor.getString(cursor.getColumnIndex("poster")));
                item.setLink(cursor.getString(cursor.getColumnIndex("link")));
                item.setRate(cursor.getString(cursor.getColumnIndex("rate")));
                item.setQuality(cursor.getString(cursor.getColumnIndex("quality")));
                arrayList.add(item);
            }
        } finally {
            // Closed in finally, so an exception while reading rows still releases the cursor.
            cursor.close();
        }
        return arrayList;
    }
}
