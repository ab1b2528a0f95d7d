/* Stand-in for the platform's com.ralnoro.authorization.representations (outside code, not available): called members only. */
package com.ralnoro.authorization.representations;

/** The kind of principal of an authorization rule. */
public enum PrincipalType {
    USER, GROUP, AUTHENTICATED_USERS, EVERYONE;
}
