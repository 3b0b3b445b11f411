/*
 * Final, serializable holder for seven string values that must all be supplied through the single
 * constructor and can be replaced later through setters.
 */
package com.jalnolia.model;

import java.io.Serializable;

public final class WebServiceItem implements Serializable {

	private String NAME;
	private String MASTER_ID;
	private String CREATETIME;
	private String PATH;
	private String PICTURES_ID;
	private String BZ;
	private String TITLE;
	/**
	 * Parameter names differ from the fields only in the case of the first letter, so the
	 * unqualified assignments below write the fields; renaming a parameter to match its field
	 * exactly would make its assignment write the parameter to itself.
	 */
	public WebServiceItem(String nAME, String mASTER_ID, String cREATETIME,
			String pATH, String pICTURES_ID, String bZ, String tITLE) {
		super();
		NAME = nAME;
		MASTER_ID = mASTER_ID;
		CREATETIME = cREATETIME;
		PATH = pATH;
		PICTURES_ID = pICTURES_ID;
		BZ = bZ;
		TITLE = tITLE;
	}
	public String getNAME() {
		return NAME;
	}
	public void setNAME(String nAME) {
		NAME = nAME;
	}
	public String getMASTER_ID() {
		return MASTER_ID;
	}
	public void setMASTER_ID(String mASTER_ID) {
		MASTER_ID = mASTER_ID;
	}
	public String getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}
	public String getPATH() {
		return PATH;
	}
	public void setPATH(String pATH) {
		PATH = pATH;
	}
	public String getPICTURES_ID() {
		return PICTURES_ID;
	}
	public void setPICTURES_ID(String pICTURES_ID) {
		PICTURES_ID = pICTURES_ID;
	}
	public String getBZ() {
		return BZ;
	}
	public void setBZ(String bZ) {
		BZ = bZ;
	}
	public String getTITLE() {
		return TITLE;
	}
	public void setTITLE(String tITLE) {
		TITLE = tITLE;
	}
	

}
