package com.dy.activity.express;

/**
 * A holder of three strings. The constructor assigns them through the setters, so any rule added
 * to a setter also applies at construction.
 */
public class ExpressEntry {

	private String title;
	private String subtitle;
	private String detail;
	
	public ExpressEntry(String title, String subtitle, String detail) {
		setTitle(title);
		setSubtitle(subtitle);
		setDetail(detail);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
