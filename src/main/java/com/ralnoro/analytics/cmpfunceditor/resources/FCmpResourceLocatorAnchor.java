/*
 * Declares an empty subclass of ResourceLocatorAnchor that adds no members of its own.
 */
package com.ralnoro.analytics.cmpfunceditor.resources;

import com.ralnoro.analytics.cmp.resources.ResourceLocatorAnchor;

public class FCmpResourceLocatorAnchor extends ResourceLocatorAnchor {


}
