/*
 * Builds the expandable junk-clean section for unused APK files fetched from CacheCleanUtils, with
 * one checkbox per file. A static map from list position to Boolean holds the selection. total
 * holds the byte sum of the checked files, and every change to it rewrites both header labels.
 * JunkAdapter.getCount runs selectAll whenever selectAllPending is set and the list has rows, and
 * scanFinish sets that flag again after reloading the list. cleanJunk deletes the file at every
 * position whose map value is true.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.utils.CacheCleanUtils;
import antivirus.ahundredorso.com.antivirusone.utils.FileUtils;
import antivirus.ahundredorso.com.antivirusone.view.expandview.ExpandableLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ApkScanItem extends BaseCleanJunScanItem {

	private List<ApkInfo> mAllUnusedApk;
	/**
	 * Static, so every instance shares one map; selectAll clears it.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * lvJunkDetails and mAdapter have no initializers, so the values initData sets during the
	 * superclass constructor survive when this class's field initializers run.
	 */
	private ListView lvJunkDetails;
	private JunkAdapter mAdapter;
	/**
	 * Lets selectAll run on the first getCount that sees a non-empty list, and again once scanFinish
	 * has loaded the whole list.
	 */
	boolean selectAllPending = true;
	/**
	 * Byte sum of checked APKs; getCleanJunkSize returns it as is.
	 */
	private long total = 0;
	public ApkScanItem(Context context, CacheCleanUtils cacheCleanUtils) {
		super(context, cacheCleanUtils);
		// Fetched after super returns; the next getCount that finds rows runs selectAll.
		mAllUnusedApk = mCacheCleanUtils.getAllUnusedApk();
	}

	/**
	 * Marks every APK selected and sums their sizes into total, rewriting both labels each pass.
	 * Example: sizes 1000 and 2500 bytes give a total of 3500.
	 */
	private void selectAll() {

		// Clearing first drops keys left over from a longer earlier list, so afterwards the keys
		// are exactly 0 to size-1.
		isSelected.clear();
		total = 0;
		// 初始化数据
		for (int i = 0; i < mAllUnusedApk.size(); i++) {
			total = total + mAllUnusedApk.get(i).size;
			String strSize = Formatter.formatFileSize(mContext, total);
			String temp = mContext.getResources().getString(
					R.string.junk_selected);
			String ts = Formatter.formatFileSize(mContext, total);
			String tempsize = String.format(temp, ts);
			tvCleanJunkContent.setText(tempsize);
			tvCleanJunkSize.setText(strSize);
			// The key is the list index, which getView, the row clicks and cleanJunk all use to
			// look up a row's state.
			getIsSelected().put(i, true);

		}
	}

	/**
	 * Returns the shared map itself, so changes made through it are seen by every instance.
	 */
	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map for all instances; the row clicks pass the same map back, which leaves it
	 * unchanged.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ApkScanItem.isSelected = isSelected;
	}

	/**
	 * Runs inside the superclass constructor, before mAllUnusedApk is assigned and before
	 * selectAllPending and total get their initial values, so the adapter first sees a null list and
	 * reports 0 rows.
	 */
	@Override
	protected void initData() {
		vDivider.setVisibility(View.GONE);
		tvCleanJunkContent.setVisibility(View.VISIBLE);
		tvCleanJunkTitle.setText(R.string.junk_apk);
		String temp = mContext.getResources().getString(R.string.junk_selected);
		// Zero is shown until selectAll puts in the real sum.
		String ts = "0B";
		String tempsize = String.format(temp, ts);
		tvCleanJunkContent.setText(tempsize);
		tvCleanJunkSize.setText("0B");
		cbCleanJunk.setVisibility(View.INVISIBLE);
		ivCleanJunkIcon.setImageResource(R.drawable.jun_apk);
		ivCleanJunkDetailIcon.setVisibility(View.VISIBLE);
		lvJunkDetails = (ListView) mRootView.findViewById(R.id.lv_junk_details);
		mAdapter = new JunkAdapter(this);
		lvJunkDetails.setAdapter(mAdapter);

		// The listener only swaps the detail icon between its open and closed images as the
		// section expands and collapses.
		exlyt.setOnHeaderClickedListener(new ExpandableLayout.OnHeaderClickedListener() {

			@Override
			public void headerClicked() {

			}

			@Override
			public void openContent() {
				ivCleanJunkDetailIcon
						.setImageResource(R.drawable.junk_details_close);

			}

			@Override
			public void closeContent() {
				ivCleanJunkDetailIcon
						.setImageResource(R.drawable.junk_details_open);

			}
		});
	}

	@Override
	public void update() {
		// This branch zeroes mCleanSize; getCleanJunkSize later replaces it with total.
		if (mAllUnusedApk != null && mAllUnusedApk.size() > 0) {
			mCleanSize = 0;
			for (int i = 0; i < mAllUnusedApk.size(); i++) {
				if (mAllUnusedApk.get(i).isSelected) {
				}
			}
		} else {
			try {
				// A null or empty list is fetched again, and refreshing the adapter lets getCount
				// run selectAll if it is still pending.
				mAllUnusedApk = mCacheCleanUtils.getAllUnusedApk();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void scanFinish() {
		mAllUnusedApk = mCacheCleanUtils.getAllUnusedApk();
		// APKs found after a scanning tick first filled the map are added to it and to total here.
		selectAllPending = true;
		// The refresh makes the list call getCount, which uses the flag set just above.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		
		String size = tvCleanJunkSize.getText().toString();
		// Only the label "0B" that initData set counts as nothing found; then the header checkbox
		// shows unchecked and the expand icon is hidden.
		if("0B".equals(size))
		{
			cbCleanJunk.setVisibility(View.VISIBLE);
			cbCleanJunk.setChecked(false);
			ivCleanJunkDetailIcon.setVisibility(View.INVISIBLE);
		}
		

	}

	/**
	 * Returns total, so it follows selectAll and the row clicks. For example, 3500 drops to 2500
	 * after a 1000-byte APK is unchecked.
	 */
	@Override
	public long getCleanJunkSize() {
		mCleanSize = 0;
		mCleanSize = total;
		return mCleanSize;
	}

	@Override
	public void cleanJunk() {
		if (mAllUnusedApk != null) {
			if (mAllUnusedApk.size() != 0) {
				// Walks keys 0 up to the map's size minus one, which selectAll filled in list
				// order; each true entry deletes the APK at the same list position.
				for (int i = 0; i < isSelected.size(); i++) {
					if (isSelected.get(i)) {
						// A failed delete is logged and the loop goes on to the remaining files.
						try {
							File file = new File(mAllUnusedApk.get(i).apkPath);
							FileUtils.deleteFile(file);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
	}

	private class JunkAdapter extends BaseAdapter {
		private BaseCleanJunScanItem mJunScanItem;

		/**
		 * Keeps the owning item so that row clicks can call its update.
		 */
		public JunkAdapter(BaseCleanJunScanItem junScanItem) {
			super();
			this.mJunScanItem = junScanItem;

		}

		/**
		 * Also fires selectAll while selectAllPending is set and the list is non-empty.
		 */
		@Override
		public int getCount() {

			int size = 0;
			// With no list yet, the count is 0 and selectAll is not attempted.
			if (mAllUnusedApk != null) {
				if (selectAllPending) {
					if (mAllUnusedApk.size() == 0) {
					}else 
					{
						// Cleared before selectAll so that later getCount calls do not reset
						// choices the user has made since.
						selectAllPending = false;
						selectAll();
					}

				}
				size = mAllUnusedApk.size();
			}
			return size;
		}

		@Override
		public Object getItem(int position) {

			// Rows are looked up by position in mAllUnusedApk, so getItem returns only the
			// position and getItemId a constant.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			// A reused row keeps its ViewHolder in the view tag, which skips the findViewById
			// calls.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(),
						R.layout.view_item_junk_details, null);
				viewHolder = new ViewHolder();
				viewHolder.cbJunkDetails = (CheckBox) convertView
						.findViewById(R.id.cb_junk_details);
				viewHolder.tvJunkDetailsSize = (TextView) convertView
						.findViewById(R.id.tv_junk_details_size);
				viewHolder.tvJunkDetailsName = (TextView) convertView
						.findViewById(R.id.tv_junk_details_name);
				viewHolder.ivJunkDetailsIcon = (ImageView) convertView
						.findViewById(R.id.iv_junk_details_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// A damaged APK shows a fixed label and icon instead of its own name and icon.
			if (!mAllUnusedApk.get(position).isDamaged) {
				viewHolder.tvJunkDetailsName
						.setText(mAllUnusedApk.get(position).appName);
				viewHolder.ivJunkDetailsIcon
						.setImageDrawable(mAllUnusedApk.get(position).icon);
			} else {
				viewHolder.tvJunkDetailsName.setText(parent.getContext()
						.getResources().getString(R.string.damaged_apk));
				viewHolder.ivJunkDetailsIcon
						.setImageResource(R.drawable.junk_damaged_apk);
			}

			// The state comes from the shared map, which the clicks below change along with total.
			viewHolder.cbJunkDetails
					.setChecked(Boolean.TRUE.equals(isSelected.get(position)));

			viewHolder.tvJunkDetailsSize.setText(""
					+ FileUtils.formatFileSize(mAllUnusedApk.get(position).size));

			// The listener is set again on every bind, so a recycled checkbox acts on its current
			// position.
			viewHolder.cbJunkDetails.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Clicks made before the map has any entries change nothing.
					if (isSelected != null && isSelected.size() > 0) {
						if (isSelected.get(position)) {
							// Unchecking subtracts the row's size. For example, a total of 3500
							// less a 1000-byte APK shows 2500 in both labels.
							total = total
									- mAllUnusedApk.get(position).size;
							String strSize = Formatter.formatFileSize(mContext,
									total);
							String temp = mContext.getResources().getString(
									R.string.junk_selected);
							String ts = Formatter.formatFileSize(mContext,
									total);
							String tempsize = String.format(temp, ts);
							tvCleanJunkContent.setText(tempsize);
							tvCleanJunkSize.setText(strSize);
							isSelected.put(position, false);
							ApkScanItem.setIsSelected(isSelected);
						} else {
							total = total + mAllUnusedApk.get(position).size;
							String strSize = Formatter.formatFileSize(mContext,
									total);
							String temp = mContext.getResources().getString(
									R.string.junk_selected);
							String ts = Formatter.formatFileSize(mContext,
									total);
							String tempsize = String.format(temp, ts);
							tvCleanJunkContent.setText(tempsize);
							tvCleanJunkSize.setText(strSize);
							isSelected.put(position, true);
							ApkScanItem.setIsSelected(isSelected);
						}
		    			// Every toggle ends by calling the owning item's update.
		    			mJunScanItem.update();
					}
				}
			});

			return convertView;
		}

		/**
		 * Caches the four child views of one row layout.
		 */
		class ViewHolder {
			CheckBox cbJunkDetails;
			TextView tvJunkDetailsSize;
			TextView tvJunkDetailsName;
			ImageView ivJunkDetailsIcon;

		}
	}
}
