/*
 * Reads one column description per row (name, type, length, label, format) into ProfileMetadata
 * and numbers the records in the order the rows arrive.
 */
package com.ralnoro.analytics.factoryminer.services.processor;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.domain.ProfileMetadata;

import java.sql.ResultSet;
import java.sql.SQLException;

public class ProfileMetadataProcessor
extends DataProcessor<ProfileMetadata> {

    /**
     * A counter incrementor for setting {@link ProfileMetadata}
     * order.
     */
    private Integer orderNumber = Integer.valueOf(1);

    @Override
    public int addData(final ResultSet resultSet)
        throws SQLException,
        FactoryMinerException {
        ProfileMetadata rec = new ProfileMetadata();
        // The current number is captured before the counter is incremented, so the first row gets
        // 1 and the second gets 2. The counter belongs to the instance and is never reset, so a
        // second result set on the same processor continues the numbering.
        final Integer orderNumber = this.orderNumber;
        this.orderNumber = Integer.valueOf(this.orderNumber.intValue() + 1);
        rec.setColumnNumber(orderNumber);
        rec.setName(TableCellUtil.getTableCellAsString(resultSet, "NAME"));
        rec.setType(TableCellUtil.getTableCellAsString(resultSet, "TYPE"));
        rec.setLength(TableCellUtil.getTableCellAsInteger(resultSet, "LENGTH"));
        rec.setLabel(TableCellUtil.getTableCellAsString(resultSet, "LABEL"));
        rec.setFormat(TableCellUtil.getTableCellAsString(resultSet, "FORMAT"));
        data.add(rec);
        return 1;
    }

}
