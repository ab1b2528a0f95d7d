package com.ralnoro.analytics.risk.c_midtier.util;

import com.ralnoro.analytics.ui.dsview.EmptyResultSetCmn;

/**
 * Client-Mid-Tier version of EmptyResultSetCmn.
 * 
 */
public class EmptyResultSet extends EmptyResultSetCmn {

}
