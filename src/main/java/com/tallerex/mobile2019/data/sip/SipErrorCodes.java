/*
 * Named integer SIP response status codes, kept as public constants for comparison with statusCode
 * values.
 */
package com.tallerex.mobile2019.data.sip;

@SuppressWarnings({"unused", "WeakerAccess"})
public class SipErrorCodes {

    /** Request timeout
     */
    public static final int SIP_408_TIME_OUT = 408;

    public static final int SIP_403 = 403;



    /**
     * 503 Service Unavailable
     */
    public static final int SIP_503_SERVICE_UNAVAILABLE = 503;
}
