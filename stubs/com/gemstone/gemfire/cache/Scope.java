// Stand-in for the distributed cache's scopes (com.gemstone.gemfire.cache.Scope): how a region's changes
// reach the other members (none here).
package com.gemstone.gemfire.cache;

public final class Scope
{
  public static final Scope LOCAL = new Scope("LOCAL");
  public static final Scope DISTRIBUTED_NO_ACK = new Scope("DISTRIBUTED_NO_ACK");
  public static final Scope DISTRIBUTED_ACK = new Scope("DISTRIBUTED_ACK");
  public static final Scope GLOBAL = new Scope("GLOBAL");

  private final String name;

  private Scope(String name)
  {
    this.name = name;
  }

  public boolean isGlobal()
  {
    return this == GLOBAL;
  }

  @Override
  public String toString()
  {
    return name;
  }
}
