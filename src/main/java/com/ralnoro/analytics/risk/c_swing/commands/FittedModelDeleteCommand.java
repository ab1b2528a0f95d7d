/*
 * Deletes a fitted model using ModelDeleteCommand behaviour unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class FittedModelDeleteCommand extends ModelDeleteCommand {
}
