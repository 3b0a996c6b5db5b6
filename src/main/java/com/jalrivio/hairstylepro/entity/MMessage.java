/*
 * Serializable record of a site message tied to an entry. It holds the entry id, message content
 * and time, a list id, the nickname the user set, the avatar, the username, title, image URL,
 * praise count and the related User_info. Fields can be set all at once through the constructor or
 * one by one through setters.
 */
package com.jalrivio.hairstylepro.entity;

import java.io.Serializable;

public class MMessage implements Serializable {
	/**
	 * Fixed ID checked when an instance is read back through Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	private String eid;        //站内信经验Id
	private String re_content;   //站内信内容
	private String re_to_time;   //站内信时间
	private String listid;      //经验列表ID
	private String nick_set;  //用户设置的昵称
	private String avatar;    //用户的头像
	private String username;   //用户的昵称
	private String title;    //站内信标题
	private String imgurl;    //站内信图片
	private String praise;
	/**
	 * Also serialized along with the message, so its runtime type must be serializable.
	 */
	private User_info u;
	
	public String getPraise() {
		return praise;
	}
	public void setPraise(String praise) {
		this.praise = praise;
	}
	public String getEid() {
		return eid;
	}
	public void setEid(String eid) {
		this.eid = eid;
	}
	public String getRe_content() {
		return re_content;
	}
	public void setRe_content(String re_content) {
		this.re_content = re_content;
	}
	public String getRe_to_time() {
		return re_to_time;
	}
	public void setRe_to_time(String re_to_time) {
		this.re_to_time = re_to_time;
	}
	public String getNick_set() {
		return nick_set;
	}
	public void setNick_set(String nick_set) {
		this.nick_set = nick_set;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getListid() {
		return listid;
	}
	public void setListid(String listid) {
		this.listid = listid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public User_info getU() {
		return u;
	}
	public void setU(User_info u) {
		this.u = u;
	}
	/**
	 * The parameter order differs from the field order: listid comes after username here. All the
	 * String parameters are positional, so swapped values go unnoticed.
	 */
	public MMessage(String eid, String re_content, String re_to_time,
			String nick_set, String avatar, String username, String listid,
			String title, String imgurl, String praise, User_info u) {
		super();
		this.eid = eid;
		this.re_content = re_content;
		this.re_to_time = re_to_time;
		this.nick_set = nick_set;
		this.avatar = avatar;
		this.username = username;
		this.listid = listid;
		this.title = title;
		this.imgurl = imgurl;
		this.praise = praise;
		this.u = u;
	}
	/**
	 * For setter-based filling; every field stays null until set.
	 */
	public MMessage(){

	}
	
}
