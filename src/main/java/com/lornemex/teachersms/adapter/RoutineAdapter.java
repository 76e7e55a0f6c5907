/*
 * Shows timetable rows, each filling a period, subject name and teacher name from a ListMapper.
 * The list is shown as given, in its given order, with no filtering or click handling.
 */
package com.lornemex.teachersms.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

public class RoutineAdapter extends RecyclerView.Adapter<RoutineAdapter.MyViewHoldwer> {
    private List<ListMapper> list;
    private Context mContext;
    private Activity mActivity;
    public RoutineAdapter(List<ListMapper> listinadapter, Context ctx, Activity activity) {
        // Stored as given, not copied or reordered.
        list = listinadapter;
        mContext=ctx;
        mActivity=activity;
    }

    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_routine_item, parent, false);
        return new MyViewHoldwer(v);

    }

    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {

        // Indexes the list by the holder's layout position rather than the position argument.
        int pos = holder.getLayoutPosition();

        final ListMapper objData=list.get(pos);

        // Any exception while setting the three texts is swallowed. Fields set before the failure
        // show the new text, and the rest keep what they held before.
        try{
            holder.period.setText(objData.getPeriod());
            holder.subject.setText(objData.getSubjectName());
            holder.teacher.setText(objData.getTeacherName());
        }catch(Exception e){}


    }

    @Override
    public int getItemCount() {
        // The number of rows equals the size of the list passed in.
        return list.size();
    }

    //create view holidor class=======================================================
    public class MyViewHoldwer extends RecyclerView.ViewHolder {

        public TextView period;
        public TextView subject;
        public TextView teacher;
        public LinearLayout subjectLinearLayout;


        public MyViewHoldwer(View itemView) {
            super(itemView);
            period = itemView.findViewById(R.id.txtPeriod);
            subject = itemView.findViewById(R.id.txtSubject);
            teacher=itemView.findViewById(R.id.txtTeacher);
            subjectLinearLayout=itemView.findViewById(R.id.subject_LinearLayout);
        }
    }
}
