package com.ralnoro.analytics.mfg.pam.dao.hibernate.impl;

import com.ralnoro.analytics.mfg.pam.common.aspect.MonitorMethod;
import com.ralnoro.analytics.mfg.pam.common.util.ExecuteMethodHousekeeper;
import com.ralnoro.analytics.mfg.pam.common.util.TransactionalDaoClass;
import com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.LockMode;
import org.hibernate.LockOptions;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Property;

/**
 * @param <E>
 *            the type of the domain model class
 * @param <ID>
 *            the type of the identifier (PK) of the domain model class
 */
@TransactionalDaoClass
@MonitorMethod
public abstract class GenericHibernateDAOImpl<E, ID extends Serializable> implements
		GenericHibernateDAO<E, ID> {

	/**
	 * This must be set through setSessionFactory before any query or write. Otherwise every method
	 * here throws NullPointerException.
	 */
	private SessionFactory sessionFactory;
	private Class<E> persistentClass;
	private ExecuteMethodHousekeeper execMethodHouseKeeper;
	
	/**
	 * Constructor that uses some Java reflection code to find out the generic
	 * class type.
	 */
	@SuppressWarnings("unchecked")
	public GenericHibernateDAOImpl() {
		// This reads the first type argument of the direct superclass, e.g. DefaultProperty for
		// DefaultPropertyDAOImpl. A subclass of a concrete DAO, or one extending this class raw,
		// has no ParameterizedType here and fails the cast.
		this.persistentClass = (Class<E>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * @return returns the session factory
	 */
	protected SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#findAll()
	 */
	@Override
	public List<E> findAll() {
		// With the default empty order list the rows come back unordered.
		return findByCriteriaInOrder(getDefaultAttributesToOrderBy());
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#findAllInOrder(java.util.List)
	 */
	@Override
	public List<E> findAllInOrder(List<String> orderList) {
		return findByCriteriaInOrder(orderList);
	}

	/**
	 * Find entities based on some criterion. Use this method in your
	 * implementation classes if you need to perform custom search
	 * functionality.
	 * 
	 * @param criterion
	 *            some restriction or combination of restrictions
	 * @return list of entity instances
	 */
	protected List<E> findByCriteria(Criterion... criterion) {
		Criteria crit = sessionFactory.getCurrentSession().createCriteria(persistentClass);

		for (Criterion c : criterion) {
			crit.add(c);
		}

		@SuppressWarnings("unchecked")
		List<E> list = crit.list();
		// Criteria queries with joined fetches can return the same root entity once per joined
		// row. The LinkedHashSet removes repeats but keeps first-seen order.
		list = new ArrayList<E>(new LinkedHashSet<E>(list));

		return list;
	}

	@SuppressWarnings("unchecked")
	protected List<E> findByCriteriaInOrder(List<String> orderList, Criterion... criterion) {
		Criteria crit = sessionFactory.getCurrentSession().createCriteria(persistentClass);

		for (Criterion c : criterion) {
			crit.add(c);
		}

		for (String orderName : orderList) {
			// Each name must be a mapped property path. Orders are added in list order, so the
			// first name is the primary sort key.
			crit.addOrder(Property.forName(orderName).asc());
		}

		List<E> list = crit.list();
		// Duplicates are removed after sorting, and the sorted order survives because
		// LinkedHashSet keeps insertion order.
		list = new ArrayList<E>(new LinkedHashSet<E>(list));

		return list;
	}

	@SuppressWarnings("unchecked")
	protected List<E> findByCriteriaInOrderDesc(List<String> orderList, Criterion... criterion) {
		Criteria crit = sessionFactory.getCurrentSession().createCriteria(persistentClass);

		for (Criterion c : criterion) {
			crit.add(c);
		}
		for (String orderName : orderList) {
			// Same rules as findByCriteriaInOrder, but every key sorts descending.
			crit.addOrder(Property.forName(orderName).desc());
		}

		List<E> list = crit.list();
		list = new ArrayList<E>(new LinkedHashSet<E>(list));
		return list;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#saveOrUpdate(java.lang.Object)
	 */
	@Override
	public E saveOrUpdate(E entity) {
		sessionFactory.getCurrentSession().saveOrUpdate(entity);
		return entity;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#update(java.lang.Object)
	 */
	@Override
	public E update(E entity) {
		// update() reattaches a detached instance. It throws if the session already holds another
		// instance with the same identifier.
		sessionFactory.getCurrentSession().update(entity);
		return entity;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#merge(java.lang.Object)
	 */
	@Override
	public E merge(E entity) {
		return (E) sessionFactory.getCurrentSession().merge(entity);
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#persist(java.lang.Object)
	 */
	@Override
	public E persist(E entity) {
		sessionFactory.getCurrentSession().persist(entity);
		return entity;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#delete(java.lang.Object)
	 */
	@Override
	public void delete(E entity) {
		sessionFactory.getCurrentSession().delete(entity);
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#clear()
	 */
	@Override
	public void clear() {
		// This detaches every entity in the session, and changes not yet flushed are discarded.
		sessionFactory.getCurrentSession().clear();
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#findById(java.io.Serializable)
	 */
	@Override
	public E findById(ID id) {
		// This lookup takes no lock and returns null when no row has this id.
		return findById(id, false);
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#findById(java.io.Serializable,
	 *      boolean)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public E findById(ID id, boolean lock) {
		E entity;
		if (lock) {
			// PESSIMISTIC_WRITE takes a database write lock on the row, held until the transaction
			// ends. It still returns null when no row exists.
			entity = sessionFactory.getCurrentSession().get(persistentClass,
					id,
					new LockOptions(LockMode.PESSIMISTIC_WRITE));
		} else {
			entity = sessionFactory.getCurrentSession().get(persistentClass, id);
		}

		return entity;
	}

	/**
	 * @see com.ralnoro.analytics.mfg.pam.dao.hibernate.GenericHibernateDAO#flush()
	 */
	@Override
	public void flush() {
		sessionFactory.getCurrentSession().flush();
	}

	/**
	 * Return a list of attributes to be the search order for findAll(). This
	 * method returns an empty list by default indicating no attribute ordering,
	 * but can be overridden by concrete DAOs.
	 * @return the list of attributes to order by.
	 */
	protected List<String> getDefaultAttributesToOrderBy() {
		// Concrete DAOs override this to give findAll() a fixed order.
		return Collections.emptyList();
	}

	/**
	 * @param execMethodHouseKeeper
	 *            The ExecuteMethodHousekeeper used to keep information about the
	 *            currently executed method.
	 */
	@Override
	public void setExecMethodHouseKeeper(ExecuteMethodHousekeeper execMethodHouseKeeper) {
		this.execMethodHouseKeeper = execMethodHouseKeeper;
	}

	/**
	 * Get the ExecuteMethodHousekeeper used to keep information about the currently executed method.
	 * 
	 * @return The ExecuteMethodHousekeeper.
	 */
	@Override
	public ExecuteMethodHousekeeper getExecMethodHouseKeeper() {
		return this.execMethodHouseKeeper;
	}
}
