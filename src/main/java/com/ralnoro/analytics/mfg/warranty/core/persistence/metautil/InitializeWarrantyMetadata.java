/*
 * Entry point that starts a thread running the inherited run(): the queue is set up, this class's
 * runTestSuite prints a start and a finish message, and then shutdown waits for tracked jobs. No
 * jobs are submitted here, so the tracker stays at zero and the wait loop ends at once.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence.metautil;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

public class InitializeWarrantyMetadata extends MetadataUtilBase {
    
    public InitializeWarrantyMetadata() {
        
    }

    public static void main(String[] args){
        InitializeWarrantyMetadata testInstance = new InitializeWarrantyMetadata();
        // The Runnable is this instance, so the new thread executes MetadataUtilBase.run() and
        // reaches the override below through it.
        Thread runTestInstance = new Thread(testInstance, "Initialize Warranty Metadata");
        runTestInstance.start();
    }
    
    public void runTestSuite() throws Exception {
        try {
            System.out.println("Starting Warranty application metadata initialization");
            
           System.out.println("Finished Warranty application metadata initialization");
            
        } catch (Exception e) {
            System.out.println("Failed to run Warranty application metadata initialization: " + QueueClientUtil.getRootCause(e).getLocalizedMessage());

            // Rethrowing makes the base run() print the stack trace and skip deinitializeQueuing,
            // so the job manager is not terminated on this path.
            throw e;
        }
    }

}
