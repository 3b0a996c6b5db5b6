/*
 * Binds a list of Comment objects to comment_list rows. It reuses a recycled row when given one
 * and otherwise inflates a new one, then fills the author, floor and text views from the comment
 * at that position.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.Comment;

import java.util.List;

/**
 * 评论列表适配器: each comment's author, floor number and text.
 */
public class CommAdapter extends BaseAdapter {
	private Activity activity;
	private List<Comment> comms;

	public CommAdapter(Activity activity, List<Comment> comms) {
		this.activity = activity;
		// The list is kept by reference, so changes the caller makes to it show after the adapter
		// is notified.
		this.comms = comms;
	}

	public int getCount() {
		return comms.size();
	}

	public Object getItem(int position) {
		return comms.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.comment_list, null);
		}
		Comment c = comms.get(position);
		((TextView) convertView.findViewById(R.id.comm_user)).setText(c.getNick());
		((TextView) convertView.findViewById(R.id.comm_listid)).setText(c.getListid() + "楼");
		((TextView) convertView.findViewById(R.id.comm_text)).setText(c.getContent());
		return convertView;
	}
}
