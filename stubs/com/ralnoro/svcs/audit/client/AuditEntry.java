// Stand-in for the platform's audit client: one name and value of an audit record (com.ralnoro.svcs.audit.client.AuditEntry).
package com.ralnoro.svcs.audit.client;

public class AuditEntry
{
  private final String name;
  private final String oldValue;
  private final String newValue;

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

  @Override
  public String toString()
  {
    return name + "=" + (oldValue == null ? "" : oldValue + "->") + newValue;
  }
}
