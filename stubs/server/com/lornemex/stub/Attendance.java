// Part of the school server stand-in (see SchoolServer): attendance, today's attendance, subject-wise attendance and the monthly report.
package com.lornemex.stub;

final class Attendance {
    private Attendance() {
    }

    static void register(SchoolServer server) {
    }
}
