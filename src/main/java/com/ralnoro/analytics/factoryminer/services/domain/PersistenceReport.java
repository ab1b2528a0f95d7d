/*
 * Carries a report's number, type, dataset and parameter entity lists, metadata dataset name and
 * text file name, and copies column labels and types onto its parameter entities.
 * assignLabelsToReportData upper-cases each parameter value and looks it up in the two
 * caller-supplied maps, so those maps must be keyed in upper case; the other methods are plain
 * accessors.
 */
package com.ralnoro.analytics.factoryminer.services.domain;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportParameterValueEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Persistence class for a report
 * 
 */
public class PersistenceReport extends BaseDomain<PersistenceReport> {
	private Integer reportNumber = 0;
	private String type = null;
	private List<ReportParameterEntity> datasetList = new ArrayList<ReportParameterEntity>();
	/**
	 * Both lists start empty, so assignLabelsToReportData does nothing until parameters are set;
	 * the setters store the given list itself.
	 */
	private List<ReportParameterEntity> reportParameterEntities = new ArrayList<ReportParameterEntity>();
	private String metaDataset = null;
	private String textFile = null;
	
	public void assignLabelsToReportData(
			HashMap<String, String> columnLabelMap,
			HashMap<String, String> columnTypeMap
		) {
			for (ReportParameterEntity elem : reportParameterEntities) {
				List<ReportParameterValueEntity> valuesList = elem.getValues();
				for (ReportParameterValueEntity reportParameterValueEntity : valuesList) {
					// Each value must be non-null, since toUpperCase is called on it. Every match
					// overwrites the previous one, so the last matching value wins: values age
					// then sex, with labels AGE=Age and SEX=Sex, leave the label Sex.
					String keyValue = reportParameterValueEntity.getValue().toUpperCase();
					if (columnLabelMap.containsKey(keyValue))
						elem.setLabel(columnLabelMap.get(keyValue));
					if (columnTypeMap.containsKey(keyValue))
						elem.setType(columnTypeMap.get(keyValue));
				}
			}
	}
	public PersistenceReport() {
	}

	public Integer getReportNumber() {
		return reportNumber;
	}

	public void setReportNumber(Integer reportNumber) {
		this.reportNumber = reportNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<ReportParameterEntity> getDatasetList() {
		return datasetList;
	}

	public void setDatasetList(List<ReportParameterEntity> datasetList) {
		this.datasetList = datasetList;
	}

	public List<ReportParameterEntity> getReportParameters() {
		return reportParameterEntities;
	}

	public void setReportParameters(
			List<ReportParameterEntity> reportParameterEntities) {
		this.reportParameterEntities = reportParameterEntities;
	}
	public String getMetaDataset() {
		return metaDataset;
	}

	public void setMetaDataset(String dataset) {
		this.metaDataset = dataset;
	}

	public String getTextFile() {
		return textFile;
	}

	public void setTextFile(String filename) {
		this.textFile = filename;
	}
}
