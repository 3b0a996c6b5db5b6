/*
 * Which fields are set depends on the constructor used, and the rest stay null. A month group has
 * time and listhair, a grouped page has u, list and str, and a flat page has u and listhair.
 * Readers must know which form they hold before calling the getters.
 */
package com.jalrivio.hairstylepro.entity;

import java.util.List;

/**
 * A user's page as the user_info answer gives it: the profile in u, and the posts either flat in
 * listhair or grouped by month in list, one User per month whose time labels str holds in the
 * same order.
 */
public class User {
	private User_info u;
	private List<User> list;
	private List<String> str;
	private String time;
	private List<HairStyle> listhair;

	/**
	 * One month group: its "year/month" label and the posts of that month.
	 */
	public User(String time, List<HairStyle> listhair) {
		super();
		this.time = time;
		this.listhair = listhair;
	}

	/**
	 * list and str run in parallel: str's nth label belongs to list's nth month group.
	 */
	public User(User_info u, List<User> list, List<String> str) {
		super();
		this.u = u;
		this.list = list;
		this.str = str;
	}

	public User(User_info u, List<HairStyle> listhair) {
		super();
		this.u = u;
		this.listhair = listhair;
	}

	public User_info getU() {
		return u;
	}

	public List<User> getList() {
		return list;
	}

	public List<String> getStr() {
		return str;
	}

	public String getTime() {
		return time;
	}

	public List<HairStyle> getListhair() {
		return listhair;
	}
}
