/*
 * Holds price-rule values as strings with a result code and message; unlike the other model
 * classes it does not implement Serializable.
 */
package com.jalnolia.model;

public class PriceSetModel {
	/**结果标识*/
	private String result;
	/**结果返回信息*/
	private String msg;
	/**满减条件金额*/
	private String manmuch;
	/**满减减免金额*/
	private String jianprice;
	/**起送金额*/
	private String qisong;
	/**是否优惠*/
	private String isyouhui;
	
	public PriceSetModel(){
		super();
	}
	/**
	 * Result-only form that leaves the four rule fields null.
	 */
	public PriceSetModel(String result,String msg){
		super();
		this.result=result;
		this.msg=msg;
	}
	/**
	 * Arguments go in field order: result, msg, manmuch, jianprice, qisong, isyouhui; all are
	 * Strings, so a swapped pair still compiles.
	 */
	public PriceSetModel(String result,String msg,String manmuch,String jianprice,String qisong,String isyouhui){
		super();
		this.result=result;
		this.msg=msg;
		this.manmuch=manmuch;
		this.jianprice=jianprice;
		this.qisong=qisong;
		this.isyouhui=isyouhui;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getManmuch() {
		return manmuch;
	}

	public void setManmuch(String manmuch) {
		this.manmuch = manmuch;
	}

	public String getJianprice() {
		return jianprice;
	}

	public void setJianprice(String jianprice) {
		this.jianprice = jianprice;
	}

	public String getQisong() {
		return qisong;
	}

	public void setQisong(String qisong) {
		this.qisong = qisong;
	}

	public String getIsyouhui() {
		return isyouhui;
	}

	public void setIsyouhui(String isyouhui) {
		this.isyouhui = isyouhui;
	}
	
}
