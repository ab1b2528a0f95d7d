/*
 * Pairs a metadata object with a list of usage strings; four public string constants are declared
 * for scoring input and output and for retrain train and compare data sets.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataSourceReferenceDTO implements Serializable {
	private static final long	serialVersionUID	= 410L;
	public static final String	SCORING_INPUT_DS	= "InputDS";
	public static final String	SCORING_OUTPUT_DS	= "OutputDS";
	public static final String  RETRAIN_TRAIN_DS	= "TrainDS";
	public static final String  RETRAIN_COMPARE_DS	= "CompareDS";

	private MetadataDTO			metadataDTO;
	/*
	 * Indicates how the metadata is used
	 */
	private List<String>		usage				= new ArrayList<String>();

	public MetadataDTO getMetadataDTO()
	{
		return metadataDTO;
	}

	public void setMetadataDTO(MetadataDTO dto)
	{
		this.metadataDTO = dto;
	}

	/**
	 * Returns the live list, which starts empty and has no setter, so usages are added through
	 * this reference.
	 */
	public List<String> getUsage()
	{
		return usage;
	}

}
