/*
 * Defines int tags 1, 2, 4, 5 and 6; none is 3, and each value is unique within the class.
 */
package in.co.welretix.cms.constents;

public class PassedInfo {
        public static final int CHANGE_IN_TIME_TAG=1;
    public static final int CHANGE_OUT_TIME_TAG =2;
    public static final int LEAVE_DETAIL_TO_APPLLAY_TAG =4;
    public static final int PAYROLLMAINACTIVITY_TO_LEAVE_DETAIL_TAG = 5;
    public static final int PAYROLLMAINACTIVITY_TO_LEAVE_REQUSTSTATUS_TAG = 6;
}
