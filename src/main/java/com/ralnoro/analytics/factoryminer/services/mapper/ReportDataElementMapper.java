/*
 * Converts report key/value elements between entity and domain form, both one at a time and as
 * whole collections. reportDataMap turns a set of element entities into a key-to-value map.
 * reportDataElementSet and entitySet convert whole sets, and entitySet attaches every new entity
 * to the row passed in. A null input set gives an empty result instead of an exception.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataElementEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataRowEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataElement;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.springframework.stereotype.Component;

@SuppressWarnings("unused")
@Component
public class ReportDataElementMapper extends BaseMapper<ReportDataElement, ReportDataElementEntity> {

    /**
     * Copies only the key and value; the owning row is not carried into the domain element.
     */
    public static ReportDataElement reportDataElement(ReportDataElementEntity entity) {
        ReportDataElement rde = new ReportDataElement();
        rde.setKey(entity.getKey());
        rde.setValue(entity.getValue());
        return rde;
    }

    /**
     * The owning row is set on the element so that the element belongs to that row within the
     * entity tree.
     */
    public static ReportDataElementEntity entity(ReportDataElement rde,
            ReportDataRowEntity itsReportDataRowEntity) {
        ReportDataElementEntity entity = new ReportDataElementEntity();
        entity.setReportDataRowEntity(itsReportDataRowEntity);
        entity.setKey(rde.getKey());
        entity.setValue(rde.getValue());
        return entity;
    }

    public static HashMap<String, String> reportDataMap(Set<ReportDataElementEntity> entitySet) {
        HashMap<String, String> rdeMap = new HashMap<String, String>();

        if (entitySet != null) {
            for (ReportDataElementEntity entity : entitySet) {
                // Duplicate keys keep a single entry. For two elements with key k and values 1 and
                // 2, the map ends up with whichever one the HashSet iteration visits last, and
                // that order is not fixed.
                rdeMap.put(entity.getKey(), entity.getValue());
            }
        }

        return rdeMap;
    }

    public static HashSet<ReportDataElement> reportDataElementSet(Set<ReportDataElementEntity> entitySet) {
        HashSet<ReportDataElement> rdeSet = new HashSet<ReportDataElement>();

        if (entitySet != null) {
            // Elements that are equal under ReportDataElement's equals collapse into one entry of
            // the result set.
            for (ReportDataElementEntity entity : entitySet) {
                rdeSet.add(reportDataElement(entity));
            }
        }

        return rdeSet;
    }

    public static HashSet<ReportDataElementEntity> entitySet(HashSet<ReportDataElement> rdeSet,
            ReportDataRowEntity rdrEntity) {
        HashSet<ReportDataElementEntity> entitySet = new HashSet<ReportDataElementEntity>();

        if (rdeSet != null) {
            for (ReportDataElement obj : rdeSet) {
                // Every new entity gets the same rdrEntity as its owner.
                entitySet.add(entity(obj, rdrEntity));
            }
        }
        return entitySet;
    }

    @Override
    public ReportDataElement domain(ReportDataElementEntity entity) {

        return null;
    }

    @Override
    public ReportDataElementEntity entity(ReportDataElement domain) {

        return null;
    }

    @Override
    public ReportDataElement domain(ReportDataElementEntity entity, boolean deepCopy) {
        return null;
    }
}
