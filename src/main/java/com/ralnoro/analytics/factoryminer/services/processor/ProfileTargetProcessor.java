/*
 * Turns each row of target profile results into a ProfileTarget. It holds the target name, type,
 * number of levels, event, and the training and validation event rates and means. Each record is
 * marked with the NOT_RUN status keyword before it is appended to the data list.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.persistence.common.ProfileStatusEnum;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileTarget;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ProfileTargetProcessor
extends DataProcessor<ProfileTarget> {

    @Override
    public int addData(final ResultSet resultSet)
        throws SQLException,
        FactoryMinerException {
    	ProfileTarget rec = new ProfileTarget();
        // The rate and mean columns use the four-argument reader with a null default and a false
        // flag, while the name, type, level and event columns use the shorter forms. TableCellUtil
        // decides what those extra arguments change.
        final Double trainingEventRate = TableCellUtil.getTableCellAsDouble(resultSet, "TrainEventRate", null, false);
        final Double trainingMean = TableCellUtil.getTableCellAsDouble(resultSet, "TrainMean", null, false);
        final Double validationEventRate = TableCellUtil.getTableCellAsDouble(resultSet, "ValidateEventRate", null, false);
        final Double validationMean = TableCellUtil.getTableCellAsDouble(resultSet, "ValidateMean", null, false);
        rec.setTargetName(TableCellUtil.getTableCellAsString(resultSet, "_TARGET_"));
        rec.setType(TableCellUtil.getTableCellAsString(resultSet, "Type"));
        rec.setNumberOfLevels(TableCellUtil.getTableCellAsLong(resultSet, "NLevel"));
        rec.setEvent(TableCellUtil.getTableCellAsString(resultSet, "Event"));
        rec.setTrainingEventRate(trainingEventRate);
        rec.setTrainingMean(trainingMean);
        rec.setValidationEventRate(validationEventRate);
        rec.setValidationMean(validationMean);
        // Every new target starts with the NOT_RUN status keyword, whatever the row contains.
        rec.setStatus(ProfileStatusEnum.NOT_RUN.keyword);
        data.add(rec);
        return 1;
    }

}
