package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.DataSourceDuplicatePrompt;

/**
 * Represents a user duplicating a DataSource; the work is done by a DataSourceDuplicatePrompt.
 */
public class DataSourceDuplicateCommand
    extends DuplicateDefaultCommand
{
    //----------------------------------------------------------------------------
    // DuplicateDefaultCommand subclass template method overrides.

    // Override to create the duplicate prompt.

    @Override
    protected RiskItemPrompt createRiskItemPrompt( )
    {
        // The duplicate prompt performs the whole duplication. This command only builds it for the
        // current item.
        return new DataSourceDuplicatePrompt(getView(), getRiskItem(), null, 1);
    }
}
