package com.ralnoro.ci.services.common.coordinator.internal;

import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.coordinator.StartupCompleteLatch;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

/**
 * StartupCompleteLatch that waits until the configuration service is
 * available and answers for the CI application.
 */
public class WIPAvailableLatch implements StartupCompleteLatch {
    
    private final ServiceRegistryInterface sri;
    
    public WIPAvailableLatch(ServiceRegistryInterface sri) {
        this.sri = sri;
    }
    
    @Override
    public void waitForStartupComplete() throws InterruptedException {
        // This blocks with no timeout until a configuration service is found and the application
        // lookup returns without throwing.
        boolean waiting = true;
        ConfigurationService cs = new ConfigurationService();
        while(waiting) {
            //wrap the call to getConfigurationService in a try block. This
            //is only here to prevent bad development setups and mocked-ups
            //from causing problems. This is not set up to catch all possible
            //problems.
            try {
                ConfigurationServiceInterface configurationService = 
                        ((null == sri) ? cs.getConfigurationService() : cs.getConfigurationService(sri)); 
                if(null == configurationService) {
                    //no service... wait.
                    Thread.sleep(1000L);
                    continue;
                }
                //ok, we have a service. 
                //TODO: Determine how to proceed in the INCOMPLETE state.
                //possible options are: keep waiting, or proceed with a 
                // warning since this should only be the case if the 
                // indexes/folders are still incomplete and we can not certify
                // that they are complete. 
                // This question also hones in on whether we should wait on some 
                // list of in-process steps if the WIP server is executing.
                configurationService.getApplication("Customer Intelligence Studio 6.3");

                // if we make it here we are in the complete state.
                waiting = false;
                
            } catch (InterruptedException e) {
                // Interrupts are rethrown so the caller's loop can stop. This catch must stay
                // ahead of the Throwable catch.
                throw e;
            } catch(Throwable t) {
                // Every other failure is retried after one second. An interrupt during this sleep
                // also propagates.
                Thread.sleep(1000L);
            }
        }
    }
}
