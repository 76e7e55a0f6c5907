/*
 * Receives the result that SyncRequestFCM's onPostExecute hands over on the main thread.
 */
package com.lornemex.teachersms.Interfaces;

public interface ProcessEndResponse
{
    void processFinish(Object output);
}
