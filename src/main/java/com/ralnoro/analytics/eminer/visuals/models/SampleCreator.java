package com.ralnoro.analytics.eminer.visuals.models;

/**
 * Makes a sample of a SAS table: the source table (and its password), the table the sample goes
 * to, the sampling method, size and random seed.
 */
public interface SampleCreator {

	void setSourceTable(String tableName);

	String getSourceTable();

	void setSourceTablePassword(String password);

	void setResultTable(String tableName);

	String getResultTable();

	void setSampleSize(int num);

	int getSampleSize();

	void setMethod(int method);

	int getMethod();

	void setRandomSeed(int seed);

	int getRandomSeed();

	void setSizeConstraint(int fetchSize);

	int getSizeConstraint();

	void setSizePct(double pct);

	double getSizePct();

	/** Runs the sampling on the server. */
	void createSample() throws Exception;
}
