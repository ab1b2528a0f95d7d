/*
 * Duplicates a fitted model using ModelDuplicateCommand behaviour unchanged.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class FittedModelDuplicateCommand extends ModelDuplicateCommand {

}
