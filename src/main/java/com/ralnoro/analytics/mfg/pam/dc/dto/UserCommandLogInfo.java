/*
 * Holds a user's name, directory and log size, each settable after construction. The explicit
 * serialVersionUID keeps the serialized form's identifier fixed across recompiles, so saved
 * instances stay readable while the fields stay compatible.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;

public class UserCommandLogInfo implements Serializable {

    private static final long serialVersionUID = 0x0000000000004040; // 16,448

    private String      userName;
    private String      userDirectory;
    /**
     * Held as a long, so sizes beyond the int range fit.
     */
    private long        userLogSize;

    public UserCommandLogInfo(String userName, String userDirectory, long userLogSize) {
        this.userName       = userName;
        this.userDirectory  = userDirectory;
        this.userLogSize    = userLogSize;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserDirectory() {
        return userDirectory;
    }

    public void setUserDirectory(String userDirectory) {
        this.userDirectory = userDirectory;
    }

    public long getUserLogSize() {
        return userLogSize;
    }

    public void setUserLogSize(long userLogSize) {
        this.userLogSize = userLogSize;
    }
}
