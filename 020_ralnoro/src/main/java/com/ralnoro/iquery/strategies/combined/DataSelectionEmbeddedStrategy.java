package com.ralnoro.iquery.strategies.combined;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.dataretrieval.InstructionInterface;
import com.ralnoro.iquery.dataretrieval.QueryConnector;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.dataretrieval.SimpleQueryConnector;
import com.ralnoro.iquery.dataretrieval.StrategyInterface;
import com.ralnoro.iquery.dataservices.IQDataServices;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution.OverrideLocaleInterface;
import com.ralnoro.iquery.execution.OverrideMLSLookupsInterface;
import com.ralnoro.iquery.execution.OverrideStpNamesInterface;
import com.ralnoro.iquery.execution.instructions.ExecutionInstructionInterface;
import com.ralnoro.iquery.execution.instructions.StpNames;
import com.ralnoro.iquery.execution2.ResultSetInterface;
import com.ralnoro.iquery.execution2.ResultSetUpdateInterface;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.physical.MLSLookup;
import com.ralnoro.iquery.strategies.sas.oma.GenerationUtil;
import com.ralnoro.iquery.strategies.sas.oma.relational.CodeGenerationFactory;
import com.ralnoro.iquery.strategies.sas.oma.relational.CodeGenerationInterface;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.util.Guid;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The StrategyInterface implementation for DataSelectionWithEmbedded queries
 * 
 * 
 */
public class DataSelectionEmbeddedStrategy implements StrategyInterface, InstructionInterface,
	OverrideLocaleInterface, OverrideMLSLookupsInterface, OverrideStpNamesInterface {

    /**
     * Package-private and null until setComputationalLocale is called. The value is passed
     * unchanged to connectors and code generators.
     */
    Locale _computationLocale = null;
    private StpNames _stpNames = null;
    private Map<String, MLSLookup> _mlsLookups = null;    
    private static final Logger _logger = Logger.getLogger(DataSelectionEmbeddedStrategy.class);
    
    public DataSelectionEmbeddedStrategy() {
	super();
    }

    /**
     * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#retrieveResultSet(com.ralnoro.iquery.metadata.business.BusinessQuery,
     *      com.ralnoro.iquery.dataretrieval.RetrievalPolicy)
     */
    public ResultSetInterface retrieveResultSet(BusinessQuery businessQuery,
	    RetrievalPolicy retrievalPolicy) throws IntelligentQueryException {

	// This check runs before the cast below, so a wrong query type gets an
	// IntelligentQueryException rather than a ClassCastException.
	checkValid(businessQuery);

	SimpleQueryConnector queryConnector = new SimpleQueryConnector();
	queryConnector.setComputationalLocale(getComputationalLocale());
	queryConnector.setStpNames(getStpNames());
	queryConnector.setMLSLookups(getMLSLookups());
	
	DataSelectionWithEmbeddedInterface ds = (DataSelectionWithEmbeddedInterface)businessQuery;
	ResultSetInterface rs;
	//The businessQuery may not be the one that is executed.
	String previousStrategy = ds.retrieveStrategyClassName();
	
	//find a businessQuery to run, either base or query-embedded
	BusinessQuery businessQueryToUse = null;
	try {
	        // selectBusinessQueryToUse changes the strategy class name on ds. The finally block
	        // restores the saved name even when retrieval throws.
	        businessQueryToUse = selectBusinessQueryToUse(retrievalPolicy, ds, businessQueryToUse);
	        // The policy has already been applied when choosing the query. The connector gets a
	        // new policy object set to freshest (0), and the caller's policy is not modified.
	        RetrievalPolicy alwaysFreshest = new RetrievalPolicy(retrievalPolicy);
	        // 0: always freshest
	        alwaysFreshest.setPolicyValue(0);
	        List tempList = new ArrayList();
	        tempList.add(businessQueryToUse);
	        Map resultMap = queryConnector.retrieveQueryResultMap(tempList, alwaysFreshest);
	        // The result is looked up under ds's ID, whether the base query or the fastest XML
	        // query was run. A missing entry leaves rs null, and null is returned.
	        rs = (ResultSetInterface)resultMap.get(ds.getID());
	        
	        //This is the current locale used for getting physical names, sorting, etc.
	        Locale effectiveComputationLocale = GenerationUtil.getEffectiveComputationalLocale(businessQueryToUse, this);
	    
	        // The locale and StpNames are pushed only into result sets that accept updates. Other
	        // result sets are returned as they are.
	        if (rs instanceof ResultSetUpdateInterface) {
	            ((ResultSetUpdateInterface)rs).setComputationalLocale(effectiveComputationLocale);
	            StpNames stpNames = queryConnector.getStpNames();
	            ((ResultSetUpdateInterface)rs).setStpNames(stpNames);
	        }
	}
	finally {
	    ds.setStrategyClassName(previousStrategy);
	}

	return rs;
    }

    /**
     * Based on the retrievalPolicy, choose what Query to run. 
     * @param retrievalPolicy
     * @param businessQueryToUse
     * @param ds
     * @return businessQueryToUse
     */
    private BusinessQuery selectBusinessQueryToUse(RetrievalPolicy retrievalPolicy,
	    DataSelectionWithEmbeddedInterface ds, BusinessQuery businessQueryToUse) {
        // 1: always fastest
        if (retrievalPolicy.getPolicyValue()==1)
        {
        	String strategyClass = ds.getFastestStrategy();
        	if ( strategyClass != null ) {
        		ds.setStrategyClassName( strategyClass );
        		businessQueryToUse = ds.getXMLIntelligentQuery();
        	}
        }
        //If always freshest (0) was chosen, or no fastest query is available,
        //use the base query as the businessQueryToUse
		if ((retrievalPolicy.getPolicyValue()==0) || (businessQueryToUse == null))  
		{
		    String strategyClass = ds.getFreshestStrategy();
			ds.setStrategyClassName( strategyClass );
			businessQueryToUse = ds;
		}
	    return businessQueryToUse;
	}

    private void checkValid(BusinessQuery businessQuery) throws IntelligentQueryException {

	// Only DataSelectionWithEmbeddedInterface queries are accepted, because every caller casts to
	// that type afterwards.
	if (!(businessQuery instanceof DataSelectionWithEmbeddedInterface)) {
	    
	    IntelligentQueryException iqe = new IntelligentQueryException(
	            IQDataServicesResourceBundle.getMessageFormatter(
	            "DataSelectionEmbeddedStrategy.checkValid.wrongquerytype.txt"));
	    throw iqe;
	}

	List<Reason> reasons = businessQuery.getReasonsNotValid();

	if (reasons.isEmpty()) {
	    // nothing to do
	} else {
	    // Reasons are logged in the business model's default viewer locale, one ERROR line each,
	    // before the exception carrying the full list is thrown.
	    Locale viewerLocale = LocaleUtilities
		    .getDefaultViewerLocale(businessQuery.getBusinessModel());
	    
	    for (Reason reason : reasons) {
		if (_logger.isEnabledFor(Level.ERROR)){
		    _logger.error(reason.getReasonString(viewerLocale));
	        }
	
	    }
		    
	    //It is invalid, create exception and throw
	    MessageFormatter baseMessage = IQDataServicesResourceBundle.getMessageFormatter(
	            "DataSelectionEmbeddedStrategy.checkValid.invalidquery.txt");
	    MessageFormatter reasonListFormatter = Reason.getMessageFormatter(baseMessage, reasons, true);
	    IntelligentQueryException iqe = new IntelligentQueryException(reasonListFormatter,
	            reasons);
	    throw iqe;
	}
    }

    /**
     * The retrieval policy plays no part here. The physical query always comes from the freshest
     * strategy, and the original strategy name is restored afterwards.
     */
    public String getPhysicalQuery(BusinessQuery businessQuery) throws IntelligentQueryException {
	checkValid(businessQuery);

    	//get the queryString for the base business query using the freshest strategy
    	DataSelectionWithEmbeddedInterface ds = (DataSelectionWithEmbeddedInterface)businessQuery;
    	String queryString;
    	//save the original strategy
    	String previousStrategy = ds.retrieveStrategyClassName();
    	//use the strategy to get the freshest result
    	ds.setStrategyClassName( ds.getFreshestStrategy() );
    	BusinessQuery freshestBQ = ds; //businessQuery
    	try {
	    	//get the session to use for the QueryConnector
	    	SessionContextInterface session = ds.getSession();
	    	
	    	//get a QueryConnector
	    	QueryConnector qc = (QueryConnector)IQDataServices.newQueryConnector(session, 
    				     0, 
    				     0);
    		//get the physical Query
	    	try {
	    		// A connector is created and closed for each call.
	    		queryString = qc.getPhysicalQuery(freshestBQ);
	    	} finally {
	    		//close the connector
	    		try {
	    			// If closing fails, the failure is wrapped in an IntelligentQueryException.
	    			// When getPhysicalQuery has already thrown, this close exception replaces the
	    			// original one.
	    			IQDataServices.closeQueryConnector(qc, session, null);
	    		} catch (Exception e) {
	    			//a failure on close is rethrown as an IntelligentQueryException
	    			throw new IntelligentQueryException(e);
	    		}
	    	}
    	} finally {
	    	//set the strategy back to the original
	    	ds.setStrategyClassName( previousStrategy );
    	} 
	return queryString;
    }

	/**
	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#getResultSetStructure(com.ralnoro.iquery.metadata.business.BusinessQuery,com.ralnoro.iquery.dataretrieval.RetrievalPolicy)
	 */
	public String getResultSetStructure(BusinessQuery businessQuery, RetrievalPolicy retrievalPolicy)
		throws IntelligentQueryException {

		String returnValue = null;

		// Unlike the other entry points, no checkValid call comes first, so a query of another
		// type fails at this cast.
		DataSelectionWithEmbeddedInterface ds = (DataSelectionWithEmbeddedInterface)businessQuery;
		
		//The businessQuery may not be the one that is executed.
		String previousStrategy = ds.retrieveStrategyClassName();

		//A QueryConnector is a more generic call than the SimpleQueryConnector 
		QueryConnector queryConnector = (QueryConnector)IQDataServices.newQueryConnector(
			businessQuery.getBusinessModel().getSession(),
			-1,
			-1);
		
		//find a businessQuery to run, either base or query-embedded
		BusinessQuery businessQueryToUse = null;
		try {
			// As in retrieveResultSet, the strategy name changed by the selection is restored in
			// the finally block.
			businessQueryToUse = selectBusinessQueryToUse(retrievalPolicy, ds, businessQueryToUse);
			
			returnValue = queryConnector.getResultSetStructure(businessQueryToUse);
		}
		finally {
			ds.setStrategyClassName(previousStrategy);
			try {
				IQDataServices.closeQueryConnector(queryConnector,
					businessQuery.getBusinessModel().getSession(), null);
			} catch (Exception e) {
				//a failure on close is rethrown as an IntelligentQueryException
				throw new IntelligentQueryException(e);
			}
		}
		
		return returnValue;
	}	
	
	/**
	 * Gets the computational locale.
	 * 
	 * @return the computational locale
	 */
	public Locale getComputationalLocale() {
	    return _computationLocale;
	}

	/**
	 * Set the computational locale
	 * 
	 * @param overrideComputationalLocale
	 */
	public void setComputationalLocale(Locale overrideComputationalLocale) {
	    
	    _computationLocale = overrideComputationalLocale;
	}

	/**
	 * @see com.ralnoro.iquery.dataretrieval.InstructionInterface#createInstructions(DataSelection,
	 * EntityInterface)
	 */
	public ExecutionInstructionInterface createInstructions(DataSelection bq, EntityInterface entity)
	        throws IQueryServicesException {

		// checkValid is called before selecting a generator, so an invalid query throws before any
		// code is generated.
		checkValid(bq);

		CodeGenerationFactory generationFactory = new CodeGenerationFactory();
		// The GUID gives each call its own instruction ID.
		String id = "_ID_" + Guid.makeGuid();

		// Find the proper code generator
		CodeGenerationInterface codeGenerator = generationFactory
		        .selectCodeGenerator(bq, null);

		// The overrides are pushed only into generators that implement the matching interface, and
		// they must be set before generateInstructions runs.
		if (codeGenerator instanceof OverrideLocaleInterface) {
		    ((OverrideLocaleInterface)codeGenerator).
		        setComputationalLocale(getComputationalLocale());
		}

		if (codeGenerator instanceof OverrideStpNamesInterface) {
		    ((OverrideStpNamesInterface)codeGenerator).setStpNames(getStpNames());
		}
		
		if (codeGenerator instanceof OverrideMLSLookupsInterface) {
		    ((OverrideMLSLookupsInterface)codeGenerator).setMLSLookups(getMLSLookups());
		}
	        
		// Generate the code
		ExecutionInstructionInterface instruction = codeGenerator.generateInstructions(
		        bq, id);

		return instruction;
	}

	/**
	 * Get _stpNames
	 * 
	 * @return null StpNames or the proper instance
	 */
	public StpNames getStpNames() {
	    return _stpNames;
	}

	/**
	 * Set the StpNames instance (i.e. not a copy).
	 * 
	 * @param stpNames
	 */
	public void setStpNames(StpNames stpNames) {
	    // The reference is stored as given, so later changes to the caller's StpNames are visible
	    // here.
	    this._stpNames = stpNames;
	}

	  public Map<String, MLSLookup> getMLSLookups() { return _mlsLookups; }
	  
	  public void setMLSLookups(Map<String, MLSLookup> mlsLookupsByColumnName) {
	    // Stored by reference, and null is allowed. The map is passed as is to connectors and
	    // generators.
	    _mlsLookups = mlsLookupsByColumnName;
	  }
	   
}
