/*
 * Wraps a parsed mining result in a GenericModel and turns it into the template name, property
 * maps and Variable lists the rest of the program stores. The function tests and the template
 * choice tolerate a missing mining result. The property and variable methods dereference it
 * directly, so setMiningResult must be called with a non-null result before them.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FactoryMinerModel extends GenericModel {

	private static final long serialVersionUID = 1L;
	private FMModelMiningResult miningResult;

	public FactoryMinerModel() {
		super();
	}

	public FMModelMiningResult getMiningResult() {
		return this.miningResult;
	}

	public void setMiningResult(FMModelMiningResult result) {
		this.miningResult = result;
	}

	public boolean isClassification() {
		if (miningResult == null)
			return false;
		// The match ignores case, so CLASSIFICATION also counts.
		return FMModelMiningResult.FUNCTION_CLASSIFICATION.equalsIgnoreCase(miningResult.getFunction());
	}

	public boolean isPrediction() {
		if (miningResult == null)
			return false;
		return FMModelMiningResult.FUNCTION_PREDICTION.equalsIgnoreCase(miningResult.getFunction());
	}

	/**
	 * return FMClassification, FMPrediction or, for any other function, AnalyticalModel
	 */
	public String getTemplateName() {
		// A null mining result or a function matching neither name falls through to
		// AnalyticalModel.
		if (isClassification())
			return GenericModel.MODEL_TEMPLATE_FMCLASSIFICATION;
		else if (isPrediction())
			return GenericModel.MODEL_TEMPLATE_FMPREDICTION;

		return GenericModel.MODEL_TEMPLATE_GENERIC;
	}

	/**
	 * Values come straight from the result's string getters. They are empty strings when the XML
	 * lacked the attribute, or null if parse failed early. FM_CreateTime is the millisecond count
	 * as text.
	 */
	public Map<String, String> getFMProperties() {
		Map<String, String> props = new HashMap<String, String>();
		props.put("FM_ModelId", miningResult.getModelId());
		props.put("FM_CreateTime", miningResult.getCreateTimeAsString());
		props.put("FM_ProjectId", miningResult.getProjectId());
		props.put("FM_ProjectName", miningResult.getProjectName());
		props.put("FM_SegmentId", miningResult.getSegmentId());
		props.put("FM_SegmentServerId", miningResult.getSegmentServerId());
		props.put("FM_Library", miningResult.getLibrary());
		props.put("FM_Table", miningResult.getTable());
		props.put("FM_TargetsN", miningResult.getNTarget());
		props.put("FM_SegmentsN", miningResult.getNSegment());
		return props;
	}

	public Map<String, String> getSpecificProperties() {
		Map<String, String> props = new HashMap<String, String>();

		props.put("Tool", miningResult.getTool());

		props.put("ToolVersion", miningResult.getToolVersion());

		props.put("Algorithm", miningResult.getAlgorithm());

		props.put("ScoreCodeType", miningResult.getScoreCodeType());

		// Field Value: Classification or Prediction
		props.put("Function", miningResult.getFunction());

		props.put("Modeler", miningResult.getModeler());

		props.put("FM_TrainCodeFile", miningResult.getTrainFile());

		props.put("ScoreCodeFile", miningResult.getScoreFile());

		// Default Value: NO
		props.put("SuggestedChampion", miningResult.getSuggestedChampion());

		// This is the same millisecond string as FM_CreateTime in getFMProperties, stored under a
		// second key.
		String time = miningResult.getCreateTimeAsString();
		props.put("ModelCreateDate", time);

		// only the first target and the first segment are recorded
		List<FMModelMiningResult.TargetVariable> targets = miningResult.getTargets();
		// Target attributes absent from the XML are null here, and the HashMap keeps them as null
		// values.
		if (targets.size() > 0) {
			FMModelMiningResult.TargetVariable v = targets.get(0);
			props.put("TargetVariable", v.name);
			props.put("TargetType", v.type);
			props.put("TargetLevel", v.level);
			props.put("TargetEvent", v.eventOrValue);
		}

		List<FMModelMiningResult.TargetVariable> segments = miningResult.getSegments();
		if (segments.size() > 0) {
			FMModelMiningResult.TargetVariable v = segments.get(0);
			props.put("SegmentVariable", v.name);
			props.put("SegmentType", v.type);
			props.put("SegmentLevel", v.level);
			props.put("SegmentValue", v.eventOrValue);
		}

		return props;
	}

	/**
	 * Returns one Variable per target in parse order; an empty target list gives an empty list,
	 * not null.
	 */
	public List<Variable> getTargetVars() {
		List<Variable> vlist = new ArrayList<Variable>();
		for (FMModelMiningResult.TargetVariable tv : miningResult.getTargets()) {
			vlist.add(toVariable(tv));
		}
		return vlist;
	}

	public List<Variable> getSegmentVars() {
		List<Variable> vlist = new ArrayList<Variable>();
		for (FMModelMiningResult.TargetVariable tv : miningResult.getSegments()) {
			vlist.add(toVariable(tv));
		}
		return vlist;
	}

	/**
	 * Maps level to measurement and the event or segment value to value, so the same conversion
	 * serves both targets and segments.
	 */
	public static Variable toVariable(FMModelMiningResult.TargetVariable tv) {
		Variable v = new Variable();
		v.setName(tv.name);
		v.setType(tv.type);
		v.setMeasurement(tv.level);
		v.setFormat(tv.format);
		v.setValue(tv.eventOrValue);
		return v;
	}
}
