/*
 * Holds a theme's pattern display settings: a NumberInfoBean with default and selected image
 * paths, a DrawlineColorBean with red, green, blue and alpha ints, a line size, an icon URL, a
 * background image path and a theme id. Every field is set and read through plain accessors with
 * no checks. toString nests the two beans' own toString output and prints null for a bean that was
 * never set. The sample comment shows one shape of the values: a blue colour at alpha 50 and a
 * line size of 10.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

public class PatternEntity {


    /**
     * drawlineColor : {"R":0,"G":0,"B":255,"Alpha":50}
     * drawLineSize : 10
     * themeId : 122
     */

    private NumberInfoBean numberInfo;
    private DrawlineColorBean drawlineColor;
    /**
     * Stored as given, and nothing limits it to positive values; it is 0 when never set.
     */
    private int drawLineSize;
    private String iconUrl;
    private String bgImagePath;
    private int themeId;


    public NumberInfoBean getNumberInfo() {
        return numberInfo;
    }

    public void setNumberInfo(NumberInfoBean numberInfo) {
        this.numberInfo = numberInfo;
    }

    public DrawlineColorBean getDrawlineColor() {
        return drawlineColor;
    }

    public void setDrawlineColor(DrawlineColorBean drawlineColor) {
        this.drawlineColor = drawlineColor;
    }

    public int getDrawLineSize() {
        return drawLineSize;
    }

    public void setDrawLineSize(int drawLineSize) {
        this.drawLineSize = drawLineSize;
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
     * Strings are quoted and ints are not; for example, an iconUrl of a prints as iconUrl='a', and
     * a missing one prints as iconUrl='null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PatternEntity{");
        sb.append("numberInfo=").append(numberInfo);
        sb.append(", drawlineColor=").append(drawlineColor);
        sb.append(", drawLineSize=").append(drawLineSize);
        sb.append(", iconUrl='").append(iconUrl).append('\'');
        sb.append(", bgImagePath='").append(bgImagePath).append('\'');
        sb.append(", themeId=").append(themeId);
        sb.append('}');
        return sb.toString();
    }

    /**
     * This is a different class from NumberEntity.NumberInfoBean: it holds only the two image
     * paths and no lists.
     */
    public static class NumberInfoBean {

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

        @Override
        public String toString() {
            return "NumberInfoBean{" +
                    "defaultbgfilePath='" + defaultbgfilePath + '\'' +
                    ", selectedbgfilePath='" + selectedbgfilePath + '\'' +
                    '}';
        }
    }

    /**
     * Each channel is kept as a separate int with no clamping, so values outside 0 to 255 are
     * stored unchanged.
     */
    public static class DrawlineColorBean {
        /**
         * R : 0
         * G : 0
         * B : 255
         * Alpha : 50
         */

        private int R;
        private int G;
        private int B;
        private int alpha;

        public int getR() {
            return R;
        }

        public void setR(int R) {
            this.R = R;
        }

        public int getG() {
            return G;
        }

        public void setG(int G) {
            this.G = G;
        }

        public int getB() {
            return B;
        }

        public void setB(int B) {
            this.B = B;
        }

        public int getAlpha() {
            return alpha;
        }

        public void setAlpha(int alpha) {
            this.alpha = alpha;
        }

        /**
         * Prints all four channels; the sample values give R=0, G=0, B=255, alpha=50.
         */
        @Override
        public String toString() {
            return "DrawlineColorBean{" +
                    "R=" + R +
                    ", G=" + G +
                    ", B=" + B +
                    ", alpha=" + alpha +
                    '}';
        }
    }
}
