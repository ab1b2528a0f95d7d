package com.ralnoro.analytics.crm.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Deep copies of objects by serializing them and reading them back: the copy shares no state with the
 * original. An object that cannot be serialized cannot be copied (IllegalArgumentException).
 */
public class SerialClone {

	private SerialClone() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T clone(T object) {
		if (object == null) {
			return null;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
				return (T) in.readObject();
			}
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("Cannot copy " + object.getClass().getName(), e);
		}
	}
}
