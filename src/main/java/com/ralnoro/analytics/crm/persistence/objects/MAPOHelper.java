package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a data object into the property map of an MAPO and back. The map holds each persisted field
 * of the object's class and its superclasses by its name ("_name"), all but the static and transient
 * ones and those that the object's getFieldsToNotPersist names (without the leading "_"). A field's
 * value that is itself a BaseDO is held as an MAPO of its own, and collections and maps hold their
 * BaseDO elements, keys and values as MAPOs. An object met again while it is being converted (a reference back to an owner) is
 * held as it is and serialized with the MAPO. On the way back, the migration of the stored class
 * (the migration map names it by the data object's class name) converts the properties of an MAPO
 * written by an older version first.
 */
public class MAPOHelper
{
	private static MAPOHelper _instance = null;
	private static MAPOHelper _quietInstance = null;

	/** The objects being converted on this thread, so that a reference back is not followed. */
	private static final ThreadLocal _inProgress = new ThreadLocal() {
		protected Object initialValue() {
			return new IdentityHashMap();
		}
	};

	private Log _log = null;

	private MAPOHelper(boolean useLogging)
	{
		if (useLogging) {
			_log = LoggingService.getInstance().getLog(getClass().getName());
		}
	}

	public static synchronized MAPOHelper getInstance()
	{
		return getInstance(true);
	}

	/** The helper that logs, or the one that does not. */
	public static synchronized MAPOHelper getInstance(boolean useLogging)
	{
		if (useLogging) {
			if (_instance == null) _instance = new MAPOHelper(true);
			return _instance;
		}
		if (_quietInstance == null) _quietInstance = new MAPOHelper(false);
		return _quietInstance;
	}

	/** The properties of the data object, by field name. */
	public Map convertDOToMAPO(BaseDO baseDO) throws ApplicationException
	{
		Map inProgress = (Map) _inProgress.get();
		inProgress.put(baseDO, Boolean.TRUE);
		try {
			Map properties = new HashMap();
			Set notPersisted = new HashSet(baseDO.getFieldsToNotPersist());
			for (Class c = baseDO.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				Field[] fields = c.getDeclaredFields();
				for (int i = 0; i < fields.length; i++) {
					Field f = fields[i];
					if (!isPersisted(f) || properties.containsKey(f.getName())
							|| notPersisted.contains(f.getName().startsWith("_") ? f.getName().substring(1) : f.getName())) continue;
					f.setAccessible(true);
					properties.put(f.getName(), toMAPOValue(f.get(baseDO)));
				}
			}
			return properties;
		} catch (IllegalAccessException e) {
			throw new ApplicationException("Unable to read " + baseDO.getClass().getName(), e);
		} finally {
			inProgress.remove(baseDO);
		}
	}

	/**
	 * The data object that the MAPO holds. An MAPO of another version is first converted by the
	 * migration that migrationMap names for its class (a class implementing MAMigration).
	 */
	public BaseDO convertMAPOToDO(MAPO mapo, Map migrationMap, boolean migrate) throws ApplicationException
	{
		String className = mapo.getClassName();
		if (className == null) return null;
		try {
			if (migrate && migrationMap != null && !BaseDO.getLatestVersionNumber().equals(mapo.getVersion())) {
				mapo = migrate(mapo, (Class) migrationMap.get(className));
			}
			Class c = Class.forName(className);
			Constructor ctor = c.getDeclaredConstructor(new Class[0]);
			ctor.setAccessible(true);
			BaseDO baseDO = (BaseDO) ctor.newInstance(new Object[0]);
			Map properties = mapo.getProperties();
			for (Iterator it = properties.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				Field f = findField(c, (String) e.getKey());
				if (f == null || !isPersisted(f)) {
					if (_log != null && _log.isDebugEnabled()) _log.debug(className + " has no field " + e.getKey());
					continue;
				}
				Object value = toDOValue(e.getValue(), migrationMap, migrate);
				if (value == null && f.getType().isPrimitive()) continue;
				f.setAccessible(true);
				f.set(baseDO, value);
			}
			return baseDO;
		} catch (ApplicationException e) {
			throw e;
		} catch (Exception e) {
			throw new ApplicationException("Unable to make a " + className + " of its stored properties", e);
		}
	}

	private MAPO migrate(MAPO mapo, Class migrationClass) throws Exception
	{
		if (migrationClass == null) return mapo;
		MAMigration migration = (MAMigration) migrationClass.newInstance();
		if (migration.hasConvertWhole()) {
			mapo = migration.convertWhole(mapo);
		}
		List fields = migration.getMigrationFieldList();
		if (fields != null) {
			Map properties = mapo.getProperties();
			for (Iterator it = fields.iterator(); it.hasNext();) {
				String name = (String) it.next();
				properties.put(name, migration.convertField(name, properties.get(name)));
			}
		}
		return mapo;
	}

	private Object toMAPOValue(Object value) throws ApplicationException
	{
		if (value instanceof BaseDO) {
			if (((Map) _inProgress.get()).containsKey(value)) return value;
			return new MAPO((BaseDO) value);
		}
		if (value instanceof Collection && containsDO((Collection) value)) {
			Collection copy = newCollection((Collection) value);
			for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
				copy.add(toMAPOValue(it.next()));
			}
			return copy;
		}
		if (value instanceof Map && (containsDO(((Map) value).keySet()) || containsDO(((Map) value).values()))) {
			Map copy = newMap((Map) value);
			for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				copy.put(toMAPOValue(e.getKey()), toMAPOValue(e.getValue()));
			}
			return copy;
		}
		return value;
	}

	private Object toDOValue(Object value, Map migrationMap, boolean migrate) throws ApplicationException
	{
		if (value instanceof MAPO) {
			return convertMAPOToDO((MAPO) value, migrationMap, migrate);
		}
		if (value instanceof Collection && containsMAPO((Collection) value)) {
			Collection copy = newCollection((Collection) value);
			for (Iterator it = ((Collection) value).iterator(); it.hasNext();) {
				copy.add(toDOValue(it.next(), migrationMap, migrate));
			}
			return copy;
		}
		if (value instanceof Map && (containsMAPO(((Map) value).keySet()) || containsMAPO(((Map) value).values()))) {
			Map copy = newMap((Map) value);
			for (Iterator it = ((Map) value).entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				copy.put(toDOValue(e.getKey(), migrationMap, migrate), toDOValue(e.getValue(), migrationMap, migrate));
			}
			return copy;
		}
		return value;
	}

	private static boolean isPersisted(Field f)
	{
		int m = f.getModifiers();
		return !(Modifier.isStatic(m) || Modifier.isTransient(m));
	}

	private static Field findField(Class c, String name)
	{
		for (; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	private static boolean containsDO(Collection values)
	{
		for (Iterator it = values.iterator(); it.hasNext();) {
			if (it.next() instanceof BaseDO) return true;
		}
		return false;
	}

	private static boolean containsMAPO(Collection values)
	{
		for (Iterator it = values.iterator(); it.hasNext();) {
			if (it.next() instanceof MAPO) return true;
		}
		return false;
	}

	/** An empty collection of the same class, or a list where that class cannot be made. */
	private static Collection newCollection(Collection original)
	{
		try {
			return (Collection) original.getClass().newInstance();
		} catch (Exception e) {
			return new ArrayList(original.size());
		}
	}

	/** An empty map of the same class, or a hash map where that class cannot be made. */
	private static Map newMap(Map original)
	{
		try {
			return (Map) original.getClass().newInstance();
		} catch (Exception e) {
			return new HashMap();
		}
	}
}
