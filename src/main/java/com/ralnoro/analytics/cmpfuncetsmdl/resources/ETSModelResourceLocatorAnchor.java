package com.ralnoro.analytics.cmpfuncetsmdl.resources;

import com.ralnoro.analytics.cmp.resources.ResourceLocatorAnchor;

/**
 * Empty class used solely for the purpose of finding the resources.
 */
public class ETSModelResourceLocatorAnchor extends ResourceLocatorAnchor
{
}
