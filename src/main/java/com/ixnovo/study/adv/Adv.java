/*
 * Plain holder for one carousel page, filled by setters and read by AdvClient. The image URL also
 * becomes the ImageView tag, and the drawable shows until that image loads. An empty advUrl leaves
 * the page with no click action.
 */
package com.ixnovo.study.adv;

/**
 * 首页轮播的一页：标题、图片地址、图片加载前显示的默认图和点击打开的链接。
 */
public class Adv {
	private String message;
	private String imageUrl;
	private int defaultDrawable;
	private String advUrl;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getDefaultDrawable() {
		return defaultDrawable;
	}

	public void setDefaultDrawable(int defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
	}

	public String getAdvUrl() {
		return advUrl;
	}

	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}
}
