/*
 * Shows diary rows from TeacherDiaryResponse items: period, class, section in parentheses and
 * subject. Each row has an action labelled "View" or "Assign", depending on whether the item
 * already has homework. Tapping the action area opens DiaryDetailActivity. It passes a Bundle with
 * the first homework entry, if there is one, the row's ids and the date the adapter was built
 * with. The holder is bound through ButterKnife, and all of the row logic is in its bind method.
 */
package com.lornemex.teachersms.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornemex.teachersms.DiaryDetailActivity;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.model.HomeworkResponse;
import com.lornemex.teachersms.model.TeacherDiaryResponse;

import java.util.ArrayList;
import java.util.List;

public class DiaryAdapter2 extends RecyclerView.Adapter<DiaryAdapter2.MyViewHoldwer> {
    /**
     * Shared by all rows: it starts empty and is replaced with the tapped row's homework list on
     * each tap.
     */
    private ArrayList<HomeworkResponse> homeworkResponseList;
    /**
     * One date for every row; it is sent as "date" to the detail screen.
     */
    private String selectedDate;
    private List<TeacherDiaryResponse> list;
    private AppCompatActivity mActivity;
    private Context mContext;

    public DiaryAdapter2(List<TeacherDiaryResponse> list, Context mContext, AppCompatActivity mActivity, String selectedDate) {
        this.list = list;
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.selectedDate = selectedDate;
        homeworkResponseList = new ArrayList<>();
    }

    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_diary, parent, false);
        return new MyViewHoldwer(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHoldwer holder, int position) {
        // All binding is delegated to the holder, which reads the item by the given adapter
        // position.
        holder.bind(position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHoldwer extends RecyclerView.ViewHolder {
        @BindView(R.id.txtPeriod)
        TextView periodText;
        @BindView(R.id.txtClass)
        TextView classText;
        @BindView(R.id.txtSubject)
        TextView subjectText;
        @BindView(R.id.editText)
        TextView editText;
        @BindView(R.id.txtSection)
        TextView sectionText;
        @BindView(R.id.action_ImageView)
        ImageView actionImageView;
        @BindView(R.id.show_homework_LinearLayout)
        LinearLayout showHomeworkLinearLayout;

        public MyViewHoldwer(View view) {
            super(view);
            // Fills the @BindView fields through DiaryAdapter2$MyViewHoldwer_ViewBinding; every
            // field must be found in adapter_diary.
            ButterKnife.bind(this, view);

        }

        public void bind(int position) {
            final TeacherDiaryResponse objData = list.get(position);
            periodText.setText("Period " + objData.getPeriod());
            classText.setText(objData.getClassName());
            // The section name is wrapped in parentheses, so "A" is shown as "(A)".
            sectionText.setText("(" + objData.getSectionName() + ")");
            subjectText.setText(objData.getSubjectName());

            // One or more homework entries gives "View" with the eye icon. An empty list gives
            // "Assign" with the edit icon. Both branches set the label and icon, so a recycled row
            // never shows the previous row's action.
            if (objData.getHomeworkResponse().size() > 0) {
                editText.setText("View");
                actionImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_view_eye_green_24dp));

            } else {
                editText.setText("Assign");
                actionImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_edit_green_24dp));
            }
            showHomeworkLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is read at tap time, so it reflects the item's homework as it is
                    // when tapped.
                    homeworkResponseList = (ArrayList<HomeworkResponse>) objData.getHomeworkResponse();
                    Intent intent = new Intent(mActivity, DiaryDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // Only the first entry's chapter, lesson, page and homework are sent. When
                    // there is none, those keys are left out of the bundle.
                    if (homeworkResponseList.size() > 0) {
                        bundle.putString("chapter", homeworkResponseList.get(0).getChapter());
                        bundle.putString("lesson", homeworkResponseList.get(0).getLesson());
                        bundle.putString("page", homeworkResponseList.get(0).getPage());
                        bundle.putString("exercise", homeworkResponseList.get(0).getHomework());

                    }
                    bundle.putString("subject_name", objData.getSubjectName());
                    bundle.putString("class_id", objData.getClassId());
                    bundle.putString("section_id", objData.getSection());
                    // The "subject_id" key carries the value of getPeriodValue().
                    bundle.putString("subject_id", objData.getPeriodValue());
                    bundle.putString("period", objData.getPeriod());
                    bundle.putString("date", selectedDate);
                    intent.putExtras(bundle);
                    // The detail screen is started from the activity itself, so no NEW_TASK flag
                    // or transition override is used, unlike the other adapters.
                    mActivity.startActivity(intent);
                }
            });
        }
    }
}
