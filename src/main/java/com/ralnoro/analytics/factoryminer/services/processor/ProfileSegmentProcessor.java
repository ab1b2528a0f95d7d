package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.persistence.common.ProfileStatusEnum;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileMetadata;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegment;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileSegmentData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;

/**
 * Builds one segment per row from fixed summary statistics plus one cell per column gathered by
 * obtainSegmentColumnNames. That method must run first, or segments get no cells.
 */
public class ProfileSegmentProcessor extends DataProcessor<ProfileSegment> {

	/**
	 * These are parallel lists: the same index in names, types and order describes one segment
	 * data column.
	 */
	private List<String> names = new ArrayList<String>();
	private List<Boolean> types = new ArrayList<Boolean>();
	private List<Integer> order = new ArrayList<Integer>();

	/**
	 * The number of missing values.
	 */
	private final static String TotalMiss = "TotalMiss";

	/**
	 * The number of observations in the training data for this segment.
	 */
	private final static String TrainCount = "TrainCount";

	/**
	 * The percentage of Event observations in the training data. (Categorical
	 * variables only)
	 */
	private final static String TrainEventRate = "TrainEventRate";

	/**
	 * The MEAN of a numeric variable in the training data.
	 */
	private final static String TrainMean = "TrainMean";

	/**
	 * The number of missing values in the training table.
	 */
	private final static String TrainMiss = "TrainMiss";

	/**
	 * The number of observations in the validation data for this segment.
	 */
	private final static String ValidateCount = "ValidateCount";

	/**
	 * The percentage of Event observations in the validation data.
	 * (Categorical variables only)
	 */
	private final static String ValidateEventRate = "ValidateEventRate";

	/**
	 * The MEAN of a numeric variable in the validation data.
	 */
	private final static String ValidateMean = "ValidateMean";

	/**
	 * The number of missing values in the validation table.
	 */
	private final static String ValidateMiss = "ValidateMiss";

	/**
	 * The number of observations in the test data for this segment.
	 */
	private final static String TestCount = "TestCount";

	/**
	 * The percentage of Event observations in the test data. (Categorical
	 * variables only)
	 */
	private final static String TestEventRate = "TestEventRate";

	/**
	 * The MEAN of a numeric variable in the test data.
	 */
	private final static String TestMean = "TestMean";

	/**
	 * The number of missing values in the test table.
	 */
	private final static String TestMiss = "TestMiss";

	/**
	 * The ordered integer identifier for a segment.
	 */
	private final static String SegmentId = "_segmentId_";

	/**
	 * The target name.
	 */
	private final static String Target = "_Target_";

	/**
	 * The mapping of the meta data name to ignore.
	 */
	private final static Map<String, ObjectUtils.Null> segmentSummaryMetaNameMap;
	static {
		// The map is used as a set. A name is excluded when its lookup returns the non-null
		// ObjectUtils.NULL marker. The lookup is case-sensitive, so a summary name in different
		// case would be collected as a data column.
		Map<String, ObjectUtils.Null> temp = new HashMap<String, ObjectUtils.Null>();
		temp.put(TotalMiss, ObjectUtils.NULL);
		temp.put(TrainCount, ObjectUtils.NULL);
		temp.put(TrainEventRate, ObjectUtils.NULL);
		temp.put(TrainMean, ObjectUtils.NULL);
		temp.put(TrainMiss, ObjectUtils.NULL);
		temp.put(ValidateCount, ObjectUtils.NULL);
		temp.put(ValidateEventRate, ObjectUtils.NULL);
		temp.put(ValidateMean, ObjectUtils.NULL);
		temp.put(ValidateMiss, ObjectUtils.NULL);
		temp.put(TestCount, ObjectUtils.NULL);
		temp.put(TestEventRate, ObjectUtils.NULL);
		temp.put(TestMean, ObjectUtils.NULL);
		temp.put(TestMiss, ObjectUtils.NULL);
		temp.put(SegmentId, ObjectUtils.NULL);
		temp.put(Target, ObjectUtils.NULL);
		segmentSummaryMetaNameMap = Collections.unmodifiableMap(temp);
	}

	@Override
	public int addData(final ResultSet resultSet)
	throws SQLException,
	FactoryMinerException {
		ProfileSegment rec = new ProfileSegment();
		final Long totalMissing = TableCellUtil.getTableCellAsLong(resultSet, TotalMiss, null, false);
		final Long trainObs = TableCellUtil.getTableCellAsLong(resultSet, TrainCount, null, true);
		final Double trainEventRate = TableCellUtil.getTableCellAsDouble(resultSet, TrainEventRate, null, false);
		final Double trainMean = TableCellUtil.getTableCellAsDouble(resultSet, TrainMean, null, false);
		final Long trainMissing = TableCellUtil.getTableCellAsLong(resultSet, TrainMiss, null, false);
		final Long validateObs = TableCellUtil.getTableCellAsLong(resultSet, ValidateCount, null, false);
		final Double validateEventRate = TableCellUtil.getTableCellAsDouble(resultSet, ValidateEventRate, null, false);
		final Double validateMean = TableCellUtil.getTableCellAsDouble(resultSet, ValidateMean, null, false);
		final Long validateMissing = TableCellUtil.getTableCellAsLong(resultSet, ValidateMiss, null, false);
		rec.setSegmentId(TableCellUtil.getTableCellAsInteger(resultSet, SegmentId));
		rec.setTargetName(TableCellUtil.getTableCellAsString(resultSet, Target));
		rec.setTotalMissing(totalMissing);
		rec.setTrainEventRate(trainEventRate);
		rec.setTrainMean(trainMean);
		rec.setTrainObs(trainObs);
		rec.setTrainMissing(trainMissing);
		rec.setValidateEventRate(validateEventRate);
		rec.setValidateMean(validateMean);
		rec.setValidateObs(validateObs);
		rec.setValidateMissing(validateMissing);
		// New segments start as NOT_RUN.
		rec.setStatus(ProfileStatusEnum.NOT_RUN.keyword);
		// Cells are read by the collected column names. Numeric columns fill numVal and all others
		// fill charVal.
		for (int i = 0; i < names.size(); i++) {
			// This local shadows the inherited data list, which is why the list is reached through
			// this.data below.
			final ProfileSegmentData data = new ProfileSegmentData();
			data.setColumnNumber(order.get(i));
			final Boolean isNumeric = types.get(i);
			data.setIsNumeric(isNumeric);
			if (isNumeric.booleanValue()) {
				data.setNumVal(TableCellUtil.getTableCellAsDouble(resultSet, names.get(i), null, false));
			}
			else {
				data.setCharVal(TableCellUtil.getTableCellAsString(resultSet, names.get(i), null, false));
			}
			rec.getSegmentData().add(data);
		}
		this.data.add(rec);
		return 1;
	}

	/**
	 * For the meta data provided, collects the segment data columns, skipping
	 * those used by this processor as key level data, ex: _segmentId_, _Target_.
	 */
	public void obtainSegmentColumnNames(List<ProfileMetadata> metadata) {
		// Metadata order is kept. Calling this method again appends the same columns a second
		// time.
		for (ProfileMetadata meta : metadata) {
			final String name = meta.getName();
			if (segmentSummaryMetaNameMap.get(name) == null) {
				this.names.add(name);
				// Only a type of "num", in any case, marks a column as numeric.
				types.add("num".equalsIgnoreCase(meta.getType()));
				this.order.add(meta.getColumnNumber());
			}
		}

	}
}
