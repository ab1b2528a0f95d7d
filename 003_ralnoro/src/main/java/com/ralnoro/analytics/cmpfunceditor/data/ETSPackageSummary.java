package com.ralnoro.analytics.cmpfunceditor.data;

/**
 * A lightweight entity that summarizes the core
 * attributes of an ETS Data model Package.
 */
public interface ETSPackageSummary extends ETSDataSetContainee
{
	

	/**
	 * @param memberNM - the dataset name containing the descriptions of the package
	 * @param targetPkgNM - the target package name
	 * @return
	 */
	public String getCopyPhrase(String memberNM, String targetPkgNM);


  /**
   * The parameter order differs from ETSFunctionSummary.getConvertPhrase, which takes the library,
   * the dataset and then the key.
   */
  public String getConvertPhrase( String keyedPropDS, String keyedProp, String keyedDS );
}
