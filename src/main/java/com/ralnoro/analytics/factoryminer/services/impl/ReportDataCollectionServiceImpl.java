/*
 * Serves report data collections. It reads them by id or all at once, lock-checks the project that
 * owns each one, and maps entities to domain objects. The class-level transactional annotation
 * covers every public method: the two readers narrow it to read-only, and persistReportData opens
 * a transaction of its own. The query by model and report id returns raw entities, with neither
 * mapping nor lock check.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportDataCollectionEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.ReportDataCollectionSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.ReportDataCollectionRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.LockStatus;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.ReportDataCollectionService;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.ReportDataCollection;
import com.ralnoro.analytics.factoryminer.services.mapper.ReportDataCollectionMapper;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ReportDataCollectionServiceImpl extends AbstractService<ReportDataCollection> implements ReportDataCollectionService {

    private static final Logger logger = Logger.getLogger(ProjectServiceImpl.class);

    @Autowired
    private ReportDataCollectionRepository repository;

    @Autowired
    private ReportDataCollectionMapper mapper;

    @Autowired
    private LockStatus lockStatusHelper;

    public ReportDataCollectionServiceImpl() {
        logger.trace("Create ReportDataCollectionServiceImpl");
    }

    @Override
    @Transactional(readOnly = true)
    public ReportDataCollection find(String id) throws FactoryMinerException {
        logger.trace("find(id=" + id + ")");

        // A missing id comes back as null rather than as an exception, and the next branch turns
        // that null into a localized ResourceNotFoundException.
        final ReportDataCollectionEntity entity = repository.findOne(id);
        if (entity == null) {
            // The pattern is read from the resource bundle in the client's locale. Placeholder 0
            // receives the entity's simple class name and placeholder 1 the id, so the message
            // names ReportDataCollectionEntity and, say, "42".
            final String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), ReportDataCollectionEntity.class.getSimpleName(), id);
            logger.error(msg);
            throw new ResourceNotFoundException(msg);
        }
        // The lock check follows entity to model to project and runs before mapping, so it always
        // comes before the returned object is built.
        lockStatusHelper.verifyLockedByCurrentUser(entity.getModel().getProject());

        final ReportDataCollection rtnVal = mapper.domain(entity);
        logger.trace("find(id=" + id + ") completed, returns reportDataCollection=" + rtnVal);
        return rtnVal;
    }

    @Override
    @Transactional(readOnly = true)
    public List<ReportDataCollection> findAll(ListOptions listOptions) throws FactoryMinerException {
        logger.trace("findAll()");

        final List<ReportDataCollectionEntity> entities = repository.findAll();
        // Every entity's project is lock-checked; a null or empty result skips the check
        // and is mapped as is.
        if (entities != null && !entities.isEmpty()){
        	for (ReportDataCollectionEntity entity : entities) {
        		lockStatusHelper.verifyLockedByCurrentUser(entity.getModel().getProject());
        	}
        }

        final List<ReportDataCollection> rtnVal = mapper.domains(entities);
        if (logger.isDebugEnabled()) {
            StringBuilder builder = new StringBuilder(1024);
            builder.append("findAll() returns:");
            // A null result and an empty one both log as " null", so the debug line cannot tell
            // them apart.
            if (rtnVal == null || rtnVal.size() == 0) {
                builder.append(" null");
            }
            else {
                for (ReportDataCollection obj : rtnVal) {
                    builder.append("\n  ").append(obj);
                }
            }
            logger.debug(builder.toString());
        }

        logger.trace("findAll() completed");
        return rtnVal;
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public List<ReportDataCollectionEntity> findAllByModelEntityAndReportId(ModelEntity modelEntity, Integer reportId) throws FactoryMinerException {
    	// Filters on both the model entity and the report id at once. With no annotation of its
    	// own, this method runs in the class-level read-write transaction.
    	List<ReportDataCollectionEntity> reportList = repository.findAll(ReportDataCollectionSpecification.modelIdAndReportIdEquals(modelEntity, reportId));
    	return reportList;
    }    

    /**
     * REQUIRES_NEW suspends any transaction of the caller and commits this save on its own. The
     * row therefore stays even if the caller later rolls back. Callers should use the entity that
     * save returns.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
	@Override
	public ReportDataCollectionEntity persistReportData(ReportDataCollectionEntity rdce) {
		return repository.save(rdce);
	}    
}
