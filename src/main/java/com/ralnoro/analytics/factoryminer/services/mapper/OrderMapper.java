/*
 * Binds EnumerationMapper to Order and OrderEntity. Its only own code is newInstance, which hands
 * out a new, empty Order every time it is called.
 */
package com.ralnoro.analytics.factoryminer.services.mapper;

import com.ralnoro.analytics.factoryminer.persistence.entity.OrderEntity;
import com.ralnoro.analytics.factoryminer.services.domain.BaseEnum;
import com.ralnoro.analytics.factoryminer.services.domain.Order;

import org.springframework.stereotype.Component;

@Component
public class OrderMapper extends EnumerationMapper<Order, OrderEntity> {

	@Override
	public BaseEnum<Order> newInstance() {
		return new Order();
	}

}
