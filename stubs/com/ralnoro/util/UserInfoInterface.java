/*
 * Stand-in for the platform's com.ralnoro.util.UserInfoInterface (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util;

/** Named text settings attached to a prompt. */
public interface UserInfoInterface
{
    String get(String key);
    void setUserInfo(String key, String value);

    /** The settings kept in a map. */
    class Settings extends java.util.LinkedHashMap<String, String> implements UserInfoInterface
    {
        private static final long serialVersionUID = 1L;
        public String get(String key) { return super.get(key); }
        public void setUserInfo(String key, String value) { put(key, value); }
    }
}
