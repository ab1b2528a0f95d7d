package com.ralnoro.ci.services.common.cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A value of a shared cache in its serialized form (bytes), so that the cache holds no classes of its
 * users.
 */
public class CacheContent {

	private final Serializable object;
	private final byte[] data;

	/** The content of an object, to be serialized. */
	public CacheContent(Serializable object) {
		this.object = object;
		this.data = null;
	}

	/** The content of serialized bytes, to be read back. */
	public CacheContent(byte[] data) {
		this.object = null;
		this.data = data;
	}

	/** The object's serialized bytes. */
	public byte[] serializedData() {
		if (data != null) {
			return data;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot serialize " + object.getClass().getName(), e);
		}
	}

	/** The object that the bytes hold. */
	public Object deserialize() throws IOException, ClassNotFoundException {
		if (data == null) {
			return object;
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
