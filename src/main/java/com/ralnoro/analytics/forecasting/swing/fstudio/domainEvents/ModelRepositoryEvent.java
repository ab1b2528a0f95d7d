package com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelsRepository;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventBroker;

public class ModelRepositoryEvent extends FSDomainEvent
{
    private String[] modelNames;
    private static final int LB_TAG = 0;
    public static final int MODELS_ADDED_TAG = 0;
    public static final int MODELS_DELETED_TAG = 1;
    public static final int MODELS_MODIFIED_TAG = 2;
    public static final int UB_TAG = 2;
    
    
    /**
     * ModelRepository tags indicate how this event may be interpreted by a subscriber.
     */
   ModelRepositoryEvent(EventBroker broker, ModelsRepository modelRepo, String[] affectedModelNames, int tag)
   {
       // Passes 2 + 2 = 4. UB_TAG is public, and the tag range handed on is 0..2.
       super(broker, modelRepo, UB_TAG + 2, tag, LB_TAG, UB_TAG);
       modelNames = affectedModelNames;
   }  
   
   /**
    * ModelRepository tags indicate how this event may be interpreted by a subscriber.
    */
  ModelRepositoryEvent(EventBroker broker, String[] affectedModelNames, int tag)
  {
      // The repository is null in this form, so subscribers get no domain object.
      this(broker, null, affectedModelNames, tag);
  }
  
  public String[] getModelNames()
  {
      return modelNames;
  }
}
