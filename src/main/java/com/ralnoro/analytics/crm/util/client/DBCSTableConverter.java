/*
 * Renames subject key columns that are not valid output column names in the tables of maFlow
 * campaigns and flows, by generating proc datasets code and running it on the server through
 * DebugRunCode commands. parseArgs reads the options, createInitialContext connects and checks the
 * magic key, and getBusinessContexts narrows the run to one business context when -bcname is
 * given. For each business context, executeOn picks the target subjects and runs the base
 * processing, while executeOnFlow adds matching table stats to the shared _tableStats map under a
 * lock. executeOn reads that map only after waitForThreads, then builds and submits code per
 * subject; both shared collections are cleared at the start of every executeOn.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MATableStats;
import com.ralnoro.analytics.crm.util.ConcurrentExecutionBase;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.GetOpt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DBCSTableConverter extends ConcurrentExecutionBase {

	// Approximate size at which the generated code is split into separate submissions.
	private static final int SPLIT_BOUNDARY = 20000;

	private static final int OPT_TRIGGER = 1;
	private static final int OPT_BCNAME = 2;
	private static final int OPT_STATS = 3;
	private static final int OPT_CONCURRENT = 4;
	private static final int OPT_TOUNDERSCORE = 5;
	private static final int OPT_FORCEFAKE = 6;

	private static final int OPT_MAGIC = 7;

	public static final String TRIGGER_ARG = "dbcsconvert";

	private String _userid = null;
	private String _password = null;
	private String _bcName = null;
	private String _magicKey = null;

	private boolean _toUnderscore = false;
	private boolean _dumpExtraStats = false;
	private boolean _forceFake = false;	

	private UtilResources _helper = null;

	/**
	 * Subject ID to the table stats gathered for it; every list holds tables of a single subject,
	 * which buildDataSteps relies on.
	 */
	private Map<String,List<MATableStats>> _tableStats = new HashMap<String,List<MATableStats>>();
	/**
	 * IDs of subjects having at least one key variable with an invalid name, or any key variable
	 * when forcefake is set.
	 */
	private Set<String> _targetSubjects = new HashSet<String>();

	public DBCSTableConverter() {
		super();
	}

	private boolean isForceFake() {
		return _forceFake;
	}
	
	protected List<BusinessContextDO> getBusinessContexts(ExecutionContext ctxt) throws Exception {
		List<BusinessContextDO> bcList = null;

		if ( null == this._bcName ) {
			bcList = super.getBusinessContexts(ctxt);
		} else {
			// The switch must come first, because the single returned context is read back from
			// the user after switching.
			ctxt.switchBusinessContextByName(this._bcName);
			bcList = new ArrayList<BusinessContextDO>(1);
			bcList.add(ctxt.getUser().getBusinessContext());
		}
		return bcList;
	}

	protected List<CIConciseInfoDO> getCampsAndFlows(ExecutionContext ctxt, BusinessContextDO bcdo)
		throws Exception
	{
		List<CIConciseInfoDO> rv = super.getCampsAndFlows(ctxt, bcdo);
		if ( null != rv ) {
			Iterator<CIConciseInfoDO> iter = rv.iterator();
			while ( iter.hasNext() ) {
				CIConciseInfoDO ldo = iter.next();
				if ( ldo instanceof CampaignConciseInfoDO ) {
					CampaignConciseInfoDO cdo = (CampaignConciseInfoDO) ldo;
					// Only campaigns and flows whose flow type is maFlow are kept; every other
					// entry, including other object types, is removed from the list in place.
					if ( "maFlow".equals(cdo.getFlowType()) == false ) {
						iter.remove();
					}
				} else if ( ldo instanceof FlowConciseInfoDO ) {
					FlowConciseInfoDO fdo = (FlowConciseInfoDO) ldo;
					if ( "maFlow".equals(fdo.getFlowType()) == false ) {
						iter.remove();
					}
				} else {
					iter.remove();
				}
			}
		}
		return rv;
	}

	protected void parseArgs(String[] args) throws Exception {

		GetOpt opts = buildDefaultOptions(this.getHelper(),
		                                  getHelper().getResource("Utilities.help.findalltables.txt"), 
		                                  false);
		opts.addOption(OPT_TRIGGER, TRIGGER_ARG, false,
		               false, getHelper().getResource("Utilities.help.triggerarg.txt"));

		opts.addOption(OPT_BCNAME,"-bcname",true,true,
		               getHelper().getResource("Utilities.help.bcname.txt"));

		opts.addOption(OPT_STATS,"stats",false,false,
		               getHelper().getResource("Utilities.help.stats.txt"));

		opts.addOption(OPT_CONCURRENT, "clevel", true, true,
		               getHelper().getResource("Utilities.help.concurrent.bybusinesscontext.txt"));

		opts.addOption(OPT_TOUNDERSCORE,"tounderscore",false,false,
		               getHelper().getResource("Utilities.help.tounderscore.txt"));

		opts.addOption(OPT_FORCEFAKE,"forcefake",false,false,
		               getHelper().getResource("Utilities.help.forcefake.txt"));

		// Key passed along with every debug command; it is checked when connecting.
		opts.addOption(OPT_MAGIC,"magic",true,true,
		               null);

		opts.parseArgsExitOnFail(args);
		try {
			for ( GetOpt.Argument a = opts.getNextOption() ; null != a; a = opts.getNextOption() ) {
				switch (a.getOptionNum()) {
					case -2:
						_password = a.getParameter();
						break;
					case -1:
						_userid = a.getParameter();
						break;
					case OPT_BCNAME:
						_bcName = a.getParameter();
						break;
					case OPT_STATS:
						// Flag options toggle rather than set, so giving one twice turns it back
						// off.
						_dumpExtraStats = !_dumpExtraStats;
						break;
					case -3:
						setDebugVerbosity(a.getParameter());
						break;
					case OPT_CONCURRENT:
						// A non-numeric clevel value makes parseInt throw, which the catch below
						// reports with the help text before rethrowing.
						setConcurrencyLevel(Integer.parseInt(a.getParameter()));
						break;
					case OPT_TOUNDERSCORE:
						_toUnderscore = !_toUnderscore;
						break;
					case OPT_FORCEFAKE:
						_forceFake = !_forceFake;
						break;
					
					case OPT_MAGIC:
						_magicKey = a.getParameter();
						break;
					case OPT_TRIGGER:
						// Do nothing - this is a trigger
						break;
				}
			}

		} catch (Exception e) {
			opts.printHelp(e);
			throw e;
		}
	}
	
	protected void executeOn(ExecutionContext ctxt, BusinessContextDO bcdo) throws Exception {
		// Both collections are reset so results from a previous business context do not carry
		// over.
		this._tableStats.clear();
		this._targetSubjects.clear();

		List<SubjectDO> subjects = ctxt.getDPMgr().getSubjects(ctxt.getSID());
		if ( null == subjects || subjects.isEmpty() ) return;

		for ( Iterator<SubjectDO> iter = subjects.iterator() ; iter.hasNext() ; ) {
			SubjectDO sdo = iter.next();
			if ( null == sdo ) continue;
			boolean hasExtendedCharacters = false;

			// A subject becomes a target on the first key variable with an invalid name, or on any
			// key variable under forcefake; a subject with no key variables is never a target.
			List<VarInfoDO> subjectVars = ctxt.getDPMgr().getVariableList(ctxt.getSID(),"keys",sdo.getId());
			for ( VarInfoDO var : subjectVars ) {
				if ( false == ExportHelper.isValidOutputColumnName(var.getSasName(), false)
					 || isForceFake() )
				{
					hasExtendedCharacters = true;
					break;
				}
			}
			if ( hasExtendedCharacters ) {
				this._targetSubjects.add(sdo.getId());
			} else {
				iter.remove();
			}
		}
		if ( _targetSubjects.isEmpty() ) {
			logInfo(1,getHelper().getResource("Utilities.common.nothingtodo.txt"));
			return;
		}

		// Do the stats collection and then do the processing - the collection
		// should identify the reportable problems as well as the children affected.

		super.executeOn(ctxt,bcdo);

		// Stats are only read after the worker threads finish, so the tables of every flow are
		// present before code is built.
		waitForThreads();

		boolean allSuccess = true;

		for ( Map.Entry<String,List<MATableStats>> e : this._tableStats.entrySet() ) {
			// Each entry yields one or more code chunks for one subject, and each chunk is sent as
			// its own DebugRunCode together with the magic key.
			List<String> steps = this.buildDataSteps(ctxt, e.getValue());

			for ( String code : steps ) {
				try {

					DataPatternManagerDebug.DebugRunCode command = new DataPatternManagerDebug.DebugRunCode(code,this._magicKey);
					DataPatternManagerDebug rv = ctxt.getDPMgr().executeDebugCommand(ctxt.getSID(),command);
					if ( false == rv.isSuccess() ) {
						allSuccess = false;
					}

				} catch ( Exception ex ) {
					// An exception is logged and the next chunk still runs; only a false isSuccess
					// result clears allSuccess and triggers the error message below.
					logException(ex);
				}
			}
		}
		if ( false == allSuccess ) {
			this.logError(getHelper().getResource("Utilities.Error.CheckCore.txt"));
		}
	}

	private UtilResources getHelper() {
		if ( null == this._helper ) {
			this._helper = new UtilResources();
		}
		return this._helper;
	}

	// Collects the table stats of the flow for the subjects that need converting.
	protected void executeOnFlow(ExecutionContext ctxt, FlowInterface fi, LockableDO ldo) throws Exception {
		List<MATableStats> tables = fi.getNodeTableStats();
		if ( null == tables ) return;

		// Tables of non-target subjects are dropped from the returned list itself, before any
		// locking.
		for ( Iterator<MATableStats> iter = tables.iterator() ; iter.hasNext() ; ) {
			MATableStats stat = iter.next();
			if ( false == this._targetSubjects.contains(stat.getSubjectID()) )
				iter.remove();
		}
		// The lock covers both the lookup and the insert, so two flows adding the first table of
		// the same subject cannot each create a separate list.
		synchronized ( this._tableStats ) {
			for ( MATableStats stat : tables ) {
				List<MATableStats> list = this._tableStats.get(stat.getSubjectID());
				if ( null == list ) {
					list = new ArrayList<MATableStats>();
					this._tableStats.put(stat.getSubjectID(), list);
				}
				list.add(stat);
			}
		}
	}
	
	protected void processingComplete() throws Exception {
		this.logInfo(getHelper().getResource("Utilities.common.complete.txt"));
	}

	protected String createUserReadableText(LockableDO ldo) {
		return ldo.getId() + "/" + ldo.getName();
	}

	public static String getMATableLibref(BusinessContextDO bcdo) {
		// Returns an empty string when the context or its libref is null.
		return (null != bcdo && null != bcdo.getMatablesLibref()) ? bcdo.getMatablesLibref() : "";
	}

	protected ExecutionContext createInitialContext() throws Exception {
		// We want to authenticate here since all future activity requires that its connected.
		try {
			logInfo(getHelper().getResource("Utilities.Connection.inprogress.txt"));

			ExecutionContext ctxt = new ExecutionContext();
			ctxt.connect(this._userid, this._password);

			logInfo(getHelper().getResource("Utilities.Connection.ok.txt"));

			// A DebugRunCode with no code serves as a check of the magic key: a failed result or
			// an exception disconnects before the error is thrown.
			DataPatternManagerDebug.DebugRunCode command = new DataPatternManagerDebug.DebugRunCode(null,this._magicKey);
			DataPatternManagerDebug rv;
			try {
				rv = ctxt.getDPMgr().executeDebugCommand(ctxt.getSID(), command);
			} catch ( Exception ex ) {
				ctxt.disconnect();
				throw ex;
			}

			if ( false == rv.isSuccess() ) {
				String message = getHelper().getResource("Utilities.Error.badMagic.txt");
				logError(message);
				ctxt.disconnect();
				// This exception passes through the outer catch, which logs a connection failure
				// and rethrows it.
				throw new IllegalArgumentException(message);
				
			}

			return ctxt;

		} catch ( Exception e ) {
			this.logError(getHelper().getResource("Utilities.Connection.failed.txt"));
			throw e;
		}
	}

	protected String buildDataStep(String tableName, String renameStatement) {
		StringBuilder buffer = new StringBuilder(128);
		
		// Strips a libref prefix, so MATABLES.T1 becomes T1, while a dot at index 0 is left in
		// place. The result reads modify T1; rename a=b; run; followed by a newline.
		if ( tableName.indexOf('.') > 0 ) {
			tableName = tableName.substring(tableName.indexOf('.') + 1);
		}
		buffer.append("modify ").append(tableName).append("; ");
		buffer.append(renameStatement);
		buffer.append(" run;\n");

		return buffer.toString();
	}					

	protected String buildRenameStatement(List<VarInfoDO> subjectKeys, boolean toUnderscore) {
		StringBuilder statement = new StringBuilder(256);

		statement.append("rename ");

		boolean first = true;
		for ( VarInfoDO vido : subjectKeys ) {
			// Only keys with invalid names are renamed unless forcefake is set, in which case
			// every key is. With toUnderscore a key goes from its current name to the generated
			// one, otherwise from the generated name back to the current one.
			if ( ExportHelper.isValidOutputColumnName(vido.getSasName(), false)
				 && false == isForceFake() )
				continue;
			if ( first ) {
				first = false;
			} else {
				statement.append(' ');
			}

			String underscore = makeUnderscoreString(vido.getSasName());

			String sourceName = toUnderscore ? vido.getSasName() : underscore;
			String destName = toUnderscore ? underscore : vido.getSasName();

			// For the valid key CustID under forcefake this gives rename CustID=_ustID; with
			// toUnderscore and rename _ustID=CustID; without it.
			statement.append(sourceName).append('=').append(destName);
		}
		statement.append(';');

		return statement.toString();
	}

	private String makeUnderscoreString(String name) {
		String newName = null;
		
		if ( ExportHelper.isValidOutputColumnName(name,false) ) {
			// You're already valid - we just take your first character
			// and if its '_', then make it 'A' otherwise use '_'
			newName = name.charAt(0) == '_' ? "A" : "_";
			// _id becomes Aid and CustID becomes _ustID; a one-character name becomes just A or _.
			if ( name.length() > 1 ) {
				newName += name.substring(1);
			}
		} else {
			// Let the export helper produce a valid field name.
			newName = ExportHelper.makeFieldNameValid(name, null, 32, false);
		}
		
		return newName;
	}
	protected List<String> buildDataSteps(ExecutionContext ctxt, List<MATableStats> stats) throws Exception {
		List<String> rv = new ArrayList<String>();

		StringBuilder builder = new StringBuilder(SPLIT_BOUNDARY);
		boolean first = true;
	
		// Six is the length of quit; plus its newline, the text that closes a chunk.
		int testLength = SPLIT_BOUNDARY - 6;
		String renameStatement = null;

		for ( MATableStats table : stats ) {
			// Building it once from the first table is sound because each list passed in belongs
			// to one subject, grouped that way in executeOnFlow.
			if ( null == renameStatement ) {
				// We only do this once - the subject keys are the same for every table.
				List<VarInfoDO> subjectVars = ctxt.getDPMgr().getVariableList(ctxt.getSID(),"keys",table.getSubjectID());
				renameStatement = this.buildRenameStatement(subjectVars, this._toUnderscore);
			}

			String modifyStatement = buildDataStep(table.getTableName(),renameStatement);

			// The size check runs before the next modify statement is added, so a chunk closes
			// once it passes 19994 characters and can exceed SPLIT_BOUNDARY by up to one
			// statement.
			if ( builder.length() > testLength ) {
				// wrap up whatever we have and push it into the return vector.
				// The processing should just continue on but we will reinitial the string.
				builder.append("quit;\n");
				rv.add(builder.toString());
				builder.setLength(0);
				first = true;
			}

			if ( first ) {
				first = false;
				// Every chunk opens its own proc datasets on the MATables library and ends with
				// quit, so each submission stands alone.
				builder.append("proc datasets library=MATables force nolist;\n");
			}

			builder.append(modifyStatement);
		}
		// The last chunk is always closed and added; an empty stats list yields a single chunk
		// holding only quit.
		builder.append("quit;\n");
		rv.add(builder.toString());

		return rv;
	}
}
