/*
 * Builds the city picker as a RecyclerView whose first three rows are fixed headers; each later
 * row belongs to one Letter and holds a nested list of that letter's cities. getItemViewType maps
 * positions to view types, createHolder picks a layout for each type, and bindHolder fills each
 * row, attaching nested adapters for the hot-city grid and the letter lists. Every tap goes
 * through dispatchCityClick to the single OnCityClickListener. The type sent is 3 for the located
 * city and for letter-list cities, and 2 for hot cities. setEvent swaps in new location data and
 * redraws only row 0.
 */
package com.lordevel.app.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.SwitchCityEvent;
import com.lordevel.app.widget.TextLeftRightView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换城市
 */

public class SwitchCityAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<Letter> letters;

    private List<City> cities;

    /**
     * Supplies the location data for row 0. A lat of 0 is treated as no position, so the
     * current-city entry stays unset and cannot be tapped.
     */
    private SwitchCityEvent event;

    private List<City> hotCities;

    /**
     * Looked up by adapter position each time a letter row binds.
     */
    private Map<Integer,SwitchCityItemAdapter> itemAdapters;

    private OnCityClickListener cityClickListener;

    /**
     * Created the first time row 1 binds and reused after that, so later binds attach the same
     * adapter over the same hotCities list.
     */
    private SwitchCityHeaderAdapter headerAdapter;

    /**
     * type is 3 for the located city or a city from a letter list, and 2 for a hot city.
     */
    public interface OnCityClickListener{

        void onCityClick(City city,int type);

    }

    public SwitchCityAdapter(Context ctx, List<Letter> ls,List<City> cs,SwitchCityEvent devent,List<City> hots){
        context = ctx;
        letters = ls;
        cities = cs;
        event = devent;
        hotCities = hots;
        itemAdapters = new HashMap<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    /**
     * Type 0 gets the location header and type 2 the hot-city header. Every other type, meaning
     * the empty row at position 2 and all letter rows, gets the plain item layout.
     */
    public ViewHolder createHolder(ViewGroup parent,int viewType){
        if (viewType == 0){
            return ViewHolder.inflate(context, R.layout.switch_city_header1,parent);
        }else if (viewType == 2){
            return ViewHolder.inflate(context, R.layout.switch_city_header2, parent);
        }else{
            return ViewHolder.inflate(context, R.layout.switch_city_item, parent);
        }
    }

    public void bindHolder(final ViewHolder holder, int position){
        int viewType = getItemViewType(position);
        switch (viewType){
            case 0:
                TextLeftRightView locationView = (TextLeftRightView) holder.findView(R.id.sc_current_location);
                TextLeftRightView currentCityView = (TextLeftRightView) holder.findView(R.id.sc_current_city);
                locationView.setRightText(event.address);
                // The tap builds a City holding only the located name, so the listener gets no
                // other fields for this choice.
                if (event.lat != 0) {
                    currentCityView.setRightText(event.locationCity);
                    currentCityView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            City city = new City();
                            city.name = event.locationCity;
                            dispatchCityClick(city,3);
                        }
                    });
                }
                break;
            // Row 2 is inflated from the item layout but never filled.
            case 1:
                break;
            case 2:
                holder.setTextRes(R.id.sc_host_name,R.string.sc_hot_history);
                RecyclerView hotCity = (RecyclerView) holder.findView(R.id.sc_hot_city);
                // Four columns, which matches the column count SwitchCityHeaderAdapter uses to
                // size its cells.
                hotCity.setLayoutManager(new GridLayoutManager(context, 4));
                TextView hotNo = (TextView) holder.findView(R.id.sc_hot_no);
                // The empty-list label is hidden once there is at least one hot city. With none,
                // the label keeps whatever visibility the layout gives it.
                if (hotCities.size() > 0){
                    hotNo.setVisibility(View.GONE);
                }
                if (headerAdapter == null){
                    headerAdapter = new SwitchCityHeaderAdapter(context,hotCities,R.layout.switch_city_header_item);
                    headerAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object data, int position) {
                            dispatchCityClick((City)data,2);
                        }
                    });
                }
                hotCity.setAdapter(headerAdapter);
                break;
            default:
                // Letter rows start after the three header rows, so position 3 shows letters[0]
                // and position n shows letters[n - 3].
                Letter letter = letters.get(position - 3);
                holder.setText(R.id.sc_item_content,letter.name);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.sc_item_recycler);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                // Each bind of a letter row sets a new LinearLayoutManager and attaches an adapter
                // over that letter's citys list.
                SwitchCityItemAdapter itemAdapter = itemAdapters.get(position);
                if (itemAdapter == null){
                    itemAdapter = new SwitchCityItemAdapter(context,letter.citys,R.layout.switch_item_recycyler_item);
                    itemAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, Object data, int position) {
                            dispatchCityClick((City)data,3);
                        }
                    });
                }
                recyclerView.setAdapter(itemAdapter);
                break;
        }
    }

    /**
     * The click is dropped silently when no listener has been set.
     */
    private void dispatchCityClick(City city,int type){
        if(cityClickListener != null){
            cityClickListener.onCityClick(city,type);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder)holder,position);
    }

    @Override
    public int getItemCount() {
        // Three header rows plus one row per letter, so 26 letters give 29 rows.
        return letters.size() + 3;
    }

    public void setEvent(SwitchCityEvent event){
        this.event = event;
        // Only row 0 depends on the event, so only that row is rebound.
        notifyItemChanged(0);
    }

    public void setOnCityClickListener(OnCityClickListener listener){
        this.cityClickListener = listener;
    }

    // row 0: location, row 1: hot cities, row 2: empty, then one row per letter
    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 0;
        }else if(position == 1){
            return 2;
        }
        else if (position == 2){
            return 1;
        }
        else{
            return 3;
        }
    }
}
