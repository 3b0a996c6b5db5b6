/*
 * Holds a category group's id, name and list, set once by the constructor and not exposed by any
 * method here.
 */
package com.jalrivio.hairstylepro.entity;

import java.util.List;

/**
 * A group of categories. The list is null for the fixed "00" group.
 */
public class CategoryData {
	private String groupid;
	private String groupname;
	private List<Category> list;

	public CategoryData(String groupid, String groupname, List<Category> list) {
		super();
		this.groupid = groupid;
		this.groupname = groupname;
		this.list = list;
	}
}
