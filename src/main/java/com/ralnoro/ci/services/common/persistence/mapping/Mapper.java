package com.ralnoro.ci.services.common.persistence.mapping;

import java.lang.reflect.Field;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Tells the persistent classes (the entities, annotated {@link Entity}) and the field that holds
 * the id of each (annotated {@link Id}, in the class or a superclass).
 */
public class Mapper {

	private Mapper() {
	}

	public static boolean isPersistent(Class<?> cls) {
		return cls != null && cls.isAnnotationPresent(Entity.class);
	}

	/** The id of a persistent class; null for a class that is not persistent or has no id field. */
	public static IdMetadata getIdMetadata(Class<?> cls) {
		if (!isPersistent(cls)) {
			return null;
		}
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Id.class)) {
					return new IdMetadata(f);
				}
			}
		}
		return null;
	}

	/** The id field of a persistent class. */
	public static class IdMetadata {
		private final Field field;

		IdMetadata(Field field) {
			this.field = field;
		}

		public Field field() {
			return field;
		}
	}
}
