/* Stand-in for the platform's com.ralnoro.authorization.representations (outside code, not available): called members only. */
package com.ralnoro.authorization.representations;

/** A permission of an authorization rule. */
public enum Permission {
    READ, UPDATE, DELETE, CREATE, SECURE, ADD, REMOVE;
}
