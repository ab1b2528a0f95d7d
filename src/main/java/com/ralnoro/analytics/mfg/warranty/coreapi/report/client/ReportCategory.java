package com.ralnoro.analytics.mfg.warranty.coreapi.report.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.queueapi.client.ID;

/**
 * A category that public reports are filed under: a label and a description, and the ID that the
 * category is stored under once it has been saved. Two categories are equal when their IDs are
 * (or, before they are saved, their labels).
 */
public class ReportCategory extends BaseDTO
{
  private static final long serialVersionUID = 16448L;

  private ID _id;
  private String _label;
  private String _description;

  public ReportCategory(String label, String description)
  {
    _label = label;
    _description = description;
  }

  public ID getId()
  {
    return _id;
  }

  public void setId(ID id)
  {
    _id = id;
  }

  public String getLabel()
  {
    return _label;
  }

  public String getDescription()
  {
    return _description;
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof ReportCategory))
    {
      return false;
    }
    ReportCategory other = (ReportCategory) o;
    if (_id != null || other._id != null)
    {
      return _id != null && _id.equals(other._id);
    }
    return _label == null ? other._label == null : _label.equals(other._label);
  }

  public int hashCode()
  {
    return _id != null ? _id.hashCode() : (_label == null ? 0 : _label.hashCode());
  }

  public String toString()
  {
    return _label;
  }
}
