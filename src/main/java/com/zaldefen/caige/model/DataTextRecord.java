/*
 * Immutable value object for one diary entry: six strings set once in the constructor and read
 * through getters, with nothing parsed or checked, so any field may be null or empty.
 */
package com.zaldefen.caige.model;

/**
 * 一条日记：用户名、标题、内容、创建时间(主键)、类别名、闹钟时间
 */
public class DataTextRecord {
	private String name;
	private String title;
	private String content;
	private String data;
	private String leibiename;
	private String alarmClockTime;

	public DataTextRecord(String name, String title, String content, String data,
			String leibiename, String alarmClockTime) {
		this.name = name;
		this.title = title;
		this.content = content;
		this.data = data;
		this.leibiename = leibiename;
		this.alarmClockTime = alarmClockTime;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getData() {
		return data;
	}

	public String getLeibiename() {
		return leibiename;
	}

	public String getAlarmClockTime() {
		return alarmClockTime;
	}
}
