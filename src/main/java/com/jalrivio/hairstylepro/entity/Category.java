/*
 * Serializable record of a category made of four strings: a group id, the category id, its title
 * and a picture reference.
 */
package com.jalrivio.hairstylepro.entity;

import java.io.Serializable;

public class Category implements Serializable{
	/**
	 * Checked on deserialization; changing it breaks reading earlier serialized instances.
	 */
	private static final long serialVersionUID = -7283077265617692099L;
private String groupid;

private String cid;

private String ctitle;

private String c_pic;

public String getGroupid() {
	return groupid;
}

public void setGroupid(String groupid) {
	this.groupid = groupid;
}

public String getCid() {
	return cid;
}

public void setCid(String cid) {
	this.cid = cid;
}

public String getCtitle() {
	return ctitle;
}

public void setCtitle(String ctitle) {
	this.ctitle = ctitle;
}

public String getC_pic() {
	return c_pic;
}

public void setC_pic(String c_pic) {
	this.c_pic = c_pic;
}

/**
 * Arguments are positional strings in the order groupid, cid, ctitle, c_pic.
 */
public Category(String groupid, String cid, String ctitle, String c_pic) {
	super();
	this.groupid = groupid;
	this.cid = cid;
	this.ctitle = ctitle;
	this.c_pic = c_pic;
}

public Category(){}
}
