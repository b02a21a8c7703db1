/*
 * Loads a GetDayModel from the Utils.API_GET_DAYS address with device=1 appended, on a worker
 * thread behind a non-cancelable progress dialog. The task takes no parameters and is started with
 * execute() and no arguments. GetDay records any exception in isError and errorMessage.
 * onPostExecute then dismisses the dialog and hands the listener either the parsed model or that
 * message.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.GetDayModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class GetDayTask extends AsyncTask<Void, Integer, Object>
{
    private boolean isError;
    private String errorMessage;
    private AsyncCallListener listener;
    public ProgressDialog mProgressDialog;
    public Context mContext;

    public GetDayTask(Context context)
    {
        mContext = context;
        // The context must host a dialog, and it is also passed to Utils.isTablet in GetDay.
        mProgressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        if (mProgressDialog != null && !mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
        // Applied after show, because showing installs the dialog's own content and would replace
        // an earlier layout.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(Void... params)
    {
        // The Void params are ignored, and everything GetDay needs comes from Utils and mContext.
        return GetDay();
    }

    @Override
    protected void onPostExecute(Object o)
    {
        super.onPostExecute(o);

        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }

        if (listener != null)
        {
            if (isError)
            {
                listener.onErrorReceived(errorMessage);
            }
            else
            {
                listener.onResponseReceived(o);
            }
        }
    }

    public void setAsyncCallListener(AsyncCallListener listener)
    {
        this.listener = listener;
    }

    private Object GetDay()
    {
        String url_m = Utils.API_GET_DAYS+ "device=1";
        String url_t = Utils.API_GET_DAYS + "device=1";
        String response = null;
        // Starts empty so that a failed call still returns a non-null model, while isError tells
        // the listener path to report the error.
        GetDayModel getDayModel = new GetDayModel();
        String url = Utils.API_GET_DAYS + "device=1";

        if (!Utils.isTablet(mContext))
        {
            url = url_m;
        }
        else
        {
            url = url_t;
        }
        try
        {
            // The one-argument postRequest is used, and the device value is carried inside the URL
            // string.
            response = Utils.postRequest(url);
            // A reply that is not a JSON object throws here and is reported as an error.
            final JSONObject jsonObject = new JSONObject(response.toString());
            Gson gson = new Gson();
            getDayModel = gson.fromJson(jsonObject.toString(), GetDayModel.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isError = true;
            // The class name plus message is kept for onErrorReceived.
            errorMessage = e.toString();
        }
        return getDayModel;
    }
}
