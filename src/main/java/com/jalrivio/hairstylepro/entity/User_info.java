/*
 * Holds one user's profile fields plus a second group of fields (eid, title, imgurl, praise,
 * clicks, discuss_nums) and three int fields (b_like, b_coll, flag) as a serializable data holder
 * with plain getters and setters. Counts such as attention_nums, fens_nums, praise and clicks are
 * kept as Strings, so callers must parse them before any arithmetic, and they stay null when never
 * set. Five parameterized constructors fill different subsets of fields, and any field a
 * constructor skips keeps its default (null or 0) until a setter runs. No method validates, trims
 * or converts what it stores.
 */
package com.jalrivio.hairstylepro.entity;

import java.io.Serializable;

public class User_info implements Serializable{
	/**
	 * Java serialization compares this value when reading a stored object back, so serialized data
	 * stays readable across field changes only while it is kept at 1L.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Only the constructor that takes id first, or setId, assigns this; every other constructor
	 * leaves it 0.
	 */
	private int id;
	private String uid;
	private String username;
	private String openid;
	private String avatar;
	private String female;
	private String reg_time;
	private String lastupdate;
	private String useraddr;
	private String barber;
	private String shopaddress;
	private String tellphone;
	/**
	 * Capitalized unlike the other fields, but the accessors are getEmail and setEmail, so
	 * bean-style tools that go by accessor names see a property named email.
	 */
	private String Email;
	private String attention_nums;
	private String fens_nums;
	private String eid;
	private String title;
	private String imgurl;
	private String praise;
	private String clicks;
	private String discuss_nums;
	/**
	 * Together with b_coll, this is set only by the constructor ending in (b_coll, b_like) or by
	 * its setter; flag is set only through setFlag, so it is 0 after any constructor.
	 */
	private int b_like;
	private int b_coll;
	private int flag;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	public String getDiscuss_nums() {
		return discuss_nums;
	}

	public void setDiscuss_nums(String discuss_nums) {
		this.discuss_nums = discuss_nums;
	}

	public int getB_like() {
		return b_like;
	}

	public void setB_like(int b_like) {
		this.b_like = b_like;
	}

	public int getB_coll() {
		return b_coll;
	}

	public void setB_coll(int b_coll) {
		this.b_coll = b_coll;
	}

	public String getEid() {
		return eid;
	}

	public void setEid(String eid) {
		this.eid = eid;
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

	public String getPraise() {
		return praise;
	}

	public void setPraise(String praise) {
		this.praise = praise;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getAttention_nums() {
		return attention_nums;
	}

	public void setAttention_nums(String attention_nums) {
		this.attention_nums = attention_nums;
	}

	public String getFens_nums() {
		return fens_nums;
	}

	public void setFens_nums(String fens_nums) {
		this.fens_nums = fens_nums;
	}

	public String getTellphone() {
		return tellphone;
	}

	public void setTellphone(String tellphone) {
		this.tellphone = tellphone;
	}

	public String getEmail() {
		return Email;
	}

	/**
	 * The parameter is lowercase, so the plain assignment reaches the capitalized field without
	 * this.
	 */
	public void setEmail(String email) {
		Email = email;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	public String getBarber() {
		return barber;
	}

	public void setBarber(String barber) {
		this.barber = barber;
	}

	/**
	 * Leaves every String null and every int 0, so the object is filled through setters alone.
	 */
	public User_info() {
		super();
	}
	
	/**
	 * Parameter order differs from field order (lastupdate third, barber sixth, reg_time
	 * eleventh), and since all fourteen are Strings, swapped arguments compile silently; id stays
	 * 0.
	 */
	public User_info(String uid, String username, String lastupdate,
			String openid, String avatar, String barber, String female,
			String shopaddress, String tellphone, String Email,
			String reg_time, String useraddr, String attention_nums,
			String fens_nums) {
		super();
		this.uid = uid;
		this.username = username;
		this.lastupdate = lastupdate;
		this.openid = openid;
		this.avatar = avatar;
		this.barber = barber;
		this.female = female;
		this.shopaddress = shopaddress;
		this.tellphone = tellphone;
		this.Email = Email;
		this.reg_time = reg_time;
		this.useraddr = useraddr;
		this.attention_nums = attention_nums;
		this.fens_nums = fens_nums;
	}

	/**
	 * Same fourteen Strings in the same order as the constructor above, preceded by id, which is
	 * the only constructor that sets it.
	 */
	public User_info(int id, String uid, String username, String lastupdate, String openid,
			String avatar, String barber, String female, String shopaddress,
			String tellphone, String Email, String reg_time, String useraddr,
			String attention_nums, String fens_nums) {
		super();
		this.id = id;
		this.uid = uid;
		this.username = username;
		this.lastupdate = lastupdate;
		this.openid = openid;
		this.avatar = avatar;
		this.barber = barber;
		this.female = female;
		this.shopaddress = shopaddress;
		this.tellphone = tellphone;
		this.Email = Email;
		this.reg_time = reg_time;
		this.useraddr = useraddr;
		this.attention_nums = attention_nums;
		this.fens_nums = fens_nums;
	}

	/**
	 * Takes 18 Strings, the 14 profile ones then eid, title, imgurl, praise; clicks, discuss_nums,
	 * b_like, b_coll and flag keep defaults. It is told apart from the 20-String constructor below
	 * only by argument count.
	 */
	public User_info(String uid, String username, String lastupdate,
			String openid, String avatar, String barber, String female,
			String shopaddress, String tellphone, String Email,
			String reg_time, String useraddr, String attention_nums,
			String fens_nums, String eid, String title, String imgurl,
			String praise) {
		super();
		this.uid = uid;
		this.username = username;
		this.lastupdate = lastupdate;
		this.openid = openid;
		this.avatar = avatar;
		this.barber = barber;
		this.female = female;
		this.shopaddress = shopaddress;
		this.tellphone = tellphone;
		this.Email = Email;
		this.reg_time = reg_time;
		this.useraddr = useraddr;
		this.attention_nums = attention_nums;
		this.fens_nums = fens_nums;
		this.eid = eid;
		this.title = title;
		this.imgurl = imgurl;
		this.praise = praise;
	}
	
	/**
	 * The two ints come as b_coll then b_like, the reverse of their field order, so a call ending
	 * (..., 1, 0) sets b_coll to 1 and b_like to 0; swapping them still compiles.
	 */
	public User_info(String uid, String username, String lastupdate, String openid, String avatar, String barber, String female, String shopaddress, String tellphone, String Email,
			String reg_time, String useraddr, String attention_nums, String fens_nums, String eid, String title, String imgurl, String praise, int b_coll, int b_like) {
		super();
		this.uid = uid;
		this.username = username;
		this.lastupdate = lastupdate;
		this.openid = openid;
		this.avatar = avatar;
		this.barber = barber;
		this.female = female;
		this.shopaddress = shopaddress;
		this.tellphone = tellphone;
		this.Email = Email;
		this.reg_time = reg_time;
		this.useraddr = useraddr;
		this.attention_nums = attention_nums;
		this.fens_nums = fens_nums;
		this.eid = eid;
		this.title = title;
		this.imgurl = imgurl;
		this.praise = praise;
		this.b_coll = b_coll;
		this.b_like = b_like;
	}
	
	/**
	 * Argument positions differ from the 18-String constructor: here the 17th is praise and the
	 * 20th (thumb) is the image, while there the 17th is imgurl and the 18th praise.
	 */
	public User_info(String uid, String username, String lastupdate,
			String openid, String avatar, String barber, String female,
			String shopaddress, String tellphone, String Email,
			String reg_time, String useraddr, String attention_nums,
			String fens_nums, String eid, String title, String praise,
			String clicks, String discuss_nums,  String thumb) {
		super();
		this.uid = uid;
		this.username = username;
		this.lastupdate = lastupdate;
		this.openid = openid;
		this.avatar = avatar;
		this.barber = barber;
		this.female = female;
		this.shopaddress = shopaddress;
		this.tellphone = tellphone;
		this.Email = Email;
		this.reg_time = reg_time;
		this.useraddr = useraddr;
		this.attention_nums = attention_nums;
		this.fens_nums = fens_nums;
		this.eid = eid;
		this.title = title;
		this.praise = praise;
		this.clicks = clicks;
		this.discuss_nums = discuss_nums;
		// The thumb argument is stored in imgurl, so getImgurl returns it; there is no separate
		// thumb field.
		this.imgurl = thumb;
	}
	
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getFemale() {
		return female;
	}

	public void setFemale(String female) {
		this.female = female;
	}

	public String getReg_time() {
		return reg_time;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public String getUseraddr() {
		return useraddr;
	}

	public void setUseraddr(String useraddr) {
		this.useraddr = useraddr;
	}
}
