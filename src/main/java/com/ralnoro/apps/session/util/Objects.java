/*
 * deepCopy copies a serializable object graph by writing it to an in-memory byte array and reading
 * it back, so the copy shares no objects with the source.
 */
package com.ralnoro.apps.session.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Objects
{
  public static Object deepCopy(Serializable serializable)
  {
    Object copy = null;
    try {
      ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
      ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
      objectOut.writeObject(serializable);
      byte[] bytes = byteOut.toByteArray();

      ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
      ObjectInputStream objectIn = new ObjectInputStream(byteIn);
      copy = objectIn.readObject();
    } catch (Exception e) {
      // Any failure is printed and null is returned, the same result as a null argument.
      e.printStackTrace();
    }
    return copy;
  }
}
