package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.persistence.IDHelper;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.queue.BatchJobIdGeneratorInterface;

/**
 * This class is used by the batch framework to translate between the batch/no-batch worlds
 * and generate unique ids.
 *
 */
public class BatchJobIdGeneratorBridge
  implements BatchJobIdGeneratorInterface
{
   private static BatchJobIdGeneratorBridge _instance = null;

   /**
    * Creates the shared instance lazily on the first call. The bridge keeps no state of its own.
    */
   public static BatchJobIdGeneratorBridge instance()
   {
      if(_instance == null)
      {
         _instance = new BatchJobIdGeneratorBridge();
      }
      return(_instance);
   }

   /**
    * Synchronized so that calls through this instance obtain job ids from IDHelper one at a time.
    */
   public synchronized String nextUniqueBatchJobId()
   {
      ID nextJobId = IDHelper.newJobId();

      return(nextJobId.getInternalRep());
   }
}
