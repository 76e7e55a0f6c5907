// Part of the school server stand-in (see SchoolServer): notices, events, news, the gallery, notifications and the fee statement.
package com.lornemex.stub;

final class Content {
    private Content() {
    }

    static void register(SchoolServer server) {
    }
}
