package com.ralnoro.ci.services.common.persistence.serialization;

import java.io.Serializable;

/**
 * An object stored in its serialized form, with the name of its class: what the repository and the
 * session cache keep.
 */
public class SerialContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String javaClass;
	private final byte[] content;

	public SerialContent(Serializable value) {
		this.javaClass = null == value ? null : value.getClass().getName();
		this.content = SerialUtil.serialize(value);
	}

	/** The name of the class of the object stored. */
	public String getJavaClass() {
		return javaClass;
	}

	public byte[] getContent() {
		return content;
	}

	/** The object stored in the content. */
	public static Serializable deserialize(SerialContent sc) {
		return (Serializable) SerialUtil.deserialize(sc.content);
	}

	/** The bytes of a SerialContent that holds the value. */
	public static byte[] createSerialContentBytestream(Serializable value) {
		return SerialUtil.serialize(new SerialContent(value));
	}

	/** The value held by the SerialContent of those bytes. */
	public static Serializable restoreFromSerialContentBytestream(byte[] bytes) {
		return deserialize((SerialContent) SerialUtil.deserialize(bytes));
	}
}
