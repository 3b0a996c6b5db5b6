/*
 * Serializable picture entry with a picture reference, a description text, an optional owning
 * entry id and an int flag. HairStyle keeps a list of these as its pictures, and UserAdaptor
 * passes that list to HairInfo.
 */
package com.jalrivio.hairstylepro.entity;

import java.io.Serializable;

public class Pic_Detail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String eid;
	private String pic;
	private String detial;
	/**
	 * Package-private; every constructor leaves it at 0, so only setFlag changes it.
	 */
	int flag = 0;
	
	public Pic_Detail(){	
	}
	
	/**
	 * Leaves eid null; use the three-argument form when the owning entry is known.
	 */
	public Pic_Detail(String pic, String detial) {
		super();
		this.pic = pic;
		this.detial = detial;
	}
	
	public Pic_Detail(String eid, String pic, String detial) {
		super();
		this.eid = eid;
		this.pic = pic;
		this.detial = detial;
	}
	
	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}
	
	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getDetial() {
		return detial;
	}
	public void setDetial(String detial) {
		this.detial = detial;
	}
}
