/*
 * Holds the file name that save() uses for the manager's empty bean.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.datamining.similarity;

public class SimilarityManagerImplPersistenceBean 
{
	public static final String FILE_NAME = "Similarity_MANAGER.XML";
}
