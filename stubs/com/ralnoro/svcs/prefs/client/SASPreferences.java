package com.ralnoro.svcs.prefs.client;

import java.util.List;

/** Stand-in for the platform's SASPreferences: the user preferences service. */
public interface SASPreferences {
    void reset(List<String> names);

    void setPreference(String name, String value);
}
