package com.renrerix.islamicspeachmalayalam.ads;

/**
 * Answer of the ad manager's app status request. status and appStatus are 1 when on, 0 when off;
 * a userId of 0 means the server knows no such user.
 */
public class Subscribe {
    private int userId;
    private int status;
    private int appStatus;

    public int getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public int getAppStatus() {
        return appStatus;
    }
}
