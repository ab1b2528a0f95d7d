package com.ralnoro.iquery.dataservices;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.UsabilityInterface;
import com.ralnoro.iquery.metadata.expr.ExpressionInterface;

import java.util.List;

/**
 * The data services of the query engine on an information map.
 */
public class IQDataServices {

    /**
     * Checks that the expression can be used in a query of the map: where it cannot, the exception carries the
     * reasons why.
     */
    public void verify(InformationMap informationMap, ExpressionInterface expression)
            throws DataServicesException, MetadataException {
        if (expression instanceof UsabilityInterface) {
            List<Reason> reasons = ((UsabilityInterface) expression).getReasonsUnusable();
            if (!reasons.isEmpty()) {
                throw new DataServicesException(
                        IQDataServicesResourceBundle.getMessageFormatter("IQDataServices.verify.Unusable.txt", expression),
                        reasons);
            }
        }
    }
}
