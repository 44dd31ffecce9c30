/*
 * Gson fills each nested bean by field name, so every name must stay equal to its JSON key.
 * Current conditions, an hourly series and a daily series hang off the root, and each series is a
 * list of its own DataBean type. A missing object stays null, which is why WeatherManager checks
 * currently, hourly and daily before storing an answer.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import java.util.List;

/**
 * Gson model of the forecast answer that WeatherManager stores under "news_details". Temperatures
 * are in Fahrenheit, times in epoch seconds, humidity a fraction, pressure in kPa, visibility in km
 * and wind speed in m/s. city is the place name, absent when the service knows none.
 */
public class WeatherDataBean {
    /**
     * WeatherManager saves this as the place name only when it is not empty, so otherwise the
     * previous name is kept.
     */
    private String city;
    private CurrentlyBean currently;
    private HourlyBean hourly;
    private DailyBean daily;

    public String getCity() {
        return city;
    }

    public CurrentlyBean getCurrently() {
        return currently;
    }

    public HourlyBean getHourly() {
        return hourly;
    }

    public DailyBean getDaily() {
        return daily;
    }

    public static class CurrentlyBean {
        private String icon;
        private String summary;
        private double temperature;
        private double apparentTemperature;
        private double humidity;
        private double pressure;
        private double visibility;
        private double windSpeed;

        public String getIcon() {
            return icon;
        }

        public String getSummary() {
            return summary;
        }

        public double getTemperature() {
            return temperature;
        }

        public double getApparentTemperature() {
            return apparentTemperature;
        }

        public double getHumidity() {
            return humidity;
        }

        public double getPressure() {
            return pressure;
        }

        public double getVisibility() {
            return visibility;
        }

        public double getWindSpeed() {
            return windSpeed;
        }
    }

    public static class HourlyBean {
        /**
         * May be null or empty; WeatherManager checks only that hourly itself is present, not this
         * list.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * A different type from DailyBean.DataBean despite the same simple name. Refer to each
         * through its outer class so the wrong one is not imported.
         */
        public static class DataBean {
            private long time;
            private double temperature;

            public long getTime() {
                return time;
            }

            public double getTemperature() {
                return temperature;
            }
        }
    }

    public static class DailyBean {
        /**
         * WeatherManager stores an answer only when this list has at least one entry, so a reader
         * of a stored answer can take element 0.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private long time;
            /**
             * Epoch seconds, like time. Multiply by 1000 before passing them to java.util.Date,
             * which takes milliseconds.
             */
            private long sunriseTime;
            private long sunsetTime;
            private double temperatureMin;
            private double temperatureMax;

            public long getTime() {
                return time;
            }

            public long getSunriseTime() {
                return sunriseTime;
            }

            public long getSunsetTime() {
                return sunsetTime;
            }

            public double getTemperatureMin() {
                return temperatureMin;
            }

            public double getTemperatureMax() {
                return temperatureMax;
            }
        }
    }
}
