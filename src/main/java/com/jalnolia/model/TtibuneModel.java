/*
 * Serializable holder for a forum post, all as strings, where listdata can carry further instances
 * of this same class alongside a result code and message. Eight constructors each set a different
 * subset and leave the rest null, and setters fill the others. The fields have no access modifier,
 * so classes in this package can read and write them directly.
 */
package com.jalnolia.model;

import java.io.Serializable;
import java.util.List;

public class TtibuneModel implements Serializable{
	/**	文章ID*/
	String pm_id;
	/**	文章标题*/
	String pm_title;
	/**	文章内容*/
	String pm_msg;
	/**	文章图片地址*/
	String pm_pic_name;
	/**	发布时间*/
	String time;
	/**	发布人昵称*/
	String name;
	/**	评论数*/
	String comnum;
	/**	论坛板块名*/
	String type;
	/**	论坛板块类型ID*/
	String ch_id;
	/**	发布人等级*/
	String regist_time;
	/**	处理是否正确的标识*/
	String result;
	/**	错误的异常信息*/
	String msg;
	/**	页面数据*/
	List<TtibuneModel> listdata;
	/**
	 * Returns the stored list itself, so changes made through it show in this object.
	 */
	public List<TtibuneModel> getListdata() {
		return listdata;
	}
	/**
	 * Serializing this object also serializes the list, so the list passed here and its elements
	 * must be serializable.
	 */
	public void setListdata(List<TtibuneModel> listdata) {
		this.listdata = listdata;
	}
	public TtibuneModel(){
		super();
	};
	/**
	 * Sets only pm_pic_name.
	 */
	public TtibuneModel(String pm_pic_name){
		super();
		this.pm_pic_name=pm_pic_name;
	}
	public TtibuneModel(String result,String msg){
		super();
		this.result=result;
		this.msg=msg;
	}
	/**
	 * The only constructor that sets listdata; no constructor sets regist_time, which changes only
	 * through setRegist_time.
	 */
	public TtibuneModel(String pm_id, String pm_title, String pm_msg,
			String pm_pic_name, String time, String name, String comnum,
			String type, String ch_id, String result, String msg,List<TtibuneModel> listdata) {
		super();
		this.pm_id = pm_id;
		this.pm_title = pm_title;
		this.pm_msg = pm_msg;
		this.pm_pic_name = pm_pic_name;
		this.time = time;
		this.name = name;
		this.comnum = comnum;
		this.type = type;
		this.ch_id = ch_id;
		this.result = result;
		this.msg = msg;
		this.listdata= listdata;
	}
	/**
	 * Five-argument form that leaves pm_title and msg null.
	 */
	public TtibuneModel(String pm_msg, String pm_pic_name, String time,
			String name, String result) {
		super();
		this.pm_msg = pm_msg;
		this.pm_pic_name = pm_pic_name;
		this.time = time;
		this.name = name;
		this.result = result;
	}
	public TtibuneModel(String pm_title,String pm_pic_name,String result,String msg) {
		super();
		this.pm_title = pm_title;
		this.pm_pic_name = pm_pic_name;
		this.result = result;
		this.msg = msg;
	}
	public TtibuneModel(String pm_title, String pm_msg, String pm_pic_name,
			String time, String name, String result, String msg) {
		super();
		this.pm_title = pm_title;
		this.pm_msg = pm_msg;
		this.pm_pic_name = pm_pic_name;
		this.time = time;
		this.name = name;
		this.result = result;
		this.msg = msg;
	}
	
	/**
	 * Like the seven-argument form minus time and name, plus pm_id.
	 */
	public TtibuneModel(String pm_id,String pm_title, String pm_msg, String pm_pic_name,
			String result, String msg) {
		super();
		this.pm_id=pm_id;
		this.pm_title = pm_title;
		this.pm_msg = pm_msg;
		this.pm_pic_name = pm_pic_name;
		this.result = result;
		this.msg = msg;
	}
	public String getPm_id() {
		return pm_id;
	}
	public void setPm_id(String pm_id) {
		this.pm_id = pm_id;
	}
	public String getPm_title() {
		return pm_title;
	}
	public void setPm_title(String pm_title) {
		this.pm_title = pm_title;
	}
	public String getPm_msg() {
		return pm_msg;
	}
	public void setPm_msg(String pm_msg) {
		this.pm_msg = pm_msg;
	}

	public String getPm_pic_name() {
		return pm_pic_name;
	}

	public void setPm_pic_name(String pm_pic_name) {
		this.pm_pic_name = pm_pic_name;
	}

	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getComnum() {
		return comnum;
	}
	public void setComnum(String comnum) {
		this.comnum = comnum;
	}
	public String getRegist_time() {
		return regist_time;
	}
	public void setRegist_time(String regist_time) {
		this.regist_time = regist_time;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCh_id() {
		return ch_id;
	}
	public void setCh_id(String ch_id) {
		this.ch_id = ch_id;
	}
	

}
