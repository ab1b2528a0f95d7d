/*
 * Opens a fitted model using ModelOpenCommand behaviour unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class FittedModelOpenCommand extends ModelOpenCommand {
}
