/*
 * Keeps the notifications already fetched in one SQLite table whose server id lives in a text
 * column, so each query that sorts or compares ids casts it to an integer first. Rows are inserted
 * one at a time and read back either as a whole newest-first list or as the single highest server
 * id, which drops to "0" once the table is emptied.
 */
package in.co.welretix.cms.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import in.co.welretix.cms.objacts.ItemObjact;

import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite store of the notifications already fetched. The highest stored notification id is
 * the index the next fetch sends, so the server returns only newer ones.
 */
public class DBhandler extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which here discards every stored
     * notification.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "cms";
    private static final String TABLE_NOTIFICATION = "notification";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "description";
    private static final String KEY_NOTIFICATION_ID = "notification_id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATE_TIME = "date_time";

    public DBhandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the indexes getAllContacts reads: 0 is the local id, then
        // title, description, server id, type and date-time at 1 to 5.
        db.execSQL("CREATE TABLE " + TABLE_NOTIFICATION + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_TITLE + " TEXT, " + KEY_DESC + " TEXT, " + KEY_NOTIFICATION_ID + " TEXT, "
                + KEY_TYPE + " TEXT, " + KEY_DATE_TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: the table is dropped and rebuilt, so after an upgrade
        // getAllIndexValue returns "0".
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        onCreate(db);
    }

    /**
     * The local id column is left out so SQLite assigns it; the item's own id goes into the
     * server-id column.
     */
    public void addContact(ItemObjact itemObjact) {
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, itemObjact.getM_title());
        values.put(KEY_DESC, itemObjact.getM_desc());
        values.put(KEY_NOTIFICATION_ID, itemObjact.getM_id());
        values.put(KEY_TYPE, itemObjact.getM_type());
        values.put(KEY_DATE_TIME, itemObjact.getM_dateTime());
        getWritableDatabase().insert(TABLE_NOTIFICATION, null, values);
    }

    /**
     * Every stored notification, newest first.
     */
    public List<ItemObjact> getAllContacts() {
        List<ItemObjact> list = new ArrayList<>();
        // Sorting on the cast value puts "10" above "9"; a plain text sort would put "9" first.
        Cursor cursor = getReadableDatabase().query(TABLE_NOTIFICATION, null, null, null, null, null,
                "CAST(" + KEY_NOTIFICATION_ID + " AS INTEGER) DESC");
        while (cursor.moveToNext()) {
            ItemObjact itemObjact = new ItemObjact(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5));
            itemObjact.setID(cursor.getInt(0));
            list.add(itemObjact);
        }
        cursor.close();
        return list;
    }

    /**
     * The highest stored notification id, or "0" when nothing is stored.
     */
    public String getAllIndexValue() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(CAST(" + KEY_NOTIFICATION_ID + " AS INTEGER)) FROM "
                + TABLE_NOTIFICATION, null);
        String index = "0";
        // MAX over an empty table still yields one row holding NULL, hence the isNull check; with
        // ids "9" and "10" stored the result is "10".
        if (cursor.moveToFirst() && !cursor.isNull(0)) {
            index = cursor.getString(0);
        }
        cursor.close();
        return index;
    }

    public void tabelReset() {
        getWritableDatabase().delete(TABLE_NOTIFICATION, null, null);
    }
}
