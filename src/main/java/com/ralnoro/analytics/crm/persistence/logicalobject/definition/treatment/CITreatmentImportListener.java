/*
 * Drives the import of treatment definitions and refuses overwrite requests. After the generic
 * update step, it records for each item, keyed by the logical object's UUID, the target folder,
 * name, description, real version and a new surrogate key, plus freshly generated treatment codes
 * when the operation is neither an import nor a promotion. writeImportedContent later reads these
 * values back by the treatment's id. It applies them, together with the folder and business
 * context taken from the target path, before the superclass writes the object. updateObjects must
 * therefore run before writeImportedContent for the codes and keys to take effect.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.definition.treatment;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.logicalobject.CIImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.CILogicalObjectResources;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOConstants;
import com.ralnoro.analytics.crm.persistence.logicalobject.LOHelper;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportItem;
import com.ralnoro.analytics.crm.persistence.logicalobject.definition.CIDefinitionImportListener;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.SequenceGenerator;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.logical.TransportableTypeInterface;
import com.ralnoro.metadata.logical.TypeInterface;
import com.ralnoro.metadata.promotion.ContentHandlerInterface;
import com.ralnoro.metadata.promotion.DefaultPromotionItem;
import com.ralnoro.metadata.promotion.ImportItemInterface;
import com.ralnoro.metadata.promotion.ImportOperationInterface;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.metadata.promotion.MetadataPromotionException;
import com.ralnoro.services.ServiceException;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

public class CITreatmentImportListener extends
        CIDefinitionImportListener 
        implements CILogicalObjectResources.ResourceConstInterface
{
	// additional constants telling what object field, if any, code mapped
	public static final String TMT_CODESTR              = "TreatmentNbrString";  //$NON-NLS-1$
	/**
	 * TMT_CODESTR and TMT_CODENUM are recorded together in updateObjects, and writeImportedContent
	 * resets the code number only when a TMT_CODESTR entry exists.
	 */
	public static final String TMT_CODENUM              = "TreatmentNbrNum";     //$NON-NLS-1$
    public static final String TMT_FOLDER               = "TreatmentNbrFolder";  //$NON-NLS-1$
    public static final String TMT_NAME                 = "TreatmentNbrName";    //$NON-NLS-1$
    public static final String TMT_DESC                 = "TreatmentNbrDescription";  //$NON-NLS-1$
    public static final String TMT_REALVER 				= "TreatmentNbrRealVersion";  //$NON-NLS-1$
    
    
    //The importer may only select valid BC paths for import targets.
    protected CITreatmentImportListener(TransportableTypeInterface type) {
        super(type);
        setRestrictToValidBCPath(true);
    }

    @Override
    public ImportItemInterface createImportItem(String fileName, String ID,
            TransportableTypeInterface type) {
        // Every treatment import item is a CITreatmentImportItem, so each one starts with
        // overwrite disabled.
        return new CITreatmentImportItem(fileName, ID, type);
    }

    /**
     * CITreatment import does NOT allow overwrite.
     */
    @Override
    public int analyzeObjectsToImport(ImportOperationInterface filter, List importItems) throws MetadataPromotionException {
    	// Checked before the generic analysis, so an invalid overwrite request is handled before
    	// any item is analyzed.
    	abortIfInvalidOverwrite(filter);

    	return super.analyzeObjectsToImport(filter, importItems);
    }
    
    
    
    /**
     * Records the name, folder, description, version and a new surrogate key for
     * each imported treatment, and, when codes are updated, the newly generated
     * treatment code and code number.
     */
	@Override
    public int updateObjects(ImportOperationInterface filter, List objects ) throws MetadataPromotionException {
        // A nonzero result from the generic update is returned at once, and then no mappings below
        // are recorded for any item.
        int rv = super.updateObjects(filter, objects);
        if(0 != rv) {
        	return rv;
        }
        
        SequenceGenerator numberGen       = null;
        SequenceGenerator surrogateKeyGen = null;
        // Codes are regenerated only when the operation is neither an import nor a promotion;
        // otherwise an info message is logged and no code entries are recorded.
        boolean updateCodes = !isImportOrPromotion(filter.getPromotionType() );        
        if(!updateCodes) {
            // The display type for the message comes from the first item, and it falls back to
            // "CITreatment" for a null or empty list.
            TypeInterface ti = (null != objects && !objects.isEmpty()) ? ( (DefaultPromotionItem) objects.get(0)).getTypeInterface() : null;
            String displayType = (null == ti) ? "CITreatment" : ti.getDisplayType();
            Object[] parms = { displayType };
            String message = CILogicalObjectResources.getResource("CIIL.NotUpdatingCodes.fmt.txt",parms);
            filter.getLogger().info(message);
        }


        for (CIDefinitionImportItem item : (List<CIDefinitionImportItem>) objects) {

			try {
	            int importState = item.getImportState();
	            
	            // Items whose import state is 0 are skipped, and the catch below sets that state
	            // for items that fail.
	            if (importState!=0)
				{
		            String targetPath = LOHelper.getAbsolutePathFor(item.getTargetPath());
		            LOHelper.BCData bcd = getBCDataFromAbsolutePath(filter, targetPath);
		            // A target path with no business-context data fails this item: the exception
		            // is caught below, which logs it, marks the item and sets the result to 8.
		            if (null == bcd) throw new IllegalStateException();
		            
		            String uuid = item.getLogicalObject().getUUID();

		            String contentID = item.getID();
		            ContentHandlerInterface contentHandler = filter.getContentHandler();
		            Map contentMap = contentHandler.getBinaryContent(contentID);	            
		            // The "DAVContent" entry is preferred when present; otherwise the entry keyed
		            // by the content ID is read, and if neither exists, no description or real
		            // version is recorded.
		            String importKey = (contentMap.containsKey("DAVContent")) ? 
		                    "DAVContent" : contentID;
		            if (contentMap.containsKey(importKey)) {
			            byte[] davContent = inputStreamToByteArray( (InputStream)contentMap.get(importKey) );
			            MAPO mapo = MAPO.newInstance("", davContent); //$NON-NLS-1$
			            // The content is converted back into a TreatmentDO through the migration
			            // map only to read its real version and description.
			            TreatmentDO tdo = (TreatmentDO) mapo.toDO(LOConstants.MigrationMap,false);
			            setMappedCodeFor(filter, uuid, TMT_REALVER, tdo.getRealVersion());
			            setMappedCodeFor(filter, uuid, TMT_DESC, tdo.getDescription());
		            }
		            
		            setMappedCodeFor(filter, uuid, TMT_NAME, item.getName());
		            setMappedCodeFor(filter, uuid, TMT_FOLDER, targetPath);
		            
		            // Both sequence generators are created lazily, sized to the full item list and
		            // shared by the whole loop, so each processed item draws the next number.
		            if(null == surrogateKeyGen) {
		                //Generate the NEW surrogate keys to be used by migrated treatment objects.
		                surrogateKeyGen = new SequenceGenerator(filter.getServer(), "SKTreatment", objects.size() );
		            }
		            
		            int skNumber = surrogateKeyGen.getNextSequenceNumber();
		            Long skLongNumber = new Long(skNumber);
		
		            //following operations expect the actual surrogateKeyNbr, not just the metatabase unique id
		            skLongNumber = (skLongNumber * 1000L) + 1L;
		            // The stored key is the sequence number times 1000 plus 1; for example,
		            // sequence number 42 yields 42001.
		            setMappedCodeFor(filter, uuid, "SKTreatment", skLongNumber);
		
		            // Without code updates, the item keeps its existing code, because no
		            // TMT_CODESTR entry is recorded for it.
		            if(!updateCodes) {
		                continue;
		            }
		
					// clients need BusinessContext's own idea of what the next code
					// should look like
					CIImportListener.ImportContext context = getImportContext(filter, item);
					BusinessContextDO bcdo = context.getBCDO();
		
		            String newCode ="";
		            int number = 0;
		            // When the business context retains codes during paste, no code entries are
		            // recorded, and writeImportedContent leaves the code and number unchanged.
		            if (!bcdo.isRetainCodesDuringPaste())
		            {
			            if(bcdo.isAutoGenerateTreatmentCodes()) {
			                //generate the NEW treatment number codes
			                if(null == numberGen) {
			                    numberGen = new SequenceGenerator(filter.getServer(), "TreatmentNbr", objects.size() );
			                }
			                
			                number = numberGen.getNextSequenceNumber();
			                String disp = bcd.loadableDO.getDefaultTreatmentCodeFormat();
			                String javaFormat = BusinessContextDO.applyJavaFormatting(disp);
			                // The context's default treatment code format is converted to a
			                // MessageFormat pattern, and the number, as text, fills its {0}
			                // argument.
			                newCode = MessageFormat.format(javaFormat,Integer.toString(number));
			            }
			
						setMappedCodeFor(filter, uuid, TMT_CODENUM,  number);
						setMappedCodeFor(filter, uuid, TMT_CODESTR,  newCode);
		            }
		        }
        	}
			catch (Exception e)
			{
				Log importLogger = filter.getLogger();
				if (null != importLogger) importLogger.error(e.getMessage());
				// A failing item gets state 0 and the overall result becomes 8, but the loop goes
				// on with the remaining items.
				item.setImportState(0);
				rv = 8;
			}
		}
		return rv;
	}


	/**
	 * Applies the target folder, business context, mapped codes and surrogate key
	 * to the treatment before it is written.
	 */
	@Override
	protected int writeImportedContent(ImportOperationInterface operation, CIDefinitionImportItem item, LockableDO definition) throws ApplicationException, ServiceException, RemoteException {
		int retVal = 0;
		TreatmentDO treatment = (TreatmentDO) (Object) definition;
		
		//set tree path for the various new objects.
		String[] targetPath = item.getTargetPath();
		// Both the folder and the business context below are derived from the item's target path.
		FolderDO folder = LOHelper.folderDOFromPath(targetPath);
		treatment.setFolder(folder);
		
		//and set the businessContext id for the new objects
		LOHelper.BCData bcd = getBCDataFromAbsolutePath(operation, LOHelper.getAbsolutePathFor(targetPath));
		// The business-context id is set only when data for that path and its loadable object are
		// found; otherwise the treatment's existing value is left as is.
		if (null != bcd && null != bcd.loadableDO )
		{
			treatment.setBusinessContextId( bcd.loadableDO.getId() );
		}

        //update code and code numbers for the treatment objects - if code number was generated/mapped for this
    	boolean resetCode = isMappedCodeFor(operation, treatment.getId(), TMT_CODESTR);
    	// Values are looked up by treatment id, so they apply only when that id matches the UUID
    	// used as the key in updateObjects; code and number are reset together whenever a code
    	// string was recorded, even an empty one.
    	Integer newNumber = (Integer) getMappedCodeFor(operation, treatment.getId(), TMT_CODENUM);
    	if (resetCode) treatment.setCodeNumber(newNumber);
    	
    	String newCode = (String) getMappedCodeFor(operation, treatment.getId(), TMT_CODESTR);
    	if (resetCode) treatment.setCode(newCode);

        //now use new surrogate key for the various new objects.
        Long newKey = (Long) getMappedCodeFor(operation, treatment.getId(), "SKTreatment");
        // Without a recorded surrogate key, the treatment keeps the key it already has.
        if (null != newKey)
        	treatment.setSurrogateKeyNbr(newKey);

        //Force creation of MAPO objects for the various DOs.
		treatment.forceRequiresDeepPublish();

		// The method returns the larger of 0 and the superclass result.
		int rv = super.writeImportedContent(operation, item, definition);
		if(rv > retVal) retVal = rv;
		return retVal;
	}
}
