/*
 * Lists each student's recorded attendance as read-only text: the name, the roll number in
 * parentheses, Present or Absent, and Yes or No for late and early. onBindViewHolder fills the
 * views in order inside one try block. A bad value stops the filling at that point, and the
 * remaining views keep what the recycled holder last showed. No view reacts to taps.
 */
package com.lornemex.teachersms.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

public class TodayAttendanceAdapter extends RecyclerView.Adapter<TodayAttendanceAdapter.MyViewHoldwer> {

    private List<ListMapper> list;
    private Context mContext;
    private AppCompatActivity mActivity;
    //constructor of the class
    public TodayAttendanceAdapter(List<ListMapper> list, Context mContext, AppCompatActivity activity) {
        this.list = list;
        this.mActivity = activity;
        this.mContext=mContext;
    }
    public class MyViewHoldwer extends RecyclerView.ViewHolder {

        public TextView txtName,txtRoll,txtAttendance,txtEarly,lateInTextView;
        // the layout's colour of txtAttendance, given back to Present rows
        ColorStateList presentColor;
        public MyViewHoldwer(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtStudentName);
            txtRoll = view.findViewById(R.id.txtStudentRoll);
            txtAttendance = view.findViewById(R.id.txtAttend);
            presentColor = txtAttendance.getTextColors();
            txtEarly = view.findViewById(R.id.txtEarly);
            lateInTextView = view.findViewById(R.id.txtlateNotWorking);


        }
    }
    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_today_attendance, parent, false);

        return new MyViewHoldwer(itemView);
    }
    @Override
    public void onBindViewHolder(MyViewHoldwer holdwer, int position) {
       int clickedPosition= holdwer.getLayoutPosition();
        ListMapper listMapper = list.get(clickedPosition);

        try {
            holdwer.txtName.setText(listMapper.getStudentName());
            holdwer.txtRoll.setText("(" + listMapper.getRoll() + ")");
            // fails early if the absent value is not numeric
            Integer.parseInt(listMapper.getAbsent());
            String late=listMapper.getLate();
            // A null late value throws here, so the attendance and early views keep the recycled
            // row's text.
            if(late.equalsIgnoreCase("1"))
                holdwer.lateInTextView.setText("Yes");
            else holdwer.lateInTextView.setText("No");
            // Only "1", ignoring case, shows Absent; any other value that parsed above, such as
            // "0" or "01", shows Present in the layout's colour.
            if(listMapper.getAbsent().equalsIgnoreCase("1")){
                holdwer.txtAttendance.setText("Absent");
                holdwer.txtAttendance.setTextColor(mContext.getResources().getColor(R.color.chocolate));
            }
            else {
                holdwer.txtAttendance.setText("Present");
                holdwer.txtAttendance.setTextColor(holdwer.presentColor);

            }
            // Early is compared as a number, so "01" gives Yes; a non-numeric value throws and
            // leaves only this view unchanged.
            if(Integer.parseInt(listMapper.getEarly())==1)
                holdwer.txtEarly.setText("Yes");
            else
                holdwer.txtEarly.setText("No");
        } catch (Exception e) {
            // The error is printed to standard error, and the row stays partly filled; nothing is
            // shown to the user.
            e.printStackTrace();
        }


    }
    @Override
    public int getItemCount() {
        return list.size();
    }
}
