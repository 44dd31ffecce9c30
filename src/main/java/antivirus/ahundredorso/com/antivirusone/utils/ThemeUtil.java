/*
 * Finds theme packages on disk and classifies theme ids. Ids above 300 are local themes, each
 * stored in a folder under a hidden directory on external storage whose name ends in "_theme_<id>"
 * and holds an icon image and a zip named from "theme_<id>". Other ids resolve to
 * files/theme/theme_<id> in internal storage. getThemeIdFolder is the shared path resolver behind
 * getThemeConf, isThemeConfExist and getImageDrawable, and getThemeId recovers an id from a folder
 * name during scans. Id ranges also decide pattern versus number themes and the package name of a
 * separately installed theme app.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import antivirus.ahundredorso.com.antivirusone.entity.ThemeEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题工具类
 */

public class ThemeUtil {
    public static final String CONF_JSON = "conf.json";
    public static final String THEME = "theme";
    public static final String THEME_ID = "themeId";

    public static final String LOCAL_CHILD_FILE_NAME_KEY = "theme_";
    public static final String[] LOCAL_PARENT_FILE_NAME_KEY = {"num_theme_", "pattern_theme_"};
    /**
     * Computed once when the class loads, so it holds the external storage path at that moment;
     * every local-theme lookup starts by listing this directory.
     */
    public static final String BASE_LOCAL_THEME_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.LiteAppLockTheme";

    /**
     * isPatternTheme(0) returns true and isPatternTheme(1) returns false, which matches these two
     * defaults.
     */
    public static final int DEFAULT_PATTERN_ID = 0;
    public static final int DEFAULT_NUMBER_ID = 1;

    /**
     * 是否是本地的缩略图主题
     *
     * @param themeId 本地主题key
     */
    public static boolean isLocalTheme(int themeId) {
        // Strictly greater than 300, so id 300 is not local here and getThemeIdFolder sends it to
        // the internal folder, while isLocalThemeExits still searches for it because it tests >=
        // 300.
        return themeId > 300;
    }

    /**
     * 判断导入本地主题是否存在
     *
     * @param themeId 主题key
     */
    public static boolean isLocalThemeExits(int themeId) {
        // Remains false for ids below 300, when the base directory is missing, or when the first
        // matching entry is not a directory.
        boolean flag = false;
        if (themeId >= 300) {
            File dirFile = new File(BASE_LOCAL_THEME_DIR);
            if (dirFile.exists()) {
                // This uses endsWith, so _theme_301 does not match a folder ending _theme_3010.
                // Only the first entry listed is checked, and listFiles gives no order.
                File[] pfs = dirFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith("_theme_" + themeId);
                    }
                });
                if (pfs == null || pfs.length == 0) {
                    return false;
                }
                dirFile = pfs[0];
                if (dirFile.isDirectory()) {
                    // The trailing underscore in the prefix keeps id 301 from picking up files
                    // that belong to id 3010.
                    File[] files = dirFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            return pathname.getName().startsWith("theme_" + themeId + "_");
                        }
                    });

                    // Two distinct files are counted below, so fewer than two candidates fails at
                    // once.
                    if (files == null || files.length < 2) {
                        return false;
                    }
                    // Rises once for the exact icon name and once for the exact zip name; the loop
                    // returns true as soon as it reaches 2, otherwise false follows.
                    int count = 0;
                    for (File file : files) {
                        if (file.getName().equals("theme_" + themeId + "_icon.jpg")) {
                            count++;
                        }
                        if (file.getName().equals("theme_" + themeId + ".zip")) {
                            count++;
                        }
                        if (count == 2) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }

        return flag;
    }

    /**
     * Maps a theme id to the number inside a theme app's package name, then searches the installed
     * packages for it, comparing without regard to case.
     */
    public static boolean isThemeApkInstall(int themeId, Context context) {
        // 主题key换算成主题apk包名中的编号
        int apkId = 0;
        // Worked mappings: 305 → 5 + 99 = 104; 350 → 50 − 1 = 49; 450 → 49; 650 → 550; 750 → 750;
        // 1050 → 950. Ids above 1099 keep apkId 0.
        if (themeId <= 312) {
            apkId = themeId % 100 + 99;
        } else if (themeId <= 499) {
            apkId = themeId % 100 - 1;
        } else if (themeId <= 599) {
            apkId = themeId;
        } else if (themeId <= 699) {
            apkId = themeId - 100;
        } else if (themeId <= 799) {
            apkId = themeId;
        } else if (themeId <= 899) {
            apkId = themeId - 100;
        } else if (themeId <= 999) {
            apkId = themeId;
        } else if (themeId <= 1099) {
            apkId = themeId - 100;
        }

        String packageName = "com.androapplite.localtheme" + apkId + ".applocktheme";
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        boolean app_installed = false;
        for (int i = 0 ; i < pinfo.size(); i++){
            if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
                app_installed = true;
                break;
            }
        }
        return app_installed;
    }

    /**
     * Returns the first local folder for this id in which the count of files ending _icon.jpg or
     * .zip reaches two, with their absolute paths on the entity; null if the base directory is
     * missing, cannot be listed, or no folder reaches two.
     */
    public static ThemeEntity getThemeEntity(int themeId) {
        ThemeEntity entity = new ThemeEntity();
        File dirFile = new File(BASE_LOCAL_THEME_DIR);
        if (dirFile.exists()) {
            File[] pfs = dirFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Only directories pass here, unlike isLocalThemeExits and getThemeIdFolder,
                    // which take the first name match of any kind.
                    return pathname.isDirectory() && pathname.getName().endsWith("_theme_" + themeId);
                }
            });

            if (pfs == null) {
                return null;
            }
            for (File pf : pfs) {
                File[] files = pf .listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        // This prefix has no trailing underscore, so "theme_<id>.zip" passes along
                        // with the icon, and for id 301 names starting theme_3010 pass too.
                        return pathname.isFile() && pathname.getName().startsWith("theme_" + themeId);
                    }
                });
                // One entity is reused across folders while count restarts for each folder, so
                // paths set from an earlier folder stay until overwritten.
                entity.setThemeId(themeId);
                int count = 0;
                for (File file : files) {
                    if (file.isFile()) {
                        if (file.getName().endsWith("_icon.jpg")) {
                            count++;
                            entity.setIconUrl(file.getAbsolutePath());
                        }
                        if (file.getName().endsWith(".zip")) {
                            count++;
                            entity.setZipUrl(file.getAbsolutePath());
                        }
                        if (count == 2) {
                            return entity;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从本地取出主题列表
     *
     * @param parentFileName 父目录文件名
     * @param childFileName 子文件需要包含的名字
     * @return 主题列表
     */
    public static List<ThemeEntity> getThemeEntityFormLocal(final String parentFileName, final String childFileName) {
        // The result is an empty list when the base directory is absent but null when it exists
        // and cannot be listed; entities follow listFiles order.
        List<ThemeEntity> entities = new ArrayList<>();

        File dirFile = new File(BASE_LOCAL_THEME_DIR);
        if (dirFile.exists()) {
            File[] pfs = dirFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // parentFileName is matched with contains, so it may appear anywhere in the
                    // folder name.
                    return pathname.isDirectory() && pathname.getName().contains(parentFileName);
                }
            });
            if (pfs == null) {
                return null;
            }
            for (File pf : pfs) {
                // Taken from the first all-digit segment of three or more characters, e.g.
                // pattern_theme_401 gives 401, or -1 when there is none.
                int themeId = getThemeId(pf.getName());
                File[] files = pf .listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.isFile() && pathname.getName().contains(childFileName);
                    }
                });
                ThemeEntity entity = new ThemeEntity();
                entity.setThemeId(themeId);
                // When several files share a suffix, the last one listed wins.
                for (File file : files) {
                    if (file.isFile()) {
                        if (file.getName().endsWith("_icon.jpg")) {
                            entity.setIconUrl(file.getAbsolutePath());
                        }

                        if (file.getName().endsWith(".zip")) {
                            entity.setZipUrl(file.getAbsolutePath());
                        }
                    }
                }
                // Folders lacking either an icon or a zip are dropped rather than returned
                // half-filled.
                if (!TextUtils.isEmpty(entity.getIconUrl()) && !TextUtils.isEmpty(entity.getZipUrl())) {
                    entities.add(entity);
                }
            }
        }
        return entities;
    }

    /**
     * 提取文件压缩名的称简名
     */
    public static String extractZipFileShortNameFromUrl(String zipFileUrl) {
        String fileShortName = null;
        // Returns the text after the last slash, extension kept: "/sdcard/t/theme_301.zip" gives
        // "theme_301.zip". Null for an empty string, a name not ending .zip, no slash, or a slash
        // only at index 0 such as "/a.zip".
        if (!TextUtils.isEmpty(zipFileUrl) && zipFileUrl.endsWith(".zip")) {
            int index = zipFileUrl.lastIndexOf('/');
            if (index > 0) {
                fileShortName = zipFileUrl.substring(index + 1);
            }
        }

        return fileShortName;
    }

    public static File getThemeFolder(Context context) {
        // mkdir creates only this one level and its result is ignored, so the returned folder may
        // still be absent.
        File folder = new File(context.getFilesDir(), THEME);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder;
    }

    public static File getThemeIdFolder(Context context, int themeId) {
        File themeFolder = null;
        // Local ids resolve to a theme_<id> child of the first base-directory entry ending
        // _theme_<id>; others to files/theme/theme_<id>, e.g. id 5 → .../files/theme/theme_5. The
        // theme_<id> folder itself is not created here.
        if (isLocalTheme(themeId)) {
            File dirFile = new File(BASE_LOCAL_THEME_DIR);
            if (dirFile.exists() && dirFile.isDirectory()) {
                File[] pfs = dirFile.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return pathname.getName().endsWith("_theme_" + themeId);
                    }
                });
                if (pfs == null || pfs.length <= 0) {
                    return null;
                }
                themeFolder = pfs[0];
            }
        } else {
            themeFolder = getThemeFolder(context);
        }
        // If the base directory is missing, themeFolder is still null and File(null, child) yields
        // the bare relative path theme_<id>, which callers then test with exists().
        return new File(themeFolder, String.format("%s_%d", THEME, themeId));
    }

    public static File getThemeIdFolder(File file) {
        String zipName = file.getName();
        // Cuts at the first dot, so theme_301.zip gives a sibling folder theme_301 and a.b.zip
        // gives a; with no dot, indexOf returns -1 and substring throws.
        int index = zipName.indexOf('.');
        String shortName = zipName.substring(0, index);
        File parentFile = file.getParentFile();
        File folder = new File(parentFile, shortName);
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder;
    }

    /**
     * Reads conf.json from the theme's folder as text, or returns null when the folder or file is
     * missing or reading fails.
     */
    public static String getThemeConf(Context context, int themeId) {
        String content = null;
        try {
            File themeIdFolder = getThemeIdFolder(context, themeId);
            if (themeIdFolder != null && themeIdFolder.exists()) {
                File confFile = new File(themeIdFolder, CONF_JSON);
                if (confFile.exists()) {
                    InputStream instream = new FileInputStream(confFile);
                    if (instream != null) {
                        InputStreamReader inputreader = new InputStreamReader(instream);
                        BufferedReader buffreader = new BufferedReader(inputreader);
                        String line = "";
                        StringBuilder builder = new StringBuilder();
                        try {
                        while ((line = buffreader.readLine()) != null) {
                            // readLine strips line endings, so each line gets "\n" back; a
                            // non-empty file comes back ending in a newline, with CRLF turned into
                            // LF.
                            builder.append(line).append("\n");
                        }
                        content = builder.toString();
                        } finally {
                        // Runs even if readLine throws; that exception still reaches the catch
                        // blocks below, leaving content null.
                        instream.close();
                        }
                    }
                }
            }
        }
        catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Resolves the folder as getThemeConf does but only checks that conf.json exists, without
     * reading it.
     */
    public static boolean isThemeConfExist(Context context, int themeId) {
        boolean isExist = false;
        File themeIdFolder = getThemeIdFolder(context, themeId);
        if (themeIdFolder != null && themeIdFolder.exists()) {
            File confFile = new File(themeIdFolder, CONF_JSON);
            isExist = confFile.exists();
        }

        return isExist;
    }

    public static boolean isPatternTheme(String jsonTxt) {
        boolean isPatternTheme = false;
        try {
            // Malformed text or a missing themeId key throws JSONException, which is caught and
            // yields false.
            JSONObject object = new JSONObject(jsonTxt);
            int themeId = object.getInt(THEME_ID);
            isPatternTheme = isPatternTheme(themeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return isPatternTheme;
    }

    /**
     * Traced ranges: 0 → true, 1 → false, negatives and 2..199 → false; then hundreds alternate,
     * 200..299 true, 300..399 false, 400..499 true, up to 800..899 true and 900..999 false; 1000
     * and above → true. E.g. 450 → true, 550 → false.
     */
    public static boolean isPatternTheme(int themeId) {
        boolean isPatternTheme = false;
        if (themeId == 0) {
            isPatternTheme = true;
        } else if (themeId == 1) {
            isPatternTheme = false;
        } else if (themeId < 200) {
            isPatternTheme = false;
        } else if (themeId >= 300) {
            if (themeId < 400) {
                isPatternTheme = false;
            } else if (themeId >= 500) {
                if (themeId < 600) {
                    isPatternTheme = false;
                } else if (themeId >= 700) {
                    if (themeId < 800) {
                        isPatternTheme = false;
                    } else if (themeId >= 900) {
                        if (themeId < 1000) {
                            isPatternTheme = false;
                        } else {
                            isPatternTheme = true;
                        }
                    } else {
                        isPatternTheme = true;
                    }
                } else {
                    isPatternTheme = true;
                }
            } else {
                isPatternTheme = true;
            }
        } else {
            isPatternTheme = true;
        }

        return isPatternTheme;
    }

    /**
     * imagePath is relative to the theme's folder; the result is null if the folder is missing,
     * the file cannot be decoded, or decoding throws or runs out of memory.
     */
    @Nullable
    public static Drawable getImageDrawable(Context context, int themeId, String imagePath) {
        File themeIdFolder = getThemeIdFolder(context, themeId);
        Drawable bg = null;
        if (themeIdFolder != null && themeIdFolder.exists()) {
            File imageFile = new File(themeIdFolder, imagePath);
            try {

                bg = BitmapDrawable.createFromPath(imageFile.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error rather than an Exception, so it needs its own catch
                // to reach the null return.
                e.printStackTrace();
            }
        }

        return bg;
    }

    public static ThemeImageStateInfo createThemeImageStateInfo(Drawable normal, Drawable selected) {
        ThemeImageStateInfo imageStateInfo = new ThemeImageStateInfo();
        imageStateInfo.defaultBg = normal;
        imageStateInfo.selectedBg = selected;

        return imageStateInfo;
    }

    /**
     * Splits on underscores and returns the first all-digit segment of at least three characters:
     * num_theme_305 → 305, theme_12 → -1. The length test also excludes empty segments, which
     * [0-9]* matches; a segment too large for an int makes parseInt throw.
     */
    public static int getThemeId(final String localThemePath) {
        String[] splitStrs = localThemePath.split("_");
        for (String str : splitStrs) {
            Pattern pattern = Pattern.compile("[0-9]*");
            if (pattern.matcher(str).matches() && str.length() >= 3) {
                return Integer.parseInt(str);
            }
        }
        return -1;
    }

    /**
     * 主题图片的默认与选中状态背景
     */
    public static class ThemeImageStateInfo {
        public Drawable defaultBg;
        public Drawable selectedBg;
    }
}
