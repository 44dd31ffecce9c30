/*
 * One selectable junk-clean row for leftover directories, with the selection on by default. update
 * copies the residual byte total from the shared CacheCleanUtils into mCleanSize and the size
 * label. scanFinish fetches the directory list and logs each path with its size, and cleanJunk
 * deletes that list only while the row is selected. scanFinish must run before cleanJunk, because
 * only scanFinish fills mAllUnusedDir.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.ApkUtils;
import antivirus.ahundredorso.com.antivirusone.utils.CacheCleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 残留文件扫描项
 */
public class ResidualScanItem extends BaseCleanJunScanItem {
	private List<File> mAllUnusedDir;

	public ResidualScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
		super(context, cacheCleanUtils);
	}

	@Override
	protected void initData() {
		tvCleanJunkTitle.setText(R.string.junk_residual);
		tvCleanJunkContent.setText(R.string.junk_selected);
		tvCleanJunkSize.setText("0B");
		ivCleanJunkIcon.setImageResource(R.drawable.junk_residual);
		ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);

		mIsSelected = true;
		cbCleanJunk.setVisibility(View.VISIBLE);
		cbCleanJunk.setChecked(mIsSelected);
		cbCleanJunk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Flips the flag instead of copying isChecked. This stays in step because
				// setChecked ran before the listener was attached, so every change it sees is a
				// real toggle.
				mIsSelected = !mIsSelected;
			}
		});
	}

	@Override
	public void update() {
		long residualSize = mCacheCleanUtils.getResidualSize();
		mCleanSize = residualSize;
		String size = FileUtils.formatFileSize(residualSize);
		tvCleanJunkSize.setText(size);
	}

	@Override
	public void scanFinish() {
		mAllUnusedDir = mCacheCleanUtils.getAllUnusedDir();
		ApkUtils.getAllInstalledApk(mContext);
		//残留文件
		for (int i = 0; i < mAllUnusedDir.size(); i++) {
			Log.w("MyFotoLog", "Residual : --- : " + mAllUnusedDir.get(i).getAbsolutePath() + ":" + FileUtils.getDirSize(mAllUnusedDir.get(i)));
		}
	}

	@Override
	public void cleanJunk() {
		if (mIsSelected) {
			deleteFile(mAllUnusedDir);
		}
	}

	@Override
	public long getCleanJunkSize() {
		// Returns 0 when the row is deselected, so totals skip it; otherwise it returns the value
		// last stored by update.
		return mIsSelected ? mCleanSize : 0;
	}
}
