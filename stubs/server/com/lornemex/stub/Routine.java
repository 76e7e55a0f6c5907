// Part of the school server stand-in (see SchoolServer): the class routine and the diary with its homework.
package com.lornemex.stub;

final class Routine {
    private Routine() {
    }

    static void register(SchoolServer server) {
    }
}
