/*
 * Holds one entry as five independent strings with getters, setters and a toString that lists all
 * five. Nothing is checked or derived, so any field may be null. AppsActivityTest reads list items
 * as this type, and TuiJian extends it without adding members.
 */
package com.evnevo.more.domain;

public class More {
	private String name;
	private String download;
	private String picture;
	private String introduction;
	private String upload;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getUpload() {
		return upload;
	}

	public void setUpload(String upload) {
		this.upload = upload;
	}

	@Override
	public String toString() {
		return "More [name=" + name + ", download=" + download + ", picture=" + picture + ", introduction=" + introduction + ", upload=" + upload + "]";
	}
}
