package antivirus.ahundredorso.com.antivirusone.scanscreens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.activity.New_MD5ResultActivity;
import antivirus.ahundredorso.com.antivirusone.entity.New_MD5Entity;
import antivirus.ahundredorso.com.antivirusone.utils.ParseResponseForGson;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** New_MD5ResultActivity lists a file's verdicts (threat names red, "safe" not) and deletes the file. */
@RunWith(RobolectricTestRunner.class)
public class VerdictScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private New_MD5ResultActivity open(New_MD5Entity entity) {
        Intent intent = new Intent().putExtra("entity", entity).putExtra("type", ".txt");
        return Robolectric.buildActivity(New_MD5ResultActivity.class, intent).setup().get();
    }

    private New_MD5Entity fileEntity(File file, String scans) {
        New_MD5Entity entity = new New_MD5Entity();
        entity.setApkFile(file.getAbsolutePath());
        entity.setResponse(ParseResponseForGson.parseAnrusResponseForGson(
                "{\"response_code\":1,\"positives\":1,\"total\":2,\"md5\":\"0cc175b9c0f1b6a831c399e269772661\","
                        + "\"scans\":" + scans + "}"));
        return entity;
    }

    private int resultColour(ListView lv, String engine) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (engine.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_result)).getCurrentTextColor();
            }
        }
        throw new AssertionError(engine + " not listed");
    }

    @Test
    public void listsEachVerdictAndRemovesTheFile() throws Exception {
        File file = tmp.newFile("notes.txt");
        New_MD5ResultActivity a = open(fileEntity(file, "{\"md5list\":{\"detected\":true,\"result\":\"Trojan.Fake\"},"
                + "\"names\":{\"detected\":false,\"result\":\"safe\"}}"));
        assertEquals(file.getAbsolutePath(), ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        ListView lv = (ListView) a.findViewById(R.id.lv);
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_safe).getVisibility());
        assertEquals(2, lv.getAdapter().getCount());
        int red = a.getResources().getColor(R.color.red);
        assertEquals(red, resultColour(lv, "md5list"));
        assertFalse(red == resultColour(lv, "names"));

        a.findViewById(R.id.bt_uninstall).performClick();
        assertFalse(file.exists());
        ShadowActivity sa = shadowOf(a);
        assertEquals(Activity.RESULT_OK, sa.getResultCode());
        assertEquals(file.getAbsolutePath(),
                ((New_MD5Entity) sa.getResultIntent().getParcelableExtra("entity")).getApkFile());
    }

    @Test
    public void noVerdictsShowsSafe() throws Exception {
        New_MD5ResultActivity a = open(fileEntity(tmp.newFile("empty.txt"), "{}"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_safe).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.lv).getVisibility());
    }

    @Test
    public void missingVerdictClosesTheScreen() {
        New_MD5ResultActivity a = open(new New_MD5Entity());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertEquals(true, a.isFinishing());
    }
}
