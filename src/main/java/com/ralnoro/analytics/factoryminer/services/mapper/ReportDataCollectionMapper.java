/*
 * Moves report data between a three-level entity tree and flat domain shapes. The tree holds one
 * collection per report id, its rows, and each row's key/value elements. All the work is done by
 * static helpers. Three of them walk every row of every collection and let ReportDataElementMapper
 * convert the elements. entityDataIdSet and entityDataRow build the tree the other way, giving
 * each child a reference to its parent. The results are HashSets, so items that are equal under
 * their own equals are kept only once.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataCollectionEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataElementEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataRowEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ReportData;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataCollection;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataMetadata;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Component
public class ReportDataCollectionMapper extends
        BaseMapper<ReportDataCollection, ReportDataCollectionEntity> {

    /*
     * builds a ReportDataRowEntity with its elements for the given collection entity
     */
    public static ReportDataRowEntity entityDataRow(ReportDataCollection rdc,
            ReportDataCollectionEntity itsReportDataCollectionEntity) {
        // The row points back to its collection. ReportDataElementMapper.entitySet then points
        // each new element back to this row.
        ReportDataRowEntity entityDataRow = new ReportDataRowEntity();
        entityDataRow.setReportDataCollectionEntity(itsReportDataCollectionEntity);
        entityDataRow.setRowId(rdc.getRowId());
        HashSet<ReportDataElementEntity> entityRdeSet = ReportDataElementMapper.entitySet(
                rdc.getData(), entityDataRow);
        entityDataRow.setReportDataElements(entityRdeSet);
        return entityDataRow;
    }

    /*
     * maps the 3 level ReportDataCollectionEntity hierarchical structure to Set<ReportDataMetadata>
     * and flattens the structure
     */
    public static HashSet<ReportDataMetadata> reportMetaDataSet(List<ReportDataCollectionEntity> rdcList) {
        // Each row becomes one metadata entry that carries the row's data map and row number.
        HashSet<ReportDataMetadata> reportSet = new HashSet<ReportDataMetadata>();

        // A null list or a collection with a null row set throws NullPointerException here,
        // because there is no null check, unlike entityDataIdSet.
        for (ReportDataCollectionEntity reportCollection : rdcList) {
            Set<ReportDataRowEntity> rdrEntities = reportCollection.getReportDataRow();
            for (ReportDataRowEntity rdrEntity : rdrEntities) {
                ReportDataMetadata rdmObj = new ReportDataMetadata();
                ReportData rdObj = new ReportData();

                rdObj.setDataMap(ReportDataElementMapper.reportDataMap(rdrEntity
                        .getReportDataElements()));
                rdObj.setRowNumber(rdrEntity.getRowId());
                rdmObj.setData(rdObj);

                reportSet.add(rdmObj);
            }
        }
        return reportSet;
    }

    /*
     * flattens the 3 level ReportDataCollectionEntity hierarchical structure
     */
    public static HashSet<ReportData> reportDataSet(List<ReportDataCollectionEntity> rdcList) {
        // Only the data map is set here. Unlike reportMetaDataSet, the row number is not carried
        // over.
        HashSet<ReportData> reportSet = new HashSet<ReportData>();

        for (ReportDataCollectionEntity reportCollection : rdcList) {
            Set<ReportDataRowEntity> rdrEntities = reportCollection.getReportDataRow();
            for (ReportDataRowEntity rdrEntity : rdrEntities) {
                ReportData rdObj = new ReportData();
                rdObj.setDataMap(ReportDataElementMapper.reportDataMap(rdrEntity
                        .getReportDataElements()));
                reportSet.add(rdObj);
            }
        }
        return reportSet;
    }

    /*
     * maps the 3 level ReportDataCollectionEntity hierarchical structure to
     * Set<ReportDataCollection>
     */
    public static HashSet<ReportDataCollection> reportDataCollectionSet(
            List<ReportDataCollectionEntity> rdcList) {
        HashSet<ReportDataCollection> reportSet = new HashSet<ReportDataCollection>();

        for (ReportDataCollectionEntity reportCollection : rdcList) {
            Set<ReportDataRowEntity> rdrEntities = reportCollection.getReportDataRow();
            for (ReportDataRowEntity rdrEntity : rdrEntities) {
                ReportDataCollection rdcObj = new ReportDataCollection();
                // The collection's model must be non-null. Every row of one collection gets the
                // same model id and report id, and differs only in rowId and data.
                rdcObj.setModelId(reportCollection.getModel().getId());

                rdcObj.setReportId(reportCollection.getReportId());
                rdcObj.setRowId(rdrEntity.getRowId());

                rdcObj.setData(ReportDataElementMapper.reportDataElementSet(rdrEntity
                        .getReportDataElements()));
                reportSet.add(rdcObj);
            }

        }
        return reportSet;
    }

    /*
     * builds the hierarchical ReportDataCollectionEntity structure; consecutive items with the
     * same report id share one ReportDataCollectionEntity
     */
    public static HashSet<ReportDataCollectionEntity> entityDataIdSet(ArrayList<ReportDataCollection> rdcSet,
            ModelEntity me) {
        HashSet<ReportDataCollectionEntity> entitySet = new HashSet<ReportDataCollectionEntity>();

        // This placeholder holds a null report id and is never added to the result. The first item
        // with a non-null report id therefore opens a new group.
        ReportDataCollectionEntity entityDataId = new ReportDataCollectionEntity();
        entityDataId.setReportId(null);

        if (rdcSet != null) {
            for (ReportDataCollection obj : rdcSet) {
                // Only neighbouring items are grouped. For report ids A, A, B, A, three entity
                // objects are created: A with two rows, B with one, and A with one. The input must
                // be sorted by report id to get one entity per id.
                if (!Objects.equals(entityDataId.getReportId(), obj.getReportId())) {
                    entityDataId = new ReportDataCollectionEntity();
                    entityDataId.setModel(me);
                    entityDataId.setReportId(obj.getReportId());
                    entitySet.add(entityDataId);
                }
                // The row is built with a reference to the current group and added to that group's
                // rows.
                entityDataId.getReportDataRow().add(entityDataRow(obj, entityDataId));
            }
        }
        return entitySet;
    }

    @Override
    public ReportDataCollection domain(ReportDataCollectionEntity entity) {

        return null;
    }

    @Override
    public ReportDataCollectionEntity entity(ReportDataCollection domain) {

        return null;
    }

    @Override
    public ReportDataCollection domain(ReportDataCollectionEntity entity, boolean deepCopy) {
        return null;
    }
}
