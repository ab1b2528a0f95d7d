// Stand-in for the manufacturing solutions' common client (com.ralnoro.mfg.commons.client.init.InitializationDataHolder):
// the data that an application hands its client after sign-on.
package com.ralnoro.mfg.commons.client.init;

public class InitializationDataHolder<T>
{
  private final T data;

  public InitializationDataHolder(T data)
  {
    this.data = data;
  }

  public T getData()
  {
    return data;
  }
}
