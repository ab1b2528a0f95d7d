// Stand-in for the platform's interface (com.ralnoro.preferences.SASProfileInterface).
package com.ralnoro.preferences;

import java.util.Map;

public interface SASProfileInterface {
    Map getAllAttributes(String a0);
    String getAttributeValue(String a0);
    void setAttributeValue(String a0, String a1);
}
