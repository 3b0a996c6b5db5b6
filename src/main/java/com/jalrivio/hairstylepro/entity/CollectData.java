/*
 * Holds only an eid, set through its setter.
 */
package com.jalrivio.hairstylepro.entity;

/**
 * A row of the like or attention table; eid stays null when no row matched.
 */
public class CollectData {
	private String eid;

	public void setEid(String eid) {
		this.eid = eid;
	}
}
