/*
 * Adds no members; gives ServiceRegistryInterface a name in this package.
 */
package com.ralnoro.analytics.crm.spring.client;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

public interface CIServiceRegistryInterface extends ServiceRegistryInterface {

	}
