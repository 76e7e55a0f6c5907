/*
 * Shows one row per list item for marking attendance and keeps each student's choice among
 * present, absent and late in two places: three position-keyed boolean arrays and the Is_Absent
 * and Late_In values of the shared list. bind paints a row in one of three ways: from the list's
 * late and absent values, from the arrays, or, after selectAll(), by marking every position
 * present. A tap on one of the three choice labels paints that row at once, updates the arrays and
 * the list, and switches the adapter into editable mode so later binds reuse the arrays. The
 * caller reads the results back through getStudentsDetailsList(), which returns the same list the
 * adapter edits.
 */
package com.lornemex.teachersms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;
import com.amulyakhare.textdrawable.TextDrawable;

import java.util.List;

public class StudentsAttendanceDetailsAdapter extends RecyclerView.Adapter<StudentsAttendanceDetailsAdapter.MyViewHolder>  {



        /**
         * Kept as the caller's list reference; bind and onClick write Is_Absent and Late_In into
         * its items, and getItemCount follows its size, so outside changes to it need a
         * RecyclerView notify call before they show.
         */
        public List<ListMapper>studentsDetailsList;
        public SparseBooleanArray itemStateArray= new SparseBooleanArray();
        public SparseBooleanArray itemBackgroundArray= new SparseBooleanArray();
        /**
         * presentArray, absentArray and lateArray are keyed by adapter position. Every path that
         * writes them sets all three for a position together, with at most one true, and
         * get(position, false) reads a missing key as unmarked.
         */
        public SparseBooleanArray presentArray= new SparseBooleanArray();
        public SparseBooleanArray absentArray= new SparseBooleanArray();
        public SparseBooleanArray lateArray= new SparseBooleanArray();

        public Context context;
        /**
         * Mode flags for bind. With neither selectAll nor editable set, a row is derived from the
         * list's late/absent values. selectAll forces present and wins over editable. editable,
         * set by any tap, redraws from the arrays so manual marks survive view recycling; a row
         * the arrays do not hold yet (never bound) is still derived from the list.
         */
        public boolean selectAll=false, deSelectAll=false,editable=false;;


    /**
     * Returns the live list, so marks made in this adapter are read back from its items' Is_Absent
     * and Late_In values.
     */
    public List<ListMapper> getStudentsDetailsList() {
        return studentsDetailsList;
    }

    public StudentsAttendanceDetailsAdapter(List<ListMapper> studentsList, Context context) {

            this.studentsDetailsList = studentsList ;
            this.context = context ;

        }

        /**
         * Non-static, so bind and onClick read and write the adapter's flags, arrays and list
         * directly.
         */
        public   class  MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

            public CheckBox studentSelectionCheckbox,lateInCheckBox;
            public TextView studentNameTextView;
            public TextView rollTextView;
            public TextView presentTextView,absentTextView,lateTextView,lateInTextView;
            public RelativeLayout studentDetailsRelativeLayout;
            public ImageView firstLetterImageView;



            public MyViewHolder(View itemView) {
                super(itemView);

                studentDetailsRelativeLayout = itemView.findViewById(R.id.student_details_relativeLayout) ;
                studentNameTextView = itemView.findViewById(R.id.student_name_textview) ;
                studentSelectionCheckbox = itemView.findViewById(R.id.student_selection_checkbox) ;
                lateInCheckBox = itemView.findViewById(R.id.student_late_checkbox) ;
                firstLetterImageView = itemView.findViewById(R.id.first_letter_imageview);
                presentTextView = itemView.findViewById(R.id.present_TextView);
                absentTextView = itemView.findViewById(R.id.absent_TextView);
                rollTextView = itemView.findViewById(R.id.roll_no_TextView);
                lateTextView = itemView.findViewById(R.id.late_TextView) ;

                // Clicks on the name and on both checkboxes also reach onClick but match no case
                // there, so only the three choice labels act on a tap.
                studentNameTextView.setOnClickListener(this);
                studentSelectionCheckbox.setOnClickListener(this);
                lateInCheckBox.setOnClickListener(this);
                presentTextView.setOnClickListener(this);
                absentTextView.setOnClickListener(this);
                lateTextView.setOnClickListener(this);
            }

            void bind(int position){
                try {


                    String studentName = studentsDetailsList.get(position).getStudentName();
                    String initialName;

                    // A leading space character is skipped once, so " Mira" gives "M". An empty or
                    // null name throws here, and the catch at the end of bind leaves the row
                    // showing what the recycled view last held.
                    if(Character.isSpaceChar(studentName.charAt(0))){
                        initialName = String.valueOf(studentsDetailsList.get(position).getStudentName().charAt(1));

                    }else {
                        initialName = String.valueOf(studentsDetailsList.get(position).getStudentName().charAt(0));

                    }
                    // CREATING ITEM ROUND SHAPE BACKGROUND WITH TEXT OF FIRST LETTER OF STUDENT'S NAME==================
                    TextDrawable firstLetterDrawable = TextDrawable.builder().beginConfig().textColor(Color.WHITE).bold().toUpperCase().endConfig().buildRound(initialName, Color.GRAY);
                    firstLetterImageView.setImageDrawable(firstLetterDrawable);

                    //===================================================================================================

                    studentNameTextView.setText(studentsDetailsList.get(position).getStudentName());

                    rollTextView.setText("Roll No : "+studentsDetailsList.get(position).getRoll());
                    System.out.println(position+"position"+studentsDetailsList.get(position).getAbsent());
                    // Example: after a tap (editable true), a row at position 7 that never bound
                    // has no key in presentArray, so indexOfKey is negative and the row is derived
                    // here. Once derived it has a key, and later binds go to the array branch.
                    if(!selectAll && (!editable || presentArray.indexOfKey(position) < 0)) {
                        // Late is tested before absent, so a student with both late and absent "1"
                        // shows as late and gets Is_Absent "0". Each branch also rewrites the list
                        // values so they match what is shown.
                        if(String.valueOf(studentsDetailsList.get(position).getLate()).equalsIgnoreCase("1")){
                            lateTextView.setBackgroundColor(context.getResources().getColor(R.color.late));
                            presentTextView.setBackgroundColor(Color.WHITE);
                            absentTextView.setBackgroundColor(Color.WHITE);
                            lateArray.put(position, true);
                            presentArray.put(position, false);
                            absentArray.put(position,false);
                            studentsDetailsList.get(position).setIs_Absent("0");
                            studentsDetailsList.get(position).setLate_In("1");
                        }

                        else if(String.valueOf(studentsDetailsList.get(position).getAbsent()).equalsIgnoreCase("1")){
                            absentTextView.setBackgroundColor(context.getResources().getColor(R.color.absent));
                            presentTextView.setBackgroundColor(Color.WHITE);
                            lateTextView.setBackgroundColor(Color.WHITE);
                            absentArray.put(position,true);
                            presentArray.put(position,false);
                            lateArray.put(position,false);
                            studentsDetailsList.get(position).setIs_Absent("1");
                            studentsDetailsList.get(position).setLate_In("0");
                        }

                        else if((String.valueOf(studentsDetailsList.get(position).getAbsent()).equalsIgnoreCase("0"))){
                            presentTextView.setBackgroundColor(context.getResources().getColor(R.color.present));
                            absentTextView.setBackgroundColor(Color.WHITE);
                            lateTextView.setBackgroundColor(Color.WHITE);

                            presentArray.put(position,true);
                            absentArray.put(position,false);
                            lateArray.put(position,false);
                            studentsDetailsList.get(position).setIs_Absent("0");
                            studentsDetailsList.get(position).setLate_In("0");
                        }
                        else{
                            // Any absent value other than "1" or "0", null included, shows no
                            // choice highlighted. Students neither marked absent nor absent in
                            // the list then get Is_Absent "0".
                            presentTextView.setBackgroundColor(Color.WHITE);
                            absentTextView.setBackgroundColor(Color.WHITE);
                            lateTextView.setBackgroundColor(Color.WHITE);

                            presentArray.put(position,false);
                            absentArray.put(position,false);
                            lateArray.put(position,false);
                            // Runs over the whole list on every bind that reaches this branch;
                            // absentArray.get(a) reads a position that has never been bound as
                            // false.
                            for(int a = 0; a< studentsDetailsList.size(); a++){
                                if(!absentArray.get(a) && !String.valueOf(studentsDetailsList.get(a).getAbsent()).equalsIgnoreCase("1"))
                                    studentsDetailsList.get(a).setIs_Absent("0");
                            }

                        } //end of else
                    }//end of outer if
                    else if(selectAll){
                        // Only this holder's three labels are painted, but the arrays and the list
                        // are set for every position, so rows not yet bound are already marked
                        // present. Each bound row repeats this full pass.
                        for(int position1=0; position1< studentsDetailsList.size(); position1++){
                            presentTextView.setBackgroundColor(context.getResources().getColor(R.color.present));
                            absentTextView.setBackgroundColor(Color.WHITE);
                            lateTextView.setBackgroundColor(Color.WHITE);

                            presentArray.put(position1,true);
                            absentArray.put(position1,false);
                            lateArray.put(position1,false);
                            studentsDetailsList.get(position1).setIs_Absent("0");
                            studentsDetailsList.get(position1).setLate_In("0");

                        }
                }else { // if select all is not selected
                        // Reached only when editable is set and the position already has a key;
                        // each label is painted from its own array and stays white when that entry
                        // is false.
                        if(!presentArray.get(position, false)){
                            presentTextView.setBackgroundColor(Color.WHITE);
                        }else{
                            presentTextView.setBackgroundColor(context.getResources().getColor(R.color.present));
                        }
                        if(!absentArray.get(position, false)){
                            absentTextView.setBackgroundColor(Color.WHITE);
                        }else{
                            absentTextView.setBackgroundColor(context.getResources().getColor(R.color.absent));
                        }

                        if(!lateArray.get(position, false)){
                            lateTextView.setBackgroundColor(Color.WHITE);
                        }else{
                            lateTextView.setBackgroundColor(context.getResources().getColor(R.color.late));
                        }


                    }
//=====================================end of select all else statement==========================================

                }catch (Exception e){
                    // Any exception, such as from an empty or null name or a position past the end
                    // of the list, is logged, and the rest of the row's painting is skipped.
                    Log.e("error ", String.valueOf(e));
                }
            }

            @Override
            public void onClick(View v) {
                // A tap changes only this row's views directly; the arrays and the list keep the
                // choice so a later bind repaints the row the same way.
                int position = getAdapterPosition();
                switch (v.getId()){

                    case R.id.absent_TextView:
                        // Clearing selectAll and setting editable makes later binds take their
                        // colors from the arrays. Example: after selectAll() has filled every
                        // position with present, tapping absent on row 2 leaves the other rows
                        // present and row 2 absent on every rebind.
                        selectAll=false;
                        editable=true;
                        absentTextView.setBackgroundColor(context.getResources().getColor(R.color.absent));
                        presentTextView.setBackgroundColor(Color.WHITE);
                        lateTextView.setBackgroundColor(Color.WHITE);

                        studentsDetailsList.get(position).setIs_Absent("1");
                        studentsDetailsList.get(position).setLate_In("0");
                        // The absent choice also unchecks this row's late checkbox; the late and
                        // present cases leave the checkbox as it is.
                        lateInCheckBox.setChecked(false);
                        presentArray.put(position,false);
                        absentArray.put(position,true);
                        lateArray.put(position,false);
                        break;

                    case R.id.late_TextView:
                        selectAll=false;
                        editable=true;
                        lateTextView.setBackgroundColor(context.getResources().getColor(R.color.late));
                        presentTextView.setBackgroundColor(Color.WHITE);
                        absentTextView.setBackgroundColor(Color.WHITE);

                        presentArray.put(position,false);
                        absentArray.put(position,false);
                        lateArray.put(position,true);
                        studentsDetailsList.get(position).setIs_Absent("0");
                        studentsDetailsList.get(position).setLate_In("1");
                        break;



                    case R.id.present_TextView:
                        selectAll=false;
                        editable=true;
                        presentTextView.setBackgroundColor(context.getResources().getColor(R.color.present));
                        absentTextView.setBackgroundColor(Color.WHITE);
                        lateTextView.setBackgroundColor(Color.WHITE);

                        studentsDetailsList.get(position).setIs_Absent("0");
                        studentsDetailsList.get(position).setLate_In("0");
                        presentArray.put(position,true);
                        absentArray.put(position,false);
                        lateArray.put(position,false);
                        break;
                }
            }
        }
        @Override
        public StudentsAttendanceDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_student_attendance_item , parent , false);
            return new MyViewHolder(v);

        }

        @Override
        public void onBindViewHolder(StudentsAttendanceDetailsAdapter.MyViewHolder holder, int position) {

            holder.bind(position);
        }




        @Override
        public int getItemCount() {
            // The row count is read from the shared list on each call.
            return studentsDetailsList.size();
        }

    /**
     * Sets the flag and rebinds every row. The first bind marks all positions present, and the
     * flag stays set until a choice label is tapped. With an empty list nothing is bound and no
     * marks are made.
     */
    public void selectAll(){

        selectAll=true;
           notifyDataSetChanged();
    }

    }
