/*
 * Shows one row per section of a class, with the section's name. Tapping a row opens
 * StudentAttendanceActivity for that section's student URL. This is the screen reached when a
 * class has more than one section.
 */
package com.lornemex.teachersms.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.StudentAttendanceActivity;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

public class AttendanceSectionAdapter extends RecyclerView.Adapter<AttendanceSectionAdapter.MyViewHoldwer> {


    private List<ListMapper> list;
    private AppCompatActivity mActivity;
    private Context mContext;

    public AttendanceSectionAdapter(List<ListMapper> list, Context mContext, AppCompatActivity mActivity) {
        this.list = list;
        this.mActivity = mActivity;
        this.mContext = mContext;

    }


    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_attendance_section, parent, false);

        return new MyViewHoldwer(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {
        final int tag = holder.getLayoutPosition();
        // Marked final so the click listener uses the item bound to this row.
        final ListMapper objData = list.get(tag);

        holder.txtClass.setText(objData.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the student URL is passed here. The single-section route in
                // AttendanceClassAdapter also passes the section and class ids.
                Intent i = new Intent().setClass(mActivity.getApplication(), StudentAttendanceActivity.class);
                i.putExtra("url",objData.getStudent_Url());
                // NEW_TASK is required because the start goes through the Application context.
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
        public TextView txtClass ;

        public MyViewHoldwer(View view) {
            super(view);
            txtClass = view.findViewById(R.id.txtClass) ;
        }
    }
}
