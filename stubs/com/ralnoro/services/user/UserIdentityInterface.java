// Stand-in for the platform's user services (com.ralnoro.services.user.UserIdentityInterface): one
// identity of a signed-on user (its principal and credential).
package com.ralnoro.services.user;

public interface UserIdentityInterface {
    Object getPrincipal();

    Object getCredential();

    // ---- members used by the model-management parts
    default <T> T getUserIdentity() { return null; }
    // ---- members used by the warranty web application
    default String getDomain() { return null; }
    // ---- members used by the optimization server
    default boolean isPrimary() { return false; }
    // ---- members used by the CRM core's sessions: the user name the identity resolves to (its principal)
    default String getResolvedUserName() { Object p = getPrincipal(); return p == null ? null : String.valueOf(p); }
}
