/*
 * Immutable holder for one error message, which is set only in the constructor.
 */
package com.ralnoro.analytics.mfg.pam.martmeta.dto;

public class MartMetaError
{

	public MartMetaError(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}
	
	public String getErrorMessage()
	{
		return errorMessage;
	}

	private String errorMessage;
}
