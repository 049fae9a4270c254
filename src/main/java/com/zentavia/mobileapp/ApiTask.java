package com.zentavia.mobileapp;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Posts one request to the Mobile API in the background and hands a 200 answer, parsed, to
 * onResult. Otherwise the screen's ResultTV shows why, and a 401 logs off to the login screen.
 */
public abstract class ApiTask<T> extends AsyncTask<Object, Void, T> {

    final Activity activity;
    final String Action;
    final Class<T> type;
    int statuscode;

    ApiTask(Activity activity, String Action, Class<T> type) {
        this.activity = activity;
        this.Action = Action;
        this.type = type;
    }

    @Override
    protected T doInBackground(Object... criteria) {
        try {
            HttpResponse response = Shared.Post(Action, criteria[0], Shared.TokenID);
            statuscode = response.getStatusLine().getStatusCode();
            String body = EntityUtils.toString(response.getEntity(), "UTF-8");
            if (statuscode == 200)
                return new Gson().fromJson(body, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPostExecute(T result) {
        activity.findViewById(R.id.progress).setVisibility(View.GONE);
        if (result != null)
            onResult(result);
        else
            onFailure();
    }

    protected abstract void onResult(T result);

    protected void onFailure() {
        int message = R.string.Operation_Faild;
        if (statuscode == 0) message = R.string.connection_error;
        else if (statuscode == 500) message = R.string.InternalError_Msg;
        else if (statuscode == 406) message = R.string.notacceptable_msg;
        else if (statuscode == 404) message = R.string.no_transacations;
        else if (statuscode == 401) message = R.string.session_end_msg;
        ((TextView) activity.findViewById(R.id.ResultTV)).setText(message);
        if (statuscode == 401) {
            Shared.Logoff(activity);
            activity.finish();
        }
    }
}
