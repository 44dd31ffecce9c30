/*
 * Holds theme display data: an icon URL, a background image path, a theme id and a nested
 * NumberInfoBean. The nested bean holds normal and pressed cancel image paths and two lists, one
 * of number entries and one of indicator entries; each entry has a default and a selected image
 * path. Every class here has plain getters and setters with no validation or copying. The getters
 * hand back the very list objects that were stored, so changes made through them show up in this
 * entity.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import java.util.List;

public class NumberEntity {

    /**
     * Stays null until setNumberInfo is called, because nothing here creates a default.
     */
    private NumberInfoBean numberInfo;
    private String iconUrl;
    private String bgImagePath;
    /**
     * Defaults to 0 when it is never set, since an int field cannot be null.
     */
    private int themeId;

    public NumberInfoBean getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(NumberInfoBean numberInfo) {
        this.numberInfo = numberInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBgImagePath() {
        return bgImagePath;
    }

    public void setBgImagePath(String bgImagePath) {
        this.bgImagePath = bgImagePath;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    /**
     * Declared static, so it can be created without an outer NumberEntity instance.
     */
    public static class NumberInfoBean {

        private String cancelNormalfilePath;
        private String cancelPressfilePath;
        /**
         * Neither list is initialised, so both stay null until their setters run, and any caller
         * that iterates them must handle null.
         */
        private List<NumberInfosBean> numberInfos;
        private List<IndicatorInfosBean> indicatorInfos;

        public String getCancelNormalfilePath() {
            return cancelNormalfilePath;
        }

        public void setCancelNormalfilePath(String cancelNormalfilePath) {
            this.cancelNormalfilePath = cancelNormalfilePath;
        }

        public String getCancelPressfilePath() {
            return cancelPressfilePath;
        }

        public void setCancelPressfilePath(String cancelPressfilePath) {
            this.cancelPressfilePath = cancelPressfilePath;
        }

        public List<IndicatorInfosBean> getIndicatorInfos() {
            return indicatorInfos;
        }

        public void setIndicatorInfos(List<IndicatorInfosBean> indicatorInfos) {
            this.indicatorInfos = indicatorInfos;
        }

        public List<NumberInfosBean> getNumberInfos() {
            return numberInfos;
        }

        public void setNumberInfos(List<NumberInfosBean> numberInfos) {
            this.numberInfos = numberInfos;
        }

        /**
         * One number entry with two image paths and a flag; the boolean defaults to false when it
         * is never set.
         */
        public static class NumberInfosBean {

            private String defaultbgfilePath;
            private String selectedbgfilePath;
            private boolean isDrawText;

            public boolean isIsDrawText() {
                return isDrawText;
            }

            public void setIsDrawText(boolean isDrawText) {
                this.isDrawText = isDrawText;
            }

            public String getDefaultbgfilePath() {
                return defaultbgfilePath;
            }

            public void setDefaultbgfilePath(String defaultbgfilePath) {
                this.defaultbgfilePath = defaultbgfilePath;
            }

            public String getSelectedbgfilePath() {
                return selectedbgfilePath;
            }

            public void setSelectedbgfilePath(String selectedbgfilePath) {
                this.selectedbgfilePath = selectedbgfilePath;
            }
        }

        /**
         * Has the same two path fields as NumberInfosBean but no text flag.
         */
        public static class IndicatorInfosBean {

            private String defaultbgfilePath;
            private String selectedbgfilePath;

            public String getDefaultbgfilePath() {
                return defaultbgfilePath;
            }

            public void setDefaultbgfilePath(String defaultbgfilePath) {
                this.defaultbgfilePath = defaultbgfilePath;
            }

            public String getSelectedbgfilePath() {
                return selectedbgfilePath;
            }

            public void setSelectedbgfilePath(String selectedbgfilePath) {
                this.selectedbgfilePath = selectedbgfilePath;
            }
        }
    }
}
