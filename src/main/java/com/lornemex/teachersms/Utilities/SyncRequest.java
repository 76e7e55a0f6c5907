package com.lornemex.teachersms.Utilities;

import android.app.Activity;
import android.os.AsyncTask;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;

public class SyncRequest extends AsyncTask<Object, Object, Object> {

    Activity mActivity;
    public ProcessEndResponse delegate = null;

    public SyncRequest(Activity mActivity,ProcessEndResponse delegate)
    {
        this.mActivity = mActivity;
        this.delegate = delegate;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // params goes on as the url, from execute(address) or execute(new String[]{address}).
        // Gives a 5000 ms connect and read timeout.
        String[] resultString = {JsonParser.getJSON(mActivity, params, 5000)};
        // Wrapped as a one-element array. The element is null if this request failed.
        return  resultString;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // Runs on the UI thread. delegate must not be null.
        delegate.processFinish(result);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
