package com.jalnolia.model;

/**
 * School or district entry from the school list, with the reply's result flag and message.
 */
public class SchoolModel {
	/** 学校名称 */
	private String name;
	/** 学校id */
	private String shid;
	/** 处理结果标识 */
	private String result;
	/** 处理结果信息 */
	private String msg;

	/**
	 * Each entry carries the reply's result and msg alongside its own name and id.
	 */
	public SchoolModel(String name, String shid, String result, String msg) {
		super();
		this.name = name;
		this.shid = shid;
		this.result = result;
		this.msg = msg;
	}

	public String getName() {
		return name;
	}

	public String getShid() {
		return shid;
	}

	public String getResult() {
		return result;
	}

}
