/*
 * String constants named as intent extras, plus an integer buffer size of 1024.
 */
package com.obviren.qzonemaster.receiver;

public class IntentKeys {

    /**
     * Extra action.
     */
    public static final String EXTRA_ACTION = "action";

    public static final int BUFFER_SIZE = 1024;

    public static final String EXTRA_UID = "uid";

    public static final String EXTRA_URL = "url";

}
