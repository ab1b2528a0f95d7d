// Stand-in for the platform application framework's icon map (com.ralnoro.solutions.app.visuals.DefaultIconMap):
// an icon name is looked up as a key of the bundle (its value the image path) or taken as the path itself, and the
// image is found through the resource locator; icons are kept once loaded.
package com.ralnoro.solutions.app.visuals;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import com.ralnoro.net.ResourceLocatorInterface;
import com.ralnoro.solutions.app.i18n.ResourceLocator;
import com.ralnoro.swing.visuals.util.IconMap;

public class DefaultIconMap implements IconMap {
    private final ResourceBundle bundle;
    private final Map icons = new HashMap();
    private ResourceLocatorInterface locator;

    public DefaultIconMap(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    protected ResourceLocatorInterface newResourceLocator() {
        return ResourceLocator.INSTANCE;
    }

    /** The icon, or null when no image is found. */
    public Icon getIcon(String name) {
        if (name == null)
            return null;
        if (icons.containsKey(name))
            return (Icon) icons.get(name);
        if (locator == null)
            locator = newResourceLocator();
        String path = name;
        try {
            if (bundle != null)
                path = bundle.getString(name);
        } catch (MissingResourceException e) {
        }
        URL url = locator.getResource(path);
        Icon icon = url != null ? new ImageIcon(url) : null;
        icons.put(name, icon);
        return icon;
    }
}
