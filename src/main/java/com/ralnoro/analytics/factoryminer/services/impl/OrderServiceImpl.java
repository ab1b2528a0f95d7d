/*
 * Supplies the Order enumeration's specifics to the generic AbstractEnumerationService: the
 * OrderEntity repository, a lookup of one entity by its name, the mapper and the entity class.
 * Each hook either hands back an injected bean or runs one repository query, so the base class's
 * behaviour for Order depends entirely on these four answers.
 */
package com.ralnoro.analytics.factoryminer.services.impl;

import com.ralnoro.analytics.factoryminer.persistence.entity.OrderEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.specification.OrderSpecification;
import com.ralnoro.analytics.factoryminer.persistence.repository.OrderRepository;
import com.ralnoro.analytics.factoryminer.persistence.util.EnumerationLoader;
import com.ralnoro.analytics.factoryminer.services.OrderService;
import com.ralnoro.analytics.factoryminer.services.domain.Order;
import com.ralnoro.analytics.factoryminer.services.mapper.OrderMapper;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Service;

/**
 * Order enumeration service. Lookups by name go through OrderSpecification.findByName.
 */
@Service
public class OrderServiceImpl extends AbstractEnumerationService<Order, OrderEntity, OrderRepository, OrderMapper>
                                        implements OrderService {
	
	private static final Logger logger = Logger.getLogger(OrderServiceImpl.class); 

	@Autowired
	private OrderRepository repository;
	
	@Autowired
	private EnumerationLoader enumerationLoader;
	
	@Autowired
	private OrderMapper mapper;

    public OrderServiceImpl() {
		super();
		logger.trace("Create OrderServiceImpl");
	}

	@Override
	JpaRepository<OrderEntity, String> getRepository() {
		return repository;
	}

	@Override
	OrderEntity invokeCallByNameOnSpecification(String name) {
		// Runs the name specification as a single-result query, so a name is expected to match at
		// most one OrderEntity.
		return repository.findOne(OrderSpecification.findByName(name));
	}
	
	/**
	 * Returns the injected mapper each time; no new instance is created.
	 */
	@Override
	OrderMapper newMapper() {
		return mapper;
	}


	@Override
	Class<OrderEntity> getEntityClass() {
		// Returned as a Class object because the generic type parameter is not available at
		// runtime.
		return OrderEntity.class;
	}

}
