package com.ralnoro.ci.services.common.bctx;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A business context in full: the short form, the URL of its root data folder, the settings that the
 * applications keep on it as named properties (code settings, score names, prompt values ...) and
 * its notifications.
 */
public class BusinessContextVO extends BusinessContextConciseVO {

    private static final long serialVersionUID = 1L;

    private String rootDataFolderUrl;
    private Map<String, Object> properties = new HashMap<String, Object>();

    /** The kinds of notification of the business context. */
    public List<CINotificationVO> notifications;

    public String getRootDataFolderUrl() {
        return rootDataFolderUrl;
    }

    public void setRootDataFolderUrl(String rootDataFolderUrl) {
        this.rootDataFolderUrl = rootDataFolderUrl;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /** Replaces all the properties (null leaves none). */
    public void setProperties(Map<String, Object> properties) {
        this.properties = properties == null ? new HashMap<String, Object>() : properties;
    }
}
