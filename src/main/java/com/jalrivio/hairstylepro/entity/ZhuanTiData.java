/*
 * Holds a topic's seven strings set by the constructor, with getters for all but listid; addtime
 * is kept as text.
 */
package com.jalrivio.hairstylepro.entity;

/**
 * One topic of the barber tab. categroy keeps the server's spelling.
 */
public class ZhuanTiData {
	private String listid;
	private String title;
	private String categroy;
	private String addtime;
	private String image;
	private String detail_url;
	private String detail_des;

	public ZhuanTiData(String listid, String title, String categroy,
			String addtime, String image, String detail_url, String detail_des) {
		super();
		this.listid = listid;
		this.title = title;
		this.categroy = categroy;
		this.addtime = addtime;
		this.image = image;
		this.detail_url = detail_url;
		this.detail_des = detail_des;
	}

	public String getTitle() {
		return title;
	}

	public String getCategroy() {
		return categroy;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getImage() {
		return image;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public String getDetail_des() {
		return detail_des;
	}
}
