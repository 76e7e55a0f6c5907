/*
 * Checks the weekly routine screen. Once a class and a section are chosen, a seven-page day pager
 * is filled, and day() reads the texts of one day's fragment.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lornemex.teachersms.fragments.SaturdayFragment;
import com.lornemex.teachersms.fragments.SundayFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class RoutineTest extends AppTest {
    @Test
    public void aSectionsWeekShowsItsPeriodsAndAFreeDay() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_routine");
        app.select("class_EditSpinner", "Grade 5").select("section_EditSpinner", "A");
        assertEquals(7, ((ViewPager) app.view("dayViewPager")).getAdapter().getCount());
        // Each Sunday row reads period number, subject and teacher, and section A has two periods
        // that day. Saturday shows only the free-day text.
        assertEquals(Arrays.asList("1", "Mathematics", "Anita Sharma", "2", "Science", "Anita Sharma"),
                day(app, SundayFragment.class));
        assertEquals(Arrays.asList("No class on this day"), day(app, SaturdayFragment.class));
    }

    @Test
    public void aSecondSectionReplacesTheWeek() {
        AppDriver app = new AppDriver().signIn("anita", "anita123").click("btn_routine");
        // Choosing section B after A must replace the week. Sunday then holds only B's single
        // period, not A's rows with B's added.
        app.select("class_EditSpinner", "Grade 5").select("section_EditSpinner", "A").select("section_EditSpinner", "B");
        assertEquals(7, ((ViewPager) app.view("dayViewPager")).getAdapter().getCount());
        assertEquals(Arrays.asList("1", "Science", "Anita Sharma"), day(app, SundayFragment.class));
    }

    /** The texts shown on the page of the day fragment in the pager. */
    private static List<String> day(AppDriver app, Class<? extends Fragment> day) {
        for (Fragment fragment : ((RoutineInDetail) app.current()).getSupportFragmentManager().getFragments()) {
            // Fragments whose view has not been created yet are skipped, so only a page the pager
            // has built can answer.
            if (day.isInstance(fragment) && fragment.getView() != null) {
                return AppDriver.texts(fragment.getView());
            }
        }
        throw new AssertionError("no page of " + day.getSimpleName());
    }
}
