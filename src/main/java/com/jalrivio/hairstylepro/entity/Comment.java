/*
 * Holds one comment's six strings, set once by the constructor. Only oid, nick, content and listid
 * can be read back, and the comment list adapter reads the last three.
 */
package com.jalrivio.hairstylepro.entity;

/**
 * One comment on a post. listid is its floor number, oid the commenter's device id.
 */
public class Comment {
	private String oid;
	private String ip;
	private String time;
	private String nick;
	private String content;
	private String listid;

	public Comment(String oid, String ip, String time, String nick,
			String content, String listid) {
		super();
		this.oid = oid;
		this.ip = ip;
		this.time = time;
		this.nick = nick;
		this.content = content;
		this.listid = listid;
	}

	public String getOid() {
		return oid;
	}

	public String getNick() {
		return nick;
	}

	public String getContent() {
		return content;
	}

	public String getListid() {
		return listid;
	}
}
