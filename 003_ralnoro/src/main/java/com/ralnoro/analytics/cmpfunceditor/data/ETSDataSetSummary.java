/*
 * Marker type for dataset entities; adds nothing to ETSEntitySummary.
 */
package com.ralnoro.analytics.cmpfunceditor.data;

public  interface  ETSDataSetSummary extends ETSEntitySummary
{

}
