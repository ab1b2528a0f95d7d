package com.ralnoro.iquery.strategies.sas.oma.relational;

import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.execution.instructions.ExecutionInstructionInterface;
import com.ralnoro.iquery.generation2.GenerationException;
import com.ralnoro.iquery.metadata.business.DataSelection;
import com.ralnoro.iquery.metadata.business.Export;
import com.ralnoro.iquery.metadata.business.ExportRule;
import com.ralnoro.iquery.metadata.business.ExportType;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.strategies.sas.oma.olap.AbstractCodeGenerator;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.SQLCompositeAbstract;
import com.ralnoro.iquery.strategies.sas.oma.relational.composite.sas.SQLSASFactory;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Generates SQL instructions for a DataSelection through a SQL composite built by the SAS factory.
 */
public class SQLGeneration extends AbstractCodeGenerator {

	
	/**
	 * This is the Factory that contains all of the create methods needed to instantiate
	 * any type of object that exists to combine small pieces of sql.
	 */
	protected SQLSASFactory _factory = null;

	private static final Logger _logger = Logger.getLogger(SQLGeneration.class);
	public SQLGeneration(){
		super();
		_factory = new SQLSASFactory();
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.iquery.strategies.sas.oma.relational.CodeGenerationInterface#generateInstructions(com.ralnoro.iquery.metadata.business.DataSelection, java.lang.String)
	 */
	public ExecutionInstructionInterface generateInstructions(DataSelection selection, String uniqueID) throws GenerationException {

		//Complete structure check for property values on the model.
		checkValid( selection );

		//Create a SQL Composite object to drive the SQL generation.
		SQLCompositeAbstract sqlComposite = _factory.createSQLComposite(selection);
        // Settings are copied to the composite before prepareSQL, which builds the SQL pieces.
        sqlComposite.setComputationalLocale(getComputationalLocale());
        sqlComposite.setStpNames(getStpNames());
        sqlComposite.setMLSLookups( getMLSLookups() );
		
		// Check to see if this is for a LASR memory table object. If the flag
		// isViewOnly is set and the export type is LASR_RESULT_SET, call set
		// the value for DM to make a temp view instead of a temp table during
		// data processing.
		List<ExportRule> exportRules = selection.getEffectiveRules(ExportRule.class);
		// Only the first effective export rule is considered.
		Export export = exportRules.isEmpty() ? null : exportRules.get(0).getExport();
		// The temp table is made a view only when all three conditions hold, and the flag is set
		// before the SQL is prepared and written.
		if( export != null && export.getUsage() == ExportType.LASR_RESULT_SET && export.isViewOnly() ) {
				sqlComposite.getDataSelectionProcessor().setTempTableIsView(selection, true);
		}

		//Have the SQL Composite fetch all the pieces of SQL to make the stuff it seems.
		sqlComposite.prepareSQL();

		//This writes the SQL to a text buffer.
		String writeSQL = sqlComposite.writeSQL();

		//Create the instruction set object, wrap the SQL in it, and return it.
		ExecutionInstructionInterface instruction = sqlComposite.createInstruction(writeSQL);

		return instruction;
	}

	/**
	 * A null or empty reason list means the selection is valid.
	 */
	protected void checkValid( DataSelection selection ) throws GenerationException {

		List<Reason> reasons = selection.getReasonsNotValid();

		//If we have any reasons then we've not valid for generation.
		if( reasons != null && reasons.size() > 0 ) {
			//Go through and log the reasons if logging is enabled

        	String reasonMessage = null;
        	// Reasons are logged in the viewer's locale only when ERROR logging is enabled; the
        	// exception is thrown either way.
        	if( _logger.isEnabledFor(Level.ERROR) ){
	    		//We need to determine the viewer's Locale.
        		Locale viewerLocale = LocaleUtilities.getDefaultViewerLocale(selection);
        		//Loop through the reasons and log them as we go through them.
    			for( Reason reason : reasons ){
    				reasonMessage = reason.getReasonString( viewerLocale );
    				_logger.error( reasonMessage );
    			}
        	}

			//Create the exception to throw to the outside world.
        	MessageFormatter baseMessage = IQDataServicesResourceBundle.getMessageFormatter("SQLGeneration.checkValid.invalid.txt");
        	MessageFormatter reasonListFormatter = Reason.getMessageFormatter( baseMessage, reasons, false);
			GenerationException e = new GenerationException( reasonListFormatter, reasons );
			throw e;
		}
	}

}
