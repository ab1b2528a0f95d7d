// Stand-in for the platform's resource locator (com.ralnoro.net.ResourceLocatorInterface): finds a resource by name.
package com.ralnoro.net;

import java.net.URL;

public interface ResourceLocatorInterface {
    URL getResource(String name);
}
