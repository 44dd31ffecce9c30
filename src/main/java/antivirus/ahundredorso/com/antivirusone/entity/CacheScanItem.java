/*
 * Builds the junk-clean section for cache and log files, selected as a whole by the header
 * checkbox. update adds the three sizes reported by CacheCleanUtils into mCleanSize and the size
 * label. scanFinish fetches the file lists and logs each entry. cleanJunk, when the section is
 * selected, deletes the cache and log lists and calls cleanCache.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.CacheCleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;

import java.io.File;
import java.util.List;

public class CacheScanItem extends BaseCleanJunScanItem {

	private List<File> mAllCacheFile;
	private List<File> mAllLogFile;
	private List<CacheListItem> mAllSysCacheFile;

	public CacheScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
		super(context, cacheCleanUtils);
	}

	@Override
	protected void initData() {
		tvCleanJunkTitle.setText(R.string.junk_cache);
		tvCleanJunkContent.setText(R.string.junk_selected);
		tvCleanJunkSize.setText("0B");
		ivCleanJunkIcon.setImageResource(R.drawable.junk_cache);
		ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);
		mIsSelected = true;
		cbCleanJunk.setVisibility(View.VISIBLE);
		cbCleanJunk.setChecked(mIsSelected);
		// The listener is attached after setChecked, so the initial check does not flip
		// mIsSelected; each later change flips it, keeping it equal to the box's state.
		cbCleanJunk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						mIsSelected = !mIsSelected;
					}
				});
		
	}

	@Override
	public void update() {
		long cacheFileSize = mCacheCleanUtils.getCacheFileSize();
		long sysCacheSize = mCacheCleanUtils.getSysCacheSize();
		long logFileSize = mCacheCleanUtils.getLogFileSize();
		// For example, 1000 + 500 + 200 bytes gives 1700, shown formatted in the label.
		mCleanSize = (cacheFileSize + sysCacheSize + logFileSize);
		String sizeStr = FileUtils.formatFileSize(cacheFileSize + sysCacheSize
				+ logFileSize);
		tvCleanJunkSize.setText(sizeStr);
	}

	@Override
	public void scanFinish() {
		mAllCacheFile = mCacheCleanUtils.getAllCacheFile();
		for (int i = 0; i < mAllCacheFile.size(); i++) {
			Log.w("MyFotoLog", mAllCacheFile.get(i).getAbsolutePath() + ":"
					+ mAllCacheFile.get(i).length());
		}
		// System cache entries are only logged here; cleanJunk does not delete them from this list
		// and calls cleanCache instead.
		mAllSysCacheFile = mCacheCleanUtils.getAllSysCacheFile();
		for (int i = 0; i < mAllSysCacheFile.size(); i++) {
			Log.w("MyFotoLog", mAllSysCacheFile.get(i).packageName + ":"
					+ mAllSysCacheFile.get(i).cacheSize);
		}
		mAllLogFile = mCacheCleanUtils.getAllLogFile();
		for (int i = 0; i < mAllLogFile.size(); i++) {
			Log.w("MyFotoLog", mAllLogFile.get(i).getAbsolutePath() + ":"
					+ mAllLogFile.get(i).length());
		}
	}

	@Override
	public long getCleanJunkSize() {
		// An unchecked section reports 0 bytes to clean.
		return mIsSelected ? mCleanSize : 0;
	}

	@Override
	public void cleanJunk() {
		if (mIsSelected) {
			// These lists are set only by scanFinish; before that they are null and deleteFile
			// skips them.
			deleteFile(mAllCacheFile);
			deleteFile(mAllLogFile);
			mCacheCleanUtils.cleanCache();
		}
	}

}
