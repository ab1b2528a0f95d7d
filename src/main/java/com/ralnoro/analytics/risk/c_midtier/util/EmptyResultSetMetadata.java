package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.ui.dsview.EmptyResultSetMetadataCmn;

/**
 * Client-Mid-Tier version of EmptyResultSetMetadataCmn.
 * 
 */
public class EmptyResultSetMetadata extends EmptyResultSetMetadataCmn {

}
