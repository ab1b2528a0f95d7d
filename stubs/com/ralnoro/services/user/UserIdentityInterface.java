// Stand-in for the platform's user services (com.ralnoro.services.user.UserIdentityInterface): one
// identity of a signed-on user (its principal and credential).
package com.ralnoro.services.user;

public interface UserIdentityInterface {
    Object getPrincipal();

    Object getCredential();

    // ---- members used by the model-management parts (issue 19)
    default <T> T getUserIdentity() { return null; }
    // ---- members used by the warranty web application (issue 21)
    default String getDomain() { return null; }
    // ---- members used by the optimization server (issue 26)
    default boolean isPrimary() { return false; }
    // ---- members used by the CRM core's sessions (issue 24c2): the user name the identity resolves to (its principal)
    default String getResolvedUserName() { Object p = getPrincipal(); return p == null ? null : String.valueOf(p); }
}
