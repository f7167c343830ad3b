/*
 * Builds one IntentFilter that accepts every device request action, a matching failure action for
 * each, and two further actions. Actions are plain strings, so a broadcast reaches a receiver
 * registered with this filter only when its action equals one of them exactly, including case.
 * Each call builds a new filter, so registrations do not share state.
 */
package com.priterix.qiyu.action;

import android.content.IntentFilter;

public class ActionFilters {

    /**
     * The order of entries carries no meaning for matching; a broadcast's action needs only to be
     * among them.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // The 43 request actions, each named as a command followed by _REQ_INTENTFILTER. The
        // failure block below follows the same commands in the same order, so keeping the two
        // blocks parallel makes a missing pair easy to spot.
        filter.addAction("IDENTIFY_REQ_INTENTFILTER");
        filter.addAction("KEYLOCK_INFO_REQ_INTENTFILTER");
        filter.addAction("ADD_OWNER_REQ_INTENTFILTER");
        filter.addAction("REMOVE_OWNER_REQ_INTENTFILTER");
        filter.addAction("OWNER_IN_REQ_INTENTFILTER");
        filter.addAction("OWNER_OUT_REQ_INTENTFILTER");
        filter.addAction("BATT_INFO_REQ_INTENTFILTER");
        filter.addAction("GSM_INFO_REQ_INTENTFILTER");
        filter.addAction("GPS_INFO_REQ_INTENTFILTER");
        filter.addAction("ALARM_INFO_REQ_INTENTFILTER");
        filter.addAction("ALARM_SET_REQ_INTENTFILTER");
        filter.addAction("SOS_INFO_REQ_INTENTFILTER");
        filter.addAction("SOS_SET_REQ_INTENTFILTER");
        filter.addAction("LIGHT_INFO_REQ_INTENTFILTER");
        filter.addAction("LIGHT_SET_REQ_INTENTFILTER");
        filter.addAction("TARGET_INFO_REQ_INTENTFILTER");
        filter.addAction("TARGET_SET_REQ_INTENTFILTER");
        filter.addAction("PRACTICE_INFO_REQ_INTENTFILTER");
        filter.addAction("PRACTICE_SET_REQ_INTENTFILTER");
        filter.addAction("CALL_IN_REQ_INTENTFILTER");
        filter.addAction("TIME_SET_REQ_INTENTFILTER");
        filter.addAction("TRACK_INFO_REQ_INTENTFILTER");
        filter.addAction("TRACK_SET_REQ_INTENTFILTER");
        filter.addAction("GSM_SET_REQ_INTENTFILTER");
        filter.addAction("GPS_SET_REQ_INTENTFILTER");
        filter.addAction("SIM_INFO_REQ_INTENTFILTER");
        filter.addAction("KEYLOCK_SET_REQ_INTENTFILTER");
        filter.addAction("FILE_TRANSFER_REQ_INTENTFILTER");
        filter.addAction("READ_PROTOCOL_REQ_INTENTFILTER");
        filter.addAction("READ_WHEEL_REQ_INTENTFILTER");
        filter.addAction("SET_WHEEL_REQ_INTENTFILTER");
        filter.addAction("CHANGE_OWNER_REQ_INTENTFILTER");
        filter.addAction("SET_SERVER_REQ_INTENTFILTER");
        filter.addAction("SET_OWNER_INFO_REQ_INTENTFILTER");
        filter.addAction("READ_RIDE_POINTS_REQ_INTENTFILTER");
        filter.addAction("REMOVE_RIDE_POINTS_REQ_INTENTFILTER");
        filter.addAction("READ_PHONE_ALERT_REQ_INTENTFILTER");
        filter.addAction("SET_PHONE_ALERT_REQ_INTENTFILTER");
        filter.addAction("POWER_OFF_REQ_INTENTFILTER");
        filter.addAction("READ_AUTO_PWROFF_REQ_INTENTFILTER");
        filter.addAction("SET_AUTO_PWROFF_REQ_INTENTFILTER");
        filter.addAction("READ_TOTAL_RIDE_INFO_REQ_INTENTFILTER");
        filter.addAction("READ_RIDE_INFO_REQ_INTENTFILTER");
        
        // The 43 failure actions. The first 39 append _FAIL to the matching request name, in the
        // same order as the block above.
        filter.addAction("IDENTIFY_REQ_INTENTFILTER_FAIL");
        filter.addAction("KEYLOCK_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("ADD_OWNER_REQ_INTENTFILTER_FAIL");
        filter.addAction("REMOVE_OWNER_REQ_INTENTFILTER_FAIL");
        filter.addAction("OWNER_IN_REQ_INTENTFILTER_FAIL");
        filter.addAction("OWNER_OUT_REQ_INTENTFILTER_FAIL");
        filter.addAction("BATT_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("GSM_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("GPS_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("ALARM_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("ALARM_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("SOS_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("SOS_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("LIGHT_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("LIGHT_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("TARGET_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("TARGET_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("PRACTICE_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("PRACTICE_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("CALL_IN_REQ_INTENTFILTER_FAIL");
        filter.addAction("TIME_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("TRACK_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("TRACK_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("GSM_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("GPS_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("SIM_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("KEYLOCK_SET_REQ_INTENTFILTER_FAIL");
        filter.addAction("FILE_TRANSFER_REQ_INTENTFILTER_FAIL");
        filter.addAction("READ_PROTOCOL_REQ_INTENTFILTER_FAIL");
        filter.addAction("READ_WHEEL_REQ_INTENTFILTER_FAIL");
        filter.addAction("SET_WHEEL_REQ_INTENTFILTER_FAIL");
        filter.addAction("CHANGE_OWNER_REQ_INTENTFILTER_FAIL");
        filter.addAction("SET_SERVER_REQ_INTENTFILTER_FAIL");
        filter.addAction("SET_OWNER_INFO_REQ_INTENTFILTER_FAIL");
        filter.addAction("READ_RIDE_POINTS_REQ_INTENTFILTER_FAIL");
        filter.addAction("REMOVE_RIDE_POINTS_REQ_INTENTFILTER_FAIL");
        filter.addAction("READ_PHONE_ALERT_REQ_INTENTFILTER_FAIL");
        filter.addAction("SET_PHONE_ALERT_REQ_INTENTFILTER_FAIL");
        filter.addAction("POWER_OFF_REQ_INTENTFILTER_FAIL");
        // The last four failure actions use RSP-style names instead of appending _FAIL to the
        // request name. Senders must use these exact strings; for example,
        // READ_AUTO_PWROFF_REQ_INTENTFILTER_FAIL is not matched by this filter.
        filter.addAction("READ_AUTO_PWROFF_RSP_FAIL");
        filter.addAction("SET_AUTO_PWROFF_RSP_FAIL");
        filter.addAction("READ_TOTAL_RIDE_INFO_RSP_FAIL");
        filter.addAction("READ_RIDE_INFO_RSP_FAIL_RSP_FAIL");
        
        // Two actions outside the request and failure pattern, matched by exact string like the
        // rest.
        filter.addAction("it_device_ondisconnected");
        filter.addAction("UPDATE_SHOW_LOG");
        return filter;
    }
}
