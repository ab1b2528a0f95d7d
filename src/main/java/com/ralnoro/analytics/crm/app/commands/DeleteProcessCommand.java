/*
 * A BaseCommand whose executeImpl is empty, so running it does nothing.
 */
package com.ralnoro.analytics.crm.app.commands;

public class DeleteProcessCommand extends BaseCommand {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void executeImpl(Object args) throws Exception {
    }

}
