/*
 * Base class for one expandable section of the junk-clean screen. The constructor stores the
 * context and the CacheCleanUtils, inflates the shared layout through initView, and then calls the
 * subclass's initData. Subclasses supply update, scanFinish, getCleanJunkSize and cleanJunk, and
 * share mCleanSize and mIsSelected as their working state.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.CacheCleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;
import antivirus.ahundredorso.com.antivirusone.view.expandview.ExpandableLayout;

import java.io.File;
import java.util.List;

public abstract class BaseCleanJunScanItem {

	protected ImageView ivCleanJunkIcon;
	protected TextView tvCleanJunkTitle;
	protected TextView tvCleanJunkContent;
	protected TextView tvCleanJunkSize;
	public ImageView ivCleanJunkDetailIcon;
	protected CheckBox cbCleanJunk;
	protected View vDivider;

	protected Context mContext;
	protected CacheCleanUtils mCacheCleanUtils;
	public View mRootView;
	protected long mCleanSize;
	protected boolean mIsSelected;
	public ExpandableLayout exlyt;

	public BaseCleanJunScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
		super();
		mContext = context;
		mCacheCleanUtils = cacheCleanUtils;
		mRootView = initView();
		// initData runs before the subclass constructor body and its field initializers, so a
		// subclass cannot rely on its own fields there.
		initData();
	}

	/**
	 * Any override must still assign these view fields, because initData in each subclass uses
	 * them.
	 */
	protected View initView() {
		View view = View.inflate(mContext, R.layout.view_item_clean_junk, null);
		exlyt = (ExpandableLayout) view.findViewById(R.id.exlyt);
		ivCleanJunkIcon = (ImageView) view.findViewById(R.id.iv_clean_junk_icon);
		tvCleanJunkTitle = (TextView) view.findViewById(R.id.tv_clean_junk_title);
		tvCleanJunkContent = (TextView) view.findViewById(R.id.tv_clean_junk_content);
		tvCleanJunkSize = (TextView) view.findViewById(R.id.tv_clean_junk_size);
		ivCleanJunkDetailIcon = (ImageView) view.findViewById(R.id.iv_clean_junk_detail_icon);
		cbCleanJunk = (CheckBox) view.findViewById(R.id.cb_clean_junk);
		vDivider = view.findViewById(R.id.v_clean_junk_divider);

		return view;
	}

	protected abstract void initData();

	public abstract void update();

	public abstract void scanFinish();

	public abstract long getCleanJunkSize();

	public abstract void cleanJunk();

	/**
	 * A null list is skipped; each entry is passed to FileUtils.deleteFileAndDir.
	 */
	protected void deleteFile(List<File> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				FileUtils.deleteFileAndDir(list.get(i));
			}
		}
	}

}
