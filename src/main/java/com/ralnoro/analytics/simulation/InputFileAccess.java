package com.ralnoro.analytics.simulation;

import java.io.File;

/**
 * Implemented by objects whose data is read from an input file chosen through these methods.
 */
public interface InputFileAccess {
  /**
   * Gets the input file of this object.
   * @return the input file of this object.
   */
  public File getInputFile();

  /**
   * Sets the input file of this object.
   * @param inputFile the path of the new input file.
   */
  public void setInputFile(File inputFile);

  /**
   * Requests that this object load data from the specified file.
   * @param inputFile the path of the file to be loaded.
   */
  public void loadFile(File inputFile);
}
