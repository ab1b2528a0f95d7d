/*
 * Duplicates a model specification exactly as ModelDuplicateCommand duplicates a model.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class ModelSpecificationDuplicateCommand extends ModelDuplicateCommand
{

}
