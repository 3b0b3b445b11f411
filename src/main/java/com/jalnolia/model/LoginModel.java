package com.jalnolia.model;

/**
 * Reply to a registration or login request: result flag and message only.
 */
public class LoginModel {
	/** 处理结果标识 */
	private String result;
	/** 处理结果信息 */
	private String msg;

	/**
	 * Both values are kept exactly as received, with no parsing.
	 */
	public LoginModel(String result, String msg) {
		super();
		this.result = result;
		this.msg = msg;
	}

}
