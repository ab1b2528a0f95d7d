/*
 * Deletes a model specification exactly as ModelDeleteCommand deletes a model.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class ModelSpecificationDeleteCommand extends ModelDeleteCommand
{

}
