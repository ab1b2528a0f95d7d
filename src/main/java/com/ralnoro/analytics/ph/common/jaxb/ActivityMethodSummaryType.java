package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A summary of an activity method: its name and properties.
 */
public class ActivityMethodSummaryType extends NamedObjectType
{

}
