// Stand-in for the platform's interface (com.ralnoro.services.user.ProfileInterface).
package com.ralnoro.services.user;

public interface ProfileInterface {
    <T> T getProfile(String name) throws com.ralnoro.services.ServiceException;
    void persist(String application, boolean all) throws com.ralnoro.services.ServiceException;

    // ---- members used by the model-management parts
    default <T> T addProfile(java.lang.String name, com.ralnoro.services.user.ProfileInterface profile, boolean flag) { return null; }
    default <T> T createSubprofile(com.ralnoro.services.user.ProfileInterface profile) { return null; }
    default <T> T getAttribute(java.lang.String group, java.lang.String name) { return null; }
    default <T> T setAttribute(java.lang.String group, java.lang.String name, java.lang.String value) { return null; }
}
