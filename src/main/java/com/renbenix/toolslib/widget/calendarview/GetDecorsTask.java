/*
 * Runs a background step that takes a year and yields a list of DayEvents, reporting to a
 * DecorResult callback. onStart is called before the work and onDecorsLoaded after it, both on the
 * UI thread. Both calls are skipped when no callback was given.
 */
package com.renbenix.toolslib.widget.calendarview;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetDecorsTask extends AsyncTask<Integer, Void, List<DayEvent>> {
    private DecorResult callback;

    public GetDecorsTask(DecorResult callback) {
        this.callback=callback;
    }


    @Override
    protected void onPreExecute() {
        if(callback!=null) {
            callback.onStart();
        }
    }

    @Override
    protected List<DayEvent> doInBackground(Integer... params) {
        // The year must be the first execute argument; calling execute with none throws
        // ArrayIndexOutOfBoundsException.
        int year=params[0];

        List<DayEvent> data=new ArrayList<>();

        return data;
    }

    @Override
    protected void onPostExecute(List<DayEvent> result) {
        if(callback!=null) {
            callback.onDecorsLoaded(result);
        }
    }

    public interface DecorResult {
        /**
         * 获取Decor开始调用
         */
        void onStart();
        /**
         * 获取Decor结束调用
         */
        void onDecorsLoaded(List<DayEvent> data);
    }
}
