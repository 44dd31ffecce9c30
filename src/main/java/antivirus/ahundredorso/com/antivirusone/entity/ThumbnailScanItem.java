/*
 * Junk-clean row for thumbnail files that follows the same pattern as the residual row. update
 * takes the thumbnail byte total from CacheCleanUtils for the label and mCleanSize, scanFinish
 * captures the file list, and cleanJunk deletes that list only while the row is selected.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.CacheCleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 缩略图扫描项
 */
public class ThumbnailScanItem extends BaseCleanJunScanItem {
	private List<File> mAllThumbnailFile;

	public ThumbnailScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
		super(context, cacheCleanUtils);
	}

	@Override
	protected void initData() {
		tvCleanJunkTitle.setText(R.string.junk_thumbnail);
		tvCleanJunkContent.setText(R.string.junk_selected);
		tvCleanJunkSize.setText("0B");
		ivCleanJunkIcon.setImageResource(R.drawable.junk_thumbnail);
		ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);

		mIsSelected = true;
		cbCleanJunk.setVisibility(View.VISIBLE);
		// The box is checked before the listener is attached, so this initial state is not counted
		// as a toggle by the flip below.
		cbCleanJunk.setChecked(mIsSelected);
		cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mIsSelected = !mIsSelected;
			}
		});
	}

	@Override
	public void update() {
		long thumbnailSize = mCacheCleanUtils.getThumbnailSize();
		String size = FileUtils.formatFileSize(thumbnailSize);
		mCleanSize = thumbnailSize;
		tvCleanJunkSize.setText(size);
	}

	@Override
	public void scanFinish() {
		// cleanJunk deletes exactly this list, so a call made before scanFinish sees a null list.
		mAllThumbnailFile = mCacheCleanUtils.getAllThumbnailFile();
	}

	@Override
	public void cleanJunk() {
		if (mIsSelected) {
			deleteFile(mAllThumbnailFile);
		}
	}

	@Override
	public long getCleanJunkSize() {
		// Reports 0 while the row is deselected; otherwise it returns the size stored by the last
		// update.
		return mIsSelected ? mCleanSize : 0;
	}
}
