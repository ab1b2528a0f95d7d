// Stand-in for the platform's interface (com.ralnoro.services.security.PermissionInterface).
package com.ralnoro.services.security;

public interface PermissionInterface {
}
