package com.ralnoro.flex.services;

import java.util.List;
import java.util.Map;

/**
 * The interface declaration for the HubAppInfoService.
 */
public interface HubAppInfoServiceInterface
{
    /**
     * Keys prefixed K_ name map entries, and V_ constants are values for those entries.
     */
    String K_MAP_TYPE = "mapType";

    String V_MAP_TYPE_GENERAL_INFO = "generalInfo";

    String V_MAP_TYPE_APP_INFO = "appInfo";

    String V_MAP_TYPE_MD_TYPE_INFO = "mdTypeInfo";

    String K_VERSION = "version";

    String V_VERSION_1 = "1";

    String K_HISTORY_APP_NAME = "historyAppName";

    String K_HISTORY_SIZE = "historySize";

    String K_DIRECTIVE_NAME = "directiveName";

    String K_MD_TYPE = "mdType";

    String K_APP_ID = "appId";

    String K_VERB_CODE = "verbCode";

    String K_VERB_LABEL = "verbLabel";

    String LABEL = "label";

    String APP_ID = "appId";

    String URL = "url";

    String APP_SWITCHER_COMPLIANCE = "appSwitcherCompliance";

    String ICON_NAME = "iconName";

    String DISPLAY_NAME = "displayName";

    String STATUS_FLAGS = "statusFlags";

    /**
     * Bit flags for the statusFlags entry, combined with OR. An application that is both home and
     * hidden has the value 0x03.
     */
    int FLAG_IS_HOME = 0x01;

    int FLAG_IS_HIDDEN = 0x02;

    /**
     * Gets the applications that are available within the Hub application switcher.
     * @param desiredCompliance Minimum application compliance level desired.
     * @return Returns all launchable applications that match the criteria.
     */
    List<Map<String, String>> getAvailableApplications(String desiredCompliance);

    /**
     * Returns a Hello World string.
     * @param keyword The keyword or name to place in the string.
     * @return The Hello World string.
     */
    String helloWorld(String keyword);
}
