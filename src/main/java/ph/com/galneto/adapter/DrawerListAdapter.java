/*
 * Feeds a list of DrawerItem entries to a list view, one row per item in list order. getView
 * inflates a row only when no recycled view is offered, keeps its icon, title and counter views in
 * a DrawerItemHolder set as the row's tag, and then fills them from the item at that position.
 */
package ph.com.galneto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ph.com.galneto.R;
import ph.com.galneto.UtilsApp;
import ph.com.galneto.model.DrawerItem;

public class DrawerListAdapter extends BaseAdapter {

    private ArrayList<DrawerItem> items;
    private Context context;

    public DrawerListAdapter(Context context, ArrayList<DrawerItem> objects) {
        this.context = context;
        this.items = objects;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id stays tied to an item only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder drawerHolder;
        View view = convertView;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            drawerHolder = new DrawerItemHolder();
            view = inflater.inflate(R.layout.drawer_list_item, null);
            drawerHolder.icon = (ImageView) view.findViewById(R.id.icon);
            drawerHolder.title = (TextView) view.findViewById(R.id.title);
            drawerHolder.counter = (TextView) view.findViewById(R.id.counter);

            // The holder rides on the view's tag so a recycled row skips the findViewById lookups.
            view.setTag(drawerHolder);

        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();

        }
        
        // Runs on every bind, new or recycled, so each title gets the Rockwell style.
        UtilsApp.applyFontStyle(UtilsApp.FONT_ROCKWELL, new TextView[]{drawerHolder.title});

        drawerHolder.icon.setImageResource(items.get(position).getIcon());
        drawerHolder.title.setText(items.get(position).getTitle());

        if (items.get(position).isCounterVisible()) {
            drawerHolder.counter.setVisibility(View.VISIBLE);
            drawerHolder.counter.setText(items.get(position).getCounter());
        } else {
            // GONE rather than INVISIBLE, so rows without a counter lose its space; a recycled row
            // that showed a counter is reset here.
            drawerHolder.counter.setVisibility(View.GONE);
        }

        return view;
    }

    public class DrawerItemHolder {
        ImageView icon;
        TextView title, counter;
    }
}
