package com.ralnoro.analytics.factoryminer.services;

import com.ralnoro.analytics.factoryminer.services.common.FactoryMinerException;

/**
 * An application service interface for an ENUM collection.
 *
 * <ul>
 * <li>All {@link EnumService}s have a finder method to return an entity given its ID (primary key of the ENUM table).</li>
 * <li>All {@link EnumService}s have a finder method to return an entity given its name.</li>
 * <li>All {@link EnumService}s have a finder method to return a domain object given its name.</li>
 * </ul>
 *
 *
 * @param <FactoryMinerDomainObject> The domain object type
 * @param <FactoryMinerEntity> The entity type
 */
public interface EnumService<FactoryMinerDomainObject, FactoryMinerEntity>
        extends ServicesInterface<FactoryMinerDomainObject> {

    /**
     * Finds an enumeration domain object based on its name.
     *
     * @param name The name of the enumeration.
     * @return The {@link FactoryMinerDomainObject} object.
     * @throws FactoryMinerException
     */
    public FactoryMinerDomainObject findByName(String name) throws FactoryMinerException;

    /**
     * Finds an enumeration entity based on its ID.
     *
     * @param id The ID of the enumeration.
     * @return The {@link FactoryMinerEntity} object.
     * @throws FactoryMinerException
     */
    public FactoryMinerEntity findEntityById(String id) throws FactoryMinerException;

    /**
     * Finds an enumeration entity based on its name.
     *
     * @param name The name of the enumeration.
     * @return The {@link FactoryMinerEntity} object.
     * @throws FactoryMinerException
     */
    public FactoryMinerEntity findEntityByName(String name) throws FactoryMinerException;
}
