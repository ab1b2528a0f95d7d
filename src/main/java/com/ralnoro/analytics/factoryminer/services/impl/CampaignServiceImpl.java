package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.CampaignEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.CampaignRepository;
import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.CampaignService;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;
import com.ralnoro.analytics.factoryminer.services.common.ResourceNotFoundException;
import com.ralnoro.analytics.factoryminer.services.domain.Campaign;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.mapper.CampaignMapper;

import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a transaction. findAll overrides this as read-only.
 */
@Service
@Transactional
public class CampaignServiceImpl implements CampaignService 
{
	/** The logger to which messages will be logged. */
	private final static Logger logger = Logger.getLogger(CampaignServiceImpl.class);

	/**
	 * The default constructor.
	 */
	public CampaignServiceImpl() 
	{
		logger.trace("Create CampaignServiceImpl");
	}

	@Autowired
	private CampaignRepository repository;

	@Autowired
	private CampaignMapper mapper;

	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.CampaignService#find(java.lang.String)
	@Override
	public Campaign find(String id) throws FactoryMinerException 
	{
		logger.trace("find(" + id + ")");
		
		//Find the entity by id
		CampaignEntity entity = repository.findOne(id);

		//Throw not found exception if the entity could not be found by id
		if(entity == null)
		{
			// The message is formatted in the client's locale because it is returned to the
			// caller.
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), CampaignEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		//Map the entity to a domain object
		Campaign rtnVal = mapper.domain(entity);
		logger.trace("find(" + id + ") returns campaign=" + rtnVal);
		
		return rtnVal;
	}

	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.CampaignService#findAll(com.ralnoro.analytics.factoryminer.services.domain.ListOptions)
	@Override
	@Transactional(readOnly = true)
	public List<Campaign> findAll(ListOptions listOptions) throws FactoryMinerException 
	{
		logger.trace("findAll()");
		
		//Find and map the entities
		List<CampaignEntity> entities = repository.findAll();
		// Logging below is built only when debug is enabled, to avoid looping over the list
		// otherwise.
		List<Campaign> rtnVal = mapper.domains(entities);
		
		if (logger.isDebugEnabled())
		{
			StringBuilder builder = new StringBuilder(1024);
			builder.append("findAll() returns:");
			// An empty list and a null list are both logged as " null".
			if (rtnVal != null && rtnVal.size() != 0)
			{
				for (Campaign obj : rtnVal)
				{
					builder.append("\n  ").append(obj);
				}
			}
			else
			{
				builder.append(" null");
			}
			logger.debug(builder.toString());
		}
		logger.trace("findAll() completed");
		return rtnVal;
	}

	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.CampaignService#create(com.ralnoro.analytics.factoryminer.services.domain.Campaign)
	@Override
	public Campaign create(Campaign domain) throws FactoryMinerException 
	{
		logger.trace("create(domain=" + domain + ")");

		//Map and save the new entity
		CampaignEntity entity = mapper.entity(domain);

		// The result of save is used from here on, since the stored instance may differ from the
		// one passed in.
		entity = repository.save(entity);

		//Throw not found exception if the entity could not be found by id
		if(entity == null)
		{
			String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()), CampaignEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		//Map the entity to a domain object
		Campaign rtnVal = mapper.domain(entity);
		logger.trace("create(domain=" + domain + ") completed, returns campaign=" + rtnVal);
		
		return rtnVal;
	}

	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.CampaignService#update(com.ralnoro.analytics.factoryminer.services.domain.Campaign)
	@Override
	public Campaign update(Campaign domain) throws FactoryMinerException 
	{
		logger.trace("update(domain=" + domain + ")");
		
		//Find and update the existing version of the entity
		CampaignEntity entity = repository.findOne(domain.getId());

		//Throw not found exception if the entity could not be found by id
		if(entity == null)
		{
			String msg = MessageFormat.format(RB.getString("unable.to.find.entity.fmt", BaseController.getClientsLocale()), CampaignEntity.class.getSimpleName(), domain.getId());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		//Set available name
		entity.setName(domain.getName());

		// Only the name is taken from the domain object. Other fields keep their stored values.
		entity = repository.save(entity);

		//Throw not found exception if the entity could not be found by id
		if(entity == null)
		{
			String msg = MessageFormat.format(RB.getString("unable.to.find.saved.entity.fmt", BaseController.getClientsLocale()), CampaignEntity.class.getSimpleName());
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		//Map the entity to a domain object
		Campaign rtnVal = mapper.domain(entity);
		logger.trace("update(domain=" + domain + ") completed, returns campaign=" + rtnVal);
		
		return rtnVal;
	}

	// (non-Javadoc)
	// @see com.ralnoro.analytics.factoryminer.services.CampaignService#delete(java.lang.String)
	@Override
	public void delete(String id) throws FactoryMinerException 
	{
		logger.trace("delete(" + id + ")");
		
		//Throw not found exception if the entity does not exists
		if(!repository.exists(id))
		{
			// A missing id is reported as not found before any delete is attempted.
			String msg = MessageFormat.format(RB.getString("entity.does.not.exist.fmt", BaseController.getClientsLocale()), CampaignEntity.class.getSimpleName(), id);
			logger.error(msg);
			throw new ResourceNotFoundException(msg);
		}

		//Delete the entity
		repository.delete(id);
		logger.trace("delete(" + id + ") completed");
	}
}
