package com.ralnoro.analytics.risk.c_swing.commands;

/**
 * Represents a user selecting the "Export to..." menu item on a dataset.
 * See {@link com.ralnoro.analytics.risk.c_swing.commands.ExportCommand} for usage notes.
 */
public class DatasetExportCommand
    extends ExportCommand
{
}
