/*
 * Turns retrain fit statistic entities into domain objects by copying the statistic and target
 * names, the test, train and validate values, and the base fields. domains applies this to every
 * value of a map. Conversion back to an entity throws UnsupportedOperationException.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainFitStatisticDataEntity;
import com.ralnoro.analytics.factoryminer.services.domain.RetrainFitStatisticData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class RetrainFitStatisticDataMapper extends BaseMapper<RetrainFitStatisticData, RetrainFitStatisticDataEntity>{

    @Override
    public RetrainFitStatisticData domain(RetrainFitStatisticDataEntity entity) {
        
        return domain(entity, true);
    }

    @Override
    public RetrainFitStatisticData domain(RetrainFitStatisticDataEntity entity, boolean deepCopy) {
        RetrainFitStatisticData domain =  new RetrainFitStatisticData();

        domain.setStatName(entity.getStat());
        domain.setTargetName(entity.getTarget());
        domain.setTestValue(entity.getTest());
        domain.setTrainValue(entity.getTrain());
        domain.setValidateValue(entity.getValidate());

        // The base copy runs after the statistic fields are set.
        baseCopy(domain, entity);

        return domain;
    }

    @Override
    public RetrainFitStatisticDataEntity entity(RetrainFitStatisticData domain) {
        throw new UnsupportedOperationException("RetrainFitStatisticDataEntity.entity() is not impelented on purpose.");
    }

    /**
     * Used by RetrainDataMapper to turn an entity's statistics map into a list.
     */
    public List<RetrainFitStatisticData> domains(Map<String, RetrainFitStatisticDataEntity> entityMap) {
        List<RetrainFitStatisticData> rfsdList = new ArrayList<>();

        // The list order follows the map's key iteration order. A null map or a null value throws
        // NullPointerException.
        for (final String entityKey : entityMap.keySet()) {
            rfsdList.add(domain(entityMap.get(entityKey)));
        }

        return rfsdList;
    }
}
