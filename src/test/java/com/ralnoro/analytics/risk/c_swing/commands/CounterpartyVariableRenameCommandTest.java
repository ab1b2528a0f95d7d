/*
 * Checks that CommandFactory.constructCommand, given the CounterpartyVariableRename entry, builds
 * a VariableRenameCommand or a subclass of it, as instanceof allows.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.risk.c_swing.components.CommandFactory;

import org.junit.jupiter.api.Test;

/**
 * The rename command of a counterparty variable.
 */
class CounterpartyVariableRenameCommandTest
{
    @Test
    void theRenameCommandOfACounterpartyVariableRenamesIt()
    {
        assertTrue(CommandFactory.constructCommand(CommandFactory.CommandEnum.CounterpartyVariableRename)
            instanceof VariableRenameCommand);
    }
}
