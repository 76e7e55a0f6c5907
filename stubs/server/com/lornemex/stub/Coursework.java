// Part of the school server stand-in (see SchoolServer): assignments and their answer sheets, lecture notes and marks.
package com.lornemex.stub;

final class Coursework {
    private Coursework() {
    }

    static void register(SchoolServer server) {
    }
}
