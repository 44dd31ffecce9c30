/*
 * Skins a PasswordKeypadView by changing the images of its existing child views instead of
 * building new ones. Each setter finds its views by id at call time, so the keypad layout must
 * already be inflated. createStateDrawable wraps each theme entry in a StateListDrawable, using
 * the pressed state for keys and the selected state for password slots. Entries are matched to
 * views by position; extra entries and extra views are left as they are.
 */
package antivirus.ahundredorso.com.antivirusone.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.ThemeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A PasswordKeypadView drawn with a theme's images: the password slots, the digit keys (in key
 * order 1 to 9, 0) and the delete key, each with a normal and a selected/pressed image. The keys
 * keep their digits, drawn transparent, so the entry is read as before.
 */
public class ThemePasswordKeypadView extends PasswordKeypadView {

    public ThemePasswordKeypadView(Context context) {
        super(context);
    }

    public void setDeleteImage(ThemeUtil.ThemeImageStateInfo info) {
        // If the delete key is an ImageView, its image is replaced and its background kept;
        // otherwise the drawable becomes its background.
        View deleteKey = findViewById(R.id.touch_key_delete);
        Drawable drawable = createStateDrawable(info, android.R.attr.state_pressed);
        if (deleteKey instanceof ImageView) {
            ((ImageView) deleteKey).setImageDrawable(drawable);
        } else {
            deleteKey.setBackground(drawable);
        }
    }

    public void setPasswordImages(List<ThemeUtil.ThemeImageStateInfo> infos) {
        ViewGroup passwordList = (ViewGroup) findViewById(R.id.password_list);
        int index = 0;
        // index counts only ImageView children, so other views among the slots do not use up an
        // entry.
        for (int i = 0; i < passwordList.getChildCount() && index < infos.size(); i++) {
            View v = passwordList.getChildAt(i);
            if (v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(createStateDrawable(infos.get(index++), android.R.attr.state_selected));
            }
        }
    }

    public void setNumberImages(List<ThemeUtil.ThemeImageStateInfo> infos) {
        List<TextView> keys = getNumberKeys();
        for (int i = 0; i < keys.size() && i < infos.size(); i++) {
            TextView key = keys.get(i);
            key.setBackground(createStateDrawable(infos.get(i), android.R.attr.state_pressed));
            // The digit stays as the key's text but is hidden, so only the image shows.
            key.setTextColor(Color.TRANSPARENT);
        }
    }

    /**
     * The digit keys, found as PasswordKeypadView finds them: the first ten TextViews of the
     * keypad.
     */
    private List<TextView> getNumberKeys() {
        ViewGroup keypad = (ViewGroup) findViewById(R.id.touch_keypad);
        List<TextView> keys = new ArrayList<>(10);
        for (int i = 0; i < keypad.getChildCount() && keys.size() < 10; i++) {
            View v = keypad.getChildAt(i);
            if (v instanceof TextView) {
                keys.add((TextView) v);
            }
        }
        return keys;
    }

    private static Drawable createStateDrawable(ThemeUtil.ThemeImageStateInfo info, int state) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: a StateListDrawable uses the first matching entry, and the empty state
        // set matches everything, so it must come last.
        drawable.addState(new int[]{state}, info.selectedBg);
        drawable.addState(new int[]{}, info.defaultBg);
        return drawable;
    }
}
