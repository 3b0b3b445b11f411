/*
 * Serializable holder for a user's profile, all as strings, plus a result code and message. There
 * is no no-argument constructor, so each instance comes from one of four constructors, each
 * setting a different subset of fields and leaving the rest null; setters fill in the others. The
 * two-argument form takes msg before result, the reverse of the order the other result-bearing
 * models use.
 */
package com.jalnolia.model;

import java.io.Serializable;

public class UserModel implements Serializable {
	/**	用户账号名称*/
	private String name;
	/**	用户昵称*/
	private String nick; 
	/**	用户级别*/
	private String user_level;
	/**	用户积分*/
	private String user_integral;
	/**	用户免单积分*/
	private String regist_time;
	/** 用户性别*/
	private String sex;
	/** 用户年龄*/
	private String age;
	/**	用户个人信息*/
	private String msg;
	/** 用户ID*/
	private String user_id;
 	/** 用户头像地址*/
	private String imgurl;
 	/**	用户手机*/
	private String user_msisdn;
 	/**	用户钱包*/
	private String user_gold;
 	/**	固定电话*/
	private String tellnumber;
 	/**	个人EMAIL*/
	private String email;
 	/** 用户地址*/
	private String address;
 	/** 登陆时间*/
	private String logintime;
 	/** 业务处理结果*/
	private String result;

	/**
	 * blood, capital, shiqu and county are set by no constructor and change only through their
	 * setters.
	 */
	private String blood;
	private String capital;
	private String shiqu;
	private String county;
	private String jifen;
	
	/**
	 * Argument order is msg then result; swapping them still compiles because both are Strings.
	 */
	public UserModel(String msg,String result){
		super();
		this.msg=msg;
		this.result=result;
	};
	/**
	 * Largest form; leaves nick, jifen, regist_time and the four setter-only fields null.
	 */
	public UserModel(String name, String user_level,
			String user_integral, String sex, String age, String msg,
			String user_id, String imgurl, String user_msisdn,
			String user_gold, String tellnumber, String email, String address,
			String logintime,String result) {
		super();
		this.name = name;
		this.user_level = user_level;
		this.user_integral = user_integral;
		this.sex = sex;
		this.age = age;
		this.msg = msg;
		this.user_id = user_id;
		this.imgurl = imgurl;
		this.user_msisdn = user_msisdn;
		this.user_gold = user_gold;
		this.tellnumber = tellnumber;
		this.email = email;
		this.address = address;
		this.logintime = logintime;
		this.result = result;
	}
	/**
	 * The only constructor that sets nick and jifen; its parameter order differs from the field
	 * order, with jifen second and nick sixth.
	 */
	public UserModel(String name, String jifen, String msg, String imgurl,
			String tellnumber, String nick,String result) {
		super();
		this.name = name;
		this.jifen = jifen;
		this.msg = msg;
		this.imgurl = imgurl;
		this.tellnumber = tellnumber;
		this.nick = nick;
		this.result = result;
	}
	
	/**
	 * Sets user_id and user_gold with name, msg and imgurl, leaving contact and location fields
	 * null.
	 */
	public UserModel(String name, String msg, String user_id, String imgurl,
			String user_gold, String result) {
		super();
		this.name = name;
		this.msg = msg;
		this.user_id = user_id;
		this.imgurl = imgurl;
		this.user_gold = user_gold;
		this.result = result;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getNick() {
		return nick;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public String getUser_level() {
		return user_level;
	}
	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}
	
	public String getUser_integral() {
		return user_integral;
	}
	public void setUser_integral(String user_integral) {
		this.user_integral = user_integral;
	}
	/**
	 * regist_time is filled only through this setter, since no constructor takes it.
	 */
	public String getRegist_time() {
		return regist_time;
	}
	public void setRegist_time(String regist_time) {
		this.regist_time = regist_time;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getUser_msisdn() {
		return user_msisdn;
	}
	public void setUser_msisdn(String user_msisdn) {
		this.user_msisdn = user_msisdn;
	}
	public String getUser_gold() {
		return user_gold;
	}
	public void setUser_gold(String user_gold) {
		this.user_gold = user_gold;
	}
	public String getBlood() {
		return blood;
	}
	public void setBlood(String blood) {
		this.blood = blood;
	}
	
	public String getTellnumber() {
		return tellnumber;
	}
	public void setTellnumber(String tellnumber) {
		this.tellnumber = tellnumber;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCapital() {
		return capital;
	}
	public void setCapital(String capital) {
		this.capital = capital;
	}
	public String getShiqu() {
		return shiqu;
	}
	public void setShiqu(String shiqu) {
		this.shiqu = shiqu;
	}

	public String getCounty() {
		return county;
	}
	public void setCounty(String county) {
		this.county = county;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getLogintime() {
		return logintime;
	}
	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}
	public String getJifen() {
		return jifen;
	}
	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	
	
}
