/*
 * A RiskObject with a category string, plus int codes for report kinds.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public
interface Report extends RiskObject
{
	/**
	 * NOT_A_REPORT is -1, so it falls outside the 0 to 3 range of the real report kinds.
	 */
	final int NOT_A_REPORT = -1;	
	final int BATCH_REPORT = 0;
	final int EIS_REPORT = 1;
	final int DATASET_PLOT = 2;
	final int WEB_REPORT = 3;
	
    String getCategory();
    void   setCategory(String value);
}
