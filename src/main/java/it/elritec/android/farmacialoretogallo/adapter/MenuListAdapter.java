/*
 * Feeds a menu ListView from an array of item ids. Each row is a reused or newly inflated
 * single-line activated list item, and its text is the string resource whose name equals the id.
 * setItems swaps the array and notifies observers so the list redraws. Positions double as item
 * ids.
 */
package it.elritec.android.farmacialoretogallo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Menu items list: each row shows the string resource named by the item id
 *
 */
public class MenuListAdapter extends BaseAdapter
{
    private Context mContext;
    private String[] mItems;

    public MenuListAdapter(Context context, String[] items)
    {
        mContext = context;
        mItems = items;
    }

    public void setItems(String[] items)
    {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mItems.length;
    }

    @Override
    public Object getItem(int position)
    {
        return mItems[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The cast holds because every row comes from the same layout, whose root is a TextView.
        TextView v = (TextView)convertView;
        if(v == null)
            v = (TextView)LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_activated_1, parent, false);

        // getIdentifier returns 0 when no string resource has that name, and setText(0) then
        // throws a resource-not-found error, so every id needs a matching string resource.
        int labelId = mContext.getResources().getIdentifier(mItems[position], "string", mContext.getPackageName());
        v.setText(labelId);

        return v;
    }
}
