package com.ralnoro.bidata.packager;

/**
 * Sets what the package writer records on a package result.
 */
public class PackageResultSetter
{
	private PackageResultSetter()
	{
	}

	/**
	 * The data model that the result's consumer gets: "detail", "aggregated", or none (null).
	 */
	public static void setConsumerDataModel(PackageResult packageResult, String consumerDataModel)
	{
		packageResult.setConsumerDataModel(consumerDataModel);
	}
}
