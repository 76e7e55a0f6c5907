/*
 * Drives a marks-entry screen where the user picks class, section and exam, plus either a subject
 * or a grade title, and the server's marks for that choice open in MarksEntryDetailActivity. The
 * integer section number that newInstance stores in the arguments selects one of four modes. The
 * mode decides which rows are shown, which exam list fills the exam spinner and which marks
 * endpoint is called. When the view is created, initialize reads the token, binds five spinner
 * adapters to mutable lists, starts the class, subject and exam requests and installs listeners
 * that chain further requests. Each Retrofit callback clears its list, refills it from the body
 * and notifies the adapter. The submit button's onClick checks the current selections and passes
 * their ids to getMarksDetail.
 */
package com.lornemex.teachersms.ui.marksEntry

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.lornemex.teachersms.R
import com.lornemex.teachersms.entity.ExaminationItem
import com.lornemex.teachersms.entity.ExaminationModel
import com.lornemex.teachersms.entity.MarksDetailResponse
import com.lornemex.teachersms.entity.SectionResponse
import com.lornemex.teachersms.entity.SubjectResponse
import com.lornemex.teachersms.model.ClassResponse
import com.lornemex.teachersms.model.NonAcademicTitleModel
import com.lornemex.teachersms.util.getApiService

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.toast

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as its own click listener, so the submit button calls onClick below; all screen state lives
 * in the lists and adapters declared here.
 */
class MarksEntryFragment : Fragment(), View.OnClickListener {
    /**
     * Each list backs one spinner adapter built over this same list object; callbacks clear and
     * refill it in place, so the adapter keeps seeing current data after notifyDataSetChanged.
     */
    var classResponseList = mutableListOf<ClassResponse>()
    var sectionResponseList = mutableListOf<SectionResponse>()
    var subjectResponseList = mutableListOf<SubjectResponse>()
    var gradeTitleList = mutableListOf<NonAcademicTitleModel>()
    var examResponseList = mutableListOf<ExaminationItem>()
    /**
     * Created in initialize over the lists above and attached to their spinners there; the
     * callbacks notify them through safe calls.
     */
    private var classAdapter: ArrayAdapter<ClassResponse>? = null
    private var sectionAdapter: ArrayAdapter<SectionResponse>? = null
    private var subjectAdapter: ArrayAdapter<SubjectResponse>? = null
    private var examTypeAdapter: ArrayAdapter<ExaminationItem>? = null
    private var gradeTitleAdapter: ArrayAdapter<NonAcademicTitleModel>? = null
    /**
     * Read from shared preferences in initialize and sent with every API call that takes a token.
     */
    var token: String? = null
    /**
     * True only in mode 2; it picks the test rather than the term grade-title endpoint, while
     * modes 0, 1 and 3 all leave it false.
     */
    var isTest: Boolean = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_marks_entry, container, false)
    }

    /**
     * The view must exist before initialize runs, since every widget lookup there goes through
     * view!!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initialize()
    }

    /**
     * Adapters are attached before the first requests start, and Retrofit delivers enqueue
     * callbacks later on the main thread, so each reply lands in a list already bound to its
     * spinner.
     */
    private fun initialize() {

        // Uses the "preferences" file and the key "UserID"; an absent key gives the empty string,
        // and token is null only when there is no activity, in which case token!! below throws.
        val sharedPreferences = activity?.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        this.token = sharedPreferences?.getString("UserID", "")

        // Modes 2 and 3 are the grade modes: they hide the subject row and show the grade and
        // grade-title rows, while modes 0 and 1 keep the layout's defaults. A missing arguments
        // bundle gives null here and matches neither.
        when (this.arguments?.getInt(ARG_SECTION_NUMBER)) {
            2, 3 -> {
                view!!.findViewById<RelativeLayout>(R.id.fragment_marks_entry_subject_rl).visibility =
                    View.GONE
                view!!.findViewById<TextView>(R.id.fragment_marks_entry_subject_tv).visibility =
                    View.GONE
                view!!.findViewById<LinearLayout>(R.id.fragment_marks_entry_grade_ll).visibility =
                    View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.fragment_marks_entry_grade_title_ll).visibility =
                    View.VISIBLE
            }
        }
        // Worked: mode 2 gives true and mode 3 gives false, even though both show grade titles, so
        // mode 3 asks for term titles.
        isTest = this.arguments?.getInt(ARG_SECTION_NUMBER) == 2

        // activity!! throws if the fragment is detached; each row shows its item's toString, in
        // both the closed spinner and its dropdown.
        classAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, classResponseList)
        sectionAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, sectionResponseList)
        subjectAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, subjectResponseList)
        examTypeAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, examResponseList)
        gradeTitleAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_dropdown_item, gradeTitleList)
        view!!.findViewById<Spinner>(R.id.fragment_marks_entry_class_spinner).adapter = classAdapter
        view!!.findViewById<Spinner>(R.id.fragment_marks_entry_section_spinner).adapter = sectionAdapter
        view!!.findViewById<Spinner>(R.id.fragment_marks_entry_subject_spinner).adapter = subjectAdapter
        view!!.findViewById<Spinner>(R.id.fragment_marks_entry_exam_spinner).adapter = examTypeAdapter
        view!!.findViewById<Spinner>(R.id.fragment_marks_entry_grade_title_spinner).adapter = gradeTitleAdapter
        view!!.findViewById<Button>(R.id.fragment_marks_entry_submit_button).setOnClickListener(this)

        // Get All Data from Server
        classNetworkCall(token!!)
        // The three requests start together and may finish in any order; sections wait for a class
        // selection, and grade titles wait for class, exam and grade.
        subjectNetworkCall()
        examNetworkCall(token!!)

        // Selecting a class, including the first automatic selection after the class list fills,
        // loads that class's sections from the URL it carries and then refreshes the grade titles.
        view!!.findViewById<Spinner>(R.id.fragment_marks_entry_class_spinner)
            .onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val classResponse: ClassResponse = parent?.selectedItem as ClassResponse
                sectionNetworkCall(classResponse.sectionUrl)
                // Grade titles depend on the class too: the grade listener refetches them for it.
                val gradeSpinner = this@MarksEntryFragment.view!!.findViewById<Spinner>(R.id.fragment_marks_entry_grade_spinner)
                // Calls the grade listener by hand with the grade spinner's current position,
                // because the grade itself did not change and that spinner would not fire on its
                // own; that listener reads the spinners directly, so the null view and zero id
                // passed here go unused.
                gradeSpinner.onItemSelectedListener?.onItemSelected(gradeSpinner, null, gradeSpinner.selectedItemPosition, 0)
            }
        })

        view!!.findViewById<Spinner>(R.id.fragment_marks_entry_exam_spinner)
            .onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // Needs a selected class to build the request; if the exam list fills before the class
            // list, nothing is fetched here, and the later class selection triggers the fetch
            // through the grade listener instead.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val examItem =
                    parent?.selectedItem as ExaminationItem
                val classSpinner = this@MarksEntryFragment.view!!.findViewById<Spinner>(R.id.fragment_marks_entry_class_spinner)
                if (classSpinner.selectedItem != null) {
                    val classResponse: ClassResponse = classSpinner.selectedItem as ClassResponse
                    val classId: String = classResponse.classId
                    // Example: in mode 2, an exam whose testId is 5 gives type "test" and id "5";
                    // every other mode sends "term" with the exam's termId.
                    val typeStr: String = if (isTest) "test" else "term"
                    val testTermId: String =
                        if (isTest) examItem.testId.toString() else examItem.termId.toString()
                    val gradeSpinner = this@MarksEntryFragment.view!!.findViewById<Spinner>(R.id.fragment_marks_entry_grade_spinner)
                    gradeTitleNetworkCall(classId, typeStr, testTermId, gradeSpinner.selectedItem.toString())
                }
            }
        })

        view!!.findViewById<Spinner>(R.id.fragment_marks_entry_grade_spinner)
            .onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            // Fetches grade titles only when grade, exam and class are all selected; if any is
            // missing the fetch stops silently and the previous titles stay in place.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val gradeSpinner = this@MarksEntryFragment.view!!.findViewById<Spinner>(R.id.fragment_marks_entry_grade_spinner)
                if (gradeSpinner.selectedItem != null) {
                    val examSpinner = this@MarksEntryFragment.view!!.findViewById<Spinner>(R.id.fragment_marks_entry_exam_spinner)
                    if (examSpinner.selectedItem != null) {
                        val examItem = examSpinner.selectedItem as ExaminationItem
                        val classSpinner = this@MarksEntryFragment.view!!.findViewById<Spinner>(R.id.fragment_marks_entry_class_spinner)
                        // The grade spinner has its choices at once: the classes may not be there yet.
                        val classResponse: ClassResponse = classSpinner.selectedItem as? ClassResponse ?: return
                        val classId: String = classResponse.classId
                        val typeStr: String = if (isTest) "test" else "term"
                        val testTermId: String =
                            if (isTest) examItem.testId.toString() else examItem.termId.toString()
                        gradeTitleNetworkCall(classId, typeStr, testTermId, gradeSpinner.selectedItem.toString())
                    }
                }
            }
        })
    }

    /**
     * Checks selections in a fixed order and stops with a toast at the first empty spinner, then
     * passes the ids on to getMarksDetail. The two branches differ only in the third required
     * choice: a subject for modes 0 and 1, a grade title otherwise.
     */
    override fun onClick(v: View?) {
        val sectionNumber = arguments?.getInt(ARG_SECTION_NUMBER)
        when (sectionNumber) {
            0, 1 -> {
                val classSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_class_spinner)

                if (classSpinner.selectedItem == null) {
                    context?.toast("Please select all data")
                    return
                }

                val sectionSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_section_spinner)

                if (sectionSpinner.selectedItem == null) {
                    context?.toast("Please select all data")
                    return
                }

                val subjectSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_subject_spinner)

                if (subjectSpinner.selectedItem == null) {
                    context?.toast("Please select all data")
                    return
                }
                val examSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_exam_spinner)

                if (examSpinner.selectedItem == null) {
                    context?.toast("Please select all data")
                    return
                }

                val classResponse = classSpinner.selectedItem as ClassResponse
                val classId = classResponse.classId

                val sectionResponse = sectionSpinner.selectedItem as SectionResponse
                val sectionId = sectionResponse.sectionId

                val subjectResponse = subjectSpinner.selectedItem as SubjectResponse
                val subjectId = subjectResponse.subjectId

                // Mode 0 uses the exam's test id and mode 1 its term id, matching the unit tests
                // or terminals that examNetworkCall loaded for that mode.
                val examId = when (arguments?.getInt(ARG_SECTION_NUMBER)) {
                    0 -> {
                        val examinationModel = examSpinner.selectedItem as ExaminationItem
                        examinationModel.testId
                    }
                    else -> {
                        val examinationModel = examSpinner.selectedItem as ExaminationItem?
                        examinationModel?.termId
                    }
                }

                // If any of these ids is null, its !! throws here before a request is made.
                getMarksDetail(classId, sectionId!!, subjectId!!, examId!!, token!!)
            }
            else -> {
                // Covers the grade modes and any other value, including null from a missing
                // arguments bundle.
                val classSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_class_spinner)

                if (classSpinner.selectedItem == null) {
                    context?.toast("Please select all data")
                    return
                }

                val sectionSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_section_spinner)

                if (sectionSpinner.selectedItem == null) {
                    context?.toast("Please select all data")
                    return
                }
                val gradeTitleSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_grade_title_spinner)

                if (gradeTitleSpinner.selectedItem == null) {
                    context?.toast("Please select all data")
                    return
                }
                val examSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_exam_spinner)

                if (examSpinner.selectedItem == null) {
                    context?.toast("Please select all data")
                    return
                }

                val classResponse = classSpinner.selectedItem as ClassResponse
                val classId = classResponse.classId

                val sectionResponse = sectionSpinner.selectedItem as SectionResponse
                val sectionId = sectionResponse.sectionId

                // Mode 2 uses the test id; any other mode reaching this branch uses the term id.
                val examId = when (arguments?.getInt(ARG_SECTION_NUMBER)) {
                    2 -> {
                        val examinationModel = examSpinner.selectedItem as ExaminationItem
                        examinationModel.testId
                    }
                    else -> {
                        val examinationModel = examSpinner.selectedItem as ExaminationItem?
                        examinationModel?.termId
                    }
                }

                // No subject applies in grade modes, so the empty string fills the subjectId slot;
                // the calls that getMarksDetail makes for modes 2 and 3 do not pass it on.
                getMarksDetail(classId, sectionId!!, "", examId!!, token!!)
            }
        }
    }

    /**
     * If the fragment has no activity, no request is made. On failure the trace is printed and the
     * list keeps its old contents.
     */
    private fun classNetworkCall(token: String) {
        val classResponse = activity?.getApiService()?.getClassResponse(token)

        classResponse?.enqueue(object : Callback<List<ClassResponse>> {
            override fun onFailure(call: Call<List<ClassResponse>>, t: Throwable) {
                t.printStackTrace()
            }

            // Any completed HTTP exchange lands here, including error statuses; for those, body()
            // is null, so the list is left empty and the spinner cleared.
            override fun onResponse(call: Call<List<ClassResponse>>, response: Response<List<ClassResponse>>) {
                classResponseList.clear()
                val list: List<ClassResponse>? = response.body()
                if (list != null) {
                    for (response in list) {
                        classResponseList.add(response)
                    }
                }
                classAdapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * Takes a full URL from the selected class rather than building one; each reply replaces the
     * whole section list.
     */
    private fun sectionNetworkCall(url: String) {
        val section = activity?.getApiService()?.getSection(url)

        section?.enqueue(object : Callback<List<SectionResponse>> {
            override fun onFailure(call: Call<List<SectionResponse>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<List<SectionResponse>>, response: Response<List<SectionResponse>>) {
                sectionResponseList.clear()
                val list: List<SectionResponse>? = response.body()
                if (list != null) {
                    for (response in list) {
                        sectionResponseList.add(response)
                    }
                }
                sectionAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * Subjects are requested with the token alone and loaded once, so the list does not follow the
     * class selection.
     */
    private fun subjectNetworkCall() {
        val subjectResponse = activity?.getApiService()?.getSubjectResponse(this.token)

        subjectResponse?.enqueue(object : Callback<List<SubjectResponse>> {
            override fun onFailure(call: Call<List<SubjectResponse>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<List<SubjectResponse>>, response: Response<List<SubjectResponse>>) {
                subjectResponseList.clear()
                val list: List<SubjectResponse>? = response.body()
                if (list != null) {
                    for (response in list) {
                        subjectResponseList.add(response)
                    }
                }
                subjectAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * The caller has already chosen typeStr and testTermId, while isTest chooses between the two
     * endpoints; gradeType is the grade spinner's selected item as text.
     */
    private fun gradeTitleNetworkCall(classId: String, typeStr: String, testTermId: String, gradeType: String) {
        var gradeTitle: Call<List<NonAcademicTitleModel>>? = null
        if (isTest) {
            gradeTitle = activity?.getApiService()
                ?.getTestNonAcademicTitle(token, classId, typeStr, testTermId, gradeType)
        } else {
            gradeTitle = activity?.getApiService()
                ?.getTermNonAcademicTitle(token, classId, typeStr, testTermId, gradeType)
        }

        gradeTitle?.enqueue(object : Callback<List<NonAcademicTitleModel>> {
            override fun onFailure(call: Call<List<NonAcademicTitleModel>>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(
                call: Call<List<NonAcademicTitleModel>>,
                response: Response<List<NonAcademicTitleModel>>
            ) {
                // Titles from an earlier exam or grade are dropped before the new ones are added,
                // so an empty or null body leaves the title spinner empty.
                gradeTitleList.clear()
                response.body()?.let {
                    for (response in it) {
                        gradeTitleList.add(response)
                    }
                }
                gradeTitleAdapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * One response carries both unit tests and terminals, and the mode picks which of the two the
     * exam spinner shows.
     */
    private fun examNetworkCall(token: String) {

        val exam = activity?.getApiService()?.getExamination(token)

        exam?.enqueue(object : Callback<ExaminationModel> {
            override fun onFailure(call: Call<ExaminationModel>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<ExaminationModel>, response: Response<ExaminationModel>) {
                examResponseList.clear()

                val sectionNumber = arguments?.getInt(ARG_SECTION_NUMBER)
                when (sectionNumber) {
                    // Modes 0 and 2 are test modes and list unit tests; modes 1 and 3 are term
                    // modes and list terminals. Any other value leaves the list cleared.
                    0, 2 -> {
                        response.body()?.let { it ->
                            it.allUnitTests?.let {
                                for (response in it) {
                                    examResponseList.add(response)
                                }
                            }
                        }
                    }
                    1, 3 -> {
                        response.body()?.let { it ->
                            it.allTerminals?.let {
                                for (response in it) {
                                    examResponseList.add(response)
                                }
                            }
                        }
                    }
                }

                examTypeAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * The grade title's id and text are read first and stay null when no title is selected; they
     * are sent only in the grade modes but are always passed to the detail screen.
     */
    private fun getMarksDetail(classId: String, sectionId: String, subjectId: String, examId: String, token: String) {
        val marksResponse: Call<MarksDetailResponse>?
        var gradeTitleId: String? = null
        var gradeTitle: String? = null
        val gradeTitleSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_grade_title_spinner)
        if (gradeTitleSpinner.selectedItem != null) {
            gradeTitleId = (gradeTitleSpinner.selectedItem as NonAcademicTitleModel).gradeTitleId.toString()
            gradeTitle = (gradeTitleSpinner.selectedItem as NonAcademicTitleModel).gradeTitle.toString()
        }
        // Mode 0 fetches test marks and mode 1 term marks for a subject. Modes 2 and 3 fetch
        // non-academic marks for the grade title, sending "test" or "term". Any other value, null
        // included, takes the term branch.
        when (arguments?.getInt(ARG_SECTION_NUMBER)) {
            0 -> marksResponse =
                activity?.getApiService()?.getTestMarksDetail(token, classId, sectionId, subjectId, examId)
            1 -> marksResponse =
                activity?.getApiService()?.getMarksDetail(token, classId, sectionId, subjectId, examId)
            2 -> marksResponse = activity?.getApiService()?.getNonAcademicMarksDetail(token, classId, sectionId, gradeTitleId, "test", examId)
            else -> marksResponse = activity?.getApiService()?.getNonAcademicMarksDetail(token, classId, sectionId, gradeTitleId, "term", examId)
        }
        marksResponse?.enqueue(object : Callback<MarksDetailResponse> {
            override fun onFailure(call: Call<MarksDetailResponse>, t: Throwable) {
                t.printStackTrace()
            }

            override fun onResponse(call: Call<MarksDetailResponse>, response: Response<MarksDetailResponse>) {
                // Once the user has left the screen there is no view to read and nothing to open.
                if (view == null) return
                // Non-success responses are dropped without a message. Class and section names are
                // read from the spinners as they stand when the reply arrives, while the ids come
                // from the request.
                if (response.isSuccessful) {
                    val sectionSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_section_spinner)
                    val sec = (sectionSpinner.selectedItem as SectionResponse).name
                    val classSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_class_spinner)
                    val cls = (classSpinner.selectedItem as ClassResponse).className
                    // Stays empty when the body or its subject is null, so only a present subject
                    // can make it "LinkedTreeMap".
                    var isTypeCorrect = ""
                    response.body()?.subject?.let {
                        isTypeCorrect = it::class.simpleName.toString()
                    }
                    // The detail screen opens only when there are students and "subject" was an
                    // object, or when "subject" was absent altogether. The parsed subject goes on
                    // with the response, so its full marks reach the detail screen. A null student
                    // list throws here.
                    if ((response.body()?.student!!.isNotEmpty() && isTypeCorrect == "LinkedTreeMap") ||
                        response.body()?.subject == null
                    ) {
                        // Every id, name and grade choice travels as an intent extra, and index
                        // carries the mode number to the detail screen.
                        activity?.let {
                            val examSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_exam_spinner)
                            val examName = (examSpinner.selectedItem as ExaminationItem).name
                            val gradeSpinner = view!!.findViewById<Spinner>(R.id.fragment_marks_entry_grade_spinner)
                            it.startActivity(
                                activity?.intentFor<MarksEntryDetailActivity>()
                                    ?.putExtra("marks", response.body())
                                    ?.putExtra("section", sec)
                                    ?.putExtra("class", cls)
                                    ?.putExtra("classId", classId)
                                    ?.putExtra("sectionId", sectionId)
                                    ?.putExtra("subjectId", subjectId)
                                    ?.putExtra("examId", examId)
                                    ?.putExtra("exam", examName)
                                    ?.putExtra("gradeTitle", gradeTitle)
                                    ?.putExtra("gradeTitleId", gradeTitleId)
                                    ?.putExtra("gradeType", gradeSpinner.selectedItem.toString())
                                    ?.putExtra("index", arguments?.getInt(ARG_SECTION_NUMBER))
                            )
                        }
                    } else {
                        // Reached when the subject is present but not an object, or when it is an
                        // object but the student list is empty.
                        activity?.toast("Exam Setting Not Found, Please contact your administrator")
                    }
                }
            }
        })
    }

    /**
     * Keeping the mode in the arguments Bundle lets it survive fragment recreation, which a
     * constructor parameter would not.
     */
    companion object {
        /**
         * The fragment argument representing the section number for the
         * fragment.
         */
        private const val ARG_SECTION_NUMBER = "section_number"

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int): MarksEntryFragment {
            // Example: newInstance(2) yields a fragment in test grade mode, where isTest is true
            // and unit tests fill the exam spinner.
            return MarksEntryFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SECTION_NUMBER, sectionNumber)
                }
            }
        }
    }
}
