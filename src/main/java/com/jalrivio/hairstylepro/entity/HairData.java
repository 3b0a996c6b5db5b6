/*
 * Holds a post's praise count, pictures and comments as given to the constructor; only the comment
 * list can be read back, through getC.
 */
package com.jalrivio.hairstylepro.entity;

import java.util.List;

/**
 * A post's detail answer: its praise count, its pictures and its comments.
 */
public class HairData {
	private String praise;
	private List<PicData> p;
	private List<Comment> c;

	public HairData(String praise, List<PicData> p, List<Comment> c) {
		super();
		this.praise = praise;
		this.p = p;
		this.c = c;
	}

	public List<Comment> getC() {
		return c;
	}
}
