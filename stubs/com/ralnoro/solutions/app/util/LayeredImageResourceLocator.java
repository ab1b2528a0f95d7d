// Stand-in for the platform application framework's layered locator
// (com.ralnoro.solutions.app.util.LayeredImageResourceLocator): asks its locators in the order added; the first that
// finds a resource wins.
package com.ralnoro.solutions.app.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import com.ralnoro.net.ResourceLocatorInterface;

public class LayeredImageResourceLocator implements ResourceLocatorInterface {
    private final List locators = new ArrayList();

    public void add(ResourceLocatorInterface locator) {
        locators.add(locator);
    }

    public URL getResource(String name) {
        for (int i = 0; i < locators.size(); i++) {
            URL url = ((ResourceLocatorInterface) locators.get(i)).getResource(name);
            if (url != null)
                return url;
        }
        return null;
    }
}
