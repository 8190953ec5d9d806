/*
 * Shows a list of ShowServers items as rows inflated from worker_list_project, writing each item's
 * cContent and title into two text views. setlist must be called before any rows appear, and
 * getCount reports zero until it is. Each inflated row keeps a ViewHolder in its tag, so a
 * recycled row skips the findViewById lookups.
 */
package com.example.maintainsteward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.maintainsteward.R;
import com.example.maintainsteward.bean.ShowServers;

import java.util.List;

/**
 * 技师修改项目的第二种Adapter
 */
public class WorkerChangetwo extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShowServers> mlist;

    //构造函数
    public WorkerChangetwo(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is stored by reference and the view is not notified here, so callers that replace
     * or change the list have to refresh the list view themselves.
     */
    public void setlist(List<ShowServers> list) {
        mlist = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows until setlist has run.
        return (mlist != null) ? mlist.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list that holds the given position.
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means no row can be recycled, so a new one is inflated and its child
        // views are cached in a holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.worker_list_project, null);
            viewHolder.TitemTitle = (TextView) convertView.findViewById(R.id.worker_Titles);
            viewHolder.ItemImg = (ImageView) convertView.findViewById(R.id.hot_Image);
            viewHolder.Itemmoney = (TextView) convertView.findViewById(R.id.worker_moneys);
            viewHolder.Itemmlinear = (LinearLayout) convertView.findViewById(R.id.zhenghang_shuju);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The view named for price shows the item's cContent, and the title view shows its title.
        viewHolder.Itemmoney.setText(mlist.get(position).getcContent());
        viewHolder.TitemTitle.setText(mlist.get(position).getTitle());
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so they are looked up only once.
     */
    private class ViewHolder {

        private TextView TitemTitle;//项目名字
        private TextView Itemmoney;//项目价钱
        private LinearLayout Itemmlinear;
        private ImageView ItemImg;//头像


    }
}
