/*
 * Fills a grid of discounted products, one TodayTomData per cell, showing picture, title, current
 * and original price, discount and a shipping badge. The fenbian value fixed at construction
 * chooses both the cell layout and the number passed with each picture to ImageLoader_dianshang,
 * which performs the load.
 */
package com.jalrivio.hairstylepro.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrivio.hairstylepro.R;
import com.jalrivio.hairstylepro.entity.TodayTomData;
import com.jalrivio.hairstylepro.util.ImageLoader_dianshang;

import java.util.List;

/**
 * 今日特惠适配器
 */
public class TodayGridAdaptor extends BaseAdapter {
    private List<TodayTomData> data; // 每条记录的值
    private Activity activity;

    /**
     * Created from the application context, not the Activity; public so callers can reach the same
     * loader.
     */
    public ImageLoader_dianshang imageLoader;
    /**
     * 0 selects today_griditem, any other value today_griditem2. It never changes, so recycled
     * cells always match.
     */
    int fenbian;
    public TodayGridAdaptor(Activity activity, List<TodayTomData> data, int fenbian) {
        this.data = data;
        this.activity = activity;
        this.fenbian = fenbian;
        imageLoader = new ImageLoader_dianshang(activity.getApplicationContext());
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            //当前上下文中view缓存池没有，需要重新创建
            if(fenbian==0) {
                convertView = View.inflate(activity, R.layout.today_griditem, null);
            }else {
                convertView = View.inflate(activity, R.layout.today_griditem2, null);
            }
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.img = (ImageView) convertView.findViewById(R.id.todaytom_img);
            holder.baoyou = (ImageView) convertView.findViewById(R.id.baoyou);
            holder.now = (TextView) convertView.findViewById(R.id.todaytom_now);
            holder.title = (TextView) convertView.findViewById(R.id.todaytom_title);
            holder.old = (TextView) convertView.findViewById(R.id.todaytom_old);
            holder.zhekou=(TextView)convertView.findViewById(R.id.todaytom_baoyou);
        } else {
            //有复用
            holder = (ViewHolder) convertView.getTag();
        }
        //给当前convertView设置内容
        TodayTomData ttd = data.get(position);
        String imgurl=ttd.getPic_url();
        String title=ttd.getTitle();
        String nowprice=ttd.getNow_price();
        String oldprice=ttd.getOrigin_price();
        String discount=ttd.getDiscount();
        // Only the exact string "1" gets the baoyou2x badge; anything else gets the sousuo
        // drawable. Both branches set it because cells are reused.
        if(ttd.getBaoyou().equals("1")){
            holder.baoyou.setBackgroundResource(R.drawable.baoyou2x);
        }else{
            holder.baoyou.setBackgroundResource(R.drawable.sousuo);
        }
        // Cleared first so a reused cell does not keep the previous item's picture while
        // DisplayImage runs.
        holder.img.setImageResource(R.color.touming);
        // The last argument follows the same fenbian choice as the layout: 100 for 0, 150
        // otherwise.
        if(fenbian==0){
            imageLoader.DisplayImage(imgurl, activity, holder.img,100);
        }else{
            imageLoader.DisplayImage(imgurl, activity,holder.img,150);
        }

        holder.title.setText(title);
        // Values are shown as given with fixed affixes, e.g. price "19.9" becomes "￥19.9" and
        // discount "8.5" becomes "8.5折".
        holder.now.setText("￥"+nowprice);
        holder.old.setText("￥"+oldprice);
        holder.zhekou.setText(discount+"折");

        return convertView;
    }

    //优化viewholder
    static class ViewHolder {
        ImageView img = null;
        ImageView baoyou=null;
        TextView title = null;
        TextView now = null;
        TextView old = null;
        TextView zhekou=null;
    }

}
