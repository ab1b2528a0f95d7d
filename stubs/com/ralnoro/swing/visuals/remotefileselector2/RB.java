// Stand-in for the platform's remote file selector (com.ralnoro.swing.visuals.remotefileselector2):
// the selector's texts, by prefix and key.
package com.ralnoro.swing.visuals.remotefileselector2;

import java.util.HashMap;
import java.util.Map;

public class RB {
    private static final Map<String, String> TEXTS = new HashMap<String, String>();

    static {
        TEXTS.put("RemoteFileComponentPanel.listText.txt", "List");
        TEXTS.put("RemoteFileComponentPanel.detailsText.txt", "Details");
    }

    /** The text of prefix + key (the key itself when there is none). */
    public static String getStringResource(String prefix, String key) {
        String s = TEXTS.get(prefix + key);
        return s != null ? s : key;
    }
}
