// Stand-in for the platform application framework's strings (com.ralnoro.solutions.app.i18n.RB): the framework's
// texts by key.
package com.ralnoro.solutions.app.i18n;

import java.util.HashMap;
import java.util.Map;

public class RB {
    private static final Map TEXTS = new HashMap();
    static {
        TEXTS.put("AboutBox.AppVersion.fmt.txt", "Version {0}");
        TEXTS.put("AboutBox.title.fmt.txt", "About {0}");
        TEXTS.put("AboutBox.copyright.fmt.txt", "Copyright {0}-{1}");
        TEXTS.put("Common.OK.txt", "OK");
    }

    /** The text of the key; the key itself when the framework has none. */
    public static String getString(String key) {
        String text = (String) TEXTS.get(key);
        return text != null ? text : key;
    }
}
