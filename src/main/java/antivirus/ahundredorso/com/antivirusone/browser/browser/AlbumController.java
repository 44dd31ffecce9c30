package antivirus.ahundredorso.com.antivirusone.browser.browser;

import android.graphics.Bitmap;
import android.view.View;

/**
 * AlbumController defines the minimum interface an album object must implement.
 */
public interface AlbumController {
    /**
     * The title shown for the album. It is read and written through this pair.
     */
    String getAlbumTitle();
    void   setAlbumTitle(String title);

    void   setAlbumCover(Bitmap bitmap);

    void   activate();
    void   deactivate();
    View   getAlbumView();

    void   setFlag(int flag);
    int    getFlag();
}
