package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.fitted;

import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.SimpleExpressionTableModel;

/**
 * The table of a fitted model's test statements (its ModelTests, which are simple expressions),
 * as the tests tab of FittedTestPanel shows them.
 */
public class TestTableModel extends SimpleExpressionTableModel {
}
