/* Stand-in for the platform's com.ralnoro.authorization.representations (outside code, not available): called members only. */
package com.ralnoro.authorization.representations;

/** The type of an authorization rule. */
public enum AuthorizationRuleType {
    GRANT, PROHIBIT;
}
