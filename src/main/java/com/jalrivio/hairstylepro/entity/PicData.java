/*
 * Holds seven strings of one picture, sizes included, all set by the constructor; no method here
 * reads them back.
 */
package com.jalrivio.hairstylepro.entity;

/**
 * One picture of a post's detail answer, with its caption, step and sizes.
 */
public class PicData {
	private String pic;
	private String detail;
	private String step;
	private String width;
	private String height;
	private String yuantu;
	private String xiaotu;

	public PicData(String pic, String detail, String step, String width,
			String height, String yuantu, String xiaotu) {
		super();
		this.pic = pic;
		this.detail = detail;
		this.step = step;
		this.width = width;
		this.height = height;
		this.yuantu = yuantu;
		this.xiaotu = xiaotu;
	}
}
