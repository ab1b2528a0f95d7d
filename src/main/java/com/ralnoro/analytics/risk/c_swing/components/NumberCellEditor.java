package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.util.DoubleCellEditor;

/**
 * Table cell editor for numbers: values are edited in the default locale format and read back as
 * Double where possible (see DoubleCellEditor).
 */
public class NumberCellEditor extends DoubleCellEditor {
}
