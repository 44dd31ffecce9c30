/*
 * Describes one app for the privacy view: its name, package, icon, a score, and its normal and
 * dangerous permission lists. It is Parcelable. writeToParcel turns the icon into a Bitmap so it
 * can be written, and the Parcel constructor reads the fields back in the same order and wraps the
 * Bitmap in a new BitmapDrawable.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 应用隐私的应用实体
 */

public class PrivacyEntity implements Parcelable {

	public String appName;
	//应用的包名字
	public String pkgName;
	//应用的图标
	public Drawable appIcon;
	//此应用的安全评分
	public int score;
	//此应用存在的普通权限
	public List<String> appNormalP;
	//此应用所具备的危险权限
	public List<String> appDangerP;

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("AppPermission{");
		sb.append("appName='").append(appName).append('\'');
		sb.append(", pkgName='").append(pkgName).append('\'');
		sb.append(", appIcon=").append(appIcon);
		sb.append(", score=").append(score);
		sb.append(", appNormalP=").append(appNormalP);
		sb.append(", appDangerP=").append(appDangerP);
		sb.append('}');
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.appName);
		dest.writeString(this.pkgName);
		//Bitmap实现了Parcelable，而Drawable没有实现，所以把图标转成Bitmap写入
		// Other drawables, such as adaptive icons, are drawn into one; a missing icon is written as
		// null.
		Bitmap bitmap = null;
		if (appIcon instanceof BitmapDrawable) {
			// The drawable's existing Bitmap is written directly, with no redraw.
			bitmap = ((BitmapDrawable) appIcon).getBitmap();
		} else if (appIcon != null) {
			bitmap = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			// A drawable's bounds start out empty, so without this call the draw below would paint
			// nothing into the new bitmap.
			appIcon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			appIcon.draw(new Canvas(bitmap));
		}
		dest.writeParcelable(bitmap, flags);
		dest.writeInt(this.score);
		dest.writeStringList(this.appNormalP);
		dest.writeStringList(this.appDangerP);
	}

	public PrivacyEntity() {
	}

	protected PrivacyEntity(Parcel in) {
		this.appName = in.readString();
		this.pkgName = in.readString();
		Bitmap bitmap = in.readParcelable(getClass().getClassLoader());
		// Always wraps the bitmap, so after unparcelling appIcon is never null, even when null was
		// written; in that case it holds a BitmapDrawable with no bitmap.
		this.appIcon = new BitmapDrawable(bitmap);
		this.score = in.readInt();
		// A null list written by writeStringList comes back as null, not as an empty list.
		this.appNormalP = in.createStringArrayList();
		this.appDangerP = in.createStringArrayList();
	}

	public static final Parcelable.Creator<PrivacyEntity> CREATOR = new Parcelable.Creator<PrivacyEntity>() {
		@Override
		public PrivacyEntity createFromParcel(Parcel source) {
			return new PrivacyEntity(source);
		}

		@Override
		public PrivacyEntity[] newArray(int size) {
			return new PrivacyEntity[size];
		}
	};
}
