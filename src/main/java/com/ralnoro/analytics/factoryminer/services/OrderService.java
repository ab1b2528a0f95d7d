package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.persistence.entity.OrderEntity;
import com.ralnoro.analytics.factoryminer.services.domain.Order;

/**
 * An application service interface for Order enumeration
 *
 */
public interface OrderService extends EnumService<Order, OrderEntity> {

}
