package com.ralnoro.analytics.forecasting;

import java.io.Serializable;

/**
 * SasDataSetShortDescriptor is a short format for data set information.
 * 
 */
public class SasDataSetShortDescriptor implements Serializable
{

  /**
   * All fields are kept as text, exactly as set; nothing is parsed or checked.
   */
  private String name;

  /**
   * toString labels this value as the number of observations.
   */
  private String obs;

  /**
   * toString labels this value as the number of variables.
   */
  private String var;

  private String label;

  private String fileSize;

  private String lastModified;

  /***************************************************************************************************************
   * Constructor for SasDataSetShortDescriptor.
   **************************************************************************************************************/
  public SasDataSetShortDescriptor()
  {
  }

  /***************************************************************************************************************
   * Get method for fileSize.
   * 
   * @return Returns the fileSize.
   **************************************************************************************************************/
  public String getFileSize()
  {
    return this.fileSize;
  }

  /***************************************************************************************************************
   * Get method for label.
   * 
   * @return Returns the label.
   **************************************************************************************************************/
  public String getLabel()
  {
    return this.label;
  }

  /***************************************************************************************************************
   * Get method for lastModified.
   * 
   * @return Returns the lastModified.
   **************************************************************************************************************/
  public String getLastModified()
  {
    return this.lastModified;
  }

  /***************************************************************************************************************
   * Get method for name.
   * 
   * @return Returns the name.
   **************************************************************************************************************/
  public String getName()
  {
    return this.name;
  }

  /***************************************************************************************************************
   * Get method for obs.
   * 
   * @return Returns the obs.
   **************************************************************************************************************/
  public String getObs()
  {
    return this.obs;
  }

  /***************************************************************************************************************
   * Get method for var.
   * 
   * @return Returns the var.
   **************************************************************************************************************/
  public String getVar()
  {
    return this.var;
  }

  /***************************************************************************************************************
   * Set method for fileSize.
   * 
   * @param fileSize
   *          The fileSize to set.
   **************************************************************************************************************/
  public void setFileSize(String fileSize)
  {
    this.fileSize = fileSize;
  }

  /***************************************************************************************************************
   * Set method for label.
   * 
   * @param label
   *          The label to set.
   **************************************************************************************************************/
  public void setLabel(String label)
  {
    this.label = label;
  }

  /***************************************************************************************************************
   * Set method for lastModified.
   * 
   * @param lastModified
   *          The lastModified to set.
   **************************************************************************************************************/
  public void setLastModified(String lastModified)
  {
    this.lastModified = lastModified;
  }

  /***************************************************************************************************************
   * Set method for name.
   * 
   * @param name
   *          The name to set.
   **************************************************************************************************************/
  public void setName(String name)
  {
    this.name = name;
  }

  /***************************************************************************************************************
   * Set method for obs.
   * 
   * @param obs
   *          The obs to set.
   **************************************************************************************************************/
  public void setObs(String obs)
  {
    this.obs = obs;
  }

  /***************************************************************************************************************
   * Set method for var.
   * 
   * @param var
   *          The var to set.
   **************************************************************************************************************/
  public void setVar(String var)
  {
    this.var = var;
  }

  /***************************************************************************************************************
   * toString method: creates a String representation of the object
   * 
   * @return the String representation
   **************************************************************************************************************/
  @Override
  public String toString()
  {
    // append a textual representation of each attribute
    StringBuffer sb = new StringBuffer();

    // Unset fields print as "null". The "; " separators keep a fixed field order: name,
    // observations, variables, label, size, modified.
    sb.append("Data set name: ").append(name);
    sb.append("; number of observations: ").append(obs);
    sb.append("; number of variables: ").append(var);
    sb.append("; label: ").append(label);
    sb.append("; file size: ").append(fileSize);
    sb.append("; last modified: ").append(lastModified);

    return sb.toString();
  }
}
