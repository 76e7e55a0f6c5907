/*
 * Shows one row per attendance day, with its date, weekday, present or absent, late, and
 * left-early. Rows alternate between two background colours.
 */
package com.lornemex.teachersms.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

public class AttendanceDetailAdapter extends RecyclerView.Adapter<AttendanceDetailAdapter.MyViewHoldwer> {


    private List<ListMapper> list;
    private AppCompatActivity mActivity;
    private Context mContext;

    public AttendanceDetailAdapter(List<ListMapper> list, Context mContext, AppCompatActivity mActivity) {
        this.list = list;
        this.mActivity = mActivity;
        this.mContext = mContext;

    }


    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_attendance_detail, parent, false);

        return new MyViewHoldwer(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {
        // Position 0 is almond, 1 is chocolate, 2 is almond again. Both branches set a colour, so
        // a recycled row never keeps the wrong one.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundResource(R.color.almond);
        } else
            holder.itemView.setBackgroundResource(R.color.chocolate);

        // An exception anywhere in this block, such as parseInt rejecting a non-numeric flag, is
        // caught and dropped. Fields set before the failure show the new item; fields after it
        // keep whatever the recycled view last showed.
        try {
            // The item is read by layout position rather than by the position argument.
            int tag = holder.getLayoutPosition();
            ListMapper objData = list.get(tag);

            holder.txtDate.setText(objData.getnDate());
            holder.txtDay.setText(objData.getnDay());

            // Only the exact value 1 means Absent; "0", "2" or any other integer shows Present.
            // The late and early flags below follow the same rule.
            if(Integer.parseInt(objData.getAbsent())==1){
                holder.txtAttendance.setText("Absent");
            }else {
                holder.txtAttendance.setText("Present");
            }

            if(Integer.parseInt(objData.getLate())==1){
                holder.txtLate.setText("Yes") ;
            }else {
                holder.txtLate.setText("No") ;
            }

            if(Integer.parseInt(objData.getEarly())==1){
                holder.txtEarly.setText("Yes") ;
            }else {
                holder.txtEarly.setText("No") ;
            }



        } catch (Exception ex) {

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder {}

    /**
     * Finds the five text views once per holder, so binding only sets their text.
     */
    public class MyViewHoldwer extends RecyclerView.ViewHolder {
        public TextView txtDay;
        public TextView txtDate;
        public TextView txtAttendance;
        public TextView txtEarly;
        public TextView txtLate;

        public MyViewHoldwer(View view) {
            super(view);
            txtDay = view.findViewById(R.id.txtDay);
            txtDate = view.findViewById(R.id.txtDate);
            txtAttendance = view.findViewById(R.id.txtAttend);
            txtEarly = view.findViewById(R.id.txtEarly);
            txtLate = view.findViewById(R.id.txtLate);
        }
    }
}
