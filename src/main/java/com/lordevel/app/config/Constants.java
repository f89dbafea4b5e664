/*
 * Holds app-wide default values as public static fields: paging start values, an empty client ID
 * and device identifier, a retry delay in seconds, type codes for applying and paying, and flag
 * values. None of them are final, so other code can reassign them at runtime, and firstPage has no
 * initializer, so it starts at 0.
 */
package com.lordevel.app.config;

public class Constants {

    public static int firstPage;
    public static int initialPage=1;
    public static int defaultPage=1;
    public static String getuiClientId="";
    public static String deviceImei="";
    public static int retryDelaySeconds=5;
    public static int listApplyType=0;
    public static int detailApplyType=1;
    public static int sortOrder=1;
    public static int vipPayType=1;
    public static int contactPayType=2;
    public static int operatorPayType=3;
    public static int offset=0;
    public static int enabled=1;
    public static int visible=1;
    public static int resultCode=1;

    /**
     * Numeric status codes; the values are not contiguous, since 5, 10 and 11 are absent.
     */
    public static class StatusCodes {
        public static int statusNew=1;
        public static int statusPaid=2;
        public static int statusShipped=3;
        public static int statusDone=4;
        public static int statusCancelled=6;
        public static int statusRefunded=7;
        public static int statusClosed=8;
        public static int statusFailed=9;
        public static int statusExpired=12;
    }
}
