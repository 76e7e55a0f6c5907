// Stand-in for GenAsync (com.kosalgeek.genasync12), which the registry does not serve: only the members this app calls.
package com.kosalgeek.genasync12;

/**
 * Receives the response body of a PostResponseAsyncTask on the UI thread.
 */
public interface AsyncResponse {

    void processFinish(String output);
}
