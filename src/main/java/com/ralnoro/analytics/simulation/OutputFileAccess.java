package com.ralnoro.analytics.simulation;

import java.io.File;
import java.io.IOException;

/**
 * Implemented by objects that write the data they generate to a file. Only saveFile declares
 * IOException. The automatic-save and overwrite flags are settings whose effect is left to each
 * implementation.
 */
public interface OutputFileAccess {
  /**
   * Gets the output file of this object.
   * @return the output file of this object.
   */
  public File getOutputFile();

  /**
   * Sets the output file of this object.
   * @param outputFile the path of the output file.
   */
  public void setOutputFile(File outputFile);

  /**
   * Gets whether data is automatically saved as data is being generated.
   * @return true if data is automatically saved; false otherwise.
   */
  public boolean getAutomaticSave();

  /**
   * Sets whether data is automatically saved as data is being generated.
   * @param auto true to automatically save data; false otherwise.
   */
  public void setAutomaticSave(boolean auto);

  /**
   * Requests that this object save data in the specified file.
   * @param outputFile the path of the output file.
   * @throws java.io.IOException on problems saving the file.
   */
  public void saveFile(File outputFile) throws IOException;

  /**
   * Gets whether overwriting is allowed.
   *
   * @return true if overwriting is allowed; false otherwise.
   */
  public boolean isOverwriteAllowed();

  /**
   * Sets whether overwriting is allowed.
   *
   * @param allowed true if overwriting is allowed; false otherwise.
   */
  public void setOverwriteAllowed(boolean allowed);
}
