/*
 * Counts how many sequence codes and surrogate keys an import will need, then hands out those
 * numbers through lazily built SequenceGenerator instances. The inherited visitMAPO calls
 * performMAPOClassSpecificActions on each MAPO before walking its properties, so one visit over
 * the tree adds to the counters in _counts. The add methods raise the campaign, campaign-group and
 * treatment-campaign-set counts directly. Each getNext method creates its generator on first use,
 * passing the matching count as it stands at that moment, so all counting must finish before the
 * first getNext call for that kind. backup and restore snapshot and roll back the counts.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.logicalobject.campaign.CICampaignLogicalObject;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.SequenceGenerator;
import com.ralnoro.analytics.crm.persistence.logicalobject.utils.UUIDGenerator;
import com.ralnoro.analytics.crm.persistence.objects.MAPO;
import com.ralnoro.metadata.promotion.Log;
import com.ralnoro.services.information.ServerInterface;

// Visits the MAPO representation of imported CI metadata and counts the
// sequence codes and surrogate keys the import will consume; the counts are
// handed to the sequence generators when they are first created.

public class CIMAPOSequenceCounter extends CIMAPOTemplateMethod
{
   /**
    * Plain int counters; because every field is a primitive, the shallow copy made by Object.clone
    * is a full, independent copy.
    */
   public class Counts implements Cloneable
   {
      int campaignCount = 0;
      int campaignGroupCount = 0;
      int treatmentCampaignSetCount = 0;
      int cellNumberCount = 0;
      int packageNumberCount = 0;
      int skCommunicationCount = 0;
      int skCellPackageCount = 0;
      int skCellCount = 0;
      int skPackageCount = 0;

      /**
       * If cloning fails the error is logged and the same instance is returned, so a backup made
       * then shares state with the live counts.
       */
      public Counts createCopy()
      {
         try
         {
            return (Counts) this.clone();
         }
         catch (CloneNotSupportedException e)
         {
            // The logger may be null because the constructor accepts whatever is passed in.
            if (null != _logger)
               _logger.error(e.getLocalizedMessage(), e);
         }

         return this;
      }
   }

   final Log _logger;
   Counts _counts = new Counts();
   /**
    * Starts out aliased to _counts, so restore before any backup simply copies the current counts.
    */
   Counts _backup = _counts; // points to the same; don't throw exceptions in
                              // constructor
   BusinessContextDO _bcdo = null;
   /**
    * Optional; every use checks for null, so counting still works without UUID generation.
    */
   UUIDGenerator _uuidGen = null;
   private final ServerInterface _server;
   private SequenceGenerator _skCampaignSG = null;
   private SequenceGenerator _campaignGroupCodeSG = null;
   private SequenceGenerator _treatmentCampaignSetCodeSG = null;
   private SequenceGenerator _cellCodeSG = null;
   private SequenceGenerator _packageCodeSG = null;
   private SequenceGenerator _skCommSG = null;
   private SequenceGenerator _skCellSG = null;
   private SequenceGenerator _skCellPackageSG = null;
   private SequenceGenerator _skPackageSG = null;

   public CIMAPOSequenceCounter(ServerInterface server, Log logger, UUIDGenerator uuidGen)
   {
      _server = server;
      _logger = logger;
      _uuidGen = uuidGen;
   }

   public Counts getCounts()
   {
      return _counts;
   }

   public void setBCDO(BusinessContextDO bcdo)
   {
      _bcdo = bcdo;
   }

   @Override
   public Log getLogger()
   {
      return _logger;
   }

   @Override
   protected MAPO performMAPOClassSpecificActions(MAPO target) throws ApplicationException
   {
      // increment counters...

      if (target.getClassName().endsWith(".CommunicationDO")) //$NON-NLS-1$
      {
         ++(_counts.skCommunicationCount);
         if (null != _uuidGen)
            _uuidGen.getNewUUID((String) (target.getProperties().get("_nodeId"))); //$NON-NLS-1$
      }
      else if (target.getClassName().endsWith(".ReplyNodeDataDO")) //$NON-NLS-1$
      {
         ++(_counts.skCommunicationCount);
      }
      else if (target.getClassName().endsWith(".AudienceDO")) //$NON-NLS-1$
      {
         ++(_counts.skCellPackageCount);
         ++(_counts.skPackageCount);
      }
      else if (target.getClassName().endsWith(".ResponseNodeDataDO")) //$NON-NLS-1$
      {
         ++(_counts.skCellCount);
      }
      else if (target.getClassName().endsWith(".StandardReplyDO")) //$NON-NLS-1$
      {
         ++(_counts.skCommunicationCount);
         ++(_counts.skCellPackageCount);
         ++(_counts.skPackageCount);
         ++(_counts.cellNumberCount);
      }

      // Runs in addition to the branch above, so a class matched there can be counted again here
      // if its name also ends with a marketing-cell type.
      for (String type : CICampaignLogicalObject.SUPPORTS_MARKETING_CELL_BEHAVIOR)
      {
         // if class is supposed to have some marketing behavior ...

         if (target.getClassName().endsWith(type))
         {
            // ok handle it
            
            if (null != _bcdo && _bcdo.isAutoGenerateCellCodes())
               ++(_counts.cellNumberCount);
            // A cell surrogate key is reserved only when the MAPO already carries
            // _surrogateKeyNbr.
            if (null != target.getProperties().get("_surrogateKeyNbr")) //$NON-NLS-1$
               ++(_counts.skCellCount);
            if (null != _uuidGen)
               _uuidGen.getNewUUID((String) (target.getProperties().get("_nodeId"))); //$NON-NLS-1$
            // At most one marketing type is applied per MAPO, even if several suffixes would
            // match.
            break; // stop looking
         }
      }

      return target;
   }

   public final void backup()
   {
      // Takes a copy, so counting after this call leaves the snapshot unchanged.
      _backup = _counts.createCopy();
   }

   public final void restore()
   {
      // Copies again instead of reassigning, so the backup survives later increments and restore
      // can be called more than once.
      _counts = _backup.createCopy();
   }

   public final void addCampaignCount()
   {
      ++_counts.campaignCount;
   }

   public final void addCampaignGroupCount()
   {
      ++_counts.campaignGroupCount;
   }

   public final void addTreatmentCampaignSetCount()
   {
      ++_counts.treatmentCampaignSetCount;
   }

   /**
    * ApplicationException is rethrown as is so it is not wrapped twice; any other exception from
    * the generator is wrapped in an ApplicationException.
    */
   private static int getNextSequenceNumber(SequenceGenerator gen) throws ApplicationException
   {
      try
      {
         return gen.getNextSequenceNumber();
      }
      catch (ApplicationException ae)
      {
         // no additional processing...
         throw ae;
      }
      catch (Exception e)
      {
         throw new ApplicationException(e);
      }
   }

   public int getNextCampaignSK() throws ApplicationException
   {
      if (null == _skCampaignSG)
      {
         // Example: after three addCampaignCount calls, the first call here builds the generator
         // with 3; later campaign increments do not reach it, because it is reused from then on.
         _skCampaignSG = new SequenceGenerator(_server, "SKCampaign", _counts.campaignCount); //$NON-NLS-1$
      }
      return getNextSequenceNumber(_skCampaignSG);
   }

   public int getNextCampaignGroupCode() throws ApplicationException
   {
      if (null == _campaignGroupCodeSG)
      {
         _campaignGroupCodeSG = new SequenceGenerator(_server,
               "SKCampaignGroup", _counts.campaignGroupCount); //$NON-NLS-1$
      }
      return getNextSequenceNumber(_campaignGroupCodeSG);
   }

   public int getNextTreatmentCampaignSetCode() throws ApplicationException
   {
      if (null == _treatmentCampaignSetCodeSG)
      {
         _treatmentCampaignSetCodeSG = new SequenceGenerator(_server,
               "SKTreatment", _counts.treatmentCampaignSetCount); //$NON-NLS-1$
      }
      return getNextSequenceNumber(_treatmentCampaignSetCodeSG);
   }

   public int getNextCellCode() throws ApplicationException
   {
      if (null == _cellCodeSG)
      {
         _cellCodeSG = new SequenceGenerator(_server, "CellNbr", _counts.cellNumberCount); //$NON-NLS-1$
      }
      return getNextSequenceNumber(_cellCodeSG);
   }

   public int getNextPackageCode() throws ApplicationException
   {
      if (null == _packageCodeSG)
      {
         _packageCodeSG = new SequenceGenerator(_server,
               "PackageNbr", _counts.packageNumberCount); //$NON-NLS-1$
      }
      return getNextSequenceNumber(_packageCodeSG);
   }

   public int getNextCellSK() throws ApplicationException
   {
      if (null == _skCellSG)
      {
         _skCellSG = new SequenceGenerator(_server, "SKCell", _counts.skCellCount); //$NON-NLS-1$
      }
      return getNextSequenceNumber(_skCellSG);
   }
   
   public int getNextPackageSK() throws ApplicationException
   {
      if (null == _skPackageSG)
      {
         _skPackageSG = new SequenceGenerator(_server, "SkCellPackage", _counts.skPackageCount); //$NON-NLS-1$
      }
      return getNextSequenceNumber(_skPackageSG);            
   }	  
   

   public int getNextCommunicationSK() throws ApplicationException
   {
      if (null == _skCommSG)
      {
         _skCommSG = new SequenceGenerator(_server, "SKCommunication", _counts.skCommunicationCount); //$NON-NLS-1$
      }
      return getNextSequenceNumber(_skCommSG);
   }

}
