/*
 * Backs a GridView of shared hairstyles, one cell per HairStyle with thumbnail, title and an
 * optional delete icon. The constructor registers the adapter as the grid's scroll listener, so
 * getView shows only bitmaps already cached by ImageDownLoader, while showImage starts downloads
 * for the visible range when the grid first gets children or stops scrolling. Each cell's
 * ImageView is tagged with its image URL, which is how showImage finds it again. The same scroll
 * callbacks show or hide the back-to-top button.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.acsk.ImageDownLoader;
import com.jalrivio.hairstylepro.entity.HairStyle;
import com.jalrivio.hairstylepro.util.Utils;

import java.util.List;

/**
 * 我的分享适配器
 */
public class MyShareAdaptor extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Range from the last onScroll call, kept so onScrollStateChanged can load exactly those
     * positions once scrolling stops.
     */
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    Activity activity = null;// context对象
    List<HairStyle> list = null;
    /**
     * When 1, every cell shows its delete icon; any other value hides it.
     */
    int flag = 0;
    private ImageDownLoader mImageDownLoader = null;
    private GridView grid = null;
    Button top = null;
    /**
     * Stays true until the first onScroll that reports visible children has triggered the initial
     * load.
     */
    private boolean isFirstEnter = true;
    /**
     * First visible position recorded when scrolling last went idle; onScroll compares against it
     * to decide the top button's visibility.
     */
    int lastNum = 0;
    /**
     * 方法说明：构造函数,直接传入此适配器使用的context对象和所要载入的list项
     *
     * @param activity context对象
     * @param list     所要载入的list项
     * @param flag     为1时显示删除按钮
     * @param grid     所在的GridView
     * @param top      置顶按钮
     */
    public MyShareAdaptor(Activity activity, List<HairStyle> list, int flag, GridView grid, Button top) {
        this.activity = activity;
        this.list = list;
        this.flag = flag;
        this.grid = grid;
        this.top = top;
        mImageDownLoader = new ImageDownLoader(this.activity);
        // Registering here means the grid passed in must be the one showing this adapter, or
        // scroll events and tag lookups go to the wrong view.
        grid.setOnScrollListener(this);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an id names a different item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            //当前上下文中view缓存池没有，需要重新创建
            convertView = View.inflate(activity, R.layout.myshare_gridview, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.img = (ImageView) convertView.findViewById(R.id.myshare_img);
            holder.title = (TextView) convertView.findViewById(R.id.myshare_title);
            holder.delete = (ImageView) convertView.findViewById(R.id.myshare_grid_delete);
        } else {
            //有复用
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled cell keeps whatever its previous
        // position left.
        if (flag == 1) {
            holder.delete.setVisibility(View.VISIBLE);
        } else {
            holder.delete.setVisibility(View.GONE);
        }
        //给当前convertView设置内容
        HairStyle style = list.get(position);
        String imgurl = style.getSmallimage();
        // A non-empty URL becomes the ImageView's tag so showImage can find this cell. An empty
        // one clears the tag, so a recycled view is not matched by its old URL, and shows the
        // transparent color with no download.
        if (!imgurl.equals("")) {
            holder.img.setTag(imgurl);
            bitmapset(holder.img, imgurl);
        } else {
            holder.img.setTag(null);
            holder.img.setImageResource(R.color.touming);
        }
        // Reassigned on every getView call; each listener does the same thing, jumping the grid
        // back to position 0.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grid.setSelection(0);
            }
        });
        holder.title.setText(style.getTitle());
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
        if (list != null) {
            int len = list.size();
            // Covers firstVisibleItem to firstVisibleItem + visibleItemCount - 1 and skips
            // positions past the list end; with first 3, count 6 and 7 items, positions 3 to 6 are
            // loaded.
            for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
                if (len > i) {
                    final String mImageUrl = list.get(i).getSmallimage();
                    if (!mImageUrl.equals("")) {
                        // Looked up before the download starts; if no cell carries this URL as its
                        // tag, the view is null and the callback drops the bitmap.
                        final ImageView mImageView = (ImageView) grid.findViewWithTag(mImageUrl);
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
        // onScrollStateChanged does not fire until the user scrolls, so this first onScroll with
        // children is what loads the opening screen.
        if (isFirstEnter && visibleItemCount > 0) {
            // 仅当GridView中有子元素时才开始加载图片
            showImage(mFirstVisibleItem, mVisibleItemCount);
            isFirstEnter = false;
        }

        // With lastNum 20, first visible 25 hides the button, 15 shows it and 20 leaves it
        // unchanged; the check below then hides it anyway whenever lastNum is 10 or less.
        if (grid.getFirstVisiblePosition() - lastNum > 0) {
            top.setVisibility(View.GONE);
        } else if (grid.getFirstVisiblePosition() - lastNum < 0) {
            top.setVisibility(View.VISIBLE);
        }
        if (lastNum <= 10) {
            top.setVisibility(View.GONE);
        }

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Downloads are requested only at rest; every other scroll state calls cancelTask instead.
        if (scrollState == SCROLL_STATE_IDLE) {
            showImage(mFirstVisibleItem, mVisibleItemCount);
            lastNum = grid.getFirstVisiblePosition();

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
        TextView title = null;
        ImageView delete = null;
    }

}
