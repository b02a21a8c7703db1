/*
 * Builds the app's HTTP requests and hands their JSON replies to a ServiceCallBack. Each public
 * request method can show the shared progress dialog, builds a Retrofit call from an RxApiClient
 * or MCKApiClient with a path and the caller's query map, and enqueues it through callAPI or
 * callMCKAPI. callAPI sends replies to handleResponseCode, which reaches the listener only for an
 * HTTP 200 body and picks onSuccess or onFailure from its retcode. callMCKAPI sends replies to
 * handleMCK, which passes any body straight to onSuccess. The callbacks and the null-call branches
 * hide the dialog, and network failures show a toast through the activityUtils field that the
 * latest request method stored.
 */
package com.belrofen.tgsuite.retrofitwebservice;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.belrofen.tgsuite.MainActivity;
import com.belrofen.tgsuite.Utils;
import com.belrofen.tgsuite.utils.ActivityUtils;
import com.google.gson.JsonElement;

import java.util.HashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests are asynchronous: every request method returns before any reply arrives, and results
 * reach the caller only through the listener, tagged with the requestTag it passed in.
 */
class RetrofitRequestHandler {
    /**
     * Each request method replaces this with a new instance. The failure callbacks read the field
     * when they run, not when they are created, so they use whichever instance the most recent
     * request stored.
     */
    private ActivityUtils activityUtils;



    /**
     * Sends params to Utils.LOGIN_URL. Through callAPI, the listener hears back only on HTTP 200,
     * with onSuccess when retcode is "0" and onFailure otherwise.
     */
    void getLogin(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            // The dialog is shown before the call is enqueued. The callbacks hide it whether or
            // not it was shown here, so passing false is harmless.
            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            // A new client and service proxy are created for every request, and the path string
            // and params map are handed to RequestWithQuery as they are.
            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(Utils.LOGIN_URL, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            // Anything thrown while building or enqueueing is only printed. The listener then gets
            // no callback, and a dialog shown above is not hidden by this method.
            e.printStackTrace();
        }
    }

    /**
     * Uses MCKApiClient and callMCKAPI. The listener gets onSuccess with whatever body arrives,
     * with no retcode check, and null for a non-2xx reply.
     */
    void getMCKTab(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();
            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);
            Call<JsonElement> call =  new MCKApiClient().getMCKClient().create(RetrofitInterface.class).RequestWithQuery("mcall/flashGetTabs.php", params);
            callMCKAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built on RxApiClient like the callAPI requests but delivered through callMCKAPI, so the
     * listener sees the raw body with no status parsing and no alert dialog.
     */
    void getMorningReportTitle(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();
            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);
            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery("mrpApp/svcmrp_getmrpdata2.php", params);
            callMCKAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same routing as getMorningReportTitle: an RxApiClient call delivered by callMCKAPI. Its path
     * is fixed under allApp and does not depend on aPPInitial.
     */
    void getMorningReportAdvertise(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();
            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);
            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery("allApp/svcall_getadvert.php", params);
            callMCKAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs MCKApiClient with callMCKAPI exactly like getMCKTab; only the stocks path differs.
     */
    void getMCKStock(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();
            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);
            Call<JsonElement> call =  new MCKApiClient().getMCKClient().create(RetrofitInterface.class).RequestWithQuery("mcall/flashGetStocks.php", params);
            callMCKAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The path comes entirely from Utils.API_STOCKS with no aPPInitial prefix. Replies pass
     * through the retcode check in handleResponseCode.
     */
    void getWCCStock(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(Utils.API_STOCKS, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as getWCCStock, with the path taken from Utils.WCC_DARKNET_CHART.
     */
    void getWCCChart(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(Utils.WCC_DARKNET_CHART, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes a Utils path with aPPInitial and "App/". With aPPInitial "tt" the path is "ttApp/"
     * followed by API_TD_STOCKS. The requests through getCryptoDarknetChart build their paths the
     * same way.
     */
    void getTTDarknetStockApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" +Utils.API_TD_STOCKS, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same prefix rule as getTTDarknetStockApiRequest, ending in Utils.API_TTDARKNET_CHART.
     */
    void getTTDarknetChartApi(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" +Utils.API_TTDARKNET_CHART, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Help text request: the prefix from aPPInitial plus Utils.API_HELP, handled by callAPI.
     */
    void getTTDarknetHelpInfoApi(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" +Utils.API_HELP, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message list request: the prefix from aPPInitial plus Utils.API_MESSAGES.
     */
    void getTTDarknetMessageApi(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" +Utils.API_MESSAGES, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-message request using Utils.API_MESSAGE_DETAIL. Which message is fetched depends only
     * on what the caller put in params.
     */
    void getTTDarknetMessageDetailApi(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" +Utils.API_MESSAGE_DETAIL, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stock request with the aPPInitial prefix and Utils.API_CRPTO_STOCKS.
     */
    void getCryptoStockApi(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" +Utils.API_CRPTO_STOCKS, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chart request with the aPPInitial prefix and Utils.API_MADARKNET_CHART.
     */
    void getMAChart(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" +Utils.API_MADARKNET_CHART, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chart request with the aPPInitial prefix and Utils.API_DARKNET_CHART.
     */
    void getCryptoDarknetChart(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" +Utils.API_DARKNET_CHART, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name embeds aPPInitial three times. With "tt", the concatenation gives
     * "ttApp/svctt_getttsignals.php", so changing aPPInitial changes both the folder and the file.
     */
    void getStockApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_get"+MainActivity.aPPInitial+"signals.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same three-part pattern, ending in "data.php". With "tt" the path is
     * "ttApp/svctt_getttdata.php".
     */
    void getOptimalStockApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_get"+MainActivity.aPPInitial+"data.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * aPPInitial appears twice here. With "tt" the path is "ttApp/svctt_gethelpinfo.php".
     */
    void getHelpInfoApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_gethelpinfo.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from getHelpInfoApiRequest only by the "_free" suffix. With "tt" the path is
     * "ttApp/svctt_gethelpinfo_free.php".
     */
    void getHelpFreeInfoApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_gethelpinfo_free.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With "tt" the path is "ttApp/svctt_getmessages.php". Replies go through the retcode check.
     */
    void getMessageApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_getmessages.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike its neighbours, this path is fixed under allApp and is the same for every aPPInitial.
     */
    void getMessageDetailApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery("allApp/svcall_getmessagebyid.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With "tt" the path is "ttApp/svctt_chartstock.php".
     */
    void getChartApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_chartstock.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With "tt" the path is "ttApp/svctt_chartvol.php". The file name is the only difference from
     * getChartApiRequest.
     */
    void getVolChartApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_chartvol.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With "tt" the path is "ttApp/svctt_getsettings.php". The spaces around the plus signs do not
     * change the string.
     */
    void getSettingApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc" + MainActivity.aPPInitial + "_getsettings.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getSettingApiRequest except that the file name ends in "_getsettings_test.php".
     */
    void getSettingTTRApi(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_getsettings_test.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writing settings goes through the same RequestWithQuery call as the reads. The values to
     * store travel only in params, and the file name "_setsettings.php" is the sole difference.
     */
    void setSettingApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc"+MainActivity.aPPInitial+"_setsettings.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With "tt" the path is "ttApp/svctt_clearreg.php".
     */
    void getClearRegApiRequest(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/svc" + MainActivity.aPPInitial + "_clearreg.php", params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the aPPInitial prefix with Utils.API_GET_SETTINGS instead of building the file name
     * inline.
     */
    void getTTRDarknetSettingApi(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" + Utils.API_GET_SETTINGS, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the aPPInitial prefix with Utils.API_CLEAR_REGISTRATION.
     */
    void getTTRDarknetClearRegApi(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" + Utils.API_CLEAR_REGISTRATION, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its path is the aPPInitial prefix followed by Utils.API_SET_SETTINGS.
     */
    void getTTRDarknetSetting(AppCompatActivity context, final ServiceCallBack listener, HashMap<String, String> params, String requestTag, boolean cache, boolean showProgressDialog) {
        try {
            activityUtils = new ActivityUtils();

            if (showProgressDialog)
                ActivityUtils.showProgressDialog(context);

            Call<JsonElement> call =  new RxApiClient().getClient().create(RetrofitInterface.class).RequestWithQuery(MainActivity.aPPInitial + "App/" + Utils.API_SET_SETTINGS, params);
            callAPI(context, call, requestTag, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the dialog first, then branches on the raw HTTP status. Only exactly 200 can reach the
     * listener. Every other code, including the listed ones and other 2xx values, takes the alert
     * branch.
     */
    private void handleResponseCode(AppCompatActivity context, String requestTag, final ServiceCallBack listener, Response<JsonElement> response) {
        ActivityUtils.hideProgressDialog(context);
        // Logs at error level under the tag RES. For a non-2xx reply body() is null, so this logs
        // the text "null".
        Log.e("RES", String.valueOf(response.body()));
        switch (response.raw().code()) {
            case 404:
            case 401:
            case 422:
            case 400:
            case 500:
            default:
                try {
                    // Retrofit leaves body() null for non-2xx replies, so the error body is
                    // parsed instead. If parsing fails, the exception is only printed.
                    String errorText = response.errorBody() != null ? response.errorBody().string() : String.valueOf(response.body());
                    // For a 201 reply errorBody() is null, so the body text is parsed instead. If
                    // the text is not a JSON object, org.json throws and no alert appears.
                    JSONObject res = new JSONObject(errorText);
                    String message = res.getString("status");
                    // retcode is read but the alert shows only status, titled "Alert". A missing
                    // key throws before the alert is shown.
                    String code = res.getString("retcode");
                    Utils.showMessageOK(context, "Alert", message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 200:
                try {
                    // String.valueOf on the Gson JsonElement yields its JSON text, which org.json
                    // parses again into a JSONObject.
                    JSONObject res = new JSONObject(String.valueOf(response.body()));
                    String message = res.getString("status");
                    String code = res.getString("retcode");
                    // Worked case: {"status":"OK","retcode":"0"} goes to onSuccess, and retcode
                    // "3" goes to onFailure. Both receive the original JsonElement, not the
                    // JSONObject. If status or retcode is missing, getString throws and neither
                    // callback runs.
                    if (code.equals("0")) {
                        if (listener != null)
                            listener.onSuccess(requestTag, response.body());
                    } else {
                        if (listener != null)
                            listener.onFailure(requestTag, response.body());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Enqueues the call. Any reply with an HTTP status, whatever it is, goes to
     * handleResponseCode. Only failures where no response was obtained reach onFailure.
     */
    private void callAPI(AppCompatActivity context, Call<JsonElement> call, String requestTag, final ServiceCallBack listener) {
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    handleResponseCode(context, requestTag, listener, response);
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    // Hides the dialog and shows Utils.NETWORK_ERROR as a toast through the shared
                    // activityUtils. The listener is not notified of this failure.
                    ActivityUtils.hideProgressDialog(context);
                    try {
                        activityUtils.setToast(context, Utils.NETWORK_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // A null call means nothing was sent, so the only thing to undo is the dialog.
            ActivityUtils.hideProgressDialog(context);
        }
    }

    /**
     * Same as callAPI except that replies go to handleMCK, which skips all status and retcode
     * handling.
     */
    private void callMCKAPI(AppCompatActivity context, Call<JsonElement> call, String requestTag, final ServiceCallBack listener) {
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    handleMCK(context, requestTag, listener, response);
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    ActivityUtils.hideProgressDialog(context);
                    try {
                        activityUtils.setToast(context, Utils.NETWORK_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ActivityUtils.hideProgressDialog(context);
        }
    }


    /**
     * Reports every reply as onSuccess, including 4xx and 5xx. For those, body() is null, so
     * listeners of callMCKAPI requests must handle a null response object.
     */
    private void handleMCK(AppCompatActivity context, String requestTag, final ServiceCallBack listener, Response<JsonElement> response) {
        ActivityUtils.hideProgressDialog(context);
        Log.e("RES", String.valueOf(response.body()));
        if (listener != null)
            listener.onSuccess(requestTag, response.body());
    }

    /**
     * Same shape as callMCKAPI, but replies are delivered to handleMoCal.
     */
    private void callMCalAPI(AppCompatActivity context, Call<JsonElement> call, String requestTag, final ServiceCallBack listener) {
        if (call != null) {
            call.enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                    handleMoCal(context, requestTag, listener, response);
                }

                @Override
                public void onFailure(Call<JsonElement> call, Throwable t) {
                    ActivityUtils.hideProgressDialog(context);
                    try {
                        activityUtils.setToast(context, Utils.NETWORK_ERROR);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            ActivityUtils.hideProgressDialog(context);
        }
    }

    /**
     * Hides the dialog, logs the body under RES and passes it to onSuccess whatever the HTTP
     * status.
     */
    private void handleMoCal(AppCompatActivity context, String requestTag, final ServiceCallBack listener, Response<JsonElement> response) {

        ActivityUtils.hideProgressDialog(context);
        Log.e("RES", String.valueOf(response.body()));
        if (listener != null)
            listener.onSuccess(requestTag, response.body());

        if (String.valueOf(response.body()).equals(null)) {
            if (listener != null)
                listener.onSuccess(requestTag, response.body());
        }

    }
}
