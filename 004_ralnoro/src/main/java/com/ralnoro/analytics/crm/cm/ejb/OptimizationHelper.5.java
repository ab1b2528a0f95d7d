package com.ralnoro.analytics.crm.cm.ejb;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.OptimizationInterface;
import com.ralnoro.analytics.crm.cm.client.OptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.OptimizedCellDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ScenarioVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.flow.TableFactory;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerBean;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.plugins.bridge.MOMABridgeServiceInterface;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OptimizationHelper implements  OptimizationInterface {

	/**
	 * @param cgDO - campaignGroup whose assigned preferred scenario is looked up
	 * @param signalScenarioChanged - whether or not to fire the campaign group event
	 * @return the name of the assigned preferred scenario, or null if none is assigned
	 */
	public String getAssignedPreferredScenario( SID sid, CampaignGroupDO cgDO, boolean signalScenarioChanged) {

		// Stays null when no scenario is assigned.
		String preferredScenario = null;

		MOMABridgeServiceInterface bridge = WebAppContext.getMomaBridgeService();
		ScenarioVO vo = (ScenarioVO)bridge.getAssignedPreferredScenario(cgDO.getId());

		// With no assigned scenario, the group's scenario fields are reset to -1 and null so
		// values from an earlier lookup do not remain.
		if (vo == null) {
			cgDO.setScenarioId(-1);
			cgDO.setScenarioName (null);
			cgDO.setScenarioDescription (null);
			cgDO.setScenarioOwner (null);

		} else {
			preferredScenario = vo.name;
			cgDO.setScenarioId(vo.id);
			cgDO.setScenarioName (vo.name);
			cgDO.setScenarioDescription (vo.description);
			cgDO.setScenarioOwner (vo.owner);
		}

		// The event fires whether or not a scenario was found, and only after cgDO has been
		// updated.
		if (signalScenarioChanged == true) {
			TaskManagerBean taskBean = WebAppContext.getTaskManagerBean();
			taskBean.fireCampaignGroupEvent(sid, 900,
				cgDO.getId());
		}
		return preferredScenario;
	}

    // id has the form "campaignCode|communicationCode"
    private CommOptimizeSummaryDO findCommunicationResult( List<CampaignOptimizeSummaryDO> campList, String id )
    {
        // Returns the first communication whose campaign and communication codes both match, or
        // null if none does.
        CommOptimizeSummaryDO result = null;
        // The bar must be escaped because split takes a regular expression. Without the escape,
        // the id would split between every character. For example, "C01|M02" gives ["C01", "M02"].
        // Extra parts are ignored, so "A|B|C" matches communication "B". Split drops trailing
        // empty strings, so an id with no communication part, such as "A|", yields one element.
        String[] codes = id.split( "\\|" );

        Iterator<CampaignOptimizeSummaryDO> iterator = campList.iterator();
        while( iterator.hasNext() )
        {
            CampaignOptimizeSummaryDO campOptSum = iterator.next();

            // If the communication is not found under the first campaign with this code, later
            // campaigns with the same code are searched as well.
            if ( campOptSum.getCampaignCode().equals( codes[0] ) )
            {
                List<CommOptimizeSummaryDO> commList = campOptSum.getCommunicationList();

                Iterator<CommOptimizeSummaryDO> iterator2 = commList.iterator();
                while( iterator2.hasNext() )
                {
                    CommOptimizeSummaryDO comOptSum = iterator2.next();

                    if ( comOptSum.getCommunicationCode().equals( codes[1]) )
                    {
                        result = comOptSum;
                        return result;
                    }
                }
            }
        }

        return result;
    }

    /**
     * A cell code can have a holdout and a non-holdout entry, so both the code and the holdout
     * flag must match. Returns the first such entry, or null.
     */
    private OptimizedCellDO getResultByCellCode( List<OptimizedCellDO> cellResultList, String cellCode, boolean forHoldoutResult )
    {
        OptimizedCellDO result = null;

        Iterator<OptimizedCellDO> iterator = cellResultList.iterator();
        while( iterator.hasNext() )
        {
            OptimizedCellDO cellResult = iterator.next();

            if ( ( cellResult.getCellCode().equals( cellCode ) ) &&
                 ( cellResult.getHoldout() == forHoldoutResult ) )
            {
                result = cellResult;
                break;
            }
        }

        return result;
    }

    /**
     * Adds this cell's per-treatment counts into treatmentCountMap, which is changed in place. For
     * example, totals {T1=5} plus a cell with {T1=3, T2=4} gives {T1=8, T2=4}. A key mapped to
     * null is treated as absent.
     */
    private void updateTreatmentOptimizationData( OptimizedCellDO optCellDO, Map<String, Long> treatmentCountMap )
    {
    	Map<String, Long> trtCountMap = optCellDO.getTreatmentCountMap();

    	for (Map.Entry<String, Long> entry : trtCountMap.entrySet()) {

    		String treatmentCode = entry.getKey();
    		Long treatmentCount  = entry.getValue();

    		Long count = treatmentCountMap.get( treatmentCode );
    		Long totalCount = 0L;

    		if ( count == null ) {
    			totalCount = treatmentCount;
    		} else {
        		totalCount = count + treatmentCount;
    		}

    		treatmentCountMap.put(treatmentCode, totalCount);
    	}
    }


    /**
     * Columns have fixed positions 1 to 5, and treatment_cd is added as position 6 only for
     * treatment optimization. Both automatic and manual control group rows are exported.
     */
    private ExportDO buildCustomerControlExportDO(String libref, String libstmt, boolean treatmentOptimization)
    {
        ExportDO exportDO = new ExportDO();
        exportDO.setExportAutoControlGroupRows( Boolean.TRUE );
        exportDO.setExportManualControlGroupRows( Boolean.TRUE );
        exportDO.setExportForMomaInputTable(true);

        ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
        exportDefinitionDO.setName("CustomerControlExportDOForMO");
        exportDefinitionDO.setOutputType(5);
        exportDO.setExportDefinitionDO(exportDefinitionDO);
        exportDO.setDestinationName("CustomerControl");
        exportDO.setDestinationPath(libref);
        exportDO.setLibstmt(libstmt);

        // The export and its definition each carry an append flag. Both are cleared so every run
        // replaces the output instead of adding to it.
        exportDO.setAppendToFile( false);
        exportDefinitionDO.setAppend( false );

        exportDefinitionDO.setRemoveDups( false);

        List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
        ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("column_nm"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(1);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("numeric_measure"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(2);
        exportDefinitionLineItemDO.setFormat("$28.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("campaign_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(3);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("communication_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(4);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("cell_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(5);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        if ( treatmentOptimization ) {
            exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
            exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("treatment_cd"));
            exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
            exportDefinitionLineItemDO.setFieldPosition(6);
            exportDefinitionLineItemDO.setFormat("$32.");
            lineItems.add(exportDefinitionLineItemDO);
        }


        exportDefinitionDO.setLineItems(lineItems);

        return exportDO;
    }

    /**
     * Exports two columns: channel_cd at position 1 and uom_cd at position 2.
     */
    private ExportDO buildChannelExportDO(String libref, String libstmt)
    {
        ExportDO exportDO = new ExportDO();
        exportDO.setExportAutoControlGroupRows( Boolean.TRUE );
        exportDO.setExportManualControlGroupRows( Boolean.TRUE );
        exportDO.setExportForMomaInputTable(true);

        ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
        exportDefinitionDO.setName("ChannelExportDOForMO");
        exportDefinitionDO.setOutputType(5);
        exportDO.setExportDefinitionDO(exportDefinitionDO);
        exportDO.setDestinationName("Channel");
        exportDO.setDestinationPath(libref);
        exportDO.setLibstmt(libstmt);

        // Both append flags are cleared so each run replaces the channel output.
        exportDO.setAppendToFile( false);
        exportDefinitionDO.setAppend( false );

        exportDefinitionDO.setRemoveDups( false);

        List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
        ExportDefinitionLineItemDO exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        ExportFieldKeyDO exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("channel_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(1);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionLineItemDO = new ExportDefinitionLineItemDO();
        exportFieldKeyDO = new ExportFieldKeyDO(new FieldInfoDO("uom_cd"));
        exportDefinitionLineItemDO.setExportFieldKey(exportFieldKeyDO);
        exportDefinitionLineItemDO.setFieldPosition(2);
        exportDefinitionLineItemDO.setFormat("$32.");
        lineItems.add(exportDefinitionLineItemDO);

        exportDefinitionDO.setLineItems(lineItems);

        return exportDO;
    }

    private ExportDO buildCommunicationExportDO(SID sid, String libref, String libstmt, List<BaseDO> campaignData, CampaignGroupDO cgDO, Date horizonStartDate, CampCommUDFData campCommUDFData ) throws ApplicationException
    {
        ExportDO exportDO = new ExportDO();
        exportDO.setExportAutoControlGroupRows( Boolean.TRUE );
        exportDO.setExportManualControlGroupRows( Boolean.TRUE );
        exportDO.setExportForMomaInputTable(true);

        ExportDefinitionDO exportDefinitionDO = new ExportDefinitionDO();
        exportDefinitionDO.setName("CommunicationExportDOForMO");
        exportDefinitionDO.setOutputType(5);
        exportDO.setExportDefinitionDO(exportDefinitionDO);
        exportDO.setDestinationName("Communication");
        exportDO.setDestinationPath(libref);
        exportDO.setLibstmt(libstmt);

        // Both append flags are cleared so each run replaces the communication output.
        exportDO.setAppendToFile( false);
        exportDefinitionDO.setAppend( false );

        exportDefinitionDO.setRemoveDups( false);

        exportDefinitionDO.setCombineSameNamedCommunicationUDFs(true);

        List<ExportDefinitionLineItemDO> lineItems = new ArrayList<ExportDefinitionLineItemDO>();
        // Column positions come from this counter in the order items are added, so every optional
        // column shifts all later positions. For example, without treatment optimization or offer
        // groups, cell_cd is 6, comm_unit_cost is 7, time_period is 8 and unit_usage is 11. With
        // treatment optimization, treatment_nm and treatment_cd take 7 and 8 and comm_unit_cost
        // moves to 9.
        int next = 1;

        lineItems.add( addExportLineItemFromDOAttribute( CampaignDO.class,           "name",                        next++, "$32.",   "campaign_nm" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CampaignDO.class,           "code",                        next++, "$32.",   "campaign_cd" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "nodeName",                    next++, "$32.",   "communication_nm" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "code",                        next++, "$32.",   "communication_cd" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "nodeDescription",             next++, "$256.",  "communication_desc" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CellNodeDataDO.class,       "nodeCode",                    next++, "$32.",   "cell_cd" ) );

        // Under treatment optimization the unit cost comes from the treatment, not the
        // communication. The same holds for unit usage further down.
        if ( cgDO.isTreatmentOptimization() ) {
            lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "treatmentName", next++, "$32.",  "treatment_nm" ) );
            lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "treatmentCode", next++, "$32.",  "treatment_cd" ) );
            lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "unitCost",      next++, "BEST8.", "comm_unit_cost" ) );
        } else {
            lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,            "unitCost",      next++, "BEST8.", "comm_unit_cost" ) );
        }

        // Only CommunicationDO entries are examined. Each offer column is added once if at least
        // one communication has a value, and a value of only spaces counts as blank. Holdout is
        // set if any audience of any communication has its control group enabled.
        boolean hasOfferGroup = false;
        boolean hasOfferSubGroup = false;
        boolean hasHoldoutEnabled = false;
        for( BaseDO item : campaignData ) {
            if ( item instanceof CommunicationDO ) {
                CommunicationDO commDO = (CommunicationDO) item;
                if ( commDO.getOfferGroup() != null && !commDO.getOfferGroup().trim().equals( "" ) ) {
                    hasOfferGroup = true;
                }
                if ( commDO.getOfferSubGroup() != null && !commDO.getOfferSubGroup().trim().equals( "" ) ) {
                    hasOfferSubGroup = true;
                }
                List<AudienceDO> audDOs = commDO.getAudienceList();
                for( AudienceDO audDO : audDOs ) {
                    if( audDO.isControlGroupEnabled() ) {
                        hasHoldoutEnabled = true;
                    }
                }
            }
        }
        if ( hasOfferGroup ) {
            lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class, "offerGroup", next++, "$256.", "offer_group" ) );
        }
        if ( hasOfferSubGroup ) {
            lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class, "offerSubGroup", next++, "$256.", "offer_subGroup" ) );
        }

        // time_period is a fixed single space on every row.
        lineItems.add( addExportLineItemForFixedValue(" ",                                            next++, "$32.",   "time_period" ));
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "channelCodeForMomaCommTable", next++, "$32.",   "channel_cd" ) );
        lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class,      "channelCd",                   next++, "$32.",   "fixed_channel_code" ) );

        if ( cgDO.isTreatmentOptimization() ) {
            lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "unitUsage", next++, "BEST8.", "unit_usage" ) );
        } else {
            lineItems.add( addExportLineItemFromDOAttribute( CommunicationDO.class, "unitUsage", next++, "BEST8.", "unit_usage" ) );
        }

        boolean hasMandatoryCell = false;
        boolean hasMandatoryTreatment = false;

        // Communications or cells with a null list are skipped. The break ends only the treatment
        // loop of the current cell, and scanning goes on with the next cell.
        OptimizeSummaryDO optSumDO = cgDO.getOptimizationData();
        for( CampaignOptimizeSummaryDO campOptSumDO : optSumDO.getCampaignList() ) {
            List<CommOptimizeSummaryDO> commOptSumDOs = campOptSumDO.getCommunicationList();
            if ( commOptSumDOs == null ) {
                continue;
            }
            for( CommOptimizeSummaryDO commOptSumDO : commOptSumDOs )
            {
                List<CellOptimizeSummaryDO> cellOptSumDOs = commOptSumDO.getCellList();
                if ( cellOptSumDOs == null ) {
                    continue;
                }
                for( CellOptimizeSummaryDO cellOptSumDO : cellOptSumDOs ) {
                    if( cellOptSumDO.getMandatoryForOptimization() == 1 ) {
                        hasMandatoryCell = true;
                    }
                    for( TreatmentOptimizeSummaryDO treatOptSumDO : cellOptSumDO.getTreatmentList() ) {
                        if( treatOptSumDO.getMandatoryForOptimization() == 1 ) {
                            hasMandatoryTreatment = true;
                            break;
                        }
                    }
                }
            }
        }

        // The mandatory columns are read from the treatment summary under treatment optimization
        // and from the package otherwise. They are emitted only when at least one flag equals 1.
        if ( cgDO.isTreatmentOptimization() ) {
            if ( hasMandatoryTreatment ) {
                lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "mandatoryForOptimization",       next++, "1.", "mandatory" ) );
                lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "mandatoryOptExcludeConstraints", next++, "1.", "exclude_from_constraints" ) );
                lineItems.add( addExportLineItemFromDOAttribute( TreatmentOptimizeSummaryDO.class, "mandatoryOptExcludeContactPolicy", next++, "1.", "exclude_from_contact_pols" ) );
            }
        } else {
            if ( hasMandatoryCell ) {
                lineItems.add( addExportLineItemFromDOAttribute( PackageDO.class, "mandatoryForOptimization",       next++, "1.", "mandatory" ) );
                lineItems.add( addExportLineItemFromDOAttribute( PackageDO.class, "mandatoryOptExcludeConstraints", next++, "1.", "exclude_from_constraints" ) );
                lineItems.add( addExportLineItemFromDOAttribute( PackageDO.class, "mandatoryOptExcludeContactPolicy", next++, "1.", "exclude_from_contact_pols" ) );
            }
        }

        if( optSumDO.isPriorityOptimization() ) {
        	lineItems.add( addExportLineItemFromDOAttribute( PackageDO.class, "optimizationPriority", next++, "BEST8.", "priority" ) );
        }

        // Control group columns apply only to cell-level optimization and only when some audience
        // has holdout enabled.
        if ( hasHoldoutEnabled & !(cgDO.isTreatmentOptimization()) ) {
            lineItems.add( addExportLineItemFromDOAttribute( CellNodeDataDO.class, "count",      next++, "BEST8.",   "control_group_size" ));
            lineItems.add( addExportLineItemFromDOAttribute( CellNodeDataDO.class, "percentage", next++, "BEST8.",   "control_group_percent" ));
            lineItems.add( addExportLineItemFromDOAttribute( CampaignDO.class, "controlGroupBehaviorOptionForMO", next++, "1.",   "control_group_behavior_option" ));
        }

        // The two lists are index-aligned, so the class at each index describes the value at the
        // same index. Any change must keep them in step.
        List<Class> argClasses = new ArrayList<Class>();
        argClasses.add(Date.class);
        argClasses.add(ScheduleDO.class);
        argClasses.add(OptimizeSummaryDO.class);
        List<Object> argValues = new ArrayList<Object>();
        argValues.add(horizonStartDate);
        argValues.add(cgDO.getSchedule());
        argValues.add(cgDO.getOptimizationData());
        lineItems.add( addExportLineItemFromDOAttributeWithArgs( CampaignDO.class,"nextScheduledOccurrenceAfterDate", next++, "DATE9.",   "occurrence_export_date", argClasses, argValues) );

        // UDF columns start at the position right after the last fixed column.
        List<ExportDefinitionLineItemDO> udfLineItems = this.getUDFLineItems(sid, cgDO, campaignData, 0, next++, campCommUDFData);
        if (udfLineItems.size() > 0) {
        	lineItems.addAll(udfLineItems);
        }

        exportDefinitionDO.setLineItems(lineItems);

        return exportDO;
    }

	/**
	 * Holds campaign and communication UDF field definitions, each map keyed by name. This is an
	 * inner class, so each instance belongs to a helper instance.
	 */
	private class CampCommUDFData {
    	Map<String, FieldInfoDO> commUdfsByName = new HashMap<String, FieldInfoDO>();
    	Map<String, FieldInfoDO> campUdfsByName = new HashMap<String, FieldInfoDO>();
    }

    /**
     * Builds a cell result backed by a newly created empty table while still carrying the given
     * count. If the table cannot be created, the failure is logged at debug level and an
     * ApplicationException with the same message is thrown.
     */
    private OptimizedCellDO createDummyOptimizeCellDO(
    	CellOptimizeSummaryDO cellOptimizeSummary, String campaignCode, String commCode, boolean isForHoldout,
    	long count, String commSubjectID, SID sid)
    	throws ApplicationException
    {
    	String user = MASessionHelper.getMAUser(sid).getUserName();
        // The table name is generated from the session user's name.
        MemberTableDO emptyMemberTableDO = new MemberTableDO(TableFactory.generateTableName(user, getLog(sid)));
        if (MAUtil.createEmptyTable(sid, emptyMemberTableDO.getTableName(), commSubjectID)) {
        	OptimizedCellDO dummy = new
        	OptimizedCellDO(campaignCode, commCode, cellOptimizeSummary.getCellCode(), isForHoldout,
        		emptyMemberTableDO, count);
        	return dummy;
        }
        else {
        	StringBuffer errMess = new StringBuffer();
        	errMess.append("Failed trying to create empty table named ");
        	errMess.append(emptyMemberTableDO.getTableName());
        	errMess.append(" with subjectID ");
        	errMess.append(commSubjectID);
        	getLog(sid).debug(errMess);
        	throw new ApplicationException(errMess.toString());
        }
    }

}
