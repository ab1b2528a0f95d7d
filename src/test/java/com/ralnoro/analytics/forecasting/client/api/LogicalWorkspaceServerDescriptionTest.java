/*
 * Checks that a description made by newLocalInstance still answers isLocal after a round trip
 * through Java serialization. It is written to an in-memory byte array and read back, so the copy
 * is a new object built only from the serialized state.
 */
package com.ralnoro.analytics.forecasting.client.api;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class LogicalWorkspaceServerDescriptionTest {

  /** The local server's description still reads as local after it has been sent as a copy. */
  @Test
  void localDescriptionStaysLocalAfterSerialization() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Closing the stream in try-with-resources flushes it before the bytes are taken.
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(LogicalWorkspaceServerDescription.newLocalInstance());
    }
    LogicalWorkspaceServerDescription copy;
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      copy = (LogicalWorkspaceServerDescription) in.readObject();
    }
    assertTrue(copy.isLocal());
  }
}
