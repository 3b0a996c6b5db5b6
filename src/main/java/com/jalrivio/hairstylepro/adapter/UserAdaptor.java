/*
 * Binds a list of User entries to list rows, each showing two parts of the entry's time string and
 * a horizontal GridView of its HairStyle items served by a UserGridAdaptor. Clicking a grid cell
 * merges the profile from the adapter's data user with the clicked item into a User_info and opens
 * HairInfo. The collect and like flags start as the values passed in. They are recomputed from
 * DataHelper for any item whose eid differs from the adapter's eid, and the new values overwrite
 * those same fields.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.activity.HairInfo;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.entity.Pic_Detail;
import com.jalrivio.hairstylepro.entity.User;
import com.jalrivio.hairstylepro.entity.User_info;

import java.io.Serializable;
import java.util.List;
import java.util.StringTokenizer;

public class UserAdaptor extends BaseAdapter{
	/**
	 * Used to inflate rows, build the grid adapters and Intents, and start HairInfo.
	 */
	Activity activity;
	/**
	 * The user whose profile fields go into every User_info built on a click, whatever row was
	 * clicked.
	 */
	private User data;
	List<User> list;
	int flag=0;
	List<String> str;
	float density;
	int b_coll;      //收藏标志位
	private DataHelper db = null;
	int b_like;  //喜欢标志位
	/**
	 * Entry id whose collect and like state matches the b_coll and b_like passed to the
	 * constructor.
	 */
	String eid;
	/**
	 * Reassigned from data on every grid click; read only inside the click listener.
	 */
	User_info u;
	public UserAdaptor(Activity activity,User data,List<User> list, int flag, List<String> str, float density, int b_coll, int b_like, String eid){
		this.activity=activity;
		this.data = data;
		this.list = list;
		this.flag = flag;
		this.str=str;
		this.density=density;
		this.b_coll=b_coll;
		this.b_like=b_like;
		this.eid=eid;
		// Created once per adapter and queried on each grid click that does not match eid.
		db = new DataHelper(activity.getApplicationContext());
	}
	public int getCount() {
		return list.size();
	}
	public Object getItem(int position) {
		return list.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String year=null;
		String date=null;
		
		// A new row is inflated and its views are looked up once, then cached in the tag. A
		// recycled row reuses the cached holder and skips findViewById.
		if (convertView == null)
		{
			convertView = View.inflate(activity, R.layout.userall_listitem, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.mtime = (TextView)convertView.findViewById(R.id.userall_timeyear);
			holder.tdate = (TextView)convertView.findViewById(R.id.userall_timemonth);
			holder.grid = (GridView)convertView.findViewById(R.id.userall_grid);
		} 
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}	
		
		
		final User us = list.get(position);
		String time = us.getTime();
		
		// Declared final so the click listener below can read it; each row's listener captures
		// that row's own list.
		final List<HairStyle> lh = us.getListhair();
		
		//解析数据
		String split = "/";
		// Each pass of the loop takes two tokens, so for a time of the form A/B year gets A and
		// date gets B. For A/B/C/D the last pair wins, giving C and D.
		StringTokenizer token = new StringTokenizer(time,split);
		while (token.hasMoreTokens()) 
		{				
			year = token.nextToken();
			date = token.nextToken();
		} 
		
		holder.mtime.setText(year);
		holder.tdate.setText(date);
		//动态设置gridview的列数和宽
		UserGridAdaptor ia = new UserGridAdaptor(activity,lh);
		int i = ia.getCount();
		// Sizes the grid to fit every item in one row. For 3 items at density 2.0, allWidth =
		// 3*108*2 = 648 px and each column is 100*2 = 200 px.
		int allWidth = (int) (i * 108 * density);
		int itemWidth = (int) (100 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
		holder.grid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键      
		holder.grid.setHorizontalSpacing(5);      
		holder.grid.setStretchMode(GridView.NO_STRETCH);      
		holder.grid.setColumnWidth(itemWidth); // 设置列表项宽      
		// One column per item keeps the grid to a single horizontal row.
		holder.grid.setNumColumns(i); // 设置列数量=列表集合数
		holder.grid.setAdapter(ia);
		holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				// This position is the grid cell index, not the list row index of getView.
				HairStyle hs = lh.get(position);
				List<Pic_Detail> listpic = hs.getList1();		
				String itemEid = hs.getEid();                                  //经验ID
				String title = hs.getTitle();
				String imgurl = hs.getSmallimage();
				String praise = hs.getPraise();
				u = data.getU();
				String uid = u.getUid();
				String username = u.getUsername();
				String lastupdate = u.getLastupdate();
				String openid = u.getOpenid();
				String avatar = u.getAvatar();
				String barber = u.getBarber();
				String female = u.getFemale();
				String shopaddress = u.getShopaddress();
				String tellphone = u.getTellphone();
				String Email = u.getEmail();
				String reg_time = u.getReg_time();
				String useraddr = u.getUseraddr();
				String attention_nums = u.getAttention_nums();
				String fens_nums = u.getFens_nums();
				Intent intent = new Intent(activity,HairInfo.class);
				// On a match with the adapter's eid, HairInfo starts for a result with request code
				// 1 and carries only user_info and flag. Otherwise, b_coll and b_like are looked up
				// again by the clicked item's eid. Those fields keep the new values for later
				// clicks.
				if(itemEid.equals(eid))
				{
				User_info u_info = new User_info(uid, username, lastupdate, openid, avatar, barber, female, shopaddress, tellphone, Email, reg_time, useraddr, attention_nums, fens_nums, itemEid, title, imgurl, praise,b_coll,b_like);
				intent.putExtra("user_info", u_info);
				intent.putExtra("flag", 11);
				activity.startActivityForResult(intent, 1);

				
				}
				else{
					// A collected item is recognised by find returning an object whose eid is
					// non-null.
					if(db.find(itemEid).getEid()!= null){
						b_coll = 1;
					}
					else{
						b_coll = 0;
					}
					
					// A liked item is recognised by findlike returning non-null.
					if(db.findlike(itemEid)!=null){
						b_like = 1;
					}
					else{
						b_like = 0;
					}
					
				User_info u_info = new User_info(uid, username, lastupdate, openid, avatar, barber, female, shopaddress, tellphone, Email, reg_time, useraddr, attention_nums, fens_nums, itemEid, title, imgurl, praise,b_coll,b_like);
				intent.putExtra("user_info", u_info);
				intent.putExtra("flag", 11);
				
				// Casting to Serializable picks the Serializable overload of putExtra for the
				// list.
				intent.putExtra("listpic", (Serializable)listpic);
				intent.putExtra("hs", hs);
				activity.startActivity(intent);
				}
			  }
            });
		return convertView;
	}
	/**
	 * Cached in each row view's tag; title is never assigned here.
	 */
	static class ViewHolder{
		TextView mtime,tdate;
		TextView title;
		GridView grid;		
	}
}
