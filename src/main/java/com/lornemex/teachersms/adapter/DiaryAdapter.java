/*
 * Shows diary rows with period, class and subject. A read-only text field on each row opens
 * DiaryDetailActivity when the user lifts their finger after touching it. Only rows whose period
 * is non-null get that field and its touch handler. The detail screen receives the class id,
 * subject id, period and subject name of the touched row.
 */
package com.lornemex.teachersms.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornemex.teachersms.DiaryDetailActivity;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.MyViewHoldwer> {

    /**
     * The caller's list, kept by reference and read by layout position when each row is bound.
     */
    private List<ListMapper> list;
    private AppCompatActivity mActivity;
    private Context mContext;

    public DiaryAdapter(List<ListMapper> list, Context mContext, AppCompatActivity mActivity) {
        this.list = list;
        this.mActivity = mActivity;
        this.mContext = mContext;
    }

    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_diary, parent, false);
        return new MyViewHoldwer(itemView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {
        // Layout position is used to pick the item; objData is final so the touch handler keeps
        // this row's item.
        final int tag = holder.getLayoutPosition();
        final ListMapper objData = list.get(tag);
        // The label is built by string concatenation, so a period of 3 shows "Period 3".
        holder.periodText.setText("Period " + objData.getPeriod());
        holder.classText.setText(objData.getClass_Name());
        holder.subjectText.setText(objData.getSubjectName());
        // Removing the key listener stops keyboard input, so the field works only as a touch
        // target.
        holder.editText.setKeyListener(null);

        // Rows with no period get no touch listener. The field is made visible only when a period
        // is set, and hidden otherwise, as a recycled row may have shown one.
        if (objData.getPeriod() != null) {
            holder.editText.setVisibility(View.VISIBLE);
            holder.editText.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View view, MotionEvent e) {
                    // open the detail screen once per tap, on release
                    if (e.getAction() != MotionEvent.ACTION_UP) {
                        // Returning true for down and move consumes the gesture, so this view goes
                        // on receiving events until ACTION_UP. Returning false on ACTION_DOWN
                        // would stop later events from arriving.
                        return true;
                    }

                    // The start goes through the Application context, which is why NEW_TASK is set
                    // below.
                    Intent i = new Intent().setClass(mActivity.getApplication(), DiaryDetailActivity.class);
                    i.putExtra("class_id", objData.getClass_Id());
                    i.putExtra("subject_id", objData.getSubject_Id());
                    i.putExtra("period", objData.getPeriod());
                    i.putExtra("subject", objData.getSubjectName());
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    mActivity.getApplication().startActivity(i);
                    mActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                    // The release is consumed as well, so no other click handling runs for this
                    // touch.
                    return true;
                }
            });
        } else {
            holder.editText.setVisibility(View.GONE);
            // Clearing the handler stops a recycled row from keeping a previous row's touch
            // action.
            holder.editText.setOnTouchListener(null);
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four views once per holder by id.
     */
    public class MyViewHoldwer extends RecyclerView.ViewHolder {

        public TextView periodText;
        public TextView classText ;
        public TextView subjectText;
        public TextView editText;

        public MyViewHoldwer(View view) {
            super(view);
            periodText = view.findViewById(R.id.txtPeriod) ;
            classText = view.findViewById(R.id.txtClass) ;
            subjectText = view.findViewById(R.id.txtSubject) ;
            editText = view.findViewById(R.id.editText);
        }
    }
}
