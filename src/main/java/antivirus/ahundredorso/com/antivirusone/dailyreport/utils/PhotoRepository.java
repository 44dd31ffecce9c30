/*
 * Reads image records from the shared MediaStore images table, newest first by date taken, and
 * turns each one into a ChildPhoto. Rows whose size is zero are dropped. After each row the whole
 * collected list is marked again, so the first entry is unchecked and every later one is checked.
 */
package antivirus.ahundredorso.com.antivirusone.dailyreport.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import antivirus.ahundredorso.com.antivirusone.entity.ChildPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoRepository {

    private static final String TAG = PhotoRepository.class.getSimpleName();
    /**
     * The column order here fixes the cursor indexes that getPhoto reads: 0 id, 1 path, 2 name, 3
     * MIME type, 4 size, 5 date taken.
     */
    private static final String[] STORE_IMAGES = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.DATE_TAKEN,

    };

    public static List<ChildPhoto> getPhoto(Context context) {
        Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver cr = context.getContentResolver();
        String sortOrder = "datetaken desc";
        // A null cursor yields an empty list, because the loop condition tests it before moving.
        Cursor cursor = cr.query(imgUri , STORE_IMAGES, null, null, sortOrder);
        List<ChildPhoto> images = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            ChildPhoto image = new ChildPhoto();
            image.setId(cursor.getLong(0));
            image.setPath(cursor.getString(1));
            image.setName(cursor.getString(2));
            image.setMimetype(cursor.getString(3));
            image.setSize(cursor.getLong(4));
            image.setDate(cursor.getLong(5));
            Log.i("image" ,image.toString() );
            if (image.getSize() != 0) {
                images.add(image);
            }
            // Runs over the whole list after every row, and only the last pass matters; for
            // example, three kept photos end up as false, true, true.
            for (int i = 0; i < images.size(); i++) {
                if (i != 0) {
                    images.get(i).setCheck(true);
                } else {
                    images.get(i).setCheck(false);
                }
            }
        }

        // Closing the cursor releases the provider's result set once every row has been copied
        // out.
        if (cursor != null) {
            cursor.close();
        }

        Log.d(TAG , "getPhoto: size=" + images.size());

        return images;
    }


}
