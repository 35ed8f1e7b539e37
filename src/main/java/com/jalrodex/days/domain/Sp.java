/*
 * Plain holder for a name, an id and an int time; setters store values unchecked, and time is 0
 * until set.
 */
package com.jalrodex.days.domain;

public class Sp {
	private String name;
	private String id;
	private int time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "Sp [name=" + name + ", id=" + id + ", time=" + time + "]";
	}
}
