/*
 * Shows a paged list of topic entries fetched over the network, with pull-down to reload page 1
 * and pull-up to append the next page of ten. Each fetch runs on a worker thread and reports to
 * the handler with a message code: 100 rebuilds the adapter, 200 refreshes after an append, 300
 * means no more data, 400 is a network failure, 500 is an empty header result. Each code also ends
 * the matching pull animation. data, page and gengxin are shared between the UI thread and the
 * worker threads. Tapping a row opens ZhuanTiWeb with that entry's detail url and title.
 */
package com.jalrivio.hairstylepro.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.adapter.ZhuanTiAdaptor;
import com.jalrivio.hairstylepro.entity.ZhuanTiData;
import com.jalrivio.hairstylepro.util.NetworkUtils;
import com.jalrivio.hairstylepro.util.Source;
import com.jalrivio.hairstylepro.view.PullToRefreshView;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ZhuanTi extends Activity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	ZhuanTiAdaptor adaptor;
	ListView list;
	ProgressBar probar;
	int networkState;
	/**
	 * Set to 1 when a header refresh starts; case 100 ends the header animation only when it is 1,
	 * and 100 and 400 reset it to 0.
	 */
	int gengxin=0;
	/**
	 * Last page number loaded: footer refresh raises it before fetching and lowers it again if the
	 * fetch returns null, and a successful header refresh resets it to 1.
	 */
	int page=1;
	/**
	 * The whole list shown, null until the first load succeeds; onResume fetches again while it is
	 * still null.
	 */
	List<ZhuanTiData> data = null;

	private PullToRefreshView mPullToRefreshView;//下拉刷新控件

	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				
				// A new adapter is built over data each time, because a header refresh replaces
				// the list object.
				adaptor=new ZhuanTiAdaptor(ZhuanTi.this,data);
				list.setAdapter(adaptor);
				if(gengxin==1){
				mPullToRefreshView.onHeaderRefreshComplete();
				gengxin=0;
				}
				break;

			case 200:
				// Case 200 keeps the existing adapter and only signals a change.
				adaptor.notifyDataSetChanged();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			
			case 400:
				Toast.makeText(ZhuanTi.this, "亲，请检查你的网络哦！", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				gengxin=0;
				break;
				
			case 300:
				Toast.makeText(ZhuanTi.this, "亲，没有更多数据哦！", Toast.LENGTH_SHORT).show();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
				
			case 500:
				mPullToRefreshView.onHeaderRefreshComplete();
				break;
				
			}
			// Every message, including codes not listed above, hides the progress bar.
			probar.setVisibility(View.GONE);
			
		}


	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setContentView(R.layout.zhuanti);
		
		list=(ListView) findViewById(R.id.zhuanti_list);
		probar=(ProgressBar) findViewById(R.id.zhuanti_probar);
		mPullToRefreshView=(PullToRefreshView) findViewById(R.id.zhuanti_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		//获取当前网络状态
		networkState=NetworkUtils.getNetworkState(getApplicationContext());
		// States 1 and 2 start a fetch, 0 posts the network-error message, and any other value
		// loads nothing and shows no message.
		if(networkState==1||networkState==2){
			probar.setVisibility(View.VISIBLE);
			//开启子线程获取数据
			Thread thread=new Thread(){
				@Override
				public void run() {
					try {
						data=Source.getZhuanTiSource("http://app.api.example/hairstyle/index.php?a=zhuanti"+"&page=1&limit=10");
						
						if(data==null){
							handler.sendMessage(handler.obtainMessage(500));
						}else{
							handler.sendMessage(handler.obtainMessage(100));
						}
																	

					} catch (Exception e) {
						handler.sendMessage(handler.obtainMessage(400));
					}
				}
			};
			thread.start();
			
		}else if(networkState==0){
			handler.sendMessage(handler.obtainMessage(400));
		}
		
		//ListView条目点击监听
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes straight into data, so rows map one to one onto its
				// entries.
				if(data!=null){
				ZhuanTiData zt=data.get(position);
				String url=zt.getDetail_url();
				String title=zt.getTitle();
				Intent intent=new Intent(ZhuanTi.this,ZhuanTiWeb.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
				}
			}

		});
		
		
	}
	

	
	
	protected void onResume() {
		
		// Only retries the first page while no list has loaded yet, for example after an earlier
		// failed load.
		if(data==null){
		//获取当前网络状态
		networkState=NetworkUtils.getNetworkState(getApplicationContext());
		if(networkState==1||networkState==2){
			probar.setVisibility(View.VISIBLE);
			//开启子线程获取数据
			Thread thread=new Thread(){
				@Override
				public void run() {
					try {
						
						data=Source.getZhuanTiSource("http://app.api.example/hairstyle/index.php?a=zhuanti"+"&page=1&limit=10");
												
					} catch (Exception e) {
						
					}
					// Unlike onCreate, an exception here is swallowed and reported as 500 rather
					// than 400 whenever data is still null.
					if(data!=null){
					handler.sendMessage(handler.obtainMessage(100));
					}else{
					handler.sendMessage(handler.obtainMessage(500));
					}
					
				}
			};
			thread.start();
			
		}else if(networkState==0){
			handler.sendMessage(handler.obtainMessage(400));
		}
		}
		
		super.onResume();
	}
	
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The one-second delay runs on the UI thread before the network check and the fetch.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				networkState=NetworkUtils.getNetworkState(getApplicationContext());
				if(networkState==1||networkState==2){
					++page;
					new Thread(){
						@Override
						public void run() {
							List<ZhuanTiData> more=null;
							try {
								// getZhuanTiListSource receives the current list and the next
								// page's url, and its result replaces data as a whole.
								more=Source.getZhuanTiListSource(data,"http://app.api.example/hairstyle/index.php?a=zhuanti"+"&page="+page+"&limit=10");
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A failed page sets page back and keeps the list.
							if(more==null){
								--page;
								handler.sendMessage(handler.obtainMessage(400));
							}else{
								data=more;
								// Fewer than page*10 items means the last page came back short.
								// For example, on page 3, 25 items is less than 30 and gives the
								// no-more-data toast, while 30 items gives a plain refresh.
								if(data.size()<(page*10)){
									handler.sendMessage(handler.obtainMessage(300));
								}else{
								handler.sendMessage(handler.obtainMessage(200));
								}
							}
						}
					}.start();
				}else if(networkState==0){
					handler.sendMessage(handler.obtainMessage(400));
				}
			}
		}, 1000);
		
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	mPullToRefreshView.postDelayed(new Runnable() {
	@Override
	public void run() {
	// Set before the network check, so an offline pull still goes through 400, which clears it
	// again.
	gengxin=1;
	networkState=NetworkUtils.getNetworkState(getApplicationContext());
			if(networkState==1||networkState==2){
				new Thread(){
					@Override
					public void run() {
						try {
							List<ZhuanTiData> fresh=Source.getZhuanTiSource("http://app.api.example/hairstyle/index.php?a=zhuanti"+"&page=1&limit=10");
							
							// Only a non-empty list replaces the list and the page count.
							if((fresh==null)||(fresh.size()==0)){
								handler.sendMessage(handler.obtainMessage(500));
							}else{
							data=fresh;
							page=1;
							handler.sendMessage(handler.obtainMessage(100));
							}
															

						} catch (Exception e) {
							handler.sendMessage(handler.obtainMessage(400));
						}
					}
				}.start();
			}else if(networkState==0){
				handler.sendMessage(handler.obtainMessage(400));
			}
	}
	}, 1000);
	}
	
}
