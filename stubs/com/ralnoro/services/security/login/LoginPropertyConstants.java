// Stand-in for the platform's login services (com.ralnoro.services.security.login.LoginPropertyConstants).
package com.ralnoro.services.security.login;

public interface LoginPropertyConstants {
    String PROPERTYVALUE_TRUE = "true";
    String PROPERTYVALUE_FALSE = "false";
}
