/*
 * Shows one app icon per grid cell from a list of process entries handed in through setData, on
 * top of an animated grid adapter whose own add and view hooks are called alongside the local
 * list. setData must be called before the grid asks for counts or views, because the list starts
 * unset. Static helpers turn a resource id into an android.resource URI and draw a drawable into a
 * bitmap.
 */
package antivirus.ahundredorso.com.antivirusone.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.ProcessInfo;

import com.dralenix.widget.gridview.adapter.AnimatedAdapter;

import java.util.List;

/**
 * 程序图标所需的Adapter
 */

public class ShortCutGridViewAdapter extends AnimatedAdapter {
    /**
     * Holds the very list passed to setData, so adding and removing items here also changes the
     * caller's list.
     */
    List<ProcessInfo> mIconData;
    private Context context;
    int columnCount = 6;
    public static final String ANDROID_RESOURCE = "android.resource://";
    public static final String FOREWARD_SLASH = "/";

    public ShortCutGridViewAdapter() {
    }

    @Override
    public void removeItem(int position) {
        try {
            mIconData.remove(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void addItem(Object item, boolean atEnd) {
        // atEnd only reaches the parent; locally the item is appended at the end and must be a
        // ProcessInfo to pass the cast.
        super.addItem(item, atEnd);
        mIconData.add((ProcessInfo) item);
    }

    @Override
    public int getCount() {
        return mIconData.size();
    }

    @Override
    public Object getItem(int position) {
        return mIconData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setData(List<ProcessInfo> res) {
        mIconData = res;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        context = parent.getContext();
        View view;
        if (convertView != null) {
            view = convertView;
        } else {
            view = View.inflate(context, R.layout.simple_iamgeview, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.simple_iv);
        Drawable appIcon = mIconData.get(position).getAppIcon();
        imageView.setImageDrawable(appIcon);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            Log.d("imageView", layoutParams.width + " " + layoutParams.height);
        } else {
            Log.d("imageView", "null");
        }
        // The parent's hook runs with the original convertView and its return value is not used;
        // the grid shows the view built here.
        super.getView(position, convertView, parent);
        return view;
    }


    private static Uri resourceIdToUri(Context context, int resourceId) {
        return Uri.parse(ANDROID_RESOURCE + context.getPackageName()
                + FOREWARD_SLASH + resourceId);
    }

    /**
     * Drawable转化成为Bitmap
     */
    static Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成bitmap
    {
        // A drawable with no intrinsic size reports -1, and Bitmap.createBitmap throws
        // IllegalArgumentException for a width or height below 1.
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();
        // Drawables that aren't fully opaque get ARGB_8888 so their alpha is kept; opaque ones get
        // the smaller RGB_565, which has no alpha.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;     // 取drawable的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布

        // Bounds must equal the bitmap size, or draw would use whatever bounds the drawable
        // already had.
        drawable.setBounds(0, 0, width, height);

        drawable.draw(canvas);      // 把drawable内容画到画布中
        return bitmap;
    }
}
