/*
 * Serializable record of one hair style entry, holding ids, title, owner uid, date, picture count,
 * praise count and image references. It also holds a list of Pic_Detail pictures, a list of tag
 * strings, attention and new flags, the owner's User_info and a comm string. Five constructors
 * each fill a different subset, and any field they skip stays null. The comm field is set only
 * through its setter. UserAdaptor reads eid, title, smallimage, praise and list1 from a clicked
 * item and passes the whole object to HairInfo as an extra.
 */
package com.jalrivio.hairstylepro.entity;

import java.io.Serializable;
import java.util.List;

public class HairStyle implements Serializable {
	/**
	 * Fixed at 1, so serialized instances stay readable only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String eid;
	private String cids;  
	private String title;  //标题
	private String uid;
	private String date; //日期
	private String pic_total;  
	private String praise;   // 赞
	private String smallimage;
	private String middleimage;
	/**
	 * Serializing a HairStyle also serializes list1, list2 and user_info. Their runtime types must
	 * be serializable, or writing fails with NotSerializableException.
	 */
	private List<Pic_Detail> list1;  //图片
	private List<String> list2;  //标签
	private String attention;
	private String is_new;
	private User_info user_info;
	private String comm;
	
	public String getComm() {
		return comm;
	}
	public void setComm(String comm) {
		this.comm = comm;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}

	/**
	 * Minimal form with only id, title, small image and praise; lists and user_info stay null.
	 */
	public HairStyle(String eid, String title,String smallimage, String praise) {
		super();
		this.eid = eid;
		this.title = title;
		this.smallimage = smallimage;
		this.praise = praise;
	}
	/**
	 * Takes middleimage before smallimage, the reverse of the 12- and 11-argument constructors.
	 * Both are Strings, so a mix-up still compiles.
	 */
	public HairStyle(String eid, String title, String date,String middleimage,String smallimage,
			String praise) {
		super();
		this.eid = eid;
		this.title = title;
		this.date = date;
		this.middleimage = middleimage;
		this.smallimage = smallimage;
		this.praise = praise;
	}
	
	/**
	 * Same as the next constructor plus is_new.
	 */
	public HairStyle(String eid, String cids, String title, String uid,
			String date, String pic_total,String praise,String smallimage,String middleimage,
			List<Pic_Detail> list1, User_info user_info, String is_new) {
		super();
		this.eid = eid;
		this.cids = cids;
		this.title = title;
		this.uid = uid;
		this.date = date;
		this.pic_total = pic_total;
		this.praise = praise;
		this.smallimage = smallimage;
		this.middleimage = middleimage;
		this.list1 = list1;
		this.user_info = user_info;
		this.is_new = is_new;
	}

	/**
	 * Leaves is_new, list2, attention and comm null.
	 */
	public HairStyle(String eid, String cids, String title, String uid,
			String date, String pic_total,String praise,String smallimage,String middleimage,
			List<Pic_Detail> list1, User_info user_info) {
		super();
		this.eid = eid;
		this.cids = cids;
		this.title = title;
		this.uid = uid;
		this.date = date;
		this.pic_total = pic_total;
		this.praise = praise;
		this.smallimage = smallimage;
		this.middleimage = middleimage;
		this.list1 = list1;
		this.user_info = user_info;
	}
	
	/**
	 * The only constructor that sets list2 and attention. It leaves smallimage null, so code
	 * reading smallimage gets null from entries built this way.
	 */
	public HairStyle(String eid, String cids, String title, String uid,
			String date, String pic_total,String praise,
			List<Pic_Detail> list1, List<String> list2,String middleimage,String attention,
			User_info user_info) {
		super();
		this.eid = eid;
		this.cids = cids;
		this.title = title;
		this.uid = uid;
		this.date = date;
		this.pic_total = pic_total;
		this.praise = praise;
		this.list1 = list1;
		this.list2 = list2;
		this.middleimage = middleimage;
		this.attention = attention;
		this.user_info = user_info;
	}
	
	public List<Pic_Detail> getList1() {
		return list1;
	}
	public void setList1(List<Pic_Detail> list1) {
		this.list1 = list1;
	}
	public List<String> getList2() {
		return list2;
	}
	public void setList2(List<String> list2) {
		this.list2 = list2;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public String getEid() {
		return eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public String getCids() {
		return cids;
	}
	public void setCids(String cids) {
		this.cids = cids;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPic_total() {
		return pic_total;
	}
	public void setPic_total(String pic_total) {
		this.pic_total = pic_total;
	}
	public String getPraise() {
		return praise;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getSmallimage() {
		return smallimage;
	}
	public void setSmallimage(String smallimage) {
		this.smallimage = smallimage;
	}
	public String getMiddleimage() {
		return middleimage;
	}
	public void setMiddleimage(String middleimage) {
		this.middleimage = middleimage;
	}
	public User_info getUser_info() {
		return user_info;
	}
	public void setUser_info(User_info user_info) {
		this.user_info = user_info;
	}
}
