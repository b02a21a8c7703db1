package com.belrofen.tgsuite.retrofitwebservice;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

/**
 * class contains methods for All Web Request
 */
public class APICalls {

    /**
     * Calls For Login
     */

    public void getLoginApi(AppCompatActivity context, ServiceCallBack serviceCallBack, HashMap<String, String> map,
                            String url, boolean isShowProgressBar,
                            boolean isCancelAble) {
        // Each call builds its own handler and keeps no reference to it, so this class holds no
        // state and one instance can serve any number of requests. All six arguments pass through
        // unchanged to getLogin.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getLogin(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }

    /**
     * Calls For Stock
     *
     * @param context          AppcompatActivity
     * @param serviceCallBack  ServiceCallBack
     * @param url              String
     * @param map              HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble     boolean
     */

    public void getStockApiCallWithQueryParameter(AppCompatActivity context,
                                                  ServiceCallBack serviceCallBack, HashMap<String, String> map,
                                                  String url,
                                                  boolean isShowProgressBar,
                                                  boolean isCancelAble) {
        // The map carries the query parameters for the stock request. This class neither copies
        // nor checks it, so handling of null or empty maps is left to getStockApiRequest.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getStockApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For Optimal Stock
     *
     * @param context          AppcompatActivity
     * @param serviceCallBack  ServiceCallBack
     * @param url              String
     * @param map              HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble     boolean
     */


    public void getOptimalStockApiCallWithQueryParameter(AppCompatActivity context,
                                                         ServiceCallBack serviceCallBack,
                                                         HashMap<String, String> map, String url,
                                                         boolean isShowProgressBar,
                                                         boolean isCancelAble) {
        // Routes to getOptimalStockApiRequest, a separate handler method from getStockApiRequest,
        // so the two can behave differently although their parameters match.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getOptimalStockApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For Chart
     *
     * @param context          AppcompatActivity
     * @param serviceCallBack  ServiceCallBack
     * @param url              String
     * @param map              HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble     boolean
     */


    public void getChartApiCallWithQueryParameter(AppCompatActivity context,
                                                  ServiceCallBack serviceCallBack,
                                                  HashMap<String, String> map, String url,
                                                  boolean isShowProgressBar,
                                                  boolean isCancelAble) {
        // The chart request goes to getChartApiRequest. The progress and cancel flags are
        // forwarded exactly as given.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getChartApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For Volume Chart
     *
     * @param context           AppcompatActivity
     * @param serviceCallBack   ServiceCallBack
     * @param url               String
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getVolChartApiCallWithQueryParameter(AppCompatActivity context,
                                                     ServiceCallBack serviceCallBack,
                                                     HashMap<String, String> map, String url,
                                                     boolean isShowProgressBar,
                                                     boolean isCancelAble) {
        // The volume chart has its own handler method, getVolChartApiRequest, distinct from the
        // plain chart one.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getVolChartApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For Setting
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getSettingApiCallWithQueryParameter(AppCompatActivity context,
                                                    ServiceCallBack serviceCallBack,
                                                    HashMap<String, String> map,
                                                    final String url,
                                                    boolean isShowProgressBar,
                                                    boolean isCancelAble) {
        // url is declared final here but is only passed on, so final has no effect on behaviour.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getSettingApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }

    /**
     * Calls For Setting Title
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */

    public void getSettingTTRApi(final AppCompatActivity context,
                                 final ServiceCallBack serviceCallBack,
                                 final HashMap<String, String> map, final String url,
                                 boolean isShowProgressBar,
                                 boolean isCancelAble) {
        // Forwards to the handler method of the same name, getSettingTTRApi.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getSettingTTRApi(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For Clear All Registration
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getClearRegApi(final AppCompatActivity context, final ServiceCallBack serviceCallBack,
                               final HashMap<String, String> map, final String url,
                               boolean isShowProgressBar,
                               boolean isCancelAble) {
        // The clear-registration request goes to getClearRegApiRequest with every argument
        // unchanged.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getClearRegApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }

    /**
     * Calls For Set Setting
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void setSettingApi(final AppCompatActivity context,
                              final ServiceCallBack serviceCallBack, final HashMap<String, String> map,
                              String url, boolean isShowProgressBar,
                              boolean isCancelAble) {
        // setAllSetting routes to this same setSettingApiRequest, so any change in that handler
        // method affects both callers.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.setSettingApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For Help Info
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void helpInfoApi(final AppCompatActivity context, final ServiceCallBack serviceCallBack,
                            final HashMap<String, String> map, String url, boolean isShowProgressBar,
                            boolean isCancelAble) {
        // Help info goes to getHelpInfoApiRequest.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getHelpInfoApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);

    }

    /**
     * Calls For TG Help Free Info
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void helpFreeInfoApi(final AppCompatActivity context, final ServiceCallBack serviceCallBack,
                                final HashMap<String, String> map, String url, boolean isShowProgressBar,
                                boolean isCancelAble) {
        // Routes to getHelpFreeInfoApiRequest, a separate handler method from the one behind
        // helpInfoApi.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getHelpFreeInfoApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);

    }


    /**
     * Calls For Message
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getMessageApi(final AppCompatActivity context, final ServiceCallBack serviceCallBack,
                              final HashMap<String, String> map, String url,
                              boolean isShowProgressBar,
                              boolean isCancelAble) {
        // The message list request goes to getMessageApiRequest.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getMessageApiRequest(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }

    /**
     * Calls For Message Detail
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getMessageDetailApi(final AppCompatActivity context,
                                    final ServiceCallBack serviceCallBack,
                                    final HashMap<String, String> map, String url,
                                    boolean isShowProgressBar,
                                    boolean isCancelAble) {
        // Message detail has its own handler method, getMessageDetailApiRequest, separate from the
        // message list.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getMessageDetailApiRequest(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);
    }

    /**
     * Calls For Title
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getMCKClient(final AppCompatActivity context, final ServiceCallBack serviceCallBack,
                             final HashMap<String, String> map, String url,
                             boolean isShowProgressBar,
                             boolean isCancelAble) {
        // Forwards to getMCKTab, whatever this method's own name suggests.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getMCKTab(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);

    }


    /**
     * Calls For All MK Report
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getMorningReportClient(final AppCompatActivity context,
                                       final ServiceCallBack serviceCallBack,
                                       final HashMap<String, String> map, String url,
                                       boolean isShowProgressBar,
                                       boolean isCancelAble) {
        // Forwards to getMorningReportTitle, whatever this method's own name suggests.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getMorningReportTitle(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For Morning Report Advertise
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */

    public void getMorningReportAdvertise(final AppCompatActivity context,
                                          final ServiceCallBack serviceCallBack,
                                          final HashMap<String, String> map, String url,
                                          boolean isShowProgressBar,
                                          boolean isCancelAble) {
        // Forwards to the handler method of the same name, getMorningReportAdvertise.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getMorningReportAdvertise(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For MCK Stock
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getMCKStock(final AppCompatActivity context, final ServiceCallBack serviceCallBack,
                            final HashMap<String, String> map, String url,
                            boolean isShowProgressBar,
                            boolean isCancelAble) {
        // Forwards to the handler method of the same name, getMCKStock.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getMCKStock(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For WCC Stock
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getWCCStock(final AppCompatActivity context, final ServiceCallBack serviceCallBack,
                            final HashMap<String, String> map, String url,
                            boolean isShowProgressBar,
                            boolean isCancelAble) {
        // Forwards to the handler method of the same name, getWCCStock.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getWCCStock(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }

    /**
     * Calls For WCC Chart
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getWCCChart(final AppCompatActivity context,
                            final ServiceCallBack serviceCallBack,
                            final HashMap<String, String> map, String url,
                            boolean isShowProgressBar,
                            boolean isCancelAble) {
        // Forwards to the handler method of the same name, getWCCChart.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getWCCChart(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }


    /**
     * Calls For TT DarkNet Stock
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */

    public void getTTDarknetStock(final AppCompatActivity context,
                                  final ServiceCallBack serviceCallBack,
                                  final HashMap<String, String> map, String url,
                                  boolean isShowProgressBar,
                                  boolean isCancelAble) {
        // Routes to getTTDarknetStockApiRequest, separate from getStockApiRequest.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getTTDarknetStockApiRequest(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);
    }


    /**
     * Calls For TT DarkNet Chart
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getTTDarknetChart(final AppCompatActivity context,
                                  final ServiceCallBack serviceCallBack,
                                  final HashMap<String, String> map, String url,
                                  boolean isShowProgressBar,
                                  boolean isCancelAble) {
        // Routes to getTTDarknetChartApi, separate from getChartApiRequest.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getTTDarknetChartApi(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }

    /**
     * Calls For TT DarkNet Setting
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getTTRDarknetSettingApi(final AppCompatActivity context,
                                        final ServiceCallBack serviceCallBack,
                                        final HashMap<String, String> map, String url,
                                        boolean isShowProgressBar,
                                        boolean isCancelAble) {
        // Routes to getTTRDarknetSettingApi. getTTRDarknetSetting below reaches a different
        // handler method, so the two are not interchangeable.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getTTRDarknetSettingApi(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);


    }


    /**
     * Calls For TT DarkNet Clear All Registration
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getTTRDarknetClearRegApi(final AppCompatActivity context,
                                         final ServiceCallBack serviceCallBack,
                                         final HashMap<String, String> map, String url,
                                         boolean isShowProgressBar,
                                         boolean isCancelAble) {
        // The clear-registration request for this section goes to getTTRDarknetClearRegApi, not
        // getClearRegApiRequest.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getTTRDarknetClearRegApi(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);

    }

    /**
     * Calls For TT DarkNet Help Info
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getTTRDarknetHelpInfoApi(final AppCompatActivity context,
                                         final ServiceCallBack serviceCallBack,
                                         final HashMap<String, String> map, String url,
                                         boolean isShowProgressBar,
                                         boolean isCancelAble) {
        // The handler method name, getTTDarknetHelpInfoApi, differs from this one by the missing
        // R.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getTTDarknetHelpInfoApi(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);

    }

    /**
     * Calls For TT DarkNet Setting
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getTTRDarknetSetting(final AppCompatActivity context,
                                     final ServiceCallBack serviceCallBack,
                                     final HashMap<String, String> map, String url,
                                     boolean isShowProgressBar,
                                     boolean isCancelAble) {
        // Routes to getTTRDarknetSetting, distinct from the getTTRDarknetSettingApi call above.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getTTRDarknetSetting(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);
    }

    /**
     * Calls For TT DarkNet Message
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getTTRDarknetMessage(final AppCompatActivity context,
                                     final ServiceCallBack serviceCallBack,
                                     final HashMap<String, String> map, String url,
                                     boolean isShowProgressBar,
                                     boolean isCancelAble) {
        // Routes to getTTDarknetMessageApi, separate from getMessageApiRequest.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getTTDarknetMessageApi(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);

    }

    /**
     * Calls For TT DarkNet Message Detail
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */

    public void getTTRDarknetMessageDetail(final AppCompatActivity context,
                                           final ServiceCallBack serviceCallBack,
                                           final HashMap<String, String> map, String url,
                                           boolean isShowProgressBar,
                                           boolean isCancelAble) {
        // Routes to getTTDarknetMessageDetailApi, separate from getMessageDetailApiRequest.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getTTDarknetMessageDetailApi(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);

    }


    /**
     * Calls For crypto Stock
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getCryptoStock(final AppCompatActivity context,
                               final ServiceCallBack serviceCallBack,
                               final HashMap<String, String> map, String url,
                               boolean isShowProgressBar,
                               boolean isCancelAble) {
        // The crypto stock request goes to getCryptoStockApi.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getCryptoStockApi(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);
    }


    /**
     * Calls For crypto MACharts
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getCryptoMAChart(final AppCompatActivity context,
                                 final ServiceCallBack serviceCallBack,
                                 final HashMap<String, String> map, String url,
                                 boolean isShowProgressBar,
                                 boolean isCancelAble) {
        // Forwards to getMAChart, whose name carries no crypto prefix.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getMAChart(context, serviceCallBack, map, url, isShowProgressBar, isCancelAble);
    }

    /**
     * Calls For crypto DarkNet Chart
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void getCryptoDarknetChart(final AppCompatActivity context,
                                      final ServiceCallBack serviceCallBack,
                                      final HashMap<String, String> map, String url,
                                      boolean isShowProgressBar,
                                      boolean isCancelAble) {
        // Routes to getCryptoDarknetChart, separate from the TT chart handler.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.getCryptoDarknetChart(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);
    }


    /**
     * Calls For Set All Settings
     *
     * @param url               String
     * @param serviceCallBack   ServiceCallBack
     * @param context           AppCompatActivity
     * @param map               HashMap
     * @param isShowProgressBar boolean
     * @param isCancelAble      boolean
     */


    public void setAllSetting(final AppCompatActivity context,
                              final ServiceCallBack serviceCallBack,
                              final HashMap<String, String> map, String url,
                              boolean isShowProgressBar, boolean isCancelAble) {
        // This is the same handler call as setSettingApi, so both methods behave identically.
        RetrofitRequestHandler handler = new RetrofitRequestHandler();
        handler.setSettingApiRequest(context, serviceCallBack, map, url, isShowProgressBar,
                isCancelAble);

    }
}
