/*
 * Plain theme record with an id and four URL strings. It is filled either through the setters or
 * through the five-argument constructor, and toString prints every field.
 */
package antivirus.ahundredorso.com.antivirusone.entity;

/**
 * 保存主题信息的实体类
 */

public class ThemeEntity {

	private String iconUrl;
	private String googleUrl;
	private String marketUrl;
	private int themeId;
	private String zipUrl;

	public ThemeEntity() {
	}

	/**
	 * The arguments are themeId, marketUrl, googleUrl, zipUrl, iconUrl, which is not the field
	 * declaration order. Because four of them are Strings, a swapped pair still compiles, so
	 * callers must follow this order.
	 */
	public ThemeEntity(int themeId, String marketUrl, String googleUrl, String zipUrl, String iconUrl) {
		this.themeId = themeId;
		this.marketUrl = marketUrl;
		this.googleUrl = googleUrl;
		this.zipUrl = zipUrl;
		this.iconUrl = iconUrl;
	}

	public int getThemeId() {
		return themeId;
	}

	public void setThemeId(int themeId) {
		this.themeId = themeId;
	}

	public String getMarketUrl() {
		return marketUrl;
	}

	public void setMarketUrl(String marketUrl) {
		this.marketUrl = marketUrl;
	}

	public String getGoogleUrl() {
		return googleUrl;
	}

	public void setGoogleUrl(String googleUrl) {
		this.googleUrl = googleUrl;
	}

	public String getZipUrl() {
		return zipUrl;
	}

	public void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * Ints print bare and Strings print in quotes, with an unset String shown as 'null'.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ThemeEntity{");
		sb.append("themeId=").append(themeId);
		sb.append(", marketUrl='").append(marketUrl).append('\'');
		sb.append(", googleUrl='").append(googleUrl).append('\'');
		sb.append(", zipUrl='").append(zipUrl).append('\'');
		sb.append(", iconUrl='").append(iconUrl).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
