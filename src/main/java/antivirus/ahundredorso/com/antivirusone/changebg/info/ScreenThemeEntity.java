/*
 * Only getters. Gson fills the two private fields by reflection from the JSON keys themeId and
 * imgUrl.
 */
package antivirus.ahundredorso.com.antivirusone.changebg.info;

/**
 * One lock-screen skin of the theme list (theme_list.json, cached as local_theme.json), read with
 * Gson.
 */
public class ScreenThemeEntity {
    private String themeId;
    private String imgUrl;

    public String getThemeId() {
        return themeId;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
