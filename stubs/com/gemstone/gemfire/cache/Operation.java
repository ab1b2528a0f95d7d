// Stand-in for the distributed cache's operations (com.gemstone.gemfire.cache.Operation): what changed an entry.
package com.gemstone.gemfire.cache;

/**
 * Three operations only, unlike GemFire's many create and update kinds.
 */
public final class Operation
{
  public static final Operation CREATE = new Operation("CREATE");
  public static final Operation UPDATE = new Operation("UPDATE");
  public static final Operation DESTROY = new Operation("DESTROY");

  private final String name;

  private Operation(String name)
  {
    this.name = name;
  }

  public boolean isCreate() { return this == CREATE; }
  public boolean isUpdate() { return this == UPDATE; }
  public boolean isDestroy() { return this == DESTROY; }

  @Override
  public String toString()
  {
    return name;
  }
}
