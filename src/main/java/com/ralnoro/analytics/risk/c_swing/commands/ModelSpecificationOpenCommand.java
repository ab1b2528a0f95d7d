/*
 * Opens a model specification exactly as ModelOpenCommand opens a model.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

public class ModelSpecificationOpenCommand extends ModelOpenCommand
{

}
