/*
 * Posts one value under phtok to svcall_getsettings.php while a non-cancelable progress dialog
 * shows, and returns the JSON reply mapped onto an AllSettingModel by Gson. request records any
 * exception in isError and errorMessage. onPostExecute then dismisses the dialog and sends the
 * listener either the model or that message.
 */
package com.belrofen.tgsuite.WebService;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;

import com.belrofen.tgsuite.Model.AllSettingModel;
import com.belrofen.tgsuite.R;
import com.belrofen.tgsuite.Utils;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetSettingsRequestTask extends AsyncTask<String, Integer, Object>
{
    private boolean isError;
    private String errorMessage;
    private AsyncCallListener listener;
    public ProgressDialog mProgressDialog;
    public Context mContext;

    public GetSettingsRequestTask(Context context)
    {
        mContext = context;
        // Needs a context that can display a dialog. The dialog closes only in onPostExecute.
        mProgressDialog = new ProgressDialog(mContext, R.style.MyAlertDialogStyle);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        // A transparent background so that only the progress_dialog layout is visible.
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
        // Set after show, since the first show installs the dialog's default content over an
        // earlier layout.
        mProgressDialog.setContentView(R.layout.progress_dialog);
    }

    @Override
    protected Object doInBackground(String... params)
    {
        // params[0] becomes the user name argument; calling with no strings throws
        // ArrayIndexOutOfBoundsException.
        return request(params[0]);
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
            // On error the listener gets only the message, not the empty model.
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

    /**
     * The user name is sent under the key phtok. On failure the empty model built below is
     * returned.
     */
    private Object request(String userName)
    {

        String response = null;
        AllSettingModel allSettingModel = new AllSettingModel();
        String url = Utils.BASE_URL + "allApp/svcall_getsettings.php?";
        try
        {
            List<NameValuePair> params = new ArrayList<NameValuePair>(10);
            params.add(new BasicNameValuePair("phtok", userName));
            response = Utils.postRequest(url, params);
            // Text that is not a JSON object throws here, so bad replies end in the catch below
            // rather than in a partly filled model.
            final JSONObject jsonObject = new JSONObject(response.toString());
            Gson gson = new Gson();
            allSettingModel = gson.fromJson(jsonObject.toString(), AllSettingModel.class);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            isError = true;
            // getMessage gives only the exception's message text, without the class name that the
            // toString form used by GetAll includes.
            errorMessage = e.getMessage();
        }
        return allSettingModel;
    }
}
