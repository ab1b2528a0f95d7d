package com.ralnoro.analytics.simulation;

import java.io.File;
import java.io.IOException;

/**
 * The interface for an object to interact directly with file (load/save).
 */
public interface FileAccess {
  /**
   * Sets/assigns a file path to a file access object.
   *
   * @param filePath the file object.
   */
  public void setFilePath(File filePath);

  /**
   * Gets the file path.
   *
   * @return the file path.
   */
  public File getFilePath();

  /**
   * Imports the content from a file.
   *
   * @param filePath the file object.
   * @throws java.io.IOException if the file cannot be read.
   */
  public void importFromFile(File filePath) throws IOException;

  /**
   * Exports the content to a file.
   *
   * @param filePath the file object.
   * @throws java.io.IOException if the file cannot be saved.
   */
  public void exportToFile(File filePath) throws IOException;
}
