package com.ralnoro.iquery.strategies.sas.oma.relational;

import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.dataretrieval.DataRetrievalException;
import com.ralnoro.iquery.dataretrieval.RetrievalPolicy;
import com.ralnoro.iquery.dataretrieval.StrategyInterface;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution.ExecutionProcessor;
import com.ralnoro.iquery.execution.OverrideConnectionInterface;
import com.ralnoro.iquery.execution.OverrideLocaleInterface;
import com.ralnoro.iquery.execution.OverrideMLSLookupsInterface;
import com.ralnoro.iquery.execution.OverrideStpNamesInterface;
import com.ralnoro.iquery.execution.instructions.ExecutionInstructionInterface;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.intelligentquery.IntelligentQueryException;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessQuery;
import com.ralnoro.iquery.metadata.business.CreateTableDataSelection;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Export;
import com.ralnoro.iquery.metadata.business.ExportRule;
import com.ralnoro.iquery.metadata.business.Role;
import com.ralnoro.iquery.strategies.sas.oma.AbstractStrategy;
import com.ralnoro.iquery.strategies.sas.oma.summaryrolap.SummaryROLAPGeneration;
import com.ralnoro.iquery.util.DataSelectionUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.services.connection.ConnectionInterface;

import java.util.List;

/**
 * The Relational strategy is used to handle and pass off the control for 
 * generating and creating the instructions to either the SQLStrategy or the
 * ROLAPStrategy depending on which CodeGenerator is selected. 
 */
public class RelationalStrategy extends AbstractStrategy implements StrategyInterface, OverrideConnectionInterface
{

    private ConnectionInterface _connection = null;
    private IWorkspace _workspace = null;
    
    private CodeGenerationFactory _generationFactory = new CodeGenerationFactory();
    
    /**
     * Constructor - No Op
     * @throws DataRetrievalException
     */
    public RelationalStrategy() throws DataRetrievalException {
    }
    
    /**
     * Retrieving the delegate strategy object from the business query and the instance retrieval policy
     * @param businessQuery
     * @return the delegate strategy for the selected code generator
     * @throws IntelligentQueryException
     */
    private AbstractStrategy retrieveDelegateStrategy( BusinessQuery businessQuery) throws IntelligentQueryException{
    	
        CodeGenerationInterface codeGenerator;
        try
        {
            // A GenerationException from generator selection is rethrown as
            // IntelligentQueryException.
            codeGenerator = _generationFactory.selectCodeGenerator( (DataSelection)businessQuery, this.getRetrievalPolicy());
        }
        catch( GenerationException e1 )
        {
        	MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("RelationalStrategy.getPhysicalQuery.GenerationException.txt");
        	throw new IntelligentQueryException(mft, e1);
        }
        
        AbstractStrategy delegateStrategy = null;
    	if(codeGenerator instanceof SummaryROLAPGeneration)
    	{
        	delegateStrategy = new ROLAPStrategy(codeGenerator);
    	}
    	else
    	{
    		delegateStrategy =  new SQLStrategy(codeGenerator);
    	}

    	//Copy the locale information from this strategy to the delegage strategy.
    	delegateStrategy.setComputationalLocale( this.getComputationalLocale() );
    	delegateStrategy.setStpNames( this.getStpNames() );
    	delegateStrategy.setMLSLookups( this.getMLSLookups() );

    	return delegateStrategy;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#createInstructions(com.ralnoro.iquery.metadata.business.DataSelection, com.ralnoro.entities.EntityInterface)
	 */
	public ExecutionInstructionInterface createInstructions(DataSelection model, EntityInterface caller) throws IQueryServicesException
	{	
        // Order matters: validation runs on the incoming model, the export step may replace it,
        // and the delegate is then chosen for the replaced model.
        checkValid( model );

        model = checkValidQueryForDataAcquisition(model);
        
        AbstractStrategy delegateStrategy = null;
        try
        {
        	delegateStrategy = retrieveDelegateStrategy(model);
        }
        catch (IntelligentQueryException e)
        {
        	MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("RelationalStrategy.createInstructions.IntelligentQueryException.txt");
            // Delegate selection failures reach the caller as GenerationException here.
            throw new GenerationException(mft, e);
        }
    	delegateStrategy.setComputationalLocale( this.getComputationalLocale() );
    	delegateStrategy.setStpNames( this.getStpNames() );
    	delegateStrategy.setMLSLookups( this.getMLSLookups() );

        //Pass off control to the contained strategy which has been set to the state of this object.
        ExecutionInstructionInterface instructons = delegateStrategy.createInstructions(model, caller);
        
        return instructons;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#getPhysicalQuery(com.ralnoro.iquery.metadata.business.BusinessQuery)
	 */
	public String getPhysicalQuery(BusinessQuery businessQuery) throws IntelligentQueryException
	{
        AbstractStrategy delegateStrategy = retrieveDelegateStrategy(businessQuery);
    	delegateStrategy.setComputationalLocale( this.getComputationalLocale() );
    	delegateStrategy.setStpNames( this.getStpNames() );
    	delegateStrategy.setMLSLookups( this.getMLSLookups() );
		return delegateStrategy.getPhysicalQuery(businessQuery);
	}

    /**
     * Private, so calls from the inner strategies resolve to the enclosing RelationalStrategy
     * instance and run AbstractStrategy's getPhysicalQuery. Calling getPhysicalQuery instead would
     * select a delegate again.
     */
    private String getAbstractStrategyPhysicalQuery(BusinessQuery businessQuery) throws IntelligentQueryException
    {
        return super.getPhysicalQuery(businessQuery);   
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#getResultSetStructure(com.ralnoro.iquery.metadata.business.BusinessQuery, com.ralnoro.iquery.dataretrieval.RetrievalPolicy)
	 */
	public String getResultSetStructure(  BusinessQuery businessQuery, RetrievalPolicy retrievalPolicy ) throws IntelligentQueryException {

        //All we have to do is catch the GenerationException and throw the correct exception
        DataSelection model = (DataSelection)businessQuery;
        try{
            this.checkValid(model);
        }catch( GenerationException e ){
        	MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("RelationalStrategy.getResultSetStructure.GenerationException.txt");
            throw new IntelligentQueryException(mft, e);
        }

        //Pass off control to the contained strategy.
        AbstractStrategy delegateStrategy = retrieveDelegateStrategy(businessQuery);
        return delegateStrategy.getResultSetStructure(businessQuery, retrievalPolicy);
	}

    /**
     * Fails only when reading a result item role throws MetadataException, which is rethrown as
     * GenerationException.
     */
    private void checkValid( DataSelection model) throws GenerationException {

		int columnsCount = 0;
		List<DataItem> resultItems = model.getResultItems();
		try{
			for( DataItem item : resultItems ){
				Role role = model.getResultItemRole(item);
				if( role == Role.COLUMN )
					columnsCount++;
			}
		}catch( MetadataException e){
	        //throw a generation exception to notify the outside world.
			MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("RelationalStrategy.checkValid.MetadataException.txt");
			throw new GenerationException( mft, e);
		}
	}

    /**
     * For certain export requests, the incoming Data Selection may be modified
     * to meet the export requirements - for example, if a All Detail export is 
     * requested, the aggregations within the Data Selection may be replaced by 
     * detail columns and the group by could be removed.
     * @param businessQuery  A DataSelection that is to be used to retrieve data
     * @return        The DataSelection that will be used to retrieve data.
     * @throws GenerationException 
     * @throws MetadataException 
     */
    private DataSelection checkValidQueryForDataAcquisition(DataSelection businessQuery) throws GenerationException, MetadataException
    {
        DataSelection dataSelection = businessQuery;
        //Check for an Export which may effect the way the Data Selection is used to retrieve data
        Export export = null;
        // Only the first effective export rule is used; with none, the model is returned
        // unchanged.
        List<ExportRule> returnList = businessQuery.getEffectiveRules(ExportRule.class);

        if (!returnList.isEmpty())
        {
            export = returnList.get(0).getExport();
        }
        if (null != export)   // There is an export - we may need to modify the Data Selection
        {
            // Check for mutually exclusive attributes
            if (dataSelection instanceof CreateTableDataSelection)
            {
                MessageFormatter mft = IQDataServicesResourceBundle.getMessageFormatter("RelationalStrategy.checkValid.MetadataException.txt");
                GenerationException exception = new GenerationException(mft);
                throw exception;
            }
            
            // Detail conversion runs first, so a required create-table selection wraps the
            // converted selection.
            if (export.isAllDetail() || export.isDetailWithFilters())
            {
                dataSelection = DataSelectionUtilities.convertDataSelectionToDetail(businessQuery, this); 
            }
            
            if (export.isCreateTableRequiredForExport())
            {
                dataSelection = export.createTableDataSelection(dataSelection, this); 
            }
        }
        return dataSelection; // might be the same as the businessQuery, or might be modified
    }

    /**
     * This inner class performs the physical data retrieval through an 
     * SQL OA strategy
     */
    public class SQLStrategy extends RelationalStrategy
    {
    	/**
    	 * Non-static inner class: each instance is bound to the RelationalStrategy that created
    	 * it.
    	 */
    	final CodeGenerationInterface _codeGenerator;
    	/**
         * Constructor - No Op
     	 * @param codeGenerator
         * @throws DataRetrievalException
         */
        public SQLStrategy(CodeGenerationInterface codeGenerator) throws DataRetrievalException 
        {
        	super();
        	this._codeGenerator = codeGenerator;
        }
        
    	/* (non-Javadoc)
    	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#createInstructions(com.ralnoro.iquery.metadata.business.DataSelection, com.ralnoro.entities.EntityInterface)
    	 */
    	public ExecutionInstructionInterface createInstructions(DataSelection model, EntityInterface caller) throws GenerationException
    	{		
    		//Sync the codeGenerator with the strategy when required (according to the interfaces).
    		if( _codeGenerator instanceof OverrideLocaleInterface ){
    			((OverrideLocaleInterface)_codeGenerator).setComputationalLocale( getComputationalLocale() );
    		}
    		// Settings are pushed on every call and only for the interfaces the generator
    		// implements, so it sees this strategy's current values.
    		if( _codeGenerator instanceof OverrideStpNamesInterface ){
    			((OverrideStpNamesInterface)_codeGenerator).setStpNames( getStpNames() );
    		}
            if( _codeGenerator instanceof OverrideMLSLookupsInterface ){
                ((OverrideMLSLookupsInterface)_codeGenerator).setMLSLookups( getMLSLookups() );
            }
            // generate unique ID
            // TODO: if a Data Selection is passed in where the uniqueID has
            // already been set, we would still use the one generated in this run.
            ExecutionInstructionInterface instruction = _codeGenerator.generateInstructions(model, _generateUniqueID());
            return instruction;
    	}

    	/* (non-Javadoc)
    	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#getPhysicalQuery(com.ralnoro.iquery.metadata.business.BusinessQuery)
    	 */
    	public String getPhysicalQuery(BusinessQuery businessQuery) throws IntelligentQueryException
    	{
    		return getAbstractStrategyPhysicalQuery(businessQuery);
    	}

    	/* (non-Javadoc)
    	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#getResultSetStructure(com.ralnoro.iquery.metadata.business.BusinessQuery, com.ralnoro.iquery.dataretrieval.RetrievalPolicy)
    	 */
    	public String getResultSetStructure( BusinessQuery businessQuery, RetrievalPolicy retrievalPolicy ) throws IntelligentQueryException {
    		// Always "Tabular", whatever the arguments.
    		return "Tabular";
    	}

    }
    /**
     * This inner class performs the physical data retrieval through a 
     * ROLAP strategy
     */
    public class ROLAPStrategy extends RelationalStrategy
    {
    	final CodeGenerationInterface _codeGenerator;
    	/**
         * Constructor - No Op
     	 * @param codeGenerator
         * @throws DataRetrievalException
         */
        public ROLAPStrategy(CodeGenerationInterface codeGenerator) throws DataRetrievalException 
        {
        	super();
        	this._codeGenerator = codeGenerator;
        }
        
    	/* (non-Javadoc)
    	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#createInstructions(com.ralnoro.iquery.metadata.business.DataSelection, com.ralnoro.entities.EntityInterface)
    	 */
    	public ExecutionInstructionInterface createInstructions(DataSelection model, EntityInterface caller) throws GenerationException
    	{		
            //Sync the codeGenerator with the strategy when required (according to the interfaces).
            if( _codeGenerator instanceof OverrideLocaleInterface ){
                ((OverrideLocaleInterface)_codeGenerator).setComputationalLocale( getComputationalLocale() );
            }
            if( _codeGenerator instanceof OverrideStpNamesInterface ){
                ((OverrideStpNamesInterface)_codeGenerator).setStpNames( getStpNames() );
            }
            if( _codeGenerator instanceof OverrideMLSLookupsInterface ){
                ((OverrideMLSLookupsInterface)_codeGenerator).setMLSLookups( getMLSLookups() );
            }
            // generate unique ID
            // TODO: if a Data Selection is passed in where the uniqueID has
            // already been set, we would still use the one generated in this run.
            ExecutionInstructionInterface instruction = _codeGenerator.generateInstructions(model, _generateUniqueID());
            return instruction;
    	}

    	/* (non-Javadoc)
    	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#getPhysicalQuery(com.ralnoro.iquery.metadata.business.BusinessQuery)
    	 */
        public String getPhysicalQuery(BusinessQuery businessQuery) throws IntelligentQueryException
    	{
    		return getAbstractStrategyPhysicalQuery(businessQuery);
    	}

    	/* (non-Javadoc)
    	 * @see com.ralnoro.iquery.dataretrieval.StrategyInterface#getResultSetStructure(com.ralnoro.iquery.metadata.business.BusinessQuery, com.ralnoro.iquery.dataretrieval.RetrievalPolicy)
    	 */
    	public String getResultSetStructure( BusinessQuery businessQuery, RetrievalPolicy retrievalPolicy ) throws IntelligentQueryException{
    		// Always "MultiDimensional", whatever the arguments.
    		return "MultiDimensional";
    	}

    }

    /**
     * Overriding to pass the workspace set in the strategy to the workspace in the actual processor.
     */
    @Override
    protected ExecutionProcessor newExecutionProcessor(RetrievalPolicy retrievalPolicy)
    {
        ExecutionProcessor processor= super.newExecutionProcessor(retrievalPolicy);
        if(processor instanceof OverrideConnectionInterface)
        {
            IWorkspace overrideWorkspace = this.getWorkspace();
            if (overrideWorkspace != null)
                processor.setWorkspace(overrideWorkspace);
            ConnectionInterface overrideConnectionInterface = this.getConnection();
            if (overrideConnectionInterface != null)
                processor.setConnection(overrideConnectionInterface);            
        }

        return processor;
    }

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.execution.OverrideConnectionInterface#getConnection()
	 */
	public ConnectionInterface getConnection() {
		return _connection;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.execution.OverrideConnectionInterface#getWorkspace()
	 */
	public IWorkspace getWorkspace() {
		return _workspace;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.execution.OverrideConnectionInterface#setConnection(com.ralnoro.services.connection.ConnectionInterface)
	 */
	public void setConnection(ConnectionInterface connection) {
		_connection = connection;
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.execution.OverrideConnectionInterface#setWorkspace(com.ralnoro.iom.SAS.IWorkspace)
	 */
	public void setWorkspace(IWorkspace workspace) {
		_workspace = workspace;
	}
}
