/*
 * Caches virus-scan responses in the SQLite table table_appinfo, keyed by an md5 string. The
 * constructor creates a DBHelper, and init opens the writable database handle shared by both
 * queries. updateVirusResponse stores the raw response text and opens the handle itself if init
 * has not. getVirusResponse expects init to have run, reads the text back and turns it into a
 * VirusResponse through ParseResponseForGson. Only init and endTransaction are synchronized.
 */
package antivirus.ahundredorso.com.antivirusone.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import antivirus.ahundredorso.com.antivirusone.entity.VirusResponse;
import antivirus.ahundredorso.com.antivirusone.utils.ParseResponseForGson;
import antivirus.ahundredorso.com.trustlook.sdk.database.DBHelper;

public class DataSource
{

    private SQLiteDatabase database = null;

    private DBHelper dbHelper;
    /**
     * Projection for queries; the parser below reads only response_text from it.
     */
    private String[] fields = {"_id", "md5", "response_text"};

    public DataSource(Context context)
    {
        if(dbHelper==null)
        {
            dbHelper = new DBHelper(context);
        }
        else
        {
            dbHelper.close();
            dbHelper = new DBHelper(context);
        }

    }

    public synchronized void init(Context context)
    {
        // Opens once; later calls keep the existing handle.
        if (database == null)
        {
            try
            {
            	database = dbHelper.getWritableDatabase();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                if (database != null)
                {
                    database.close();
                    dbHelper.close();
                    database = null;
                }
            }
        }
    }
    
	private synchronized void endTransaction(
			SQLiteDatabase database) {
		try {
			if (database != null) {
				database.endTransaction();
			}
		} catch (Exception e) {
			e.getLocalizedMessage();
		}
	}

    public VirusResponse getVirusResponse(String md5)
    {
        VirusResponse response = null;
        try
        {

            // md5 is bound as a selection argument, and only the first matching row is parsed.
            Cursor cursor = database.query("table_appinfo", fields, "md5 = ?", new String[]{md5}, null, null, null);
            cursor.moveToFirst();
            // After moveToFirst, isAfterLast is true only when the query returned no rows.
            if (cursor.isAfterLast())
                response = null;
            else
            {
                response = getVirusResponse(cursor);
            }
            cursor.close();
        }
        catch (Exception e)
        {

        }
        // null covers both "no row for this md5" and any exception swallowed above, including one
        // raised when init never opened the database.
        return response;
    }

    /************************************************************************
     * 根据传入的Cursor返回VirusResponse对象
     ***********************************************************************/
    private static VirusResponse getVirusResponse(Cursor cursor)
    {
        // Reads response_text from the cursor's current row; the caller must have positioned it on
        // a row.
        String responses = cursor.getString(cursor.getColumnIndex("response_text"));
        return ParseResponseForGson.parseAnrusResponseForGson(responses);
    }

    public void updateVirusResponse(String md5, String responseText)
    {

        try
        {
            // Opened lazily, so writes work even if init was never called.
            if (database == null)
                database =dbHelper.getWritableDatabase();
            database.beginTransaction();
            SQLiteStatement statement = database
                    .compileStatement("REPLACE INTO table_appinfo "
                            + "(md5, response_text)" + "VALUES (?, ?);");
            statement.bindString(1, md5);
            statement.bindString(2, responseText);
            statement.execute();
            statement.clearBindings();
            // Reached only when the statement ran without throwing; endTransaction then commits,
            // otherwise it rolls the write back.
            database.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
        	// Runs on success and failure alike, so the transaction begun above is always closed.
        	endTransaction(database);
        }

    }
}
