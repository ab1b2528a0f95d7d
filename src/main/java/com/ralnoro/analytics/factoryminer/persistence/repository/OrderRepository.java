package com.ralnoro.analytics.factoryminer.persistence.repository;

import com.ralnoro.analytics.factoryminer.persistence.entity.OrderEntity;

/** Stores and finds {@link OrderEntity} rows. */
public interface OrderRepository extends BaseRepository<OrderEntity, String> {
}
