/*
 * Provides the logical type for global contact rules as one shared instance bound to a single
 * Factory, with lazily created export and import listeners. The import listener carries a
 * migration handler that, for each imported item, loads the rule through the MA configuration
 * service under the user for the item's folder, saves it back and then releases it. Callers must
 * pass the same factory every time they ask for the instance, and the type refuses renames and
 * reports itself as RDM related.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.globalcontactrule;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.ContactRuleDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.persistence.logicalobject.CICoreLoginContext;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILockableLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIType;
import com.ralnoro.analytics.crm.persistence.logicalobject.MigrationHandler;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionExportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionType;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.metadata.logical.Factory;
import com.ralnoro.metadata.logical.LogicalTypeException;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.services.information.publicobject.TypeDescriptorInterface;

import java.rmi.RemoteException;

public class CIGlobalContactRuleType extends CIDefinitionType implements TransportableTypeInterface {

    /**
     * Holds the single instance; it is null until the first getInstance call and is only read or
     * written inside that synchronized method.
     */
    private static CIGlobalContactRuleType _theInstance;

    public static synchronized TypeInterface getInstance(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException {
        if (factory == null) throw new IllegalArgumentException("Logic error: factory should not be null.");
        if (_theInstance == null)
        {
          _theInstance = newCIType(CIGlobalContactRuleType.class, factory, typeDescriptor);
        }
        else
        {
          // After the first call a different factory throws instead of rebinding the instance,
          // while the same factory only refreshes the stored descriptor.
          if (factory != _theInstance._factory) throw new IllegalArgumentException("Only one factory instance is supported.");
          _theInstance.refresh(typeDescriptor);
        }
        
        return _theInstance;
    }
    
    /**
     * Creates an instance of <code>CIGlobalContactRuleType</code>.<br />
     *  This constructor is public to allow Factory to instantiate CIGlobalContactRuleType using reflection.<br />
     */
    public CIGlobalContactRuleType(Factory factory, TypeDescriptorInterface typeDescriptor) throws RemoteException, LogicalTypeException {
        super(factory, typeDescriptor);
        setDefaultIconName("com.ralnoro.visuals.SASIcons.GIF_16/VariableDefinition");
    }

    public Object getExportListener() {
        // The listener is created on the first call and cached in the inherited field, so later
        // calls return the same object.
        if ( null == _exportListener ) {
            _exportListener = newExportListener(CIDefinitionExportListener.class);
        }
        return _exportListener;
    }

    @Override
    public Object getImportListener() {
        if ( null == _importListener ) {
            CIDefinitionImportListener listener = newImportListener(CIGlobalContactRuleImportListener.class);
            // The handler is attached before the listener is cached, so every caller receives a
            // listener that already has migration set up.
            listener.setMigrationHandler(new GlobalContactRuleMigrationHandler());
            _importListener = listener;
        }
      return _importListener;
    }
    
    @Override
    protected boolean isRenameAllowed(CIDefinitionLogicalObject lo) throws LogicalTypeException {
        // Always returns false, so rename is refused for every global contact rule regardless of
        // its state.
        return false; 
    }
    @Override
    public CIType.RDMRelated isRDMArtifact() {  
        return CIType.RDMRelated.YES;  
    }

    private class GlobalContactRuleMigrationHandler implements MigrationHandler
    {
      @Override
      public LockableDO updateContentBeforeSave(CILockableLogicalObject lockableLO, LockableDO definitionDO, CICoreLoginContext context) throws ApplicationException, RemoteException {
        // Returns the definition unchanged, so nothing is altered just before save.
        return definitionDO;
      }

      @Override
      public void migrateObject(CIImportListener importListener, ImportOperationInterface importOperation, CIImportItem importItem) throws ApplicationException
      {
          try
          {
              CICoreLoginContext context = importListener.getCICoreLoginContext(importOperation);
              // The class loader context is saved before the business context switch and is
              // restored in the outer finally, even when the load or save throws.
              context.saveClassLoaderContext();
              
              try
              {
                  CIDefinitionLogicalObject ciDefLO = (CIDefinitionLogicalObject)importItem.getLogicalObject();
                  // The user returned for the object's folder path supplies the session id used by
                  // every later call.
                  MAUser maUser = context.switchBusinessContextByFolderPath(ciDefLO.getFolder().getFullPathName());
                  // The UUID is read before the inner try so the finally block can release the
                  // rule; if the UUID is null, no release is attempted.
                  String uuid = ciDefLO.getUUID(); 
                  MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(maUser);
                  try
                  {
                      // Loading the rule and saving it straight back re-persists the imported rule
                      // through the configuration service.
                      ContactRuleDO defDO = maConfig.loadGlobalContactRule(maUser.getSessionId(), ciDefLO.getUUID(), false);
                      maConfig.saveGlobalContactRule(maUser.getSessionId(), defDO);
                  }
                  finally
                  {
                      if ( null != uuid ) {
                          maConfig.releaseGlobalContactRule(maUser.getSessionId(), uuid);
                      }
                  }
              }
              finally
              {
                  context.restoreClassLoaderContext();
              }
              
          }
          catch (RemoteException e)
          {
              // Only RemoteException is wrapped here, and ApplicationException from the service
              // calls passes through unchanged.
              throw new ApplicationException(e);
          }
      }
    }
}
