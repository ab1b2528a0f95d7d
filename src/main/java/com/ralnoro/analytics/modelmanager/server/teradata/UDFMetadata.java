package com.ralnoro.analytics.modelmanager.server.teradata;

/**
 * What the publish database already holds for a project and a model version, as
 * UDFUtilities.getUDFMetadata reads it.
 */
public class UDFMetadata {

	public boolean projDuplicate;
	public boolean modelDuplicate;
	public boolean isModelInActive;
}
