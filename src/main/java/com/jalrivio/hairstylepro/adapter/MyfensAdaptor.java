/*
 * Feeds a ListView of users, one row per User_info with avatar, user name and address. The
 * constructor makes the adapter the list's scroll listener: getView shows only avatars already in
 * the ImageDownLoader cache, and showImage asks for downloads of the visible rows on the first
 * scroll event with children and whenever scrolling goes idle. Rows tag their avatar ImageView
 * with its URL so downloads can be routed back to the row on screen. A back-to-top button is shown
 * or hidden from the same scroll events.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.entity.User_info;
import com.jalrivio.hairstylepro.util.Utils;

import java.util.List;

public class MyfensAdaptor extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Held by reference; getCount and getView read it directly, so it must not hold null entries.
     */
    private List<User_info> data; // 每条记录的值
    private Activity activity;
    /**
     * Visible range saved by onScroll and reused by onScrollStateChanged when the list comes to
     * rest.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private ImageDownLoader mImageDownLoader = null;
    private ListView listView = null;
    Button top = null;
    /**
     * Cleared after the first onScroll that sees rows, which is the only time images load without
     * an idle event.
     */
    private boolean isFirstEnter = true;
    /**
     * First visible position at the last idle state, the baseline for showing or hiding the top
     * button.
     */
    int lastNum = 0;
    /*
    构造方法
     */

    public MyfensAdaptor(Activity activity, List<User_info> data, ListView list, Button top) {
        this.data = data;
        this.activity = activity;
        this.listView = list;
        this.top = top;
        mImageDownLoader = new ImageDownLoader(this.activity);
        // Must be the same ListView that displays this adapter, since both scroll events and
        // findViewWithTag use it.
        list.setOnScrollListener(this);

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and shift whenever the data list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //当前上下文中view缓存池没有，需要重新创建
            convertView = View.inflate(activity, R.layout.myfens_list_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.img = (ImageView) convertView.findViewById(R.id.fens_icon);
            holder.name = (TextView) convertView.findViewById(R.id.fens_name);
            holder.add = (TextView) convertView.findViewById(R.id.fens_add);
        } else {
            //有复用
            holder = (ViewHolder) convertView.getTag();
        }
        //给当前convertView设置内容
        User_info user = data.get(position);
        String usericon = user.getAvatar();
        String tv_name = user.getUsername();
        String tv_add = user.getUseraddr();
        // An empty address shows the fixed text "来自火星" instead of a blank line.
        if (tv_add.equals("")) {
            holder.add.setText("来自火星");
        } else {
            holder.add.setText(tv_add);
        }
        holder.name.setText(tv_name);
        // A non-empty avatar URL becomes the tag so showImage can find this row; an empty one
        // clears the tag and shows the head drawable with no download.
        if (!usericon.equals("")) {
            holder.img.setTag(usericon);
            bitmapset(holder.img, usericon);
        } else {
            holder.img.setTag(null);
            holder.img.setImageResource(R.drawable.head);
        }
        // Set again on each getView; every listener just scrolls the list to row 0.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.setSelection(0);
            }
        });
        return convertView;
    }


    private void bitmapset(ImageView imageView, String url) {
        Bitmap bitmap = mImageDownLoader.showCacheBitmap(url.replaceAll("[^\\w]", ""));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.color.touming);
        }
    }

    // 开始滑动刷新ImageView动画
    private void showImage(int firstVisibleItem, int visibleItemCount) {
        if (data != null) {
            int len = data.size();
            // Loads rows firstVisibleItem up to firstVisibleItem + visibleItemCount - 1, ignoring
            // any at or past data.size(); first 5, count 4 and 7 users loads rows 5 and 6.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                if (len > i) {
                    final String mImageUrl = data.get(i).getAvatar();
                    // Rows with no avatar URL are skipped because getView already gave them the
                    // head drawable.
                    if (!mImageUrl.equals("")) {
                        // Found once before the request; a null result, when no row holds this
                        // tag, makes the callback ignore the bitmap.
                        final ImageView mImageView = (ImageView) listView.findViewWithTag(mImageUrl);
                        mImageDownLoader.downloadImage(mImageUrl,
                                new ImageDownLoader.onImageLoaderListener() {

                                    @Override
                                    public void onImageLoader(Bitmap bitmap, String url) {
                                        if (mImageView != null && bitmap != null) {
                                            mImageView.setAnimation(Utils.getanimation());
                                            mImageView.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.mFirstVisibleItem = firstVisibleItem;
        this.mVisibleItemCount = visibleItemCount;
        // No idle state change arrives before the user scrolls, so the opening rows are loaded
        // here instead.
        if (isFirstEnter && visibleItemCount > 0) {
            // 仅当ListView中有子元素时才开始加载图片
            showImage(mFirstVisibleItem, mVisibleItemCount);
            isFirstEnter = false;
        }

        // With lastNum 30, first visible 35 hides the button and 25 shows it; the check below
        // keeps it hidden whenever lastNum is 10 or less.
        if (listView.getFirstVisiblePosition() - lastNum > 0) {
            top.setVisibility(View.GONE);
        } else if (listView.getFirstVisiblePosition() - lastNum < 0) {
            top.setVisibility(View.VISIBLE);
        }
        if (lastNum <= 10) {
            top.setVisibility(View.GONE);
        }

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a list at rest starts downloads and records lastNum; any scrolling or fling state
        // calls cancelTask.
        if (scrollState == SCROLL_STATE_IDLE) {
            showImage(mFirstVisibleItem, mVisibleItemCount);
            lastNum = listView.getFirstVisiblePosition();

        } else {
            cancelTask();

        }
    }

    /**
     * 取消线程
     */
    public void cancelTask() {
        mImageDownLoader.cancelTask();
    }

    //优化viewholder
    static class ViewHolder {
        ImageView img = null;
        TextView name = null;
        TextView add = null;
    }
}
