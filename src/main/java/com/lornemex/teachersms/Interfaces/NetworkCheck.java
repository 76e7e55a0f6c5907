/*
 * Callback contract that NetworkConnection.CheckConnection runs: endProcess when returnable is
 * true, otherwise processFinish with the passed object.
 */
package com.lornemex.teachersms.Interfaces;

public interface NetworkCheck
{
    public void processFinish(Object output);
    public String endProcess();
    public void onCancel();
}
