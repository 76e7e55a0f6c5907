// Part of the school server stand-in (see SchoolServer): messages between teachers and students, and parents' numbers.
package com.lornemex.stub;

final class Messages {
    private Messages() {
    }

    static void register(SchoolServer server) {
    }
}
