// Stand-in for the platform's audit client: one name and value of an audit record (com.ralnoro.svcs.audit.client.AuditEntry).
package com.ralnoro.svcs.audit.client;

public class AuditEntry
{
  private String name;
  private String oldValue;
  private String newValue;

  public AuditEntry()
  {
  }

  public AuditEntry(String name, String value)
  {
    this(name, null, value);
  }

  public AuditEntry(String name, String oldValue, String newValue)
  {
    this.name = name;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  public void setPropertyName(String name)
  {
    this.name = name;
  }

  public void setOldValue(String oldValue)
  {
    this.oldValue = oldValue;
  }

  public void setNewValue(String newValue)
  {
    this.newValue = newValue;
  }

  @Override
  public String toString()
  {
    return name + "=" + (oldValue == null ? "" : oldValue + "->") + newValue;
  }
}
