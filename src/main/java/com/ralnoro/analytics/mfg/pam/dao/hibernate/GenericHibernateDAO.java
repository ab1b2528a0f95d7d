package com.ralnoro.analytics.mfg.pam.dao.hibernate;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.ExecuteMethodHousekeeper;

import java.io.Serializable;
import java.util.List;

/**
 * Common operations for entity type E with identifier type ID. The sub-interfaces add their own
 * finders.
 */
public interface GenericHibernateDAO<E, ID extends Serializable> {

    // The following two methods are used as part of the exception handling process
    // and should be excluded from monitoring.

    /**
     * Excluded from the monitor aspect even though the method is named "set...".
     */
    @MonitorMethod(exclude = true)
    public void setExecMethodHouseKeeper(ExecuteMethodHousekeeper execMethodHouseKeeper);

    /**
     * Excluded from the monitor aspect even though the method is named "get...".
     */
    @MonitorMethod(exclude = true)
    public ExecuteMethodHousekeeper getExecMethodHouseKeeper();

    public E findById(ID id);

    /**
     * Same lookup as findById(id), plus a lock flag.
     */
    public E findById(ID id, boolean lock);

    public List<E> findAll();

    public List<E> findAllInOrder(List<String> orderKeys);

    public E persist(E entity);

    public E update(E entity);

    public E saveOrUpdate(E entity);

    public void delete(E entity);

    public void flush();

    public void clear();

    public E merge(E entity);
}
