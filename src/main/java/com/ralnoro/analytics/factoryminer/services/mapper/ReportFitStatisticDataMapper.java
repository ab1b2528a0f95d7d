/*
 * Turns fit statistic entities into domain elements by copying the target, statistic name, label,
 * and the train, validate and test values, then the inherited base fields. domains applies the
 * same conversion to every value of a map. The entity direction returns null.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFitStatisticDataEntity;
import com.ralnoro.analytics.factoryminer.services.domain.ReportFitStatisticDataElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class ReportFitStatisticDataMapper extends
        BaseMapper<ReportFitStatisticDataElement, ReportFitStatisticDataEntity> {

    @Override
    public ReportFitStatisticDataElement domain(ReportFitStatisticDataEntity entity) {

        // Delegates with deepCopy set to true.
        return domain(entity, true);
    }

    @Override
    public ReportFitStatisticDataElement domain(ReportFitStatisticDataEntity entity, boolean deepCopy) {
        ReportFitStatisticDataElement domain = new ReportFitStatisticDataElement();

        domain.setTargetName(entity.getTarget());
        domain.setStatName(entity.getStat());
        domain.setLabel(entity.getLabel());
        domain.setTrainValue(entity.getTrain());
        domain.setValidateValue(entity.getValidate());
        domain.setTestValue(entity.getTest());

        baseCopy(domain, entity);

        return domain;
    }

    /**
     * Maps every {@link ReportFitStatisticDataEntity} value of the given {@link Map} to a
     * {@link ReportFitStatisticDataElement}.
     * 
     * @param entityMap the entities to map
     * @return the mapped elements
     */
    public List<ReportFitStatisticDataElement> domains(Map<String, ReportFitStatisticDataEntity> entityMap) {
        List<ReportFitStatisticDataElement> rfsdList = new ArrayList<>();

        // Each value is fetched through its key, and the keys themselves are dropped. The list
        // order follows the map's iteration order. A null map, or a null value in it, throws
        // NullPointerException.
        for (final String entityKey : entityMap.keySet()) {
            rfsdList.add(domain(entityMap.get(entityKey)));
        }

        return rfsdList;
    }

    @Override
    public ReportFitStatisticDataEntity entity(ReportFitStatisticDataElement domain) {
        return null;
    }
}
