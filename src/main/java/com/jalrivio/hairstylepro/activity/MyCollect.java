/*
 * Shows the favourites stored in the local DataHelper database as a grid, or an empty image
 * instead of the grid when there are none. Tapping a cell rebuilds that User_info with fresh
 * collected and liked flags read from the database, then opens HairInfo with flag 10 for a result.
 * When HairInfo returns under request code 1, the list is read again and a new adapter is
 * installed, so the grid follows changes made there. The on-screen back arrow and the hardware
 * back key both return result code 4 and finish with the same slide animation, and the top button
 * scrolls the grid back to its first cell.
 */
package com.jalrivio.hairstylepro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalrivio.hairstylepro.DB.DataHelper;
import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.MyCollectAdaptor;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.PublicActivity;

import java.util.List;

/*
* 功能：收藏
*/
public class MyCollect extends Activity {

	private ImageView back; //返回键
	private GridView gridview; //gridView列表
	private List<User_info> data; //收藏源数据
	private DataHelper db; //收藏数据库操作类
	MyCollectAdaptor adaptor; //收藏适配器
	private LinearLayout  collectLine;
	int b_like=0;
	int b_coll=0;
	String praise;
	private Button top=null;
	private ImageView emptyImage; //空的显示图片

	/** 生命周期oncreate() */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mycollect);
		// Adds this activity to the shared PublicActivity list.
		PublicActivity.activityList.add(this);
		db = new DataHelper(this);
		back = (ImageView) findViewById(R.id.collect_back); //返回按键
		gridview = (GridView) findViewById(R.id.mycollect_grid); //收藏列表
		// A transparent selector hides the default highlight drawn behind a pressed cell.
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		collectLine=(LinearLayout) findViewById(R.id.collect_line);
		top = (Button) findViewById(R.id.dingbu_btn_coll);
		emptyImage=(ImageView) findViewById(R.id.collnon);
		data = db.findAll(); //找到所有的收藏
		// With no favourites, no adapter is ever set; the grid container is hidden and the empty
		// image takes its place.
		if (data.size() == 0) {
			emptyImage.setVisibility(View.VISIBLE);
			collectLine.setVisibility(View.GONE);
		} else {
			adaptor = new MyCollectAdaptor(this, data,gridview,top); //初始化适配器
			gridview.setAdapter(adaptor);
			
		}
		top.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
					gridview.setSelection(0);
			}
		});
		

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				// Result code 4 goes back to whichever activity started this one, the same code
				// that onKeyDown returns.
				setResult(4, intent);
				MyCollect.this.finish();
				MyCollect.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			}
		});		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int flag = 10;
				// position indexes data, the same list the current adapter was built on, because
				// both are replaced together in onActivityResult.
				User_info user=data.get(position);
				String uid=user.getUid();
				String username=user.getUsername();
				String lastupdate=user.getLastupdate();
				String openid=user.getOpenid();
				String avatar=user.getAvatar();
				String barber=user.getBarber();
				String female=user.getFemale();
				String shopaddress=user.getShopaddress();
				String tellphone=user.getTellphone();
				String Email=user.getEmail();
				String reg_time=user.getReg_time();
				String useraddr=user.getUseraddr();
				String attention_nums=user.getAttention_nums();
				String fens_nums=user.getFens_nums();
				String eid=user.getEid();
				String title=user.getTitle();
				String imgurl=user.getImgurl();
				String praise=user.getPraise();
				// An item counts as collected when the lookup by eid returns an object whose eid
				// is non-null; an object with a null eid gives 0.
				User_info cc=db.find(eid);
				if (cc.getEid()!=null) {
					b_coll=1;
				}else {
					b_coll=0;
				}
				// A non-null result from findlike marks the item as liked, so b_like becomes 1.
				String s=db.findlike(eid);
				if(s!=null){
					b_like=1;
				}else{
					b_like=0;
				}
				Intent intent = new Intent(MyCollect.this,
						HairInfo.class);
				// The new object copies every stored field and differs only in the two flags
				// computed just above.
				User_info u=new User_info(uid, username, lastupdate, openid, avatar, barber, female, shopaddress, tellphone, Email, reg_time, useraddr, attention_nums, fens_nums, eid, title, imgurl, praise,b_coll,b_like);
				intent.putExtra("user_info", u);
				intent.putExtra("flag", flag);
				// Request code 1 is the only code that onActivityResult answers, by reloading the
				// grid.
				startActivityForResult(intent, 1);
				MyCollect.this.overridePendingTransition(R.anim.push_right_in,	R.anim.push_right_out);

			}
		});		
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:

			// Reloads from the database so that favourites removed in HairInfo drop out of the
			// grid.
			this.data = db.findAll(); //找到所有的收藏
			if (this.data.size() == 0) {
				emptyImage.setVisibility(View.VISIBLE);
				collectLine.setVisibility(View.GONE);
			} else {
				adaptor = new MyCollectAdaptor(this, this.data,gridview,top); //初始化适配器
				gridview.setAdapter(adaptor);		
			}
			break;
		default:
			break;
		}
	}
	//捕捉返回键的方法
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Does the same as the back arrow, so both exits give the caller result code 4.
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				Intent intent = new Intent();
				setResult(4, intent);
				finish();
				MyCollect.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				return true;

			}else {
				return super.onKeyDown(keyCode, event);
			}
		}
}
