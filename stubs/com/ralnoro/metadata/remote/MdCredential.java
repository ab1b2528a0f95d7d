// Stand-in for the platform's class (com.ralnoro.metadata.remote.MdCredential): a user id and password that the
// metadata server gives for an authentication domain.
package com.ralnoro.metadata.remote;

public class MdCredential {
    private final String userid;
    private final char[] password;

    public MdCredential(String userid, char[] password) {
        this.userid = userid;
        this.password = password;
    }

    public String getUserid() { return userid; }
    public char[] getPassword() { return password; }
}
