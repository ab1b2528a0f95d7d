/*
 * Stand-in for the platform's RCP commons plug-in base class (SASActivator): the activator that the
 * suite's Eclipse plug-ins extend. It adds nothing to Eclipse's AbstractUIPlugin here.
 */
package com.ralnoro.solutions.rcp.commons.ui.application;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public abstract class SASActivator extends AbstractUIPlugin
{
}
