/*
 * Shows one row per student with their present and absent day counts, on alternating background
 * colours. Tapping a row opens AttendanceDetailActivity. It passes the row's detail URL, the month
 * taken from getName(), both counts and the student name, so the detail screen can show the
 * summary without another lookup.
 */
package com.lornemex.teachersms.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornemex.teachersms.AttendanceDetailActivity;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

public class AttendanceReportAdapter extends RecyclerView.Adapter<AttendanceReportAdapter.MyViewHoldwer> {


    private List<ListMapper> list;
    private Activity mActivity;
    private Context mContext;

    public AttendanceReportAdapter(List<ListMapper> list, Context mContext, Activity mActivity) {
        this.list = list;
        this.mActivity = mActivity;
        this.mContext = mContext;

    }


    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_attendance_report, parent, false);

        return new MyViewHoldwer(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {
        // Even positions are almond and odd positions chocolate. Both branches set a colour so
        // recycled rows are recoloured.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.almond);
        } else
            holder.itemView.setBackgroundResource(R.color.chocolate);

        int tag = holder.getLayoutPosition();
        // Marked final so the click listener captures this row's item. Rebinding a recycled row
        // installs a new listener with the new item.
        final ListMapper objData = list.get(tag);

        holder.txtStudentName.setText(objData.getStudentName());
        holder.txtPresentDays.setText(objData.getPresent_Days());
        holder.txtAbsentDays.setText(objData.getAbsent_Days());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The counts are passed as the same values shown in the row, keyed "present_days"
                // and "absent_days".
                Intent i = new Intent().setClass(mActivity.getApplication(), AttendanceDetailActivity.class);
                i.putExtra("url", objData.getAttendance_Detail_Url());
                i.putExtra("month", objData.getName());
                i.putExtra("present_days", objData.getPresent_Days());
                i.putExtra("absent_days", objData.getAbsent_Days());
                i.putExtra("name", objData.getStudentName());
                // NEW_TASK is required because the activity is started through the Application
                // context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                mActivity.getApplication().startActivity(i);
                mActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHoldwer extends RecyclerView.ViewHolder {
        public TextView txtStudentName;
        public TextView txtPresentDays;
        public TextView txtAbsentDays;

        public MyViewHoldwer(View view) {
            super(view);
            txtStudentName = view.findViewById(R.id.txtStudentName);
            txtPresentDays = view.findViewById(R.id.txtPresent);
            txtAbsentDays = view.findViewById(R.id.txtAbsent);
        }
    }
}
