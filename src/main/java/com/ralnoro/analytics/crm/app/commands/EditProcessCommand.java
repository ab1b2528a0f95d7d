/*
 * Extends BaseCommand with an executeImpl that ignores its argument and returns without doing
 * anything.
 */
package com.ralnoro.analytics.crm.app.commands;

public class EditProcessCommand extends BaseCommand {

    protected void executeImpl(Object args) throws Exception {
    }
}
