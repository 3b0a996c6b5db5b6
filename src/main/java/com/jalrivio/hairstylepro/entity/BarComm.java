/*
 * Holds one review as plain strings: its id, the reviewer's nickname, the rating, an excerpt of
 * the text and the creation time. Unlike the other entities here it does not implement
 * Serializable, so it cannot go into an Intent extra as Serializable.
 */
package com.jalrivio.hairstylepro.entity;

public class BarComm {
	private String id;						//点评ID
	private String user_nickname;		//用户名字	
	/**
	 * Kept as text; callers parse it if they need a number.
	 */
	private String review_rating;		//打分
	private String text_excerpt;			//评论内容
	private String created_time;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
	public String getReview_rating() {
		return review_rating;
	}
	public void setReview_rating(String review_rating) {
		this.review_rating = review_rating;
	}
	public String getText_excerpt() {
		return text_excerpt;
	}
	public void setText_excerpt(String text_excerpt) {
		this.text_excerpt = text_excerpt;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	
	/**
	 * Arguments are positional and all String, so their order must match id, nickname, rating,
	 * excerpt, time.
	 */
	public BarComm(String id, String user_nickname, String review_rating,
			String text_excerpt, String created_time) {
		super();
		this.id = id;
		this.user_nickname = user_nickname;
		this.review_rating = review_rating;
		this.text_excerpt = text_excerpt;
		this.created_time = created_time;
	}
	/**
	 * For filling the fields through setters.
	 */
	public BarComm(){
		
	}
	
	
}
