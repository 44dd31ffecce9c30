/*
 * Stores the blocked-call log in calllog.db. Each row holds a name, a number, date text and an
 * attempt count, keyed by an integer _id. CallHelper adds rows through insertData, and the other
 * methods read, update or delete them by name and number or by _id.
 */
package antivirus.ahundredorso.com.antivirusone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseCallLog extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "calllog.db";
    public static final String TABLE_NAME = "calllog";
    public static final String COL_1 = "name";
    public static final String COL_2 = "number";
    public static final String COL_3 = "date";
    public static final String COL_4 = "attempt";
    Context context;

    public DataBaseCallLog(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so SQLite assigns it on insert.
        db.execSQL("create table "+TABLE_NAME +" (_id INTEGER PRIMARY KEY, name TEXT,number TEXT,date TEXT,attempt int)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table and all its rows before recreating it.
        db.execSQL("Drop TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
    public void Delete(String condition, String number)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row with this exact name and number, not just one entry.
        db.execSQL("delete from "+TABLE_NAME+" where (name=? AND number=?)", new Object[]{condition, number});

    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns an open cursor over all rows, which the caller must close.
        return db.rawQuery("select * from  '"+ DataBaseCallLog.TABLE_NAME+"'",null);
    }

    public void UpdateData(String Nameold,String Numberold,String datenew,int atemptnew)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Updates every row that matches both the name and the number at once.
        db.execSQL("Update '"+DataBaseCallLog.TABLE_NAME +
                "' Set date=?," +
                "attempt=? " +
                "where  name=? AND number=?", new Object[]{datenew, atemptnew, Nameold, Numberold});
    }

    public void DeleteRecord(int _id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is an int, so concatenating it yields a plain numeric match.
        db.execSQL("delete from "+TABLE_NAME+" where (_id="+_id+")");

    }

    public boolean insertData(String Name,String Number,String date,int atempt) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1,Name);
        contentValues.put(COL_2,Number);
        contentValues.put(COL_3,date);
        contentValues.put(COL_4,atempt);

        // insert returns -1 on failure, which is mapped to false.
        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;

    }

}
