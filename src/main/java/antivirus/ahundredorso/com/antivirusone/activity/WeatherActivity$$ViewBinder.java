/*
 * Copies the views of the weather screen's layout into the matching fields of a WeatherActivity,
 * and clears them again. bind looks up each view by its resource id inside source through the
 * ButterKnife finder, casts it to the field's declared type and stores it on target. unbind sets
 * the same fields back to null. bind must run after the layout is inflated, as WeatherActivity
 * does by calling ButterKnife.bind right after setContentView, and the fields hold views only
 * between bind and unbind.
 */
package antivirus.ahundredorso.com.antivirusone.activity;

import android.view.View;

import antivirus.ahundredorso.com.antivirusone.R;

/**
 * The type bound T lets this binder write the package-private fields of WeatherActivity on a
 * WeatherActivity instance or on an instance of a subclass.
 */
public class WeatherActivity$$ViewBinder<T extends antivirus.ahundredorso.com.antivirusone.activity.WeatherActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: findRequiredView fails with an error naming the field in the quoted
   * description when the id is absent from source, rather than leaving the field null, and
   * castView fails the same way when the view is not of the field's type.
   */
  @Override public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is stored on target before the next
    // lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.today_top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.today_top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.today_weather_temp, "field 'mTemp'");
    target.mTemp = finder.castView(view, R.id.today_weather_temp, "field 'mTemp'");
    view = finder.findRequiredView(source, R.id.today_weather_states, "field 'mStates'");
    target.mStates = finder.castView(view, R.id.today_weather_states, "field 'mStates'");
    view = finder.findRequiredView(source, R.id.today_weather_min, "field 'mTempMin'");
    target.mTempMin = finder.castView(view, R.id.today_weather_min, "field 'mTempMin'");
    view = finder.findRequiredView(source, R.id.today_weather_max, "field 'mTempMax'");
    target.mTempMax = finder.castView(view, R.id.today_weather_max, "field 'mTempMax'");
    view = finder.findRequiredView(source, R.id.tv_sunrise_content, "field 'mSunriseText'");
    target.mSunriseText = finder.castView(view, R.id.tv_sunrise_content, "field 'mSunriseText'");
    view = finder.findRequiredView(source, R.id.tv_sunset_content, "field 'mSunsetText'");
    target.mSunsetText = finder.castView(view, R.id.tv_sunset_content, "field 'mSunsetText'");
    view = finder.findRequiredView(source, R.id.humidity_text, "field 'mHumidityText'");
    target.mHumidityText = finder.castView(view, R.id.humidity_text, "field 'mHumidityText'");
    view = finder.findRequiredView(source, R.id.pressure_text, "field 'mPressureText'");
    target.mPressureText = finder.castView(view, R.id.pressure_text, "field 'mPressureText'");
    view = finder.findRequiredView(source, R.id.visibility_text, "field 'mVisibilityText'");
    target.mVisibilityText = finder.castView(view, R.id.visibility_text, "field 'mVisibilityText'");
    // WeatherActivity calls setRefreshing on this container from initData, so it must be bound
    // before initData first runs in onCreate.
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.today_weather_icon, "field 'mWeatherIcon'");
    target.mWeatherIcon = finder.castView(view, R.id.today_weather_icon, "field 'mWeatherIcon'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'");
    target.mTimeTextView = finder.castView(view, R.id.time, "field 'mTimeTextView'");
    view = finder.findRequiredView(source, R.id.hourChartView, "field 'mHourChartView'");
    target.mHourChartView = finder.castView(view, R.id.hourChartView, "field 'mHourChartView'");
    view = finder.findRequiredView(source, R.id.dayChartView, "field 'mDayChartView'");
    target.mDayChartView = finder.castView(view, R.id.dayChartView, "field 'mDayChartView'");
    view = finder.findRequiredView(source, R.id.wind_speed, "field 'mWindText'");
    target.mWindText = finder.castView(view, R.id.wind_speed, "field 'mWindText'");
    view = finder.findRequiredView(source, R.id.wind_speed2, "field 'mWindText2'");
    target.mWindText2 = finder.castView(view, R.id.wind_speed2, "field 'mWindText2'");
    view = finder.findRequiredView(source, R.id.today_weather_feelslike, "field 'mFeelsLike'");
    target.mFeelsLike = finder.castView(view, R.id.today_weather_feelslike, "field 'mFeelsLike'");
    view = finder.findRequiredView(source, R.id.refresh_time, "field 'mRefreshTime'");
    target.mRefreshTime = finder.castView(view, R.id.refresh_time, "field 'mRefreshTime'");
    view = finder.findRequiredView(source, R.id.data_layout, "field 'mDatalayout'");
    target.mDatalayout = finder.castView(view, R.id.data_layout, "field 'mDatalayout'");
    view = finder.findRequiredView(source, R.id.data_source, "field 'mDataSorce'");
    target.mDataSorce = finder.castView(view, R.id.data_source, "field 'mDataSorce'");
    view = finder.findRequiredView(source, R.id.windPath, "field 'mWindPath'");
    target.mWindPath = finder.castView(view, R.id.windPath, "field 'mWindPath'");
    // The toolbar is bound last, yet still before onCreate passes it to setSupportActionBar and
    // sets its navigation listener.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Clears every field that bind set, in the same order, so the activity keeps no view references
   * afterwards. Any field read after this is null; stopRefresh's null check on mRefreshLayout
   * covers that case.
   */
  @Override public void unbind(T target) {
    target.mTopLayout = null;
    target.mTemp = null;
    target.mStates = null;
    target.mTempMin = null;
    target.mTempMax = null;
    target.mSunriseText = null;
    target.mSunsetText = null;
    target.mHumidityText = null;
    target.mPressureText = null;
    target.mVisibilityText = null;
    target.mRefreshLayout = null;
    target.mWeatherIcon = null;
    target.mScrollView = null;
    target.mTimeTextView = null;
    target.mHourChartView = null;
    target.mDayChartView = null;
    target.mWindText = null;
    target.mWindText2 = null;
    target.mFeelsLike = null;
    target.mRefreshTime = null;
    target.mDatalayout = null;
    target.mDataSorce = null;
    target.mWindPath = null;
    target.mToolbar = null;
  }
}
