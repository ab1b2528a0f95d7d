package com.ralnoro.analytics.mfg.pam.common.util;

import flex.messaging.io.BeanProxy;
import flex.messaging.io.PropertyProxyRegistry;

import java.io.Serializable;

import org.hibernate.Hibernate;
import org.hibernate.collection.internal.AbstractPersistentCollection;
import org.hibernate.proxy.HibernateProxy;

/**
 * A custom filter class to suppress uninitialized Hibernate proxies during AMF serialization
 */
public class AMFSerializationFilterForHibProxy extends BeanProxy {

	private static final long serialVersionUID = 7538263979358789547L;

	/**
	 * Instantiates this class and registers it for all serializable classes
	 */
	public AMFSerializationFilterForHibProxy() {

		// Registered against Serializable, so it applies to every bean the registry resolves
		// through that interface.
		PropertyProxyRegistry.getRegistry().register(Serializable.class, this);

	}

	@Override
	public Object getValue(Object o, String p) {
		// This is our chance to suppress uninitialized Hibernate properties.
		Object val = super.getValue(o, p);
		// Unloaded proxies and lazy collections become null. Reading them would force a lazy load,
		// which fails without an open session.
		if (val instanceof HibernateProxy) {
			if (!Hibernate.isInitialized(val))
				return null;
		} else if (val instanceof AbstractPersistentCollection) {
			if (!Hibernate.isInitialized(val))
				return null;
		}
		return val;
	}

}
