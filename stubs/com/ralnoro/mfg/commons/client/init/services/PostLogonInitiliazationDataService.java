// Stand-in for the manufacturing solutions' common client
// (com.ralnoro.mfg.commons.client.init.services.PostLogonInitiliazationDataService): the service that gives the
// client its initialization data after sign-on.
package com.ralnoro.mfg.commons.client.init.services;

import com.ralnoro.mfg.commons.client.init.InitializationDataHolder;

public interface PostLogonInitiliazationDataService<T>
{
  InitializationDataHolder<T> getInitializationData() throws Exception;
}
