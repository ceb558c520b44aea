/*
 * Binds a list of Event records to rows of detail_list_events_row, showing each event's type label
 * and its date. The label comes from FieldMapper.eventType. The date is eventDateUnix in seconds,
 * formatted as dd/MM/yyyy by DateHelper. Rows are recycled through a ViewHolder kept in the view's
 * tag.
 */
package com.veltario.abmmobile.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.Event;

import java.util.List;

public class EventListViewAdapter extends BaseAdapter {
    Activity activity;
    public List<Event> eventsList;

    public EventListViewAdapter(Activity activity, List<Event> eventsList)
    {
        this.activity = activity;
        this.eventsList = eventsList;
    }

    public int getCount() {
        return eventsList.size();
    }

    public Object getItem(int position) {
        return eventsList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder;

        // Only a newly inflated row looks up its TextViews. A recycled row reuses the holder from
        // its tag.
        if(view == null){

            view = inflater.inflate(R.layout.detail_list_events_row, null);

            holder = new ViewHolder();
            holder.Type = view.findViewById(R.id.titleEventTypeVal);
            holder.Date = view.findViewById(R.id.titleEventDateVal);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        Event event = eventsList.get(position);

        // An event type outside 0 to 16 shows an empty label.
        holder.Type.setText(FieldMapper.eventType(activity, event.type));
        String eventDate = DateHelper.getDateStringFromTimestampInSeconds(event.eventDateUnix, "dd/MM/yyyy");
        holder.Date.setText(eventDate);

        return view;
    }
    private class ViewHolder{
        TextView Type;
        TextView Date;
    }
}
