// Stand-in for the platform's interface (com.ralnoro.services.user.ProfileInterface).
package com.ralnoro.services.user;

public interface ProfileInterface {
    Object getProfile(String a0);
    void persist(String a0, boolean a1);
}
