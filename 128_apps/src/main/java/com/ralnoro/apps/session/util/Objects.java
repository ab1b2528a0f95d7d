package com.ralnoro.apps.session.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Objects
{
  /**
   * Copies by serializing to memory and reading back, so the whole object graph must be
   * Serializable. Any failure is printed and null is returned, as it also is for a null input.
   */
  public static Object deepCopy(Serializable serializable)
  {
    Object copy = null;
    try {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      ObjectOutputStream localObjectOutputStream = new ObjectOutputStream(localByteArrayOutputStream);
      localObjectOutputStream.writeObject(serializable);
      byte[] bytes = localByteArrayOutputStream.toByteArray();

      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(bytes);
      ObjectInputStream localObjectInputStream = new ObjectInputStream(localByteArrayInputStream);
      copy = localObjectInputStream.readObject();
    } catch (Exception localException) {
      localException.printStackTrace();
    }
    return copy;
  }
}
