/*
 * Converts Serializable values to Java serialization bytes and back. Checked I/O failures and
 * missing-class failures are wrapped in IllegalStateException.
 */
package com.ralnoro.ci.services.common.persistence.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Java serialization of the stored objects to bytes and back. */
public class SerialUtil {

	private SerialUtil() {
	}

	public static byte[] serialize(Serializable value) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot serialize " + value, e);
		}
		// The array is read after the try block closes the stream, so the buffered object data has
		// been flushed into it.
		return bytes.toByteArray();
	}

	public static Object deserialize(byte[] bytes) {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalStateException("Cannot deserialize the content", e);
		}
	}

	/** The object stored in the content. */
	public static Object deserialize(SerialContent sc) {
		// Delegates to SerialContent, which deserializes the wrapped bytes; a null argument fails
		// there.
		return SerialContent.deserialize(sc);
	}
}
