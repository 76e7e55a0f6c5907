package com.lornemex.teachersms.Utilities;

import android.os.AsyncTask;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;

/**
 * AsyncTask whose background step does no work and returns an empty String array, which
 * onPostExecute passes to delegate on the main thread.
 */
public class SyncRequestFCM extends AsyncTask<Object, Object, Object>
{
    public ProcessEndResponse delegate = null;

    public SyncRequestFCM(ProcessEndResponse delegate)
    {
        this.delegate = delegate;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // delegate must be set before execution, or this call throws.
        delegate.processFinish(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return new String[0];
    }
}
