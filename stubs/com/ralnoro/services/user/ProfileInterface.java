// Stand-in for the platform's interface (com.ralnoro.services.user.ProfileInterface).
package com.ralnoro.services.user;

public interface ProfileInterface {
    <T> T getProfile(String a0) throws com.ralnoro.services.ServiceException;
    void persist(String a0, boolean a1) throws com.ralnoro.services.ServiceException;

    // ---- members used by the model-management parts
    default <T> T addProfile(java.lang.String a0, com.ralnoro.services.user.ProfileInterface a1, boolean a2) { return null; }
    default <T> T createSubprofile(com.ralnoro.services.user.ProfileInterface a0) { return null; }
    default <T> T getAttribute(java.lang.String a0, java.lang.String a1) { return null; }
    default <T> T setAttribute(java.lang.String a0, java.lang.String a1, java.lang.String a2) { return null; }
}
