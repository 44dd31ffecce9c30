/*
 * Holds the blocked-number list in blockDatabase.db. The block table stores a name with two number
 * columns, both UNIQUE, and every lookup matches a caller against either column. A second table,
 * contactname, keeps a single numberForUnknown column. CallHelper uses havenumber to decide
 * whether a ringing call is blocked and getName to label its log entry.
 */
package antivirus.ahundredorso.com.antivirusone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "blockDatabase.db";
    public static final String TABLE_NAME = "block";
    public static final String COL_1 = "contactName";
    public static final String COL_2 = "contactNumber";
    public static final String COL_3 = "contactNumberCopy";
    public static final String TABLE_NAME2 = "contactname";

    Context context;

    public DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // UNIQUE on both number columns makes a duplicate number fail to insert, and insertData
        // then returns false. SQLite still allows several NULLs in a UNIQUE column.
        db.execSQL("create table "+TABLE_NAME +" (contactName TEXT ,contactNumber TEXT UNIQUE,contactNumberCopy TEXT UNIQUE)");
        db.execSQL("create table "+TABLE_NAME2 +" (numberForUnknown TEXT)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("Drop TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public int availableNumber(String number){
        String query = "select * from '"+TABLE_NAME2+"' where numberForUnknown=? ";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor mcount= db.rawQuery(query, new String[]{number});
        // Returns the number of matching rows in contactname, which is 0 when the number is
        // absent.
        int count= mcount.getCount();

        mcount.close();
        return count;
    }
    public Boolean sendContact(String contactName){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        // The argument is stored in the numberForUnknown column; insert returns -1 on failure,
        // which is mapped to false.
        cv.put("numberForUnknown", contactName);
        long result=db.insert(TABLE_NAME2, null, cv);
        if(result==-1)
            return false;
        else
            return true;

    }
    public void Delete(String condition, String number)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes rows where the name matches and the number sits in either number column.
        db.execSQL("delete from "+TABLE_NAME+" where (contactName=? AND contactNumber=?) OR (contactName=? AND contactNumberCopy=?) ",
                new Object[]{condition, number, condition, number});

    }

    public int havenumber(String number){
        SQLiteDatabase db = this.getReadableDatabase();

        // The count can exceed 1 only when the number is one row's contactNumber and another row's
        // contactNumberCopy, because each column is UNIQUE.
        Cursor mcount= db.rawQuery("select * from 'block' where contactNumber=? OR contactNumberCopy=? ", new String[]{number, number});
        int count= mcount.getCount();

        mcount.close();
        return count;
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns an open cursor, which the caller must close.
        return db.rawQuery("select * from " + TABLE_NAME, null);
    }

    public boolean insertData(String Name,String Number,String NumberCopy) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_1,Name);
        contentValues.put(COL_2,Number);
        contentValues.put(COL_3,NumberCopy);

        long result = db.insert(TABLE_NAME,null ,contentValues);
        if(result == -1)
            return false;
        else
            return true;

    }

    public String getName( final String numberCall) {
        Cursor cr =this.getReadableDatabase().rawQuery("select contactName from '"+TABLE_NAME+"' where contactNumber=? OR contactNumberCopy=?", new String[]{numberCall, numberCall});
        try {
      cr.moveToFirst();

        // With no match the cursor is empty, so getString throws; the finally block still closes
        // the cursor, and CallHelper catches the exception. When several rows match, the first
        // row's name is returned.
        return cr.getString(0);
        } finally {
            cr.close();
        }

    }
}
