/*
 * Holds a deal's thirteen fields as strings exactly as given, with getters for ten of them.
 * Prices, discount and counts stay text, so any arithmetic must parse them first. Being
 * Serializable, every field must stay serializable for the object to travel between screens.
 */
package com.jalrivio.hairstylepro.entity;

import java.io.Serializable;

/**
 * One deal of the deals screens. Serializable, so it can travel as the "TodayTomData" extra.
 */
public class TodayTomData implements Serializable {
	/**
	 * A fixed id stops Java from deriving one from the class shape, so adding or removing fields
	 * does not by itself break reading an older serialized form.
	 */
	private static final long serialVersionUID = 1L;
	private String num_iid;
	private String title;
	private String pic_url;
	private String now_price;
	private String origin_price;
	private String discount;
	private String start_discount;
	private String is_vip_price;
	private String is_onsale;
	private String baoyou;
	private String clicks;
	private String deal_num;
	private String edit_push;

	public TodayTomData(String num_iid, String title, String pic_url,
			String now_price, String origin_price, String discount,
			String start_discount, String is_vip_price, String is_onsale,
			String baoyou, String clicks, String deal_num, String edit_push) {
		super();
		this.num_iid = num_iid;
		this.title = title;
		this.pic_url = pic_url;
		this.now_price = now_price;
		this.origin_price = origin_price;
		this.discount = discount;
		this.start_discount = start_discount;
		this.is_vip_price = is_vip_price;
		this.is_onsale = is_onsale;
		this.baoyou = baoyou;
		this.clicks = clicks;
		this.deal_num = deal_num;
		this.edit_push = edit_push;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public String getTitle() {
		return title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getBaoyou() {
		return baoyou;
	}

	public String getClicks() {
		return clicks;
	}

	public String getDeal_num() {
		return deal_num;
	}

	public String getEdit_push() {
		return edit_push;
	}
}
