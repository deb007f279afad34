package com.dy.activity.express;

/**
 * A contact: its name in pinyin, its name and its phone number. The constructor assigns them
 * through the setters, so any rule added to a setter also applies at construction.
 */
public class ExpressEntry {

	private String pinyin;
	private String name;
	private String phone;
	
	public ExpressEntry(String pinyin, String name, String phone) {
		setPinyin(pinyin);
		setName(name);
		setPhone(phone);
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
