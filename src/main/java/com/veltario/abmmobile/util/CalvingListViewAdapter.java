/*
 * Binds a list of CalvingMilkYield records to rows of detail_list_calvings_row. Each row shows the
 * date range, average, max, min, p305 and prd, and has two buttons. The graph button opens
 * YieldGraphActivity and the detail button opens YieldListActivity, each passing the row's record
 * id as a long extra. Rows are recycled through a ViewHolder kept in the view's tag, so views are
 * looked up only once per inflated row.
 */
package com.veltario.abmmobile.util;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.veltario.abmmobile.R;
import com.veltario.abmmobile.YieldGraphActivity;
import com.veltario.abmmobile.YieldListActivity;
import com.veltario.abmmobile.model.CalvingMilkYield;

import java.util.List;

public class CalvingListViewAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Public and not copied, so a caller changing this list changes what the adapter shows on the
     * next redraw.
     */
    public List<CalvingMilkYield> calvingList;
    /**
     * Overwritten on every getView call, so it only ever holds the record of the row bound last.
     * The click handlers do not use it.
     */
    private CalvingMilkYield mCalvingMilkYield;

    public CalvingListViewAdapter(Activity activity, List<CalvingMilkYield> calvingList) {
        this.activity = activity;
        this.calvingList = calvingList;
    }

    public int getCount() {
        return calvingList.size();
    }

    public Object getItem(int position) {
        return calvingList.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        LayoutInflater inflater = activity.getLayoutInflater();

        ViewHolder holder;

        // A null convertView means no row can be recycled. The row is inflated and its child views
        // are found once, and the holder is stored in the tag for later reuse.
        if (view == null) {

            view = inflater.inflate(R.layout.detail_list_calvings_row, null);

            holder = new ViewHolder();
            holder.LactationNumber = view.findViewById(R.id.titleCalvingLactationNumberVal);
            holder.Average = view.findViewById(R.id.titleCalvingAverageVal);
            holder.Max = view.findViewById(R.id.titleCalvingMaxVal);
            holder.Min = view.findViewById(R.id.titleCalvingMinVal);
            holder.P305 = view.findViewById(R.id.titleCalvingPVal);
            holder.PRD = view.findViewById(R.id.titleCalvingPrdVal);

            holder.graphButton = view.findViewById(R.id.calving_milk_yield_graph_button);
            holder.detailButton = view.findViewById(R.id.calving_milk_yield_detail_button);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        mCalvingMilkYield = calvingList.get(position);

        // Both fields are in seconds. For example, lastEventDate 86400 in a UTC time zone gives
        // "02/01/1970".
        String startingDateParsed = DateHelper.getDateStringFromTimestampInSeconds(mCalvingMilkYield.lastEventDate,"dd/MM/yyyy");
        String endingDateParsed = DateHelper.getDateStringFromTimestampInSeconds(mCalvingMilkYield.endingDateUnix,"dd/MM/yyyy");

        holder.LactationNumber.setText(startingDateParsed + " - " + endingDateParsed);
        holder.Average.setText(String.valueOf(mCalvingMilkYield.average));
        holder.Max.setText(String.valueOf(mCalvingMilkYield.max));
        holder.Min.setText(String.valueOf(mCalvingMilkYield.min));
        holder.P305.setText(String.valueOf(mCalvingMilkYield.p305));
        holder.PRD.setText(String.valueOf(mCalvingMilkYield.prd));
        holder.calvingMilkYieldId = mCalvingMilkYield.id;

        // Listeners are set again on every bind, so a recycled row drops the listener of the
        // position it showed before.
        holder.graphButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the list at click time through the captured position, so the id matches
                // the list's current content at that index.
                long calvingMilkYieldId = ((CalvingMilkYield) getItem(position)).id;

                Intent i = new Intent(activity, YieldGraphActivity.class);
                i.putExtra("com.veltario.abmmobile.extra_graph_calving_milk_yield_id", calvingMilkYieldId);
                activity.startActivity(i);
            }
        });

        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long calvingMilkYieldId = ((CalvingMilkYield) getItem(position)).id;

                Intent i = new Intent(activity, YieldListActivity.class);
                i.putExtra("com.veltario.abmmobile.extra_calving_milk_yield_id", calvingMilkYieldId);
                activity.startActivity(i);
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView LactationNumber;
        TextView Average;
        TextView Max;
        TextView Min;
        TextView P305;
        TextView PRD;

        Button detailButton;
        Button graphButton;

        long calvingMilkYieldId;
    }
}
