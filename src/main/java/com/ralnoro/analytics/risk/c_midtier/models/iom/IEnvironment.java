/*
 * Creates, opens, saves and closes a named risk environment by submitting engine commands through
 * SubmitHelper, then reloads its attributes and inheritance from temporary tables in the _RSKJTMP
 * library. Most getters hand off to the session, to the lazily built INameLists index or to
 * type-specific newInstance factories, and turn SQLQueryUtilException into RiskException.
 * newInstance and open first close the session's current environment and re-create any library
 * that close dropped. Then they define the risk libraries, submit the env command and make this
 * object current. close, saveAs and internalReopen share the _openCloseState lock, the _saving_
 * flag and the cached lists; close nulls the lists so later getters rebuild them.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.IAnalysis;
import com.ralnoro.analytics.risk.c_midtier.models.iom.copula.ICopula;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFittedModel;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_CLibrary;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_CPackage;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_C_XML;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_Library;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_SAS;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_SASLibrary;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IFunction_SASPackage;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IMarketDataSource;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IMethodProgram;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IMethodPrograms;
import com.ralnoro.analytics.risk.c_midtier.models.iom.function_models.IModelSpecification;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IPortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IPortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.IPortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_midtier.models.iom.reports.IProfitCurve;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.dimensions.objs.IEnvironmentSummary;
import java.util.Locale;
import com.ralnoro.risk.common.dimensions.api.map.RDObjMapper;
import com.ralnoro.risk.common.dimensions.impl.map.RDObjMapperImpl;
import com.ralnoro.analytics.risk.c_midtier.models.iom.reports.IProfitSurface;
import com.ralnoro.analytics.risk.c_midtier.models.iom.reports.IReport;
import com.ralnoro.analytics.risk.c_midtier.models.iom.reports.ISimulationDistribution;
import com.ralnoro.analytics.risk.c_midtier.models.iom.datasources.ITransitionMatrix;
import com.ralnoro.analytics.risk.c_midtier.models.iom.variables.IVariables;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasio.FileSystem;
import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveMap;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.DefaultMappedList;
import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData;
import com.ralnoro.analytics.jdbc.SQLQueryUtilException;
import com.ralnoro.analytics.risk.c_midtier.util.NoNullMappedList;
import com.ralnoro.analytics.risk.c_midtier.util.SQLLoop;
import com.ralnoro.analytics.risk.c_midtier.util.TrimmedResultSetProxy;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.ChangeScenariosDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CholeskyRoot;
import com.ralnoro.analytics.risk.c_shared.models.CorrelationDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Currencies;
import com.ralnoro.analytics.risk.c_shared.models.CurrentMarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CurrentPortfolioFile;
import com.ralnoro.analytics.risk.c_shared.models.DebugOptions;
import com.ralnoro.analytics.risk.c_shared.models.EnvOpenMissingPathsException;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FittedModel;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.GeneratorType;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSourceType;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_shared.models.MethodProgramType;
import com.ralnoro.analytics.risk.c_shared.models.ModelSpecification;
import com.ralnoro.analytics.risk.c_shared.models.NameLists;
import com.ralnoro.analytics.risk.c_shared.models.ParametersDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSourceFormat;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenariosDataSource;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitRiskPassButLogErrorsException;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.models.VolatilityDataSource;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.util.Strings;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields assigned here but not declared in this class, such as _libName, _nameNoLibRef, _inherit,
 * _inheritML, _namelists and the caches, come from the IEnvironmentRiskObjects superclass chain.
 */
public class IEnvironment extends IEnvironmentRiskObjects implements com.ralnoro.analytics.risk.c_shared.models.Environment
{
	public Hashtable<String, Project> getProjectCache()
	{
		// Built on first call. close sets the field to null, so the first call after a close
		// returns a fresh empty table rather than the old entries.
		if (_projectCache == null)
		{
			_projectCache = new Hashtable<String, Project>();
		}
		return _projectCache;
	}

	public void resetProjectCache()
	{
		// Empties the table in place instead of dropping it, so a caller still holding the
		// Hashtable from getProjectCache sees it empty; does nothing if the table was never built.
		if (_projectCache != null)
		{
			_projectCache.clear();
		}
	}

	public Hashtable<String, Analysis> getAnalysisCache()
	{
		// Built on first call and nulled by close, the same lifecycle as the project cache.
		if (_analysisCache == null)
		{
			_analysisCache = new Hashtable<String, Analysis>();
		}
		return _analysisCache;
	}

	public void resetAnalysisCache()
	{
		if (_analysisCache != null)
		{
			_analysisCache.clear();
		}
	}

	public void resetMethodsCache()
	{
		// Dropping the array makes the next getMethodNamesWithUserDefinedCFLegs re-read
		// _RSKJTMP._RISKJ_GTRANSF. open calls this just before it rewrites that table.
		_cflegMethodsCache = null;
	}

	/**
	 * Caching of projects, used to stop creation of redundent Project objects.
	 */

	/**
	 * Caching of analysis, used to stop creation of redundent Analysis objects.
	 */

	/**
	 * Cache of methods with user-defined CFLEGS
	 */


	protected void setNew(boolean s)
	{
		// Set true only by the three-argument newInstance when it generates a name. update and
		// saveAs set it back to false, which changes the command saveAs builds and makes
		// rereadInstanceVariables read the keep-lib flag.
		_new = s;
	}

	public boolean isNew()
	{
		return _new;
	}

	/*
	 * Factory design pattern to return the IEnvironment for a given Session.
	 * @param session the given Session.
	 * @returns the IEnvironment for the given Session.
	 * @exception RiskException if there are problems creating the IEnvironment.
	 */
	protected static IEnvironment newInstance(ISession session)
	throws RiskException
	{
		// Only constructs the object. Nothing here submits to the engine or sets the session's
		// current environment.
		return new IEnvironment(session);
	}

	/*
	 * Factory design pattern to return the IEnvironment for a given Session.
	 * @param name the full name of the IEnvironment.
	 * @param session the given Session.
	 * @returns the IEnvironment for the given name and Session.
	 * @exception RiskException if there are problems creating the IEnvironment.
	 */
	protected static IEnvironment newInstance(ISession session, String name)
	throws RiskException
	{
		IEnvironment env = newInstance(session);
		// Splits the full name at its first dot, e.g. "MYLIB.ENV1" gives library MYLIB and name
		// ENV1. A name without a dot gets library WORK. The environment is not opened.
		parseName(env, name);
		return env;
	}

	/*
	 * Factory design pattern to return the IEnvironment for a given Session.
	 * @param session the given Session.
	 * @param env an inherited environment.
	 * @returns the IEnvironment object.
	 * @exception RiskException if there are problems creating the IEnvironment.
	 */

	protected static IEnvironment newInstance(ISession session, Environment env)
	throws RiskException
	{
		// Wraps the single inherited environment in a one-element array for the array overload.
		return newInstance(session, new Environment[] { env });
	}

	/*
	 * Factory design pattern to return the IEnvironment for a given Session.
	 * @param session the given Session.
	 * @param inheritedEnvironments a list of inherited environments.
	 * @returns the IEnvironment object.
	 * @exception RiskException if there are problems creating the IEnvironment.
	 */

	protected static IEnvironment newInstance(ISession session, Environment[] inheritedEnvironments)
	throws RiskException
	{
		// A null name makes the three-argument overload generate an unused name and mark the
		// environment new.
		return newInstance(session, null, inheritedEnvironments);
	}

	protected static String getProcRiskNew(String name, Environment[] inherits, boolean clientFastListOpen)
	throws RiskException
	{
		// With name WORK.E1 inheriting A.B this gives "env new=WORK.E1 inherit=(A.B)  ;\n",
		// followed by any trace option code. With no inherits it gives "env new=WORK.E1  ;\n".
		return "env new=" + name + " " + getInheritSASCodePiece(inherits) + " " + ";\n" + getTraceOptionsSASCode();
	}

	protected static String getProcRiskOpen(String name, boolean clientFastListOpen)
	{
		// With clientFastListOpen true the FOR_UI option is added, e.g. "env open=LIB.E1  FOR_UI
		// ;\n". Any trace option code follows on the next line.
		return "env open=" + name + " " + (clientFastListOpen ? " FOR_UI " : "") + ";\n" + getTraceOptionsSASCode();
	}

	protected static String getTraceOptionsSASCode()
	{
		String cmd = "";
		// _traceOptions must be static because this method is static. Options obtained through
		// getTraceOptions on any environment therefore apply to every later env new or env open
		// command. The suffix is empty until then.
		if (_traceOptions != null)
		{
			cmd = _traceOptions.getTraceOptionsSASCode();
		}
		return cmd;
	}

	/*
	 * Factory design pattern to return the IEnvironment for a given Session.
	 * @param session the given Session.
	 * @param newEnvName the name of the new environment, or null to create a name for the environment.
	 * @param inheritedEnvironments a list of inherited environments.
	 * @returns the IEnvironment object.
	 * @exception RiskException if there are problems creating the IEnvironment.
	 */

	protected static IEnvironment newInstance(ISession session, String newEnvName, Environment[] inheritedEnvironments)
	throws RiskException
	{
		IEnvironment previous_env = (IEnvironment)session.getCurrentEnvironment();
		// Empty only when the session has no current environment. A nonempty name starts the
		// close-and-restore sequence below.
		String previouslyOpenEnvName = ( (previous_env != null && previous_env.getNameWithLibRef() != null) ? previous_env.getNameWithLibRef() : "");

		if (previouslyOpenEnvName.length() > 0)
		{
			// CLOSE THE ENVIRONMENT!!!!!!!!!!!
			ArrayList<String> libnamesToRetain = new ArrayList<String>(); // list of unique lib names to retain.

			// collection used to hold the create statements to restore librefs in the rsk session area
			ArrayList<String> libnamesDefinitions = new ArrayList<String>();

			// The new environment's library is the part of newEnvName before its first dot, e.g.
			// "PROJ.E1" gives PROJ. A null name or one without a dot keeps WORK.
			String newEnvLibname = "WORK";// default to work
			if (newEnvName != null)
			{
				int dot = newEnvName.indexOf(".");
				if (dot != -1)
				{
					newEnvLibname = newEnvName.substring(0, dot);
				}
			}
			// Library names are upper-cased so the contains check below removes duplicates
			// regardless of case. Each create statement is captured now, at the same index as its
			// name, because closing the old environment can drop the library.
			libnamesToRetain.add(newEnvLibname.toUpperCase());
			libnamesDefinitions.add(session.getLibraryExistCreateStmt(newEnvLibname)); /// for the new lib name, retains the path if it is set

			if (inheritedEnvironments != null)
			{
				for (int ij = 0; ij < inheritedEnvironments.length; ij++)
				{
					// Each inherited environment's library is appended once, with its create
					// statement kept at the matching index in libnamesDefinitions.
					String elib = inheritedEnvironments[ij].getLibName().toUpperCase();
					if (!libnamesToRetain.contains(elib))
					{
						libnamesToRetain.add(elib);
						libnamesDefinitions.add(session.getLibraryExistCreateStmt(elib));
					}
				}
			}

			try
			{
				// A failing close is only printed to stderr, and creation carries on.
				session.getCurrentEnvironment().close();
			}
			catch (Exception e)
			{
				System.err.println("Failed to close " + previouslyOpenEnvName);
				e.printStackTrace();
			}

			// After the close, any retained library that no longer exists is re-created from the
			// statement captured before the close, found at the same index ik.
			for (int ik = 0; ik < libnamesToRetain.size(); ik++)
			{
				String retainedLibname = libnamesToRetain.get(ik);
				if ( ! session.libraryNameExists(retainedLibname, true) )
				{
					// re-open library gathered from the newEnv/inherit env list that wasn't formerly open.
					String code = libnamesDefinitions.get(ik);
					if (session.shouldDumpLibMsgs()) System.out.println("LIBACTION: Reallocate after close Environment::newInstance ADD : " + code);
					SubmitHelper sh = new SubmitHelper(code, session, null, false, false, false);
					sh.submit();
				}
			}
		}

		// CLOSE ANY OTHER REPOSITORY...
		try
		{
			// Any error while dropping the other repository is swallowed, so it cannot stop the
			// environment from being created.
			if (session.isFemeRepositorySet()) session.destroyFeme();
		}
		catch (Throwable t3)
		{
		}

		// Status messages go to the session's load-status listeners. The text comes from the
		// resource for the tag, with the environment name as its argument.
		dispatchEnvStatus(session, null, newEnvName, "infomsg.status.loadEnv.createEnv");

		// MAKE THE NEW ONE.
		IEnvironment environment = newInstance(session);
		environment.setEnvironmentState(IEnvironmentState.CREATING);

		// The resource only supplies the name pattern. Its single argument is the counter that the
		// loop below fills in.
		String resource = ResourceManager.getResource(IEnvironment.class, "environment.new.prefix.fmt.txt.notrans");
		MessageFormat nameFormat = new MessageFormat(resource);
		Object[] args = new Object[1];
		int i = 0;

		if (newEnvName == null)
		{
			environment.setNew(true);
			// With no name given, the counter runs 1, 2, 3 and so on until the formatted name is
			// one the session reports as not existing. If the names for 1 and 2 exist, the loop
			// stops at 3.
			do
			{
				args[0] = "" + ++i;
				newEnvName = nameFormat.format(args);
			}
			while (session.environmentExists(newEnvName));
		}
		else
		{
			environment.setNew(false);
		}

		dispatchEnvStatus(session, null, newEnvName, "infomsg.status.loadEnv.libdefine");

		// DEFINE RISKLIBS...
		session.createRISKLIBS(session.getWorkspace());

		dispatchEnvStatus(session, null, newEnvName, "infomsg.status.loadEnv.request");

		// CREATE THE ENVIRONMENT
		StringBuffer envCommand = new StringBuffer(300);

		// The env new command is submitted on its own first. A second submit then opens the
		// environment and writes the working tables the rest of this method reads.
		envCommand.append(getProcRiskNew(newEnvName, inheritedEnvironments, false));

		SubmitHelper sh = new SubmitHelper(envCommand.toString(), session, null, true, true, false, true);

		sh.submit();

		// OPEN THE ENVIRONMENT AGAIN AND WRITE THE METHOD LISTS
		envCommand.setLength(0);
		envCommand.append(getProcRiskOpen(newEnvName, false)).append("\n");
		envCommand.append("setoptions keeplib;\n");
		// The method lists for the given object type are written to _RSKJTMP._RISKJ_GTRANSF.
		// getMethodNamesWithUserDefinedCFLegs later reads that table.
		envCommand.append("writelists out=_RSKJTMP._RISKJ_GTRANSF objtype=24;\n");

		sh = new SubmitHelper(envCommand.toString(), session, null, true, false, true);
		sh.submit();

		dispatchEnvStatus(session, null, newEnvName, "infomsg.status.loadEnv.libattach");

		// The session form of parseName only splits the name. rereadInstanceVariables below
		// applies it to this object, after loading the description, paths and inheritance from the
		// tables just written.
		String[] libAndName = parseName(session, newEnvName);
		dispatchEnvStatus(session, null, newEnvName, "infomsg.status.loadEnv.envAttr");
		// A freshly created environment counts as modified until saveAs clears the flag.
		environment.setModified(true);

		environment.rereadInstanceVariables(libAndName[0], libAndName[1]);

		dispatchEnvStatus(session, null, newEnvName, "infomsg.status.loadEnv.funcMdlLoad");

		// The function repository index is loaded only outside the server environment. refresh
		// applies the same condition before it rewrites the index.
		if (! AbstractSystemManager.getInstance().isRunningInServerEnvironment())
		{
			// Open FCMP index dataset (loading of index; writing of dataset; setting of repository)
			session.getFCMPRepository(true);
		}

		dispatchEnvStatus(session, null, newEnvName, "infomsg.status.loadEnv.display");

		// The state becomes CREATED and the object becomes current only at the end. If any step
		// above throws, the state stays CREATING and this object is never made current.
		environment.setEnvironmentState(IEnvironmentState.CREATED);
		session.setCurrentEnvironment(environment);

		return environment;
	}

	/* public method to attach to an existing environment */

	public void open()
	throws RiskException
	{
		// The default open does not keep the previous temporary libraries.
		open(true, false);
	}

	public void open(boolean simpleCall)
	throws RiskException
	{
		open(simpleCall, false);
	}

	/**
	 * Opens the environment with the summary given as its summary.
	 */
	public void open(RiskDimEnvironmentSummary environmentSummary)
	throws RiskException
	{
		// The summary is stored before opening so that getEnvironmentSummary returns it instead of
		// asking the session for one.
		_envSummary = environmentSummary;
		open();
	}

	public void open(boolean simpleCall, boolean maintainOldTmpLibs)
	throws RiskException
	{
		String fullenvname = getNameWithLibRef();
		String lib = getLibName();

		// Find what is already open if anything
		IEnvironment previous_env = (IEnvironment)getSession().getCurrentEnvironment();
		String previouslyOpenEnvName = ( (previous_env != null && previous_env.getNameWithLibRef() != null) ? previous_env.getNameWithLibRef() : "");

		// Is the requested one already open?
		boolean alreadyOpen = false;
		// The full names are compared ignoring case, so "work.e1" and "WORK.E1" count as already
		// open. In that case the previous environment is not closed.
		if ( ! previouslyOpenEnvName.equalsIgnoreCase(fullenvname) )
		{
			// not already open so close it.

			if (previous_env != null)
			{
				// The create statement for this environment's own library is captured before the
				// previous environment closes, because that close can drop the library. It is
				// resubmitted only if the library is gone afterwards.
				String recreateOpenLib = getISession().getLibraryExistCreateStmt(lib);

				try
				{
					previous_env.close();
				}
				catch (Exception e)
				{
					System.err.println("Failed to close " + previouslyOpenEnvName);
					e.printStackTrace();
				}

				if ( ! getISession().libraryNameExists(lib, true) )
				{
					if (getISession().shouldDumpLibMsgs()) System.out.println("LIBACTION: Reallocate after close Environment::newInstance ADD : " + recreateOpenLib);
					SubmitHelper sh = new SubmitHelper(recreateOpenLib, getISession(), null, false, false, false);
					sh.submit();
				}
			}

			// Once the previous environment is closed, the status messages below are dispatched
			// without an environment.
			previous_env = null;
		}
		else
		{
			alreadyOpen = true;
		}

		// CLOSE ANY ANY OTHER REPOSITORY...
		try
		{
			// Errors while dropping the other repository are ignored, as in newInstance.
			if (getISession().isFemeRepositorySet()) getISession().destroyFeme();
		}
		catch (Throwable t3)
		{
		}

		String simpleName = getNameNoLibRef();
		String description = getDescription();

		// Reopening an environment that is both current and new, meaning created by newInstance
		// and never saved, skips the library setup and the engine submit. Only its attributes are
		// reread below.
		if (alreadyOpen && isNew())
		{
			// nothing to do!
		}
		else
		{
			// DEFINE RISKLIBS...
			dispatchEnvStatus(getSession(), previous_env, fullenvname, "infomsg.status.loadEnv.libdefine");

			// maintainOldTmpLibs is passed on to the session when it defines the risk libraries.
			getISession().createRISKLIBS(getISession().getWorkspace(), maintainOldTmpLibs);

			dispatchEnvStatus(getSession(), previous_env, fullenvname, "infomsg.status.loadEnv.request");

			StringBuffer envCommand = new StringBuffer(300);

			// Cleared before the submit below rewrites _RSKJTMP._RISKJ_GTRANSF, so the list of
			// methods with user-defined legs is read fresh.
			resetMethodsCache();

			envCommand.append("setoptions keeplib;\n");
			envCommand.append("writelists out=_RSKJTMP._RISKJ_GTRANSF objtype=24;\n");

			// This environment is passed as the submit's target. A SubmitException is rewritten by
			// shoutTattleTaleMissingLib into an exception that names the inherited environments
			// and libraries the log reports missing. Other RiskExceptions are rethrown unchanged.
			SubmitHelper sh = new SubmitHelper(envCommand.toString(), getSession(), this, true, false, true);
			try
			{
				sh.submit();
			}
			catch (RiskException e)
			{
				RiskException re = e;
				if (re instanceof SubmitException) re = shoutTattleTaleMissingLib((SubmitException)re, getNameWithLibRef());
				throw re;
			}

			// Copies the rd_method table from the environment's own details library into its
			// _RISKCUR details library. saveAs and update copy it back the other way.
			copyMethodsTable(true, null);

			dispatchEnvStatus(getSession(), previous_env, fullenvname, "infomsg.status.loadEnv.funcMdlLoad");
			if (! AbstractSystemManager.getInstance().isRunningInServerEnvironment())
			{
				// Open FCMP index dataset (loading of index; writing of dataset; setting of repository)
				getISession().getFCMPRepository(true);
			}
		}

		dispatchEnvStatus(getSession(), previous_env, fullenvname, "infomsg.status.loadEnv.envAttr");

		// Runs on every open, including the skipped branch above. It rebuilds counts, description,
		// paths, name and inheritance.
		rereadInstanceVariables(lib, simpleName);

		// SET THESE SPECIAL IENVIRONMENT VALUES IF THEY DID NOT GET SET.
		if ( ! (fullenvname == null || fullenvname.trim().length() <= 0 || fullenvname.toUpperCase().endsWith(".SAS7BCAT")))
		{
			internalSetName(fullenvname);
		}
		// The table row read by rereadInstanceVariables overwrote _description. A nonblank
		// description held before the open is put back here.
		if ( ! (description == null || description.trim().length() <= 0))
		{
			_description = description;
		}

		dispatchEnvStatus(getSession(), previous_env, fullenvname, "infomsg.status.loadEnv.display");

		// This object becomes the session's current environment only after every step above has
		// succeeded.
		getISession().setCurrentEnvironment(this);

		MappedListUtils.toXML(getInheritedFullNamesAsML());
	}

	/**
	 * toCurrent indicate wheter it is open or save
	 * if toCurrent, copy from actual env_uid to temp env_uid otherwise reverse
	 */
	private void copyMethodsTable(boolean toCurrent, String saveasName)
	{
		String envShortNameTo;
		String envLibNameTo;

		// A save-as name "NEWLIB.E2" targets name E2 in library NEWLIB. Without a dot, the library
		// defaults to WORK.
		if (saveasName != null) // == SAVE AS.
		{
			int pos = saveasName.indexOf(".");
			if (pos != -1)
			{
				envShortNameTo = saveasName.substring(pos + 1);
				envLibNameTo = saveasName.substring(0, pos);
			}
			else
			{
				envShortNameTo = saveasName;
				envLibNameTo = "WORK"; //default
			}
		}
		else //== SAVE/OPEN
		{
			// For open and plain save, the target is this environment's own library and name.
			envShortNameTo = getNameNoLibRef();
			envLibNameTo = getLibName();
		}

		// The _RISKCUR side always uses the current short name, even during a save-as. Each side
		// resolves to the details library the session maps for its library and name pair.
		String riskcur_subenvlib = getISession().getDetailsLibFor("_RISKCUR", getNameNoLibRef());
		String real_subenvlib = getISession().getDetailsLibFor(envLibNameTo, envShortNameTo);

		// toCurrent true copies from the real details library into the _RISKCUR one, as on open.
		// False copies the other way, as on save.
		String from = toCurrent ? real_subenvlib : riskcur_subenvlib;
		String to = toCurrent ? riskcur_subenvlib : real_subenvlib;

		try
		{
			// Copies only when the source has an rd_method table. A failed existence query or
			// submit is ignored, so a missing method table never stops an open or a save.
			if ( getSession().resultSetExists(from + ".rd_method") )
			{
				StringBuffer command = new StringBuffer(200);
				command.append("proc copy in= " + from + " out= " + to);
				command.append(" memtype=DATA;");
				command.append(" select rd_method; run;\n");

				SubmitHelper sh = new SubmitHelper(command.toString(), getSession(), this, false, false, false);
				try
				{
					sh.submit();
				}
				catch (RiskException re)
				{
				}
			}
		}
		catch (SQLQueryUtilException sqe)
		{
		}
	}

	/**
	 * Private, so instances come only from the static newInstance factories.
	 */
	private IEnvironment(ISession session)
	{
		super(session);
		// Only newInstance without a name marks an environment new (see _new in the base).
		_new = false;
	}

	protected void setEnvironmentState(int state)
	{
		// _openCloseState is also the object close synchronizes on. This setter does not take that
		// lock.
		_openCloseState.setEnvironmentState(state);
	}

	protected IEnvironmentState getEnvironmentState()
	{
		return _openCloseState;
	}

	public static String getDBTableLib(ISession session, String dataLocationEnvKey, String realEnvShortName, String realEnvLibName)
	throws RiskException
	{
		// The library is the part of dataLocationEnvKey before its first dot, or _RISKCUR when the
		// key is null or has no dot. "PROD.E1" looks up the details library the session holds for
		// PROD and realEnvShortName.
		String dataLocationLib = "_RISKCUR";
		if (dataLocationEnvKey != null)
		{
			int i = dataLocationEnvKey.indexOf(".");
			if (i != -1)
			{
				dataLocationLib = dataLocationEnvKey.substring(0, i);
			}
		}
		String detailsLib = session.getDetailsLibFor(dataLocationLib, realEnvShortName);
		return detailsLib;
	}

	protected static String getInheritSASCodePiece(Environment[] envs)
	{
		StringBuffer envCommand = new StringBuffer();
		// For A.B and C.D this returns "inherit=(A.B C.D) ". A null or empty array returns "".
		if (envs != null && envs.length > 0)
		{
			int len = envCommand.length();
			for (int ij = 0; ij < envs.length; ij++)
			{
				if (ij == 0)
				{
					envCommand.append("inherit=(");
				}
				else
				{
					envCommand.append(" ");
				}
				envCommand.append(envs[ij].getNameWithLibRef());
			}
			if (len < envCommand.length())
			{
				envCommand.append(") ");
			}
		}
		return envCommand.toString();
	}

	public void refresh()
	throws RiskException
	{
		// Submits an empty command with this environment as target. Outside the server environment
		// it then rewrites the function repository's index dataset.
		SubmitHelper sh = new SubmitHelper("", getSession(), this, true, false, true);
		sh.submit();
		if (! AbstractSystemManager.getInstance().isRunningInServerEnvironment())
		{
			getSession().getFCMPRepository().writeIndexDataset(true);
		}
	}

	protected NameLists getNameList()
	{
		return getINameList();
	}

	protected ISession getISession()
	{
		return _session;
	}

	/**
	 * While _cachePath is true, getPath memoizes its result in _cacheOfGetPath. setShouldCachePath
	 * switches caching and always clears the memo.
	 */
	private boolean							_cachePath	= false;
	private String								_cacheOfGetPath = null;

	/**
	 * True when the environment's system option table had exactly one row with KEEP_LIB_FLG '1' at
	 * the last reread. When it is false, saveAs resets keep_lib_flg to '0' after saving.
	 */
	private boolean							_originalKeepLibs	= false;
	// temp values

	protected class READ_ENV_INH_TABLE extends SQLLoop
	{
		boolean	_myAttributesFound	= false;
		/**
		 * Index into _libsToLookFor of the row library that ends attribute loading: 0 for the
		 * environment's own library, 1 for _RISKCUR, and -1 before any such row.
		 */
		int libIdx = -1;
		String[] _libsToLookFor = null;

		public READ_ENV_INH_TABLE(String lib)
		{
			// Both names are upper-cased because each row's library is upper-cased before the
			// comparison.
			this._libsToLookFor = new String[] {lib.toUpperCase(), "_RISKCUR".toUpperCase()};
		}

		public void processResultSet(ResultSet rs, MappedList propertiesList, MappedList addToList)
		throws RiskException, SQLException
		{
			String rowEnvLib = rs.getString("CHILD_ENV_LIB");
			String rowEnvSimpleName = rs.getString("CHILD_ENV_NM");

			// the first row supplies the environment attributes
			if ( libIdx < 0)
			{
				// libIdx stays -1 until a row's library matches one of the two names. Rows before
				// that row also overwrite the attributes, and the values from the matching row are
				// the ones kept.
				int idx = Strings.indexOf(rowEnvLib.toUpperCase(), _libsToLookFor);
				if (idx != -1)
				{
					libIdx = idx;
				}

				// Each column is trimmed directly, so a null in any of these four columns throws a
				// NullPointerException out of the loop.
				IEnvironment.this._description = (rs.getString("CHILD_DESC")).trim();
				IEnvironment.this._path = (rs.getString("CHILD_PATH")).trim();
				IEnvironment.this._outlib = (rs.getString("CHILD_OUTLIB")).trim();
				IEnvironment.this._outPath = (rs.getString("CHILD_OUTPATH")).trim();
			}

			try
			{
				// Each row's library and name are mapped to its details library only when
				// DETAILS_ENV_LIB is nonblank; otherwise the session keeps its existing mapping.
				// An SQLException reading the column is printed, and processing goes on to the
				// next row.
				String detailsLib = rs.getString("DETAILS_ENV_LIB");
				if (detailsLib == null || detailsLib.length() == 0)
				{
					// if the details env lib is not set, dont change the existing
				}
				else getISession().addDetailsLibFor(rowEnvLib, rowEnvSimpleName, detailsLib);
			}
			catch (SQLException sqe)
			{
				System.err.println("\n\n**********************************************************\n  YOU DO NOT HAVE THE LATEST VERSION OF THE MVA PROC RISK CODE!!!  \n");
				System.err.println("YOU ARE MISSING THE DETAIL_ENV_LIB COLUMN. \n");
				System.err.println("UPDATE YOUR MVA PROC RISK SERVER!!!!!");
				System.err.println("\n**********************************************************\n\n\n");
			}

		}
	}

	protected void rereadInstanceVariables(String lib, String envName)
	throws RiskException
	{
		// Object counts are reloaded from the name lists before anything else is read.
		resetObjectCounts();

		dispatchEnvStatus(getSession(), this, lib + "." + envName, "infomsg.status.loadEnv.libattach");

		READ_ENV_INH_TABLE readInheritTable = new READ_ENV_INH_TABLE(lib.toUpperCase());

		// Runs the row processor over every row of the inheritance table.
		readInheritTable.runLoopNoNames(getISession(), "_RSKJTMP._RISKJ_ENV_INH ", null, null);

		if ( ! isNew())
		{
			int isSet = 0;
			try
			{
				// Counts option rows whose keep-lib flag is '1'. Any query error leaves the count
				// at 0. Only a count of exactly one sets _originalKeepLibs, and a new environment
				// always gets false.
				isSet = getISession().getResultSetRowCount(getISession().getDetailsLibFor(lib, envName) + ".RD_ENV_ITEM_OPTION_SYS", "where KEEP_LIB_FLG='1' ");
			}
			catch (Exception e)
			{
			}
			;
			_originalKeepLibs = (isSet == 1);
		}
		else
			_originalKeepLibs = false;

		// _path normally comes from the table row. Only when it is still null is it derived from
		// the library's files through getPath, and errors there are ignored.
		if (_path == null)
		{
			try
			{
				_path = getPath(lib, envName);
			}
			catch (Exception w)
			{
			}
		}
		;

		// Assure the values for lib and name are correct...
		String nm = lib + "." + envName;
		// Reapplies the library and name passed in, so lib "work" with name "E1" sets _libName to
		// "work" and _nameNoLibRef to "E1".
		parseName(this, nm); // assert

		// The file handles are dropped so that getFile and getTempFile rebuild them from the new
		// path.
		_file = null;
		_tempfile = null;

		// getInherit rebuilds _inherit and _inheritML only when _inherit is null. close nulls it,
		// but rereading an environment that was not closed keeps the earlier tree.
		getInherit();

	}

	public com.ralnoro.analytics.risk.c_shared.models.Session getSession()
	{
		return getISession();
	}

	public com.ralnoro.analytics.risk.c_shared.models.Analysis createAnalysis()
	throws RiskException
	{
		// Without a type, a generic analysis is created through IAnalysis.newInstance.
		return IAnalysis.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.Analysis createAnalysis(com.ralnoro.analytics.risk.c_shared.models.AnalysisType type)
	throws RiskException
	{
		try
		{
			// Uses reflection: type className "X" resolves to class IX in the analysis subpackage, which must
			// have a static newInstance(ISession). Any failure is wrapped in a RiskException.
			Class clazz = ClassOp.getClass("com.ralnoro.analytics.risk.c_midtier.models.iom.analysis.I" + type.className());
			return (com.ralnoro.analytics.risk.c_shared.models.Analysis)ClassOp.invoke(clazz, "newInstance", new Object[] {getISession()});
		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource createCashFlowsPortfolioDataSource()
	throws RiskException
	{
		// The four portfolio data source creators differ only in the PortfolioDataSourceFormat
		// constant they pass.
		return (PortfolioInstDataSource)IPortfolioInstDataSource.newInstance(getISession(), PortfolioDataSourceFormat.CASH_FLOW);
	}

	public com.ralnoro.analytics.risk.c_shared.models.ChangeScenariosDataSource createChangeScenariosDataSource()
	throws RiskException
	{
		// Every market data kind comes from IMarketDataSource.newInstance, keyed by the requested
		// interface class. The result is cast back to that interface.
		return (ChangeScenariosDataSource)IMarketDataSource.newInstance(getISession(), ChangeScenariosDataSource.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.CorrelationDataSource createCorrelationDataSource()
	throws RiskException
	{
		return (CorrelationDataSource)IMarketDataSource.newInstance(getISession(), CorrelationDataSource.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix createCovarianceMatrix()
	throws RiskException
	{
		return (com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix)IMarketDataSource.newInstance(getISession(), com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.CrossClassification createCrossClassification()
	throws RiskException
	{
		return ICrossClassification.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.CurrentMarketDataSource createCurrentMarketDataSource()
	throws RiskException
	{
		return (CurrentMarketDataSource)IMarketDataSource.newInstance(getISession(), CurrentMarketDataSource.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.CurrentPortfolioFile createCurrentPortfolioFile()
	throws RiskException
	{
		return (CurrentPortfolioFile)ICurrentPortfolioFile.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.Copula createCopula(int type)
	throws RiskException
	{
		return ICopula.newInstance(getISession(), type);
	}

	public com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType[] getFunctionLibraryTypes()
	throws RiskException
	{
		return FunctionLibraryType.getValues();
	}

	public com.ralnoro.analytics.risk.c_shared.models.Function_Library getFunctionLibrary(String type)
	throws RiskException
	{
		return IFunction_Library.newInstance(getISession(), type);
	}

	public com.ralnoro.analytics.risk.c_shared.models.MethodProgram createMethodProgram(String name, String type)
	throws RiskException
	{
		MethodProgram method = IMethodProgram.newInstance(getISession(), MethodProgramType.lookup(type));

		return method;
	}

	public com.ralnoro.analytics.risk.c_shared.models.MethodProgram createMethodProgram(String type)
	throws RiskException
	{
		return createMethodProgram(null, type);
	}

	public com.ralnoro.analytics.risk.c_shared.models.InstrumentType createInstrumentType()
	throws RiskException
	{
		return IInstrumentType.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.CounterpartyType createCounterpartyType()
	throws RiskException
	{
		return ICounterpartyType.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.MitigationType createMitigationType()
	throws RiskException
	{
		return IMitigationType.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.LinearTransformationMatrix createLinearTransformationMatrix()
	throws RiskException
	{
		return (com.ralnoro.analytics.risk.c_shared.models.LinearTransformationMatrix)IMarketDataSource.newInstance(getISession(), com.ralnoro.analytics.risk.c_shared.models.LinearTransformationMatrix.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.MarketStateTransformationTask createMarketStateTransformationTask()
	throws RiskException
	{
		return new IMarketStateTransformationTask(getISession(), this);
	}

	public com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix createParameterMatrix()
	throws RiskException
	{
		return IParameterMatrix.newInstance(getISession());
	}

	public TransitionMatrix createTransitionMatrix()
	throws RiskException
	{
		return ITransitionMatrix.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.ParametersDataSource createParametersDataSource()
	throws RiskException
	{
		return (ParametersDataSource)IMarketDataSource.newInstance(getISession(), ParametersDataSource.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioFile createPortfolioFile()
	throws RiskException
	{
		return IPortfolioFile.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter createPortfolioFilter()
	throws RiskException
	{
		return IPortfolioFilter.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList createPortfolioInputList()
	throws RiskException
	{
		return IPortfolioInputList.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics createPortfolioStatistics()
	throws RiskException
	{
		return IPortfolioStatistics.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.PriceInstrumentsTask createPriceInstrumentsTask()
	throws RiskException
	{
		return IPriceInstrumentsTask.newInstance(getISession(), this);
	}

	public com.ralnoro.analytics.risk.c_shared.models.Project createProject()
	throws RiskException
	{
		return IProject.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource createQuadraticPortfolioDataSource()
	throws RiskException
	{
		return (PortfolioInstDataSource)IPortfolioInstDataSource.newInstance(getISession(), PortfolioDataSourceFormat.QUADRATIC);
	}

	public com.ralnoro.analytics.risk.c_shared.models.RFVector createRFVector(String className)
	throws RiskException
	{
		try
		{
			// Reflection: className "X" resolves to class IX in this package, created through
			// ClassOp.create. Any failure, including a class that is not an IRFVector, becomes a
			// RiskException.
			return (IRFVector)ClassOp.create("com.ralnoro.analytics.risk.c_midtier.models.iom.I" + className);
		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}
	}

	public com.ralnoro.analytics.risk.c_shared.models.RunProjectTask createRunProjectTask()
	throws RiskException
	{
		return IRunProjectTask.newInstance(getISession(), this);
	}

	public com.ralnoro.analytics.risk.c_shared.models.ScenariosDataSource createScenariosDataSource()
	throws RiskException
	{
		return (ScenariosDataSource)IMarketDataSource.newInstance(getISession(), ScenariosDataSource.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.ScenarioDataSource createScenarioDataSource()
	throws RiskException
	{
		return (ScenarioDataSource)IMarketDataSource.newInstance(getISession(), ScenarioDataSource.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource createSimplePortfolioDataSource()
	throws RiskException
	{
		return (PortfolioInstDataSource)IPortfolioInstDataSource.newInstance(getISession(), PortfolioDataSourceFormat.SIMPLE);
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource createSparsePortfolioDataSource()
	throws RiskException
	{
		return (PortfolioInstDataSource)IPortfolioInstDataSource.newInstance(getISession(), PortfolioDataSourceFormat.SPARSE);
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource createCashAccountPortfolioDataSource()
	throws RiskException
	{
		return (PortfolioInstDataSource)IPortfolioInstDataSource.newInstance(getISession(), PortfolioDataSourceFormat.CASHACCOUNT);
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource createPortfolioCptyDataSource()
	throws RiskException
	{
		return IPortfolioCptyDataSource.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource createPortfolioMitDataSource()
	throws RiskException
	{
		return IPortfolioMitDataSource.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.TimeGrid createTimeGrid()
	throws RiskException
	{
		return ITimeGrid.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource createTimeSeriesDataSource()
	throws RiskException
	{
		return (TimeSeriesDataSource)IMarketDataSource.newInstance(getISession(), TimeSeriesDataSource.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.TransformationSet createTransformationSet()
	throws RiskException
	{
		return ITransformationSet.newInstance(getISession());
	}

	public com.ralnoro.analytics.risk.c_shared.models.VolatilityDataSource createVolatilityDataSource()
	throws RiskException
	{
		return (VolatilityDataSource)IMarketDataSource.newInstance(getISession(), VolatilityDataSource.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.CholeskyRoot createCholeskyRoot()
	throws RiskException
	{
		return (CholeskyRoot)IMarketDataSource.newInstance(getISession(), CholeskyRoot.class);
	}

	public com.ralnoro.analytics.risk.c_shared.models.Analysis getAnalysis(String name)
	throws RiskException
	{
		return IAnalysis.newInstance(getISession(), name);
	}

	public String[] getAnalysisDataSourceNames(String[] types)
	throws RiskException
	{
		StringBuffer inSet = new StringBuffer();

		String cond = "";

		List dslists = new CaseInsensitiveList();

		// With types ["var","es"] the condition becomes " where UPCASE(Add1) in ("VAR","ES")". An
		// empty types array applies no filter.
		for (int i = 0; i < types.length; i++)
		{
			if (i != 0)
			{
				inSet.append(",");
			}
			inSet.append("\"" + types[i].toUpperCase() + "\"");
		}

		if (inSet.length() != 0)
		{
			cond = " where UPCASE(Add1) in (" + inSet.toString() + ")";
		}

		// The names come from the index dataset for market data sources.
		String dsNames = INameLists.getDatasetName(com.ralnoro.analytics.risk.c_shared.models.MarketDataSource.OBJECT_TYPE);

		ResultSet results = null;
		try
		{
			results = getSession().getUnformattedResultSet(dsNames, cond);
			results = TrimmedResultSetProxy.newInstance(results);

			while (results.next())
			{
				String name = results.getString("Name");
				dslists.add(name);
			}
		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}
		finally
		{
			try
			{
				// Closing the result set is done in finally, and its errors are ignored, so a read
				// failure still releases it.
				if (results != null)
				{
					results.close();
				}
			}
			catch (Exception t)
			{
			}
		}
		int size = dslists.size();

		// No matching names returns null, not an empty array, and callers must check for it.
		if (size == 0)
			return null;

		// The names are sorted before being copied into the returned array.
		Collections.sort(dslists);

		String[] names = new String[size];

		names = (String[])dslists.toArray(names);

		return names;
	}

	public List getAnalysisNames()
	throws RiskException
	{
		return getNameList().getAnalysisNamesL();
	}

	public List[] getAnalysisNamesAndTypes()
	throws RiskException
	{
		return getNameList().getAnalysisNamesAndTypesL();
	}

	public List getSimulationAnalysisNames()
	throws RiskException
	{
		List list = getNameList().getAnalysisSimulationNamesL();
		CaseInsensitiveList al = new CaseInsensitiveList();
		// A null list from the name index yields an empty list. Otherwise the names are copied
		// into a new list and sorted, so callers may change the result freely.
		if (list == null)
		{
			return al;
		}
		for (int i = 0; i < list.size(); i++)
		{
			al.add(list.get(i));
		}

		Collections.sort(al);

		return al;
	}

	public List getScenarioAnalysisNames()
	throws RiskException
	{
		// Works the same way as getSimulationAnalysisNames, for scenario analyses.
		List list = getNameList().getAnalysisScenarioNamesL();
		CaseInsensitiveList al = new CaseInsensitiveList();
		if (list == null)
		{
			return al;
		}
		for (int i = 0; i < list.size(); i++)
		{
			al.add(list.get(i));
		}

		Collections.sort(al);

		return al;
	}

	public com.ralnoro.analytics.risk.c_shared.models.CrossClassification getCrossClassification(String name)
	throws RiskException
	{
		return ICrossClassification.newInstance(getISession(), name);
	}

	public String[] getCrossClassificationNames()
	throws RiskException
	{
		return getNameList().getCrossClassificationNames();
	}

	public String[] getCrossClassificationVariableNames()
	throws RiskException
	{
		List list = getVariables().getCrossClassificationVariableNames();
		// A null list yields an empty array, whereas the instrument, counterparty and mitigation
		// variable getters below return null in that case.
		if (list == null)
		{
			return new String[] {};
		}
		return (String[])list.toArray(new String[list.size()]);
	}

	public Currencies getCurrencies()
	throws RiskException
	{
		// Built once and kept for the life of this object. close does not clear it.
		if (_currencies == null)
		{
			_currencies = ICurrencies.getInstance(getISession());
		}
		return _currencies;
	}

	public String[] getCopulaNames()
	throws RiskException
	{
		return getINameList().getNames(ICopula.OBJECT_TYPE);
	}

	public String[] getCopulaNames(int type)
	throws RiskException
	{
		// The copula type number is passed as a string filter, e.g. type 2 filters on "2".
		return getINameList().getNames(ICopula.OBJECT_TYPE, type + "", null, null);
	}

	public com.ralnoro.analytics.risk.c_shared.models.Copula getCopula(String name)
	throws RiskException
	{
		return ICopula.newInstance(getISession(), name);
	}

	public com.ralnoro.analytics.risk.c_shared.models.DebugOptions getDebugOptions()
	throws RiskException
	{
		if (_debugOptions == null)
		{
		}
		return _debugOptions;
	}

	public String getDescription()
	throws RiskException
	{
		return _description;
	}

	public File getFile()
	throws RiskException
	{
		// Cached until rereadInstanceVariables or close clears _file.
		if (null != _file) return _file;

		String name = getNameNoLibRef();
		String path = getPath();
		_file = getFile(path, name);
		return _file;
	}

	public File getTempFile()
	throws RiskException
	{
		if (null != _tempfile) return _tempfile;

		String name = getNameNoLibRef(); // PLEASE NOTE!! This is no TEMP lib + simple NAME
		String path = getTempPath();
		_tempfile = getFile(path, name);
		return _tempfile;
	}

	public String getTempOutLibName()
	throws RiskException
	{
		return _outlib;
	}

	protected File getFile(String path, String name)
	throws RiskException
	{
		IFilerefFileSystem fs;
		try
		{
			// The session's file system must be a fileref file system, or the cast fails. An
			// IOException while getting it becomes a RiskException.
			fs = (IFilerefFileSystem)getSession().getFileSystem();
		}
		catch (IOException e)
		{
			throw new RiskException(e);
		}
		IFilerefFile file = new IFilerefFile(fs, path, name);
		return file;
	}

	public String[] getModelSpecificationsFullNamesAndDesc(boolean withdesc)
	throws RiskException
	{
		Map namedesc = getINameList().getNameDescWithFullName(ModelSpecification.OBJECT_TYPE);

		// A missing or empty map yields an empty array.
		if (namedesc == null || namedesc.size() == 0)
		{
			return new String[] {};
		}

		String[] data = new String[namedesc.size()];

		Iterator keys = namedesc.keySet().iterator();

		String fullname, desc;
		int i = 0;

		// Each entry is the full name, followed by a space and the description when withdesc is
		// true: full name F with description D gives "F D". Entries follow the map's key order,
		// and a null description prints as "null".
		while (keys.hasNext())
		{
			fullname = (String)keys.next();
			desc = (String)namedesc.get(fullname);

			data[i++] = fullname + (withdesc ? " " + desc : "");
		}

		return data;
	}

	public String[] getModelSpecificationsNamesAndDesc(boolean withdesc)
	throws RiskException
	{
		return getRiskObjectsNamesAndDesc(ModelSpecification.OBJECT_TYPE, withdesc);
	}

	public ModelSpecification getModelSpecification(String specFullName)
	throws RiskException
	{
		return IModelSpecification.newInstance(getISession(), specFullName);
	}

	public FittedModel getFittedModel(String modelFullName)
	throws RiskException
	{
		return IFittedModel.newInstance(getISession(), modelFullName);
	}

	public String[] getFittedModelIntervalNames()
	{
		return com.ralnoro.analytics.ets.common.interval.Interval.getTypes();
	}

	/**
	 * Get all the names and possibly the descriptions for all the FittedModels with the IEnvironment.
	 * @param withdesc true to include the descriptions.
	 * @return the names with or without descriptions.
	 * @exception RiskException if there are problems retrieving the fitted models.
	 */
	public String[] getFittedModelNamesAndDesc(boolean withdesc)
	throws RiskException
	{
		return getRiskObjectsNamesAndDesc(FittedModel.OBJECT_TYPE, withdesc);
	}

	/**
	 * Get the full NAME and possibly the DESC of each fitted model.
	 * @param withdesc true to include the desc; false to get NAME only.
	 * @return the combined (or not) name and description.
	 * @exception RiskException if there are problems extracting the info.
	 */
	public String[] getFittedModelFullNamesAndDesc(boolean withdesc)
	throws RiskException
	{
		// Built the same way as getModelSpecificationsFullNamesAndDesc, from the fitted model
		// index.
		Map namedesc = getINameList().getNameDescWithFullName(FittedModel.OBJECT_TYPE);

		if (namedesc == null || namedesc.size() == 0)
		{
			return new String[] {};
		}

		String[] data = new String[namedesc.size()];

		Iterator keys = namedesc.keySet().iterator();

		String fullname, desc;
		int i = 0;

		while (keys.hasNext())
		{
			fullname = (String)keys.next();
			desc = (String)namedesc.get(fullname);

			data[i++] = fullname + (withdesc ? " " + desc : "");
		}

		return data;
	}

	/*
	 * Causes the environment to reload all of the models within this environment.
	 * This can be costly.
	 * @exception RiskException if there are problems reloading the models.
	 */
	public void reloadModels()
	throws RiskException
	{
		reloadModels(true);
	}

	/*
	 * Causes the environment to reload all of the models within this environment.
	 * This can be costly.
	 * @exception RiskException if there are problems reloading the models.
	 */
	public void reloadModels(boolean reloadCMPIndex)
	throws RiskException
	{
		// The index dataset is rewritten only when reloadCMPIndex is true, and unlike refresh
		// there is no server check. An empty command is then submitted with this environment as
		// target.
		if (reloadCMPIndex) getSession().getFCMPRepository().writeIndexDataset(true);
		SubmitHelper sh = new SubmitHelper("", getISession(), this, true, false, true);
		sh.submit();
	}

	public com.ralnoro.analytics.risk.c_shared.models.FittedModel[] getFittedModels()
	throws RiskException
	{
		return null;
	}

	/**
	 *  Gets a formatted result set from the specified dataset using the given default format.
	 *  @param datasetName the specified dataset
	 *  @param where the string that specifies a WHERE condition.
	 *  If the where string does not begin with WHERE, then the WHERE keyword is prepended to the string.
	 *  @return The formatted result set corresponding to the default format
	 *  @exception RiskException if an error occurs
	 */
	public ResultSet getFormattedResultSet(String datasetName, String where, String defaultFormat)
	throws RiskException
	{
		ResultSet resultSet = null;

		try
		{
			// Each getFormattedResultSet overload passes its arguments to the session method of
			// the same shape. An SQLQueryUtilException becomes a RiskException through
			// getRiskExcepFromSE, which carries the underlying cause's message.
			resultSet = getISession().getFormattedResultSet(datasetName, where, defaultFormat);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}

		return resultSet;
	}

	/**
	 *  Gets a formatted result set from the specified dataset using the given default format.
	 *  @param datasetName the specified dataset
	 *  @param columnNames a string array containing column names.
	 *  @param where the string that specifies a WHERE condition.
	 *  If the where string does not begin with WHERE, then the WHERE keyword is prepended to the string.
	 *  @return a formatted resultset corresponding to the default format
	 *  @exception RiskException
	 */
	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where, String defaultFormat)
	throws RiskException
	{
		ResultSet resultSet = null;

		try
		{
			// The columnNames, where and defaultFormat arguments are passed through unchanged. How
			// WHERE is prepended is left to the session.
			resultSet = getISession().getFormattedResultSet(datasetName, columnNames, where, defaultFormat);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}

		return resultSet;
	}

	/**
	 *  Gets a formatted result set from the specified dataset using the given default format.
	 *  @param datasetName the specified dataset
	 *  @param columnNames a string array containing column names.
	 *  @param where the string that specifies a WHERE condition.
	 *  If the where string does not begin with WHERE, then the WHERE keyword is prepended to the string.
	 *  @return a formatted resultset corresponding to the default format
	 *  @exception RiskException
	 */
	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where, String defaultFormat, boolean keep)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			// keep is passed through as is, together with the other arguments.
			resultSet = getISession().getFormattedResultSet(datasetName, columnNames, where, defaultFormat, keep);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	/**
	 *  Gets a formatted result set from the dataset with the default included format.
	 *
	 *  @param datasetName name of the dataset
	 *
	 *  @return the formatted resultset.
	 *
	 *  @exception RiskException
	 */
	public ResultSet getFormattedResultSet(String datasetName)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			// With no where clause or format, the session applies the dataset's own formats.
			resultSet = getISession().getFormattedResultSet(datasetName);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	/**
	 *  Gets a formatted result set from the dataset with the default included format.
	 *
	 *  @param datasetName name of the dataset
	 *
	 *  @param where the string that specifies a WHERE condition.
	 *
	 *  @return the formatted resultset.
	 *
	 *  @exception RiskException
	 */
	public ResultSet getFormattedResultSet(String datasetName, String where)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			// The where clause is forwarded with no columns or format.
			resultSet = getISession().getFormattedResultSet(datasetName, where);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	/**
	 *  Gets a formatted result set from the dataset with default included format.
	 *
	 *  @param datasetName name of the dataset
	 *
	 *  @param where the string that specifies a WHERE condition.
	 *
	 *  @param columnNames a string array containing column names.
	 *
	 *  @return the formatted resultset.
	 *
	 *  @exception RiskException
	 */
	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			// Columns and where are forwarded with the session's default formats.
			resultSet = getISession().getFormattedResultSet(datasetName, columnNames, where);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	/**
	 *  Gets a formatted result set from the dataset with default included format.
	 *
	 *  @param datasetName name of the dataset
	 *
	 *  @param where the string that specifies a WHERE condition.
	 *
	 *  @param columnNames a string array containing column names.
	 *
	 *  @return the formatted resultset.
	 *
	 *  @exception RiskException
	 */
	public ResultSet getFormattedResultSet(String datasetName, String[] columnNames, String where, boolean keep)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			// keep is forwarded with columns and where.
			resultSet = getISession().getFormattedResultSet(datasetName, columnNames, where, keep);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	public String[] getGenerators()
	throws RiskException
	{

		// The descriptions follow the order of GeneratorType.getValues().
		GeneratorType[] values = GeneratorType.getValues();

		String[] descriptions = new String[values.length];

		for (int i = 0; i < values.length; i++)
		{
			descriptions[i] = values[i].getDescription();
		}

		return descriptions;
	}

	protected IEnvironment[] getInherited(List parents, List children, String env, MappedList fillList)
	throws RiskException
	{
		List envChildren = new ArrayList();

		// Walks the parallel parents and children lists, where index i holds one inheritance row,
		// and collects the distinct children of env other than env itself. Parents are matched
		// with String.equals, so case must match.
		for (int i = 0; i < parents.size(); i++)
		{
			if (parents.get(i).equals(env))
			{
				String child = (String)children.get(i);
				if ( ( ! env.equalsIgnoreCase(child)) && ( ! envChildren.contains(child)))
				{
					envChildren.add(child);
				}
			}
		}

		String[] cs = new String[envChildren.size()];
		cs = (String[])envChildren.toArray(cs);

		IEnvironment[] inherit = new IEnvironment[envChildren.size()];

		// For each child, the environment is looked up in the session and its own subtree is built
		// recursively. Rows (_RISKCUR.E1 to A.B) and (A.B to C.D) give, for "_RISKCUR.E1", the
		// tree A.B -> {C.D -> {}}.
		for (int i = 0; i < envChildren.size(); i++)
		{
			String fullEnvName = (String)envChildren.get(i);
			inherit[i] = (IEnvironment)getSession().getEnvironment(fullEnvName);
			DefaultMappedList childrensML = new NoNullMappedList();
			if (inherit[i] != null)
			{
				// The child's _inherit and _inheritML are replaced with the subtree seen from this
				// environment's table.
				inherit[i]._inherit = getInherited(parents, children, fullEnvName, childrensML);
				inherit[i]._inheritML = childrensML;
			}
			// A child the session cannot find is left as null in the returned array but still gets
			// an empty entry in fillList.
			fillList.add(fullEnvName, childrensML);
		}

		return inherit;
	}

	public boolean isAnImmediateInheritance(String libname, String dsname)
	throws RiskException
	{
		String tableName = "_RSKJTMP._RISKJ_ENV_INH";
		// Counts rows where this environment, recorded under _RISKCUR, is the parent and
		// libname.dsname is the child, all compared in upper case. Single quotes are doubled so a
		// name such as O'B stays inside its literal. Any match, even duplicated rows, gives true.
		int count = getResultSetRowCount(tableName,
		                                 " where PARENT_ENV_LIB = '_RISKCUR' and  UPCASE(PARENT_ENV_NM) = '"+getNameNoLibRef().toUpperCase().replace("'", "''")+"' and "+
		                                 " UPCASE(CHILD_ENV_LIB) = '"+libname.toUpperCase().replace("'", "''")+"' and "+
		                                 " UPCASE(CHILD_ENV_NM)  = '"+dsname.toUpperCase().replace("'", "''")+"' "
		                                );

		return (count >= 1);
	}

	public Environment[] getInherit()
	throws RiskException
	{
		// Built once and cached in _inherit. close or setInherit(null) forces a rebuild.
		if (_inherit != null) return _inherit;

		String tableName = "_RSKJTMP._RISKJ_ENV_INH";

		MappedList list = new NoNullMappedList();
		list.add("NAME", getNameWithLibRef());

		CaseInsensitiveList parents = new CaseInsensitiveList();
		CaseInsensitiveList children = new CaseInsensitiveList();

		ResultSet rs = null;
		Statement stmt = null;

		try
		{
			stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
			                                                          ResultSet.CONCUR_READ_ONLY);

			// Reads every parent and child row of the inheritance table into two parallel
			// case-insensitive lists of lib.name strings.
			rs = stmt.executeQuery("select CHILD_ENV_LIB,PARENT_ENV_LIB, PARENT_ENV_NM, CHILD_ENV_NM from " + tableName);
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next())
			{
				String parent = rs.getString("PARENT_ENV_LIB").trim() + "." + rs.getString("PARENT_ENV_NM").trim();
				String child = rs.getString("CHILD_ENV_LIB").trim() + "." + rs.getString("CHILD_ENV_NM").trim();
				parents.add(parent);
				children.add(child);
			}
		}
		catch (Exception e)
		{
			// A query error is only printed. The tree is then built from whatever rows were read,
			// possibly none.
			e.printStackTrace();
		}

		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception e)
			{
			}
			;
			try
			{
				if (stmt != null) { stmt.close();}
			}
			catch (Exception h)
			{
			}
			;
		}

		// The open environment appears in the inheritance table as a parent under _RISKCUR, so the
		// search starts from that name.
		String findChildrenOf = getTempNameWithLibRef();

		MappedList ml = new NoNullMappedList();

		IEnvironment[] inherit = getInherited(parents, children, findChildrenOf, ml);

		MappedList mine = new NoNullMappedList();
		// The tree is stored with one root, keyed by the real lib.name rather than the _RISKCUR
		// name.
		mine.add(getNameWithLibRef(), ml);

		_inherit = inherit;
		_inheritML = mine;

		return inherit;
	}

	public List getInheritAllNames()
	throws RiskException
	{
		// Flattens the cached tree into distinct names. The root key is this environment's own
		// name, so it is included. The list is sorted and copied into a plain ArrayList.
		MappedList ml = getInheritedFullNamesAsML();

		List l = new CaseInsensitiveList();

		fillListWithInheritedNames(ml, l);

		Collections.sort(l);

		ArrayList w = new ArrayList();
		w.addAll(l);
		return w;
	}

	protected void fillListWithInheritedNames(MappedList ml, List l)
	{
		// A null or empty map adds nothing, which also covers the case where getInherit has not
		// run yet.
		if (ml == null || ml.size() == 0)
		{
			return;
		}
		String name;
		MappedList ml2;

		// Depth-first in map order: each key is added unless already present, then its children
		// are walked.
		for (int i = 0; i < ml.size(); i++)
		{
			name = ml.getKey(i);
			ml2 = (MappedList)ml.get(i);
			if ( ! l.contains(name))
			{
				l.add(name);
			}
			fillListWithInheritedNames(ml2, l);
		}
	}

	/**
	 * getInherit must have run; a missing environment is skipped. For a child X.B that inherits
	 * Y.C, which inherits Z.D, the lines are "X.B", "   Y.C (X.B)" and "      Z.D (X.B/Y.C)".
	 */
	public List getInheritanceTreeList()
	throws RiskException
	{
		List l = new CaseInsensitiveList();

		for (int i = 0; i < _inherit.length; i++)
		{
			fillInheritedNames(_inherit[i], l, "", "");
		}

		ArrayList w = new ArrayList();
		w.addAll(l);
		return w;
	}

	protected void fillInheritedNames(IEnvironment e, List l, String pretty, String parent)
	{
		// A null environment, one the session could not find, is skipped.
		if (e == null) return;
		String name = e._libName + "." + e._nameNoLibRef;
		String envName;
		// The top-level call passes empty strings, so the root line has no indent and no path.
		// Each level adds three spaces to pretty and appends "/name" to parent.
		if (parent.equals(""))
		{
			envName = name;
			pretty = pretty + "   ";
			parent = name;
		}
		else
		{
			envName = pretty + name + " (" + parent + ")";
			pretty = pretty + "   ";
			parent += "/" + name;
		}

		l.add(envName);

		// Recurses into each environment's cached _inherit, read directly from the field.
		for (int i = 0; i < e._inherit.length; i++)
		{
			fillInheritedNames(e._inherit[i], l, pretty, parent);
		}
	}

	public String[] getInstrumentVariableNames()
	throws RiskException
	{
		List l = getVariables().getInstrumentVariableNames();

		// Returns null, not an empty array, when the variable list is null or empty. The
		// counterparty and mitigation getters below do the same.
		if (l == null || l.size() == 0)
		{
			return null;
		}

		return (String[])l.toArray(new String[l.size()]);
	}

	public String[] getCounterpartyVariableNames()
	throws RiskException
	{
		List l = getVariables().getCounterPartyVariableNames();

		if (l == null || l.size() == 0)
		{
			return null;
		}

		return (String[])l.toArray(new String[l.size()]);
	}

	public String[] getMitigationVariableNames()
	throws RiskException
	{
		List l = getVariables().getMitigationVariableNames();

		if (l == null || l.size() == 0)
		{
			return null;
		}

		return (String[])l.toArray(new String[l.size()]);
	}

	public com.ralnoro.analytics.risk.c_shared.models.InstrumentType getInstrumentType(String name)
	throws RiskException
	{
		return IInstrumentType.newInstance(getISession(), name);
	}

	public com.ralnoro.analytics.risk.c_shared.models.CounterpartyType getCounterpartyType(String name)
	throws RiskException
	{
		return ICounterpartyType.newInstance(getISession(), name);
	}

	public com.ralnoro.analytics.risk.c_shared.models.MitigationType getMitigationType(String name)
	throws RiskException
	{
		return IMitigationType.newInstance(getISession(), name);
	}

	public com.ralnoro.analytics.risk.c_shared.models.TransitionMatrix getTransitionMatrix(String name)
	throws RiskException
	{
		return ITransitionMatrix.newInstance(getISession(), name);
	}

	public String[] getInstrumentTypeNames()
	throws RiskException
	{
		return getNameList().getInstrumentTypeNames();
	}

	public String[] getInstrumentTypeNames(com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias aliasType)
	{
		String alias;
		if (aliasType == null)
		{
			return new String[] {};
		}
		alias = aliasType.getDBKey();
		Map<String, RiskObjectIdxProperties> indexData = getInstrumentTypeIndexInfo(com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_INSTTYPE, alias);

		if (indexData == null)
		{
			return new String[] {};
		}

		String[] names = new String[indexData.size()];

		Iterator keys = indexData.keySet().iterator();

		int i = 0;

		while (keys.hasNext())
		{
			names[i++] = (String)keys.next();
		}

		// A PRIMARY-strength Collator ignores case and accents, so "bond" and "Bond" sort
		// together.
		Collator sorter = Collator.getInstance();
		sorter.setStrength(Collator.PRIMARY);

		Arrays.sort(names, sorter);

		return names;
	}

	public Map<String, RiskObjectIdxProperties> getInstrumentTypeIndexInfo(Object objectType, String alias)
	{
		return getINameList().getIndexInfo(objectType, alias, null, null);
	}

	/**
	 *
	 * @param instrumentTypeNames
	 * @return a list that corresponds to the input list of itnames. Each element is the associated pricing method or blank if none found
	 */
	public String[] getInstrumentTypesPricingMethodNames(String[] instrumentTypeNames)
	throws RiskException
	{
		Map<String, String> itmap = new CaseInsensitiveMap();
		// The result lines up with the input: for ["Bond","Swap"] where only BOND has a row, it
		// gives [that row's ADD2, ""]. Lookups go through a CaseInsensitiveMap keyed by the input
		// names, and duplicate inputs share one entry.
		for (int i = 0; i < instrumentTypeNames.length; i++) itmap.put(instrumentTypeNames[i], "");

		ResultSet rs = null;

		try
		{
			rs = getUnformattedResultSet("_RSKJTMP._RISKJ_TRANSTYPE", null);
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next())
			{
				String name = rs.getString("NAMEUP");

				// A later row with the same name overwrites the pricing method set by an earlier
				// one.
				if (itmap.containsKey(name))
				{
					String pmeth = rs.getString("ADD2");
					itmap.put(name, pmeth);
				}
			}
		}
		catch (Exception e)
		{
			// Any read error, including a missing table, becomes a RiskException with this
			// message.
			throw new RiskException("Could not read instrument type information.", e);
		}
		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
		}

		String[] results = new String[instrumentTypeNames.length];

		for (int i = 0; i < instrumentTypeNames.length; i++)
		{
			results[i] = itmap.get(instrumentTypeNames[i]);
		}

		return results;
	}

	public String[] getMethodNamesWithUserDefinedCFLegs()
	throws RiskException
	{
		// Cached until resetMethodsCache or resetCaches clears it. open does both before rewriting
		// the source table.
		if (_cflegMethodsCache != null) return _cflegMethodsCache;

		List<String> meths = new ArrayList<String>();

		ResultSet rs = null;

		try
		{
			rs = getUnformattedResultSet("_RSKJTMP._RISKJ_GTRANSF", null);
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next())
			{
				String legcheck = rs.getString("ADD3");

				// Matches the ADD3 text exactly after trimming, with case significant. A null ADD3
				// throws inside the try and surfaces as a RiskException.
				if (legcheck.trim().equals("USER-DEFINED CF LEGS"))
				{
					String name = rs.getString("NAMEUP");
					meths.add(name);
				}
			}
		}
		catch (Exception e)
		{
			throw new RiskException("Could not read method information.", e);
		}
		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
		}
		_cflegMethodsCache = new String[meths.size()];
		_cflegMethodsCache = meths.toArray(_cflegMethodsCache);
		return _cflegMethodsCache;
	}

	public String[] getCounterpartyTypeNames()
	throws RiskException
	{
		return getNameList().getCounterpartyTypeNames();
	}

	public String[] getMitigationTypeNames()
	throws RiskException
	{
		return getNameList().getMitigationTypeNames();
	}

	public List getOMRScoringModelNames()
	throws RiskException
	{
		return IOMRModels.newInstance(getISession()).getNames();
	}

	public String getLibName()
	{
		return _libName;
	}

	public String[] getLinearTransformationParameterMatrixNames()
	throws RiskException
	{
		return getNameList().getLinearTransformationParameterMatrixNames();
	}

	public com.ralnoro.analytics.risk.c_shared.models.MarketDataSource getMarketDataSource(String name)
	throws RiskException
	{
		// A null or blank name returns null without creating anything.
		if (name == null || name.trim().length() == 0)
		{
			return null;
		}
		return IMarketDataSource.newInstance(getISession(), name);
	}

	public String[] getMarketDataSourceNames()
	throws RiskException
	{
		return getNameList().getMarketDataSourceNames();
	}

	public List<String>[] getMarketDataSourceNamesAndTypes()
	throws RiskException
	{
		return getNameList().getMarketDataSourceNamesAndTypes();
	}

	public List getMarketDataSourceTypeNames()
	throws RiskException
	{
		// Returns the map's values, not its keys, sorted in natural order.
		Map map = getNameList().getMarketDataSourceTypeNamesDescs();
		Iterator iterator = map.keySet().iterator();
		List names = new ArrayList();
		while (iterator.hasNext())
		{
			names.add(map.get(iterator.next()));
		}
		Collections.sort(names);
		return names;
	}

	public MethodProgram getMethodProgram(String name)
	throws RiskException
	{
		return IMethodProgram.newInstance(getISession(), name);
	}

	public MethodProgram getMethodProgram(String name, MethodProgramType type)
	throws RiskException
	{
		return IMethodProgram.newInstance(getISession(), name);
	}

	public Map getMethodProgramArgumentNames(List methodNames)
	throws RiskException
	{
		return IMethodPrograms.newInstance(getISession()).getMethodProgramArgumentNames(methodNames);
	}

	public String[] getMethodProgramNames()
	throws RiskException
	{
		return getINameList().getMethodProgramNamesDescsAsStrings(null, false);
	}

	public String[] getMethodProgramNames(MethodProgramType type)
	throws RiskException
	{
		return getMethodProgramNames(type, false);
	}

	public String[] getMethodProgramNames(MethodProgramType type, boolean withLabels)
	throws RiskException
	{
		// A null type passes a null key, which applies no type filter.
		return getINameList().getMethodProgramNamesDescsAsStrings(type != null ? type.getDBKey() : null, withLabels);
	}

	public com.ralnoro.analytics.risk.c_shared.models.MethodProgramType[] getMethodProgramTypes()
	throws RiskException
	{
		MethodProgramType[] alltypes = MethodProgramType.getValues();

		List displayTypes = new ArrayList();

		for (int i = 0; i < alltypes.length; i++)
		{
			// UNKNOWN is left out, so the returned array holds every other type in getValues()
			// order.
			if ( ! (MethodProgramType.UNKNOWN.equals(alltypes[i])))
			{
				displayTypes.add(alltypes[i]);
			}
		}

		com.ralnoro.analytics.risk.c_shared.models.MethodProgramType[] array = new com.ralnoro.analytics.risk.c_shared.models.MethodProgramType[displayTypes.size()];

		array = (com.ralnoro.analytics.risk.c_shared.models.MethodProgramType[])displayTypes.toArray(array);

		return array;
	}

	public Map<String, RiskObjectIdxProperties> getMethodProgramProperties(MethodProgramType type)
	{
		// type must not be null, because its DB key is read.
		return getINameList().getIndexInfo(com.ralnoro.analytics.risk.c_shared.models.MethodProgram.OBJECT_TYPE,
		                                   type.getDBKey(), null, null);
	}

	public String getName()
	{
		// Same value as getNameNoLibRef: the name without its library.
		return _nameNoLibRef;
	}

	public String getNameSimple()
	{
		return getNameNoLibRef();
	}

	public String getNameNoLibRef()
	{
		return _nameNoLibRef;
	}

	public String getNameWithLibRef()
	{
		String lib = getLibName();
		// A null or blank library is shown as WORK, so library null with name E1 gives "WORK.E1".
		// parseName can leave the library null for catalog paths.
		if (lib == null || lib.trim().length() == 0)
		{
			lib = "WORK";
		}
		return lib + "." + getNameNoLibRef();
	}

	public com.ralnoro.analytics.risk.c_shared.models.ODSOutput getODSOutput(com.ralnoro.analytics.risk.c_shared.models.Results results, String reportName)
	throws RiskException
	{
		com.ralnoro.analytics.risk.c_shared.models.ODSOutput output = IODSOutput.newInstance(getISession(), results.getName(), reportName, this);

		String ods = results.getODSOutputFilename();

		// When the results name an ODS output file, the output's server location is that file's
		// parent directory and its HTML file is the file itself. Without a file name, the output
		// is returned as created.
		if (ods != null)
		{
			IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());
			IFilerefFile file = new IFilerefFile(fs, ods);
			try
			{
				output.setServerOutputLocation(file.getParentFile());
				output.setSetServerODSHtmlFile(file);
			}
			catch (IOException e)
			{
				throw new RiskException(e);
			}
		}

		return output;
	}

	public String getOutputPath()
	throws RiskException
	{
		return _outPath;
	}

	public String getOutputLib()
	throws RiskException
	{
		return _outlib;
	}

	public com.ralnoro.analytics.risk.c_shared.models.ParameterMatrix getParameterMatrix(String name)
	throws RiskException
	{
		return IParameterMatrix.newInstance(getISession(), name);
	}

	public String[] getTransitionMatrixNames()
	throws RiskException
	{
		List list = getNameList().getTransitionMatrixNamesL();
		// Copies the name list into an array of the same size.
		String names2[] = new String[list.size()];
		names2 = (String[])list.toArray(names2);
		return names2;
	}

	public String[] getParameterMatrixNames()
	throws RiskException
	{
		return getNameList().getParameterMatrixNames();
	}

	public String[] getParameterMatrixNames(boolean dynamic)
	throws RiskException
	{
		return getNameList().getParameterMatrixNames(dynamic);
	}

	public void setShouldCachePath(boolean shouldCache)
	{
		// Switching caching on or off always discards the memoized path.
		_cachePath = shouldCache;
		_cacheOfGetPath = null;
	}

	public String getPath()
	throws RiskException
	{
		String path = _cacheOfGetPath;
		// The path is memoized only while _cachePath is true; otherwise every call scans the
		// library's files again.
		if (path == null)
		{
			path = getPath(getLibName(), getNameNoLibRef());
			if (_cachePath)
			{
				_cacheOfGetPath = path;
			}
		}
		return path;
	}

	public String getPath(String libname, String name)
	throws RiskException
	{
		try
		{
			ILibrefFile library = new ILibrefFile(getSession().getWorkspace(), libname);
			File[] file = library.getFiles();
			// A library with exactly one directory returns that directory without checking the
			// name.
			if (file.length == 1)
			{
				return file[0].getAbsolutePath();
			}
			// With several directories, the first one holding a subdirectory whose name matches
			// name, ignoring case, is returned. With directories /a and /b where only /b holds a
			// folder E1, the result is /b.
			for (int i = 0; i < file.length; i++)
			{
				File[] f = file[i].listFiles();
				for (int j = 0; j < f.length; j++)
				{
					String s = f[j].getName();
					if (s.equalsIgnoreCase(name))
					{
						if (f[j].isDirectory())
						{
							return file[i].getAbsolutePath();
						}
					}
				}
			}
			// No match, or any error such as an unreadable directory, falls through to return the
			// library name itself instead of a path.
			throw new FileNotFoundException(libname);
		}
		catch (Exception e)
		{
		}
		;
		return libname;
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource getPortfolioDataSource(String name)
	throws RiskException
	{
		return IPortfolioInstDataSource.newInstance(getISession(), name);
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource getPortfolioInstDataSource(String name)
	throws RiskException
	{
		return IPortfolioInstDataSource.newInstance(getISession(), name);
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource getPortfolioCptyDataSource(String name)
	throws RiskException
	{
		return IPortfolioCptyDataSource.newInstance(getISession(), name);
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource getPortfolioMitDataSource(String name)
	throws RiskException
	{
		return IPortfolioMitDataSource.newInstance(getISession(), name);
	}

	public String[] getPortfolioInstDataSourceNames()
	throws RiskException
	{
		return getNameList().getPortfolioInstDataSourceNames();
	}

	public String[] getPortfolioCptyDataSourceNames()
	throws RiskException
	{
		return getNameList().getPortfolioCptyDataSourceNames();
	}

	public String[] getPortfolioMitDataSourceNames()
	throws RiskException
	{
		return getNameList().getPortfolioMitDataSourceNames();
	}

	public String[] getPortfolioDataSourceNames()
	throws RiskException
	{
		String[] instData = getPortfolioInstDataSourceNames();
		String[] cptyData = getPortfolioCptyDataSourceNames();
		String[] mitData = getPortfolioMitDataSourceNames();

		// Null arrays count as empty. Two instrument sources, null counterparty sources and one
		// mitigation source give an array of three.
		int itemCount = ( (instData != null) ? instData.length : 0) + ( (cptyData != null) ? cptyData.length : 0) + ( (mitData != null) ? mitData.length : 0);

		String[] names = new String[itemCount];
		int index = 0;

		// The order is instrument sources, then counterparty sources, then mitigation sources.
		if (instData != null && instData.length > 0)
		{
			for (int i = 0; i < instData.length; i++)
			{
				names[index++] = instData[i];
			}
		}

		if (cptyData != null && cptyData.length > 0)
		{
			for (int i = 0; i < cptyData.length; i++)
			{
				names[index++] = cptyData[i];
			}
		}

		if (mitData != null && mitData.length > 0)
		{
			for (int i = 0; i < mitData.length; i++)
			{
				names[index++] = mitData[i];
			}
		}

		return names;
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioFile getPortfolioFile(String name)
	throws RiskException
	{
		return IPortfolioFile.newInstance(getISession(), name);
	}

	public String[] getPortfolioFileNames()
	throws RiskException
	{
		return getNameList().getPortfolioFileNames();
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioFilter getPortfolioFilter(String name)
	throws RiskException
	{
		return IPortfolioFilter.newInstance(getISession(), name);
	}

	public String[] getPortfolioFilterNames()
	throws RiskException
	{
		return getNameList().getPortfolioFilterNames();
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList getPortfolioInputList(String name)
	throws RiskException
	{
		return IPortfolioInputList.newInstance(getISession(), name);
	}

	public String[] getPortfolioInputListNames()
	throws RiskException
	{
		return getNameList().getPortfolioInputListNames();
	}

	public com.ralnoro.analytics.risk.c_shared.models.PortfolioStatistics getPortfolioStatistics(String name)
	throws RiskException
	{
		return IPortfolioStatistics.newInstance(getISession(), name);
	}

	public String[] getPortfolioStatisticsNames()
	throws RiskException
	{
		return getNameList().getPortfolioStatisticNames();
	}

	public com.ralnoro.analytics.risk.c_shared.models.ProfitCurve getProfitCurve(String projectName, String datasetName)
	throws RiskException
	{
		return IProfitCurve.newInstance(getISession(), projectName, datasetName);
	}

	public com.ralnoro.analytics.risk.c_shared.models.ProfitSurface getProfitSurface(String projectName, String datasetName)
	throws RiskException
	{
		return IProfitSurface.newInstance(getISession(), projectName, datasetName);
	}

	public com.ralnoro.analytics.risk.c_shared.models.Project getProject(String name)
	throws RiskException
	{
		return IProject.newInstance(getISession(), name);
	}

	public String[] getProjectReportNames(String name)
	throws RiskException
	{
		return IProject.getReportNames(getISession(), name);
	}

	public String[] getProjectNames()
	throws RiskException
	{
		return getNameList().getProjectNames();
	}

	public com.ralnoro.analytics.risk.c_shared.models.Report getReport(String name)
	throws RiskException
	{
		IReport ireport = IReport.newInstance(getISession(), name);
		return ireport;
	}

	public com.ralnoro.analytics.risk.c_shared.models.Report createReport(int type)
	throws RiskException
	{
		return IReport.newInstance(getISession(), type);
	}

	public String[] getReportCategoryNames()
	throws RiskException
	{
		List types = IReport.getReportTypes(getSession());

		String[] typesA = new String[types.size()];

		typesA = (String[])types.toArray(typesA);

		return typesA;

	}

	public String[] getReportNames()
	throws RiskException
	{
		return getReportNames(null);
	}

	public String[] getReportNames(String category)
	throws RiskException
	{
		// The localized label for the unspecified category is mapped to the stored key
		// _UNSPECIFIED_, compared ignoring case. A null category passes through unchanged.
		String unspecified = ResourceManager.getResource(IEnvironment.class, "report.category._UNSPECIFIED_");

		if (category != null)
		{
			category = unspecified.equalsIgnoreCase(category) ? "_UNSPECIFIED_" : category;
		}

		List al = getNameList().getReportNamesL(category);
		if (al == null)
		{
			return null;
		}

		CaseInsensitiveList reportNamesList = new CaseInsensitiveList();
		reportNamesList.addAll(al);

		Collections.sort(reportNamesList);

		int size = reportNamesList.size();

		// The names are sorted. An absent or empty list returns null rather than an empty array.
		return (size > 0) ? (String[])reportNamesList.toArray(new String[size]) : null;
	}

	public ResultSetMetaData getResultSetMetaData(String datasetName)
	throws RiskException
	{
		ResultSetMetaData metadata = null;

		try
		{
			// Same wrapping as the result-set methods: SQLQueryUtilException becomes RiskException
			// through getRiskExcepFromSE.
			metadata = getISession().getResultSetMetaData(datasetName);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return metadata;
	}

	/**
	 *  The method is used to find how many rows exist in the specified result set.
	 *
	 *  @param datasetName e.g. "tbtwtv"
	 *
	 *  @return row count
	 *
	 *  @exception RiskException if error in creating result set or connection to IOM is invalid
	 */
	public int getResultSetRowCount(String datasetName)
	throws RiskException
	{
		int count = 0;

		try
		{
			// The session counts the rows, and query errors are rewrapped as RiskException.
			count = getISession().getResultSetRowCount(datasetName);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}

		return count;
	}

	/**
	 *  The method is used to find how many rows exist in the specified result set which fulfill the where condition.
	 *
	 *  @param datasetName e.g. "tbtwtv"
	 *  @param where e.g. "where live_babies>0"
	 *
	 *  @return row count
	 *
	 *  @exception RiskException if error in creating result set or connection to IOM is invalid
	 */
	public int getResultSetRowCount(String datasetName, String where)
	throws RiskException
	{
		int count = 0;

		try
		{
			// The where text is passed through unchanged, in the form the javadoc above shows.
			count = getISession().getResultSetRowCount(datasetName, where);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}

		return count;
	}

	/** Gets the named results.
	 * @param name the named results
	 * @return the intended Results
	 * @exception RiskException if error creating results
	 */
	public com.ralnoro.analytics.risk.c_shared.models.Results getResults(String name)
	throws RiskException
	{
		// No extra options are passed to IResults.newInstance for the named results.
		com.ralnoro.analytics.risk.c_shared.models.Results results = IResults.newInstance(getISession(), name, null);
		return results;
	}

	/*
	 * Get the list of results names associated with this environment.
	 * @return the list of the names of the results sets.
	 * @exception RiskException if there is a failure getting the information from the environment.
	 */
	public String[] getResultsNames()
	throws RiskException
	{
		return getNameList().getResultNames();
	}

	public String[] getRiskFactorCategoryNames()
	throws RiskException
	{
		ArrayList names2 = new ArrayList();
		ResultSet rs = null;
		try
		{
			// Risk factor categories are the rows of the codes table whose ADD1 is VCAT.
			String where = "where ADD1=\"VCAT\" ";
			rs = getUnformattedResultSet("_RSKJTMP._RISKJ_CODES", where);
			rs = TrimmedResultSetProxy.newInstance(rs);
			while (rs.next())
			{
				names2.add(rs.getString("NAME"));
			}
		}
		catch (Exception e)
		{
			throw new RiskException("Could not read environment path information.", e);
		}
		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
		}

		// Sorted with String.CASE_INSENSITIVE_ORDER, so "alpha" comes before "Beta".
		Collections.sort(names2, String.CASE_INSENSITIVE_ORDER);

		String[] names2a = new String[names2.size()];

		names2a = (String[])names2.toArray(names2a);

		return names2a;
	}

	/**
	 *
	 * @return a list of the fully qualified names of the curve variables (no additional curve info is provided)
	 */
	public List getRiskFactorCurveNames()
	throws RiskException
	{
		return getVariables().getRiskFactorCurveNames();
	}

	/**
	 * @return a list of the fully qualified names of the riskfactor variables (no additional curve info is provided)
	 */
	public List getRiskFactorNamesNoCurves()
	throws RiskException
	{
		return getVariables().getRiskFactorVariableNames();
	}

	public com.ralnoro.analytics.risk.c_shared.models.RiskOptions getRiskOptions()
	throws RiskException
	{
		// A new IRiskOptions is built on every call and only the latest is kept in _riskOptions.
		// saveAs saves that one and close destroys it, but earlier returned objects are not saved
		// by saveAs.
		_riskOptions = new IRiskOptions(getISession(), getNameNoLibRef());
		return _riskOptions;
	}

	public com.ralnoro.analytics.risk.c_shared.models.SimulationDistribution getSimulationDistribution(String projectName, String datasetName)
	throws RiskException
	{
		return ISimulationDistribution.newInstance(getISession(), projectName, datasetName);
	}

	public String getTempLibName()
	{
		// Every open environment's working copy lives in the _RISKCUR library under its own short
		// name.
		return "_RISKCUR";
	}

	public String getTempNameWithLibRef()
	{
		return "_RISKCUR" + "." + getNameNoLibRef();
	}

	public String getTempOutPath()
	throws RiskException
	{
		// Loaded lazily through loadTempValues, which also fills _tempPath. If no row matches,
		// both stay null and the next call queries again.
		if (_tempOutPath != null)
		{
			return _tempOutPath;
		}

		loadTempValues();
		return _tempOutPath;
	}

	protected void loadTempValues()
	throws RiskException
	{
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Selects the first inheritance row whose child is this environment's real library and
			// name.
			String where = " where CHILD_ENV_LIB=\"" + getLibName() + "\" and CHILD_ENV_NM=\"" + getNameNoLibRef() + "\"";
			rs = stmt.executeQuery("select CHILD_PATH,CHILD_OUTPATH  from _RSKJTMP._RISKJ_ENV_INH" + where);

			rs = TrimmedResultSetProxy.newInstance(rs);

			if (rs.next())
			{
				_tempPath = rs.getString("CHILD_PATH");
				_tempOutPath = rs.getString("CHILD_OUTPATH");
			}

		}
		catch (Exception e)
		{
			// Any query error becomes a RiskException. Statement and result set are closed in
			// finally either way.
			throw new RiskException("Could not read environment path information.", e);
		}

		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
			try
			{
				if (stmt != null) { stmt.close();}
			}
			catch (Exception w)
			{}
			;
		}
	}

	public String getTempPath()
	throws RiskException
	{
		// Shares loadTempValues with getTempOutPath, so one query fills both values.
		if (_tempPath != null)
		{
			return _tempPath;
		}

		loadTempValues();
		return _tempPath;
	}

	public com.ralnoro.analytics.risk.c_shared.models.TimeGrid getTimeGrid(String name)
	throws RiskException
	{
		return ITimeGrid.newInstance(getISession(), name);
	}

	public String[] getTimeGridNames()
	throws RiskException
	{
		return getNameList().getTimeGridNames();
	}

	public com.ralnoro.analytics.risk.c_shared.models.TraceOptions getTraceOptions()
	throws RiskException
	{
		// The field is static, so the same trace options object serves every environment. It is
		// built on first call.
		if (_traceOptions == null)
		{
			_traceOptions = new ITraceOptions();
		}
		return _traceOptions;
	}


	public com.ralnoro.analytics.risk.c_shared.models.TransformationSet getTransformationSet(String name)
	throws RiskException
	{
		return ITransformationSet.newInstance(getISession(), name);
	}

	public String[] getTransformationSetNames()
	throws RiskException
	{
		return getNameList().getTransformationSetNames();
	}

	/**
	 *  Obtains an unformatted resultset of the specified dataset.
	 *
	 *  @param datasetName e.g. "tbtwtv"
	 *
	 *  @return the specified result set
	 *
	 *  @exception RiskException if error in creating result set or connection to IOM is invalid
	 */
	public ResultSet getUnformattedResultSet(String datasetName)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			resultSet = getISession().getUnformattedResultSet(datasetName);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	public ResultSet getUnformattedResultSet(String datasetName, String where)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			resultSet = getISession().getUnformattedResultSet(datasetName, where);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	/**
	 *  Obtains an unformatted result set where only the specified columns are returned.
	 *
	 *  @param datasetName e.g. "tbtwtv"
	 *
	 *  @param columnNames the string[] containing column names
	 *
	 *  @return the specified result set
	 *
	 *  @exception RiskException
	 */
	public ResultSet getUnformattedResultSet(String datasetName, String[] columnNames, String where)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			resultSet = getISession().getUnformattedResultSet(datasetName, columnNames, where);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	/**
	 *  Obtains an unformatted result set where only the specified columns are returned.
	 *
	 *  @param datasetName e.g. "tbtwtv"
	 *
	 *  @param columnNames the string[] containing column names
	 *
	 *  @return the specified result set
	 *
	 *  @exception RiskException
	 */
	public ResultSet getUnformattedResultSet(String datasetName, String[] columnNames, String where, boolean keep)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			resultSet = getISession().getUnformattedResultSet(datasetName, columnNames, where, keep);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	/*
	 * Obtains an updatable resultset of the specified dataset.
	 * @param datasetName the specified dataset.
	 * @return the ResultSet corresponding to the the given datasetName.
	 * @exception RiskException if there are problems creating the ResultSet.
	 */

	public ResultSet getUpdatableResultSet(String datasetName)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			resultSet = getISession().getUpdatableResultSet(datasetName);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	public ResultSet getUpdatableResultSet(String datasetName, String[] columnNames, boolean keep)
	throws RiskException
	{
		ResultSet resultSet = null;
		try
		{
			resultSet = getISession().getUpdatableResultSet(datasetName, columnNames, keep);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return resultSet;
	}

	/**
	 *  Gets the names of the variables within a group, with labels unless dropLabels is set.
	 *
	 *  @param groupName the name of the group.
	 *  @return all the names of thevariables.
	 *
	 *  @exception RiskException if there are problems.
	 */
	public List getVarGroupNamesLabels(String groupName, boolean dropLabels)
	throws RiskException
	{
		// Labels are included unless dropLabels is true. Only the group filter is set; the other
		// filters are null.
		return getVariables().getVariableNames(null, null, groupName, null, null, ! dropLabels);
	}

	/**
	 *  Gets the names of the variables.
	 *  @return all the names of the Variables.
	 *
	 *  @exception RiskException if there are problems.
	 */
	public List getVariableNames()
	throws RiskException
	{
		Variables v = getVariables();
		return v.getVariableNames();
	}

	/*
	 * Get the list of IVariables associated with the IEnvironment.
	 * @return the list of IVariables.
	 * @exception RiskException if there are problems loading the variables.
	 */
	public com.ralnoro.analytics.risk.c_shared.models.Variables getVariables()
	throws RiskException
	{
		// Built on first call from the name index. resetCaches only resets its cache, while close
		// destroys it and sets it to null.
		if (_variables == null)
		{
			_variables = new IVariables(getISession(), getINameList());
		}
		return _variables;
	}

	/**
	 *  Gets whether the environment has been modified.
	 *
	 *  @return whether the environment has been modified.
	 *  @exception RiskException if there are problems getting the status.
	 */
	public boolean isModified()
	throws RiskException
	{
		return _modified;
	}

	/**
	 *  Sets whether the environment has been modified
	 * @param modified whether the environment has been modified.
	 */
	public void setModified(boolean modified)
	{
		_modified = modified;
	}

	/*
	 * Checks the name is a reserved name.
	 * @param name the name to check.
	 * @return true if the name is reserved. Otherwise, false.
	 * @exception RiskException if there are problems.
	 */
	public boolean isReserved(String name)
	throws RiskException
	{
		// The reserved-name check belongs to the variables object, which is built here if needed.
		return getVariables().isReserved(name);
	}

	/**
	 * Closes the environment.
	 */
	public void close()
	{
		String name = getNameWithLibRef();
		// The flag is read once, so the before and after library dumps match even if the setting
		// changes during close.
		boolean dumpLibraryActions = getISession().shouldDumpLibMsgs();

		if (dumpLibraryActions)
		{
			System.out.println("\n\n----- before close libs env=" + name + " -----");
			getISession().printMeLibraries();
			System.out.println("\n\n-----=====================---");
		}

		// All teardown happens while holding _openCloseState, so the same environment cannot be
		// closed by two threads at once. A second close finds CLOSED and returns at once.
		synchronized (_openCloseState)
		{
			if (_openCloseState.equals(IEnvironmentState.CLOSED))
			{
				return;
			}

			_openCloseState.setEnvironmentState(IEnvironmentState.CLOSING);

			try
			{
				dispatchEnvStatus(getSession(), this, name, "infomsg.status.closingEnv.request");
			}
			catch (Throwable t)
			{
			}

			// The session's current environment is cleared before any engine call, so it no longer
			// points here even if a later step fails.
			getISession().setCurrentEnvironment(null);

			try
			{
				// resetCaches(true) clears the counts and the project, analysis and name-list
				// caches regardless of the properties, and fires no reset event.
				resetCaches(true);
			}
			catch (Throwable t)
			{
			}

			// Each cleanup step has its own try, so a failure in one does not skip the rest.
			try
			{
				if (_inheritML != null) { _inheritML.clear();}
			}
			catch (Throwable t)
			{
			}
			;

			try
			{
				if (_riskItemCounts != null) { _riskItemCounts.clear();}
			}
			catch (Throwable t)
			{
			}
			;

			try
			{
				if (_variables != null) { _variables.destroy();}
			}
			catch (Throwable t)
			{}
			;

			try
			{
				if (_riskOptions != null) { _riskOptions.destroy();}
			}
			catch (Throwable t)
			{
			}
			;

			if (getISession().shouldDumpLibMsgs()) System.out.println("LIBACTIONS :   env close - droplibs invoking. ");
			try
			{
				// Asks the engine to drop this environment's libraries.
				// SubmitRiskPassButLogErrorsException is caught first and ignored, while other
				// submit failures are printed but do not stop the close.
				SubmitHelper sh = new SubmitHelper("env droplibs =" + name + ";\n", getISession(), null, true, false, false);
				sh.submit();
			}
			catch (SubmitRiskPassButLogErrorsException se)
			{}
			catch (com.ralnoro.analytics.risk.c_shared.models.SubmitException se)
			{
				System.err.println("The releasing of temporary libraries from the engine failed for environment " + name + " error=" + se.getErrorText());
				se.printStackTrace();
			}
			catch (RiskException re)
			{
				System.err.println("The releasing of temporary libraries from the engine failed for environment " + name + " error=" + re.getMessage());
				re.printStackTrace();
			}

			if (getISession().shouldDumpLibMsgs()) System.out.println("LIBACTIONS :   env close - calling ISession::removeRISKLibs ");

			try
			{
				getISession().removeRISKLIBS(getSession().getWorkspace());
			}
			catch (Throwable t4)
			{
			}
			;

			// _saving_ is true only inside internalReopen. A close that is part of saving keeps
			// the other repository, while a plain close drops it.
			if ( ! _saving_)
			{
				try
				{
					if (getISession().isFemeRepositorySet()) getISession().destroyFeme();
				}
				catch (Throwable t3)
				{
				}
			}
			;

			try
			{
				// Closes the session's JDBC connection, ignoring errors.
				getISession().getJDBCConnection().close();

			}
			catch (Throwable t2)
			{
			}

			if (_inheritedSASFunctionDatasets != null)
			{
				_inheritedSASFunctionDatasets.clear();
			}

			if (_inheritedETSModelDatasets != null)
			{
				_inheritedETSModelDatasets.clear();
			}

			// Every cached structure is dropped so the next open rebuilds it lazily: function and
			// model dataset lists, name lists, inheritance tree, counts, files, caches, options
			// and variables.
			_inheritedSASFunctionDatasets = null;
			_inheritedETSModelDatasets = null;

			_namelists = null;
			_inheritML = null;
			_riskItemCounts = null;
			_debugOptions = null;

			_file = null;
			_inherit = null;
			_tempfile = null;

			_projectCache = null;
			_analysisCache = null;

			_riskOptions = null;
			_variables = null;

		 	// CLOSED is set only after all teardown, still inside the lock.
		 	_openCloseState.setEnvironmentState(IEnvironmentState.CLOSED);
		}

		if (dumpLibraryActions)
		{
			System.out.println("\n\n----- libs after close -----");
			getISession().printMeLibraries();
			System.out.println("\n\n-----=====================---");
		}
	}

	protected void internalSetName(String n)
	{
	}

	private static void parseName(IEnvironment env, String n)
	{
		// Applies the split result to the environment's library and name fields.
		String[] libAndName = parseName(env.getSession(), n);
		env._libName = libAndName[0];
		env._nameNoLibRef = libAndName[1];
	}

	protected static String[] parseName(com.ralnoro.analytics.risk.c_shared.models.Session session, String n)
	{
		String libName;
		String name;

		// Assure the values for lib and name are correct...
		int sasbat = n.toUpperCase().indexOf(".SAS7BCAT");

		// A name containing .SAS7BCAT in any case is a catalog file path. The suffix is cut, the
		// file's parent directory is turned into a library name by the session, and the result
		// becomes lib.name. A path whose parent is assigned to MYLIB, ending E1.sas7bcat, gives
		// ["MYLIB","E1"].
		if (sasbat != -1)
		{
			try
			{
				n = n.substring(0, sasbat);
				FileSystem fs = IFilerefFileSystem.getInstance(session.getWorkspace());

				File file = fs.createFile(n);
				if (file != null)
				{
					String libName_ = session.getLibraryName(file.getParentFile().getAbsolutePath());

					String n1 = file.getName();

					// sasbat is recomputed on the bare file name. After the earlier cut this is
					// usually -1, which affects the no-dot case below.
					sasbat = n1.toUpperCase().indexOf(".SAS7BCAT");

					if (sasbat != -1)
					{
						n = n1.trim().substring(0, sasbat);
					}

					n = libName_ + "." + n;
				}
			}
			catch (Exception e)
			{
			}
			;
		}

		int ln = n.indexOf(".");

		// The name is split at its first dot, so "A.B.C" gives library A and name "B.C".
		if (ln != -1)
		{
			libName = n.substring(0, ln);
			name = n.substring(ln + 1);
		}
		else
		{
			name = n;
			// Without a dot, the library is WORK, unless sasbat is still non-negative from the
			// catalog branch, in which case it is null. getNameWithLibRef then shows WORK.
			if (sasbat == -1)
			{
				libName = "WORK";
			}
			else
			{
				libName = null;
			}
		}

		return new String[] {libName, name};
	}

	/**
	*  Checks if a Resultset exists
	*  @param datasetName name of dataset
	*  @return true if dataset exists in the IOM, false otherwise
	*  @exception RiskException
	*/
	public boolean resultSetExists(String datasetName)
	throws RiskException
	{
		boolean present = false;

		try
		{
			// The existence check runs on the session, and query errors are rewrapped as
			// RiskException.
			present = getISession().resultSetExists(datasetName);
		}
		catch (SQLQueryUtilException se)
		{
			throw getRiskExcepFromSE(se);
		}
		return present;
	}

	public void update()
	throws RiskException
	{
		// Resubmits the current description and inheritance unchanged, which also triggers the
		// copy back and reopen that update does.
		update(getDescription(), getInherit());
	}

	public void update(String description, Environment[] inherit)
	throws RiskException
	{
		StringBuffer envCommand = new StringBuffer(300);

		// Builds, e.g., "env open=LIB.E1 inherit=(A.B)  DESC='It''s mine'  outlib=OUT;\n". The
		// outlib part is left out when the output library is blank.
		envCommand.append("env open=" + getNameWithLibRef() + " ");

		envCommand.append(getInheritSASCodePiece(inherit));

		// quotes inside the description are doubled for the SAS string literal
		envCommand.append(" DESC='" + (description == null ? description : description.replace("'", "''")) + "' ");

		// The in-memory description changes before the submit, so it keeps the new value even if
		// the submit fails.
		_description = description;

		String outlib = getOutputLib();
		if (outlib != null && outlib.trim().length() != 0)
		{
			envCommand.append(" outlib=" + outlib);
		}
		envCommand.append(";\n");
		SubmitHelper sh = new SubmitHelper(envCommand.toString(), getSession(), null, true, true, false);
		sh.submit();

		// After the header is written, rd_method is copied from _RISKCUR back to the environment's
		// own details library. It is then marked not new and closed and reopened so the
		// inheritance is read again from the engine.
		copyMethodsTable(false, null);

		setNew(false);
		internalReopen();
	}

	public void updateAddToInheritance(String fullNameEnvOrDataset)
	throws RiskException
	{
		List<Environment> ienvs = new ArrayList<Environment>();
		String description = getDescription();
		Environment[] inh = getInherit();
		// Null entries, left by libraries missing at open, are dropped. The named environment is
		// appended last, after the existing inheritance.
		if (inh != null)
			for (int i = 0; i < inh.length; i++)
			{
				// Test to prevent NPE if library was missing.
				if (inh[i] != null)
				{ ienvs.add(inh[i]); }
			}
		ienvs.add(getSession().getEnvironment(fullNameEnvOrDataset));
		Environment[] inheritEnv = new Environment[ienvs.size()];
		inheritEnv = ienvs.toArray(inheritEnv);
		update(description, inheritEnv);
	}

	public void updateDeleteFromInheritance(String fullNameEnvOrDataset)
	throws RiskException
	{
		List<Environment> ienvs = new ArrayList<Environment>();
		String description = getDescription();
		Environment[] inh = getInherit();
		String fullName;
		boolean wasInList = false;
		// Every inherited environment whose full name equals the trimmed argument, ignoring case,
		// is removed. If none matched, nothing is submitted.
		if (inh != null)
			for (int i = 0; i < inh.length; i++)
			{
				// Test to prevent NPE if library was missing.
				if (inh[i] != null)
				{
					fullName = inh[i].getNameWithLibRef();
					if (0 != StringUtility.compareIgnoreCase(fullName, fullNameEnvOrDataset.trim()))
						ienvs.add(inh[i]);
					else
						wasInList = true;
				}
			}
		if (wasInList == false)
			return;
		Environment[] inheritEnv = new Environment[ienvs.size()];
		inheritEnv = ienvs.toArray(inheritEnv);
		System.err.println("Calling updated...");
		update(description, inheritEnv);
	}

	public void save()
	throws RiskException
	{
		// Flags 0 add no backsave, keeplib or metadata keywords.
		save(0);
	}

	public void save(int flags)
	throws RiskException
	{
		// Saves under the environment's own name without reopening. On an environment that is
		// neither new nor given extra code, this becomes an env savechanges command.
		saveAs(getNameWithLibRef(), "", false, flags);
	}

	public void saveAndReopen(String submitThisCode)
	throws RiskException
	{
		// The given code is included in front of the save command, and the environment is reopened
		// afterwards.
		saveAs(getNameWithLibRef(), submitThisCode, true, 0);
	}

	public void saveAs(String name)
	throws RiskException
	{
		// Reopens afterwards. A name that differs from the current one, ignoring case, produces an
		// env saveas command.
		saveAs(name, "", true, 0);
	}

	public void saveAs(String name, String includeThisCode)
	throws RiskException
	{
		saveAs(name, includeThisCode, true, 0);
	}

	/**
	 * True only while internalReopen runs close. It tells close to keep the other repository.
	 */
	private boolean	_saving_			= false;

	public void saveAs(String name, String includeThisCode, boolean reopen, int flags)
	throws RiskException
	{
		SubmitHelper sh = null;

		String backsave = "";
		String keeplib = "";
		String updatemeta = "";
		// Compared ignoring case, so saving "lib.e1" over "LIB.E1" is a plain save, not a save-as.
		boolean saveAs = ! name.equalsIgnoreCase(getNameWithLibRef());
		boolean codeToIncludeExists = (includeThisCode != null && includeThisCode.length() != 0);
		boolean needOpen = true;

		// The latest risk options object is saved before the environment command is built.
		if (_riskOptions != null)
		{
			_riskOptions.save();
		}

		StringBuffer command = new StringBuffer(500);

		// Any included code goes in front of the env command, in the same submit.
		if (codeToIncludeExists)
		{
			command.append(includeThisCode);
		}

		// The bits map to keywords: 8 NOBACKSAVE, 4 BACKSAVE, 0x20 NOKEEPLIB, 0x10 KEEPLIB, 2
		// NOUPDATEMETADATA, 1 UPDATEMETADATA. In each pair the later check wins, so flags 12 (8|4)
		// give BACKSAVE and flags 3 give UPDATEMETADATA.
		if ( (flags & 8) > 0)
		{
			backsave = " NOBACKSAVE";
		}
		if ( (flags & 4) > 0)
		{
			backsave = " BACKSAVE";
		}
		if ( (flags & 0x20) > 0)
		{
			keeplib = " NOKEEPLIB";
		}
		if ( (flags & 0x10) > 0)
		{
			keeplib = " KEEPLIB";
		}
		if ( (flags & 2) > 0)
		{
			updatemeta = " NOUPDATEMETADATA";
		}
		if ( (flags & 1) > 0)
		{
			updatemeta = " UPDATEMETADATA";
		}

		// A save-as or a new environment uses env saveas, which carries only the metadata keyword.
		if (saveAs || isNew())
		{
			command.append("env saveas=").append(name).append(updatemeta).append(";\n");
		}
		else if ( ! codeToIncludeExists)
		{
			// A plain save without extra code uses env savechanges with all three keywords.
			// save(0) on LIB.E1 gives "env savechanges=LIB.E1;\n". This form is the only one
			// submitted without this environment as target.
			command.append("env savechanges=").append(name);
			command.append(backsave);
			command.append(keeplib);
			command.append(updatemeta);
			command.append(";\n");
			needOpen = false;

		}
		else
		{
			// A plain save with included code uses "env save" plus the metadata keyword.
			command.append("env save").append(updatemeta).append(";\n");
		}

		sh = new SubmitHelper(command.toString(), getSession(), needOpen ? this : null, true, false, false);
		sh.submit();

		// If the keep-lib flag was off at the last reread, a second submit sets keep_lib_flg to
		// '0' in the saved details table. The table is the new name's for a save-as or a new
		// environment, and the current one's otherwise.
		if ( ! _originalKeepLibs)
		{
			command.setLength(0);
			String dblib = ( (saveAs) || (isNew()) ) ? getISession().getDetailsLibFor(name) : getISession().getDetailsLibFor(getLibName(), getNameNoLibRef());
			command.append("proc sql;\n update ").append(dblib).append(".rd_env_item_option_sys set keep_lib_flg='0';\n quit;").toString();
			sh = new SubmitHelper(command.toString(), getSession(), this, false, false, false);
			sh.submit();
		}

		// Copies rd_method from _RISKCUR to the saved target, which is the new name on a save-as.
		copyMethodsTable(false, saveAs ? name : null);

		_modified = false;
		setNew(false);
		// The new name is applied before the reopen, so internalReopen opens the copy just saved.
		setName(name);

		if (reopen)
		{
			internalReopen();
		}
	}

	protected void internalReopen()
	throws RiskException
	{
		// Marks the close below as part of a save, so close keeps the other repository.
		_saving_ = true;

		String envLibraryName = getLibName();
		// The environment library's create statement is captured before close unless the library
		// is blank or WORK. It is resubmitted if the close dropped the library.
		envLibraryName = (envLibraryName == null ? "" : envLibraryName.trim().toUpperCase());
		String recreateOpenLib = null;
		if (envLibraryName.length() > 0 && ! envLibraryName.equals("WORK"))
			recreateOpenLib = getISession().getLibraryExistCreateStmt(envLibraryName);

		close();

		// The flag is cleared straight after close, so the open below runs with it false.
		_saving_ = false;
		if ( ! getISession().libraryNameExists(envLibraryName, true))
		{
			getISession().submitSASCodeForSession(recreateOpenLib);
		}

		try
		{
			// Errors from the reopen are printed and rethrown unchanged.
			open();
		}
		catch (RiskException re)
		{
			re.printStackTrace();
			throw re;
		}
		catch (RuntimeException re)
		{
			re.printStackTrace();
			throw re;
		}
		;
	}

	/*
	 * Sets the description of an IEnvironment.
	 * @param description the description to set.
	 * @exception RiskException if there are problems setting the description.
	 */
	public void setDescription(String description)
	throws RiskException
	{
		// Kept in memory only. update passes it to the engine.
		_description = description;
	}

	public void setInherit(Environment[] inherit)
	throws RiskException
	{
		// Check params
		if (inherit == null || inherit.length == 0)
		{
			// A null or empty array clears the inheritance, so the next getInherit re-reads the
			// table. _inheritML is not touched here.
			_inherit = null;
		}
		else
		{
			int size = inherit.length;
			_inherit = new IEnvironment[size];
			for (int i = 0; i < size; i++)
			{
				// Each element must be an IEnvironment or the cast throws ClassCastException. The
				// references are copied into a new array.
				_inherit[i] = (IEnvironment)inherit[i];
			}
		}

	}

	/*
	 * Sets the name of an IEnvironment.
	 * @param name the name to set.
	 * @exception RiskException if there is a problem setting the name.
	 */
	public void setName(String name)
	throws RiskException
	{
		// Splits the name as parseName does, e.g. "LIB.E1" sets library LIB and name E1.
		parseName(this, name);
	}

	/*
	 * Sets the output path of an IEnvironment.
	 * @param outPath the output path to set.
	 * @exception RiskException if there are problems setting the output path.
	 */
	public void setOutputPath(String outPath)
	throws RiskException
	{
		// Only changes the in-memory output path.
		_outPath = outPath;
	}

	public void setRiskFactorCategoryNames(String[] names)
	throws RiskException
	{

	}

	public void setRiskOptions(com.ralnoro.analytics.risk.c_shared.models.RiskOptions options)
	throws RiskException
	{
		// The given options, which must be an IRiskOptions, are saved immediately. The cached
		// options are forgotten so saveAs does not save them again. A null argument does nothing.
		if (options != null)
		{
			((IRiskOptions)options).save();
			_riskOptions = null;
		}
	}

	protected RiskException getRiskExcepFromSE(SQLQueryUtilException se)
	{
		Throwable t = se;

		// Unwraps one level: when the exception has a cause, the RiskException carries the cause's
		// message and the cause itself; otherwise it uses the SQLQueryUtilException's own.
		if (se.getCause() != null)
		{
			t = se.getCause();
		}

		return new RiskException(t.getMessage(), t);
	}

	public List getFunctionCatDSSeenByEnv()
	throws RiskException
	{
		// Inherited environment names, then the session's CMP path datasets, joined without
		// removing duplicates.
		List a = getInheritAllNames();
		List b = new ArrayList();
		if (a != null)
		{
			b.addAll(a);
		}
		List cmplibdscat = getSession().getCMPPathDS();
		if (cmplibdscat != null)
		{
			b.addAll(cmplibdscat);
		}
		return b;
	}

	public MappedList getInheritedFullNamesAsML()
	throws RiskException
	{
		// Null until getInherit has run, and again after close.
		return _inheritML;
	}

	protected static void parseEnviromentXML(MappedList masterML, MappedList target)
	{
		String name = (String)masterML.get("TEXT");

		// INTERIM ISSUE: WE WANT SHORT NAME
		int idx = name.indexOf(" ");
		// Only the text before the first space is kept: TEXT "LIB.E1 my description" becomes key
		// "LIB.E1". Text without a space is kept whole.
		name = name.substring(0, idx != -1 ? idx : name.length());

		DefaultMappedList mykids = new NoNullMappedList();

		MappedList children = (MappedList)masterML.get("CHILDREN");
		if (children != null && children.size() != 0)
		{
			// Children are parsed recursively into this node's own map, which is then added under
			// its name.
			for (int i = 0; i < children.size(); i++)
			{
				parseEnviromentXML( (MappedList)children.get(i), mykids);
			}
		}
		target.add(name, mykids);
	}

	private static void dispatchEnvStatus(Session session, Environment env, String name, String tag)
	{
		String message = null;

		try
		{
			// The resource for the tag is formatted with the environment name as argument {0}.
			String resource = ResourceManager.getResource(IEnvironment.class, tag);

			MessageFormat formatter = new MessageFormat(resource);

			message = formatter.format(new Object[] {name});
		}
		catch (Exception e)
		{

			// If looking up or formatting the resource fails, the raw tag is sent instead, so a
			// status message never stops a load.
			message = tag;
		}

		session.dispatchEnvironmentLoadStatus(env, message);
	}

	public String[] getPossibleParmMatrixMarketDataSourceNames()
	throws RiskException
	{
		return getPossibleParmMatrixMarketDataSourceNames(false);
	}

	public String[] getPossibleParmMatrixMarketDataSourceNames(boolean linearTransformation)
	throws RiskException
	{
		// true lists the TRANSFORM market data sources, false the PARAMETERS ones.
		return getNameList().getMarketDataSourceNames(linearTransformation ? MarketDataSourceType.TRANSFORM.getType() : MarketDataSourceType.PARAMETERS.getType());
	}

	public com.ralnoro.analytics.risk.c_shared.models.RiskObjectProperties getRiskObjectProperties(String name, Object objectType)
	throws RiskException
	{
		// SAS functions are not in the index tables. Their properties are built from the function
		// repository's summary and always carry the INHERIT inheritance type.
		if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_SASFUNCTION.equals(objectType))
		{
			SASCmpItemIndexData cmp = getSession().getFCMPRepository().getCmpSummary(name);
			IRiskObjectProperties properties = new IRiskObjectProperties(cmp.getName(), cmp.getDescription(),
			                                                             com.ralnoro.analytics.risk.c_shared.models.InheritanceType.INHERIT.getID(), com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_SASFUNCTION.getSlistTag(),
			                                                             cmp.getModificationDate(), null, cmp.getDatasetShortName(),
			                                                             cmp.getLibraryName(), null);
			return properties;
		}
		ResultSet rs = null;
		com.ralnoro.analytics.risk.c_shared.models.RiskObjectProperties properties = null;

		try
		{
			String tableName = INameLists.getDatasetName(objectType);

			if (tableName != null)
			{
				// Takes the first row whose NAMEUP equals the trimmed, upper-cased name, with
				// double quotes doubled for the literal.
				rs = getUnformattedResultSet(tableName, "where NAMEUP=\""+name.toUpperCase().trim().replace("\"", "\"\"")+"\" ");
				rs = TrimmedResultSetProxy.newInstance(rs);
				while (rs.next())
				{
					properties = new IRiskObjectProperties(rs);
					break;
				}
			}

		}
		catch (SQLException se)
		{
			throw new RiskException(se);
		}

		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
		}

		// Null when the type has no index table or no row matches.
		return properties;
	}

	/*
	 * Generalized method to return a RiskObject.
	 * @param name the full name of the desired object.
	 * @param type the type of the object.
	 * @return the risk object (including simple methods, models, instrument types etc).
	 * @exception RiskException if an error occurs trying to extract the risk object.
	 */
	public com.ralnoro.analytics.risk.c_shared.models.RiskObject getRiskObject(String name, Object objectType)
	throws RiskException
	{
		com.ralnoro.analytics.risk.c_shared.models.RiskObject riskObject = null;

		// Dispatches on the object type to the matching getter. Several report types share
		// getReport.
		if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_MODFIT.equals(objectType))
		{
			riskObject = getFittedModel(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_MODSPEC.equals(objectType))
		{
			riskObject = getModelSpecification(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_INSTTYPE.equals(objectType))
		{
			riskObject = getInstrumentType(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_PORTFLIST.equals(objectType))
		{
			riskObject = getPortfolioInputList(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_FILTER.equals(objectType))
		{
			riskObject = getPortfolioFilter(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_VARIABLE.equals(objectType))
		{
			riskObject = getVariables().getVariable(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_PORTDS.equals(objectType))
		{
			riskObject = getPortfolioInstDataSource(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_RISKREPORT.equals(objectType) || com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_DSPLOT_REP.equals(objectType) || com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_EIS.equals(objectType) || com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_HTML_REP.equals(objectType))
		{
			riskObject = getReport(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_TIMEGRID.equals(objectType))
		{
			riskObject = getTimeGrid(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_PARAM.equals(objectType))
		{
			riskObject = getParameterMatrix(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_STATS.equals(objectType))
		{
			riskObject = getPortfolioStatistics(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_METHOD.equals(objectType))
		{
			riskObject = getMethodProgram(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_CPTY_TYPE.equals(objectType))
		{
			riskObject = getCounterpartyType(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_MIT_TYPE.equals(objectType))
		{
			riskObject = getMitigationType(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_TRANS_MAT.equals(objectType))
		{
			riskObject = getTransitionMatrix(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_CPTYDS.equals(objectType))
		{
			riskObject = getPortfolioCptyDataSource(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_PROJECT.equals(objectType))
		{
			riskObject = getProject(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_MITDS.equals(objectType))
		{
			riskObject = getPortfolioMitDataSource(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_PROTO.equals(objectType))
		{
			riskObject = getFunction(com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType.C, name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_ANALYSIS.equals(objectType))
		{
			riskObject = getAnalysis(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_CROSS.equals(objectType))
		{
			riskObject = getCrossClassification(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_PRS.equals(objectType))
		{
			riskObject = getTransformationSet(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_TFILE.equals(objectType))
		{
			riskObject = getPortfolioFile(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_MKT_DS.equals(objectType))
		{
			riskObject = getMarketDataSource(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_OUTPUT.equals(objectType))
		{
			riskObject = getResults(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_COPULA.equals(objectType))
		{
			riskObject = getCopula(name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_SASFUNCTION.equals(objectType))
		{
			riskObject = getFunction(com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType.SAS, name);
		}
		else if (com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_SASPKG.equals(objectType) || com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_C_PKG.equals(objectType) || com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_ENVIRON.equals(objectType) || com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_CURRENCY.equals(objectType) || com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_AGGRMAP.equals(objectType) || com.ralnoro.analytics.risk.c_shared.models.ObjectType.OBJ_SECURE.equals(objectType))
		{
			// these types are not returned as risk objects
		}

		// Types listed above as not returned, and types not listed at all, leave the result null
		// and print a notice to stderr.
		if (riskObject == null)
		{
			System.err.println("The requested object " + name + " of type " + objectType + " does not exist.");
		}

		return riskObject;

	}

	public List<String> convertRiskObjectNamesToMixedCase(List<String> namesToConvert, com.ralnoro.analytics.risk.c_shared.models.ObjectType objectType)
	{

		// A null list is returned as is. Otherwise the result keeps the input order in a new list.
		if (namesToConvert == null) { return namesToConvert; }

		String[] names = new String[namesToConvert.size()];

		names = namesToConvert.toArray(names);

		String[] results = convertRiskObjectNamesToMixedCase(names, objectType);

		List<String> l = new ArrayList<String>();

		l.addAll(Arrays.asList(results));

		return l;
	}

	public String[] convertRiskObjectNamesToMixedCase(String[] namesToConvert, com.ralnoro.analytics.risk.c_shared.models.ObjectType objectType)
	{
		String[] retval = new String[namesToConvert.length];


		String[] mixedCaseNames = getINameList().convertToMixedCaseNamesAndDesc(objectType, namesToConvert);

		// Each position takes the mixed-case name the index returned, or the input name when that
		// entry is null or empty. ["BOND1","X"] with index results ["Bond1",""] gives
		// ["Bond1","X"].
		for (int i = 0; i < mixedCaseNames.length; i++)
		{
			if ( !StringUtility.isNullOrEmpty(mixedCaseNames[i]))
			{
				retval[i] = mixedCaseNames[i];
			}
			else
			{
				retval[i] = namesToConvert[i];
			}
		}
		return retval;
	}

	public String convertRiskObjectNameToMixedCase(String nameToConvert, com.ralnoro.analytics.risk.c_shared.models.ObjectType objectType)
	{
		String retval = nameToConvert;

		String[] names = getINameList().convertToMixedCaseNamesAndDesc(objectType,
		                                                               new String[]{nameToConvert});

		// Falls back to the input name when the index returns nothing usable.
		if (names.length>0 && !StringUtility.isNullOrEmpty(names[0]) )
		{
			retval = names[0];
		}
		return retval;
	}

	/*
	 * Generalized method to state whether or not a RiskObject  exists in this environment.
	 * Note : this method checks by name (and the NAME alone) in the type of object requested.
	 * It makes no attempt to determine if it is the SAME name but hidden by an inherited object.
	 * @param name the full name of the desired object.
	 * @param type the type of the object.
	 * @return true if the riskobject exists
	 */
	public boolean doesRiskObjectExist(String name, Object objectType)
	throws RiskException
	{
		// A null name, or a type without an index table, gives false.
		if (name == null) return false;
		String dbIndexTable = INameLists.getDatasetName(objectType);
		if (dbIndexTable == null || dbIndexTable.length() == 0) return false;

		// Matches the upper-cased name exactly against NAMEUP, with single quotes doubled for the
		// literal.
		int cnt = getResultSetRowCount(dbIndexTable, "where NAMEUP='"+name.toUpperCase().replace("'", "''")+"'");

		return (cnt > 0 ? true : false);
	}

	/**
	 * Generalized method to get both the name and description of each instance of a RiskObject.
	 * @param objectType the file name object type
	 * @param desc (true for name+desc; false for name only).
	 * @exception RiskException if the persistent store of the risk objects cannot be read.
	 */
	public String[] getRiskObjectsNamesAndDesc(Object objectType, boolean desc)
	throws RiskException
	{
		// With desc true the index's name and description strings are returned; otherwise the
		// names alone.
		if (desc)
			return getINameList().getNamesDesc(objectType);
		else
			return getINameList().getNames(objectType);
	}

	public Map<String, RiskObjectIdxProperties> getRiskObjectsIndexInfo(Object objectType)
	{
		return getINameList().getIndexInfo(objectType, null, null, null);
	}

	public String[] getFunction_PackageNamesDescs(FunctionLibraryType types, boolean desc)
	throws RiskException
	{
		// By default the CATALOG or DATASET tag is left out of each entry.
		return getFunction_PackageNamesDescs(types, desc, false);
	}

	/**
	 * Lists packages whose dataset is this environment or one it inherits. A package stored both
	 * as CATALOG and as a dataset is listed once, and the dataset entry wins regardless of row
	 * order. For L.D.P with a CATALOG row and a DATASET row, only the DATASET entry remains. Query
	 * errors are rethrown as RiskException.
	 */
	public String[] getFunction_PackageNamesDescs(FunctionLibraryType types, boolean desc, boolean includeCATALOGorDATASETtag)
	throws RiskException
	{
		// SAS packages are index rows of SubType Package, C packages rows of SubType Prototypes.
		String conditional = (types.equals(FunctionLibraryType.SAS)) ? "Package" : "Prototypes";
		// getInheritAllNames returns a new list, so appending this environment's own name does not
		// change cached state.
		List inh = getInheritAllNames();
		inh.add(getNameWithLibRef());

		List inherited = new CaseInsensitiveList();

		inherited.addAll(inh);

		ResultSet rs = null;

		List pkgs = new CaseInsensitiveList();

		Statement statement = null;

		try
		{

			statement = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			statement.setFetchSize(10);
			rs = statement.executeQuery("select libname, dataset, Name, Label, Type from  " + getSession().getFCMPRepository().getIndexDatasetName() + " where SubType = '" + conditional + "' order by libname, dataset, package");
			rs = TrimmedResultSetProxy.newInstance(rs);

			Map catalogs = new CaseInsensitiveMap();
			List pkgFullNames = new CaseInsensitiveList();

			while (rs.next())
			{
				// determine all the names of the packages...
				String dsName = rs.getString("libname") + "." + rs.getString("dataset");
				String fullName = dsName + "." + rs.getString("Name");
				String catalogOrDatasetTag = rs.getString("Type");
				// An entry is the optional tag, the full lib.dataset.package name and the optional
				// label. With both options on this gives "CATALOG LIB.DS.PKG My label".
				String forList = (includeCATALOGorDATASETtag ? catalogOrDatasetTag+" " : "") + fullName + ( desc ? " "+rs.getString("Label") : "");

				// Only packages stored in this environment or one it inherits are listed.
				if (inherited.contains(dsName))
				{
					if (catalogOrDatasetTag.equalsIgnoreCase("CATALOG"))
					{
						if ( ! pkgFullNames.contains(fullName))
						{
							catalogs.put(fullName, forList);
							pkgFullNames.add(fullName);
							pkgs.add(forList);
						}
					}
					else
					{
						// The catalog entry is found through the exact string stored for it, so
						// the same package's catalog and dataset entries never both stay.
						String catKey = (String)catalogs.get(fullName);
						if (catKey != null)
						{
							pkgs.remove(catKey);
							catalogs.remove(fullName);
							pkgFullNames.remove(fullName);
						}

						pkgFullNames.add(fullName);
						pkgs.add(forList);
					}
				}
			}
		}
		catch (Exception w)
		{
			// A RiskException found in the cause chain is rethrown as is; anything else is
			// wrapped.
			RiskException re = RiskException.findRiskException(w);
			throw re != null ? re : new RiskException(w);
		}

		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
			try
			{
				if (statement != null) { statement.close();}
			}
			catch (Exception w)
			{}
			;
		}

		String[] res = new String[pkgs.size()];
		res = (String[])pkgs.toArray(res);
		return res;
	}

	public String[] getFunction_FullFunctionNames(FunctionLibraryType type, boolean onlyInEnvironment)
	throws RiskException
	{
		// Asks for full lib.dataset.package.function names across all packages and groups, with no
		// descriptions.
		String[] names = getFunction_FunctionNamesDescs(type, null,null,false, true);

		if (names == null)
			return new String[]{};
		CaseInsensitiveList validDSNames = new CaseInsensitiveList();

			// Only inherited SAS function datasets are valid here, whatever the type argument.
			validDSNames.addAll(getInheritedSASFunctionDatasets());

		ArrayList<String> functions = new ArrayList<String>();

		for (int i = 0;i < names.length;i++)
		{
			// The first two dots are found, so "L.D.P.F" gives dsName "L.D". A name with fewer
			// than two dots is compared whole.
			int libDot = names[i].indexOf('.');
			int dsDot = names[i].indexOf('.', libDot + 1);

			String dsName = names[i];

			if (dsDot != -1)
				dsName = names[i].substring(0, dsDot);

			// With onlyInEnvironment the name is kept only if its lib.dataset is one of those
			// datasets; otherwise every name is kept.
			if (onlyInEnvironment && validDSNames.contains(dsName))
				functions.add(names[i]);
			else
			if (!onlyInEnvironment)
				functions.add(names[i]);
		}

		names = new String[functions.size()];
		names = functions.toArray(names);

		//sort for ignored case
		Collator collator = Collator.getInstance();
		collator.setStrength(Collator.PRIMARY);
		// Sorted with a PRIMARY-strength Collator, so case does not affect the order.
		Arrays.sort(names,collator);
		return names;
	}

	//get funtions associated with package within their group

	public String[] getFunction_FunctionNamesDescs(FunctionLibraryType types, String fullPackageName, String groupName, boolean desc)
	throws RiskException
	{
		// Returns bare function names, not full lib.dataset.package names.
		return getFunction_FunctionNamesDescs(types, fullPackageName, groupName, desc, false);
	}


	/**
	 * A null groupName applies no group filter. "" or "_UN_ASG_47812_GROUP_" selects ungrouped
	 * functions: a null group or that marker. Any other value must match exactly. fullPackageName,
	 * when given, must have three dot-separated parts, lib.dataset.package. A non-CATALOG row
	 * replaces a CATALOG entry with the same name, and a CATALOG row is added only if its name has
	 * not been seen. Query errors are rethrown as RiskException.
	 */
	public String[] getFunction_FunctionNamesDescs(FunctionLibraryType types, String fullPackageName, String groupName, boolean desc, boolean returnFullName)
	throws RiskException
	{
		ArrayList wherePieces = new ArrayList();

		// A null types argument applies no SubType filter.
		String conditional = types != null ? " SubType = '" + ( (types.equals(FunctionLibraryType.SAS)) ? "Function" : "Proto Function") + "'" : "";

		if (conditional.length() > 0) { wherePieces.add(conditional);}

		// A named group is escaped by StringUtility.getStringForDBInsert before it goes into the
		// literal.
		String a = groupName == null ? "" : (groupName.length() == 0 || groupName.equalsIgnoreCase("_UN_ASG_47812_GROUP_") ? "(group IS NULL or  group = '_UN_ASG_47812_GROUP_')" : "group = '"+ StringUtility.getStringForDBInsert(groupName) +"'");

		if (a.length() > 0) { wherePieces.add(" " + a);}

		String libname = null;
		String dsName = null;
		String pkgName = null;

		if (fullPackageName != null && fullPackageName.length() > 0)
		{
			// The split runs outside the try, so a name with fewer than three parts throws
			// ArrayIndexOutOfBoundsException directly rather than a RiskException.
			String[] pkgNames = fullPackageName.split("\\.");
			libname = pkgNames[0];
			dsName = pkgNames[1];
			pkgName = pkgNames[2];

			String pkgWhere = "libname = '" + libname.toUpperCase().replace("'", "''") + "' and " + " dataset = '" + dsName.toUpperCase().replace("'", "''") + "' and " + " UPCASE(Package)='" + pkgName.toUpperCase().replace("'", "''") + "' ";
			wherePieces.add(pkgWhere);
		}

		ResultSet rs = null;

		List functions = new CaseInsensitiveList();

		Statement statement = null;

		try
		{

			statement = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			StringBuffer whereClause = new StringBuffer();

			// The pieces are joined with " and ". SAS type, no group and package L.D.P give "
			// SubType = 'Function' and libname = 'L' and  dataset = 'D' and  UPCASE(Package)='P'
			// ".
			for (int i = 0;i < wherePieces.size();i++)
			{ whereClause.append( (i > 0 ? " and " : "") + wherePieces.get(i)); }

			rs = statement.executeQuery("select Libname, Dataset, Package, Name, Label, Type from  " + getSession().getFCMPRepository().getIndexDatasetName() + (whereClause.length() > 0 ? " where " + whereClause.toString() : "") + " order by name");
			rs = TrimmedResultSetProxy.newInstance(rs);

			Map catalogs = new CaseInsensitiveMap();
			List names = new CaseInsensitiveList();

			while (rs.next())
			{
				String name = rs.getString("Name");

				// With returnFullName the name becomes Libname.Dataset.Package.Name, so duplicates
				// are removed per package. Otherwise same-named functions in different packages
				// share one name.
				name = returnFullName ? (rs.getString("Libname") + "." + rs.getString("Dataset") + "."+ rs.getString("Package") + "."+ name) : name;

				String data = name+(desc?" "+rs.getString("Label"):"");

				// names records every name seen, so a CATALOG row is skipped once any row with the
				// same name has been seen.
				if (rs.getString("Type").equalsIgnoreCase("CATALOG"))
				{
					if ( ! names.contains(name))
					{
						catalogs.put(name, data);
						functions.add(data);
					}
				}
				else
				{
					// A non-CATALOG row is always added. Two non-CATALOG rows with the same name
					// both remain.
					String catalogEntry = (String)catalogs.get(name);
					if (catalogEntry != null) functions.remove(catalogEntry);
					functions.add(data);
				}
				if ( ! names.contains(name)) names.add(name);
			}
		}
		catch (Exception w)
		{
			RiskException re = RiskException.findRiskException(w);
			throw re != null ? re : new RiskException(w);
		}

		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
			try
			{
				if (statement != null) { statement.close();}
			}
			catch (Exception w)
			{}
			;
		}

		String[] a1 = new String[functions.size()];
		a1 = (String[])functions.toArray(a1);
		return a1;
	}

	/**
	 * Get the groups associated with the passed in Package name.
	 * Note: which of the possible packages based upon the classification
	 * (eg. SAS) will implicitly determine the set.
	 * @param fullPackageName the full qualiifed name of the package (e.g. lib.dataset.package)
	 *
	 */
	public String[] getFunction_PackageGroups(String fullPackageName)
	throws RiskException
	{
		// The one-argument form always uses the SAS function type.
		return getFunction_PackageGroups(FunctionLibraryType.SAS, fullPackageName);
	}

	public String[] getFunction_PackageGroups(FunctionLibraryType funcType,String fullPackageName)
	throws RiskException
	{
		String conditional = (funcType.equals(FunctionLibraryType.SAS)) ? "Function" : "Proto Function";

		ResultSet rs = null;

		List protogroups = new CaseInsensitiveList();

		Statement statement = null;

		// fullPackageName must be lib.dataset.package. The split runs before the try, so fewer
		// parts throw ArrayIndexOutOfBoundsException.
		String[] pkgNames = fullPackageName.split("\\.");
		String libname = pkgNames[0];
		String dsName = pkgNames[1];
		String pkgName = pkgNames[2];

		try
		{

			statement = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// Lists the distinct groups of the package's functions of the chosen subtype, ordered
			// by group.
			rs = statement.executeQuery("select distinct Group from  " + getSession().getFCMPRepository().getIndexDatasetName() + " where libname = '" + libname.toUpperCase().replace("'", "''") + "' and " + " dataset = '" + dsName.toUpperCase().replace("'", "''") + "' and " + " UPCASE(Package)='" + pkgName.toUpperCase().replace("'", "''") + "' and SubType = '" + conditional + "'" + " order by group ");
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next())
			{
				protogroups.add(rs.getString("Group"));
			}
		}
		catch (Exception w)
		{
			RiskException re = RiskException.findRiskException(w);
			throw re != null ? re : new RiskException(w);
		}

		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
			try
			{
				if (statement != null) { statement.close();}
			}
			catch (Exception w)
			{}
			;
		}

		String[] a = new String[protogroups.size()];
		a = (String[])protogroups.toArray(a);
		return a;
	}

	public com.ralnoro.analytics.risk.c_shared.models.Function_Package getFunction_Package(com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType cOrsas, String fullPackageName)
	{
		// Only type C gives a C package. Any other value, including null, gives a SAS package.
		if (com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType.C.equals(cOrsas)) return new IFunction_CPackage(getISession(),fullPackageName);
		return new IFunction_SASPackage(getISession(),fullPackageName);
	}

	public com.ralnoro.analytics.risk.c_shared.models.Function_Library getFunction_Library(com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType cOrsas)
	{
		// The same C-or-else-SAS choice as getFunction_Package.
		if (com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType.C.equals(cOrsas)) return new IFunction_CLibrary(getISession());
		return new IFunction_SASLibrary(getISession());
	}

	public String[] getFunction_Datasets(com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType funcType)
	{
		String conditional = (funcType.equals(FunctionLibraryType.SAS)) ? "Function" : "Proto Function";

		ResultSet rs = null;

		List functions = new CaseInsensitiveList();

		Statement statement = null;

		try
		{

			statement = getSession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			// Lists each lib.dataset that holds functions of the chosen subtype, each listed once.
			rs = statement.executeQuery("select distinct libname, dataset from  " + getSession().getFCMPRepository().getIndexDatasetName() + " where  SubType = '" + conditional + "'" + " order by libname,dataset ");
			rs = TrimmedResultSetProxy.newInstance(rs);

			while (rs.next())
			{
				String name = rs.getString("libname")+"."+rs.getString("dataset");
				if ( ! functions.contains(name))
				{ functions.add(name); }
			}
		}
		catch (Exception w)
		{
			// A query error is only printed, and whatever was read before it is returned.
			w.printStackTrace();
		}

		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception w)
			{}
			;
			try
			{
				if (statement != null) { statement.close();}
			}
			catch (Exception w)
			{}
			;
		}

		String[] a = new String[functions.size()];
		a = (String[])functions.toArray(a);
		return a;
	}

	public com.ralnoro.analytics.risk.c_shared.models.Function getFunction(com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType cOrsas, String fullPackageName)
	{
		// The same C-or-else-SAS choice. The name is passed to the function constructor as given.
		if (com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType.C.equals(cOrsas)) return new IFunction_C_XML(getISession(),fullPackageName);
		return new IFunction_SAS(getISession(),fullPackageName);
	}

	public IFunction_SAS createFunctionSAS(String fullName, String groupName)
	throws RiskException
	{
		// A null group is replaced by the repository's default group name.
		if (groupName == null) { groupName = getSession().getFCMPRepository().getGroupDefaultName(); }

		return (IFunction_SAS)IFunction_SAS.newInstance((ISession)getSession(), com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType.SAS, groupName , fullName);
	}

	/**
	 * This method is used for getting counts quickly of
	 * the number of riskobjects of a certain type contained within the
	 * current environment.
	 *
	 * @param ot the object type
	 * @return the total number of items.
	 */
	public int getRiskObjectCount(com.ralnoro.analytics.risk.c_shared.models.ObjectType ot, boolean withAdd1)
	throws RiskException
	{
		return getRiskObjectCount(ot.getSlistTag(), withAdd1);
	}

	public int getRiskObjectCount(String key, boolean withAdd1)
	throws RiskException
	{
		// The counts are loaded on first use. resetObjectCounts reloads them and close clears
		// them.
		if (_riskItemCounts == null)
		{
			_riskItemCounts = getINameList().getCounts();
		}
		if (withAdd1)
		{
			// withAdd1 looks up the key with "_add1" appended, e.g. tag "X" becomes "X_add1". A
			// missing key counts as 0.
			key = key + "_add1";
		}
		Integer i = _riskItemCounts.get(key);
		if (i == null) return 0;
		return i.intValue();
	}

	protected void resetObjectCounts()
	throws RiskException
	{
		_riskItemCounts = getINameList().getCounts();
	}

	public void resetCaches()
	throws RiskException
	{
		resetCaches(false);
	}

	public void resetCaches(boolean closingEnv)
	throws RiskException
	{
		boolean clearAll = false;

		// clearAll is true unless Risk.clear.cache.all is "false" in any case, so an unset
		// property counts as true.
		String clearAllCaches = com.ralnoro.analytics.risk.c_shared.util.MetaData.getProperty("Risk.clear.cache.all");

		clearAllCaches = clearAllCaches != null ? clearAllCaches.trim() : "";

		clearAll = !clearAllCaches.equalsIgnoreCase("false");

		// On close the counts are cleared; otherwise they are reloaded from the name index.
		if (closingEnv)
		{
			if (_riskItemCounts != null)
			{ _riskItemCounts.clear(); }
		}
		else
		{
			resetObjectCounts();
		}

		String clearProjectCache = com.ralnoro.analytics.risk.c_shared.util.MetaData.getProperty("Risk.clear.cache.project");
		clearProjectCache = (clearProjectCache == null ? "" : clearProjectCache.trim());
		// Each of the project, analysis and name-list caches is cleared when closing, when
		// clearAll is true, or when its own property is not "false". A non-closing reset keeps a
		// cache only when both the global and its own property are "false".
		if (_projectCache != null && (closingEnv || clearAll || !clearProjectCache.equalsIgnoreCase("false")) )
		{_projectCache.clear();}

		String clearAnalysisCache = com.ralnoro.analytics.risk.c_shared.util.MetaData.getProperty("Risk.clear.cache.analysis");
		clearAnalysisCache = (clearAnalysisCache == null ? "" : clearAnalysisCache.trim());
		if (_analysisCache != null && (closingEnv || clearAll || !clearAnalysisCache.equalsIgnoreCase("false")) )
		{_analysisCache.clear();}

		String clearNameListCache = com.ralnoro.analytics.risk.c_shared.util.MetaData.getProperty("Risk.clear.cache.namelist");
		clearNameListCache = (clearNameListCache == null ? "" : clearNameListCache.trim());
		if (_namelists != null && (closingEnv || clearAll || !clearNameListCache.equalsIgnoreCase("false")))
		{getINameList().clearCache();}

		// Variables are reset but kept, unlike close, which destroys them.
		if (_variables != null)
		{ _variables.resetCache(); }

		_cflegMethodsCache = null;

		// A "cacheReset" property change, with this environment as the new value, is fired only
		// outside close. Errors from listeners are printed, not thrown.
		if (!closingEnv)
		{
			try
			{
				getISession().firePropertyChange(new PropertyChangeEvent(getISession(), "cacheReset", null, this));
			}
			catch (Exception e)
			{
				System.err.println("Error notifying of cache reset " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method built for internal helper
	 * @return the name lists cache
	 */
	protected INameLists getINameList()
	{
		if (_namelists == null)
		{
			// Built on first call. close sets it to null, so the next use builds a fresh index.
			_namelists = INameLists.newInstance((ISession)getSession());
		}
		return _namelists;
	}

	protected SubmitException shoutTattleTaleMissingLib(SubmitException se, String openingEnvName)
	{
		StringBuffer missingLibs = new StringBuffer();
		StringBuffer missingEnvs = new StringBuffer();

		String mainMsg = ResourceManager.getResource(IEnvironment.class, "errmsg.inheritedEnvMissing.fmt.txt");
		String libsMsg = ResourceManager.getResource(IEnvironment.class, "errmsg.inheritedEnvMissing.libList.fmt.txt");
		StringBuffer sb = new StringBuffer();
		sb.append( "\n\n\n\n*****************************************");
		sb.append( "\n**");
		sb.append( "\n**            ENVIRONMENT OPEN FAILED!!!!       ");
		sb.append( "\n**                                              ");
		sb.append( "\n**                                              ");
		sb.append( "\n**    ALL ENVIRONMENT STEPS AFTER THIS POINT    ");
		sb.append( "\n**    ARE INVALID!                              ");
		sb.append( "\n**                                              ");

		String logText = se.getLogText();
		ArrayList libNames = new ArrayList();
		// Matches the three log forms that report an inherited environment that cannot be opened
		// or found.
		Pattern p =
		Pattern.compile("(ERROR\\: Environment(.*?)cannot be opened)|(ERROR\\: The application cannot open the environment \"(.*?)\")|(ERROR\\: The application cannot find environment \"(.*?)\")");
		Matcher m = p.matcher(logText);
		int count = 0;
		while (m.find())
		{
			count++;

			// Strips the fixed message text and quotes to leave the environment name. 'ERROR: The
			// application cannot find environment "LIB.E2"' leaves " LIB.E2", whose library LIB is
			// trimmed and upper-cased below.
			String envName = logText.substring(m.start(), m.end()).replace("ERROR: The application cannot open the environment", "").replace("ERROR: The application cannot find environment", "").replace("\"", "").replace("ERROR: Environment", "").replace("cannot be opened", "");
			missingEnvs.append(" " + envName);
			sb.append("\n**     ENVIRONMENT FAILED ON :  " + envName);
			int idx = envName.indexOf(".");
			if (idx != -1)
			{
				String lib = envName.substring(0, idx).trim().toUpperCase();
				if ( ! libNames.contains(lib)) { libNames.add(lib); }
			}
		}

		for (int i = 0; i < libNames.size(); i++)
		{
			String lib = (String)libNames.get(i);
			// The session returns comma-separated paths for the library and may add its own text
			// to sb. Blank parts are skipped, and each path is formatted with the library into the
			// message.
			String paths = getISession().writeMsgIfLibNotExist(lib, sb);

			String[] ps = paths.split(",");
			for (int j = 0; j < ps.length; j++)
			{
				if (ps[j].trim().length() != 0)
				{
					String msg = "\n" + MessageFormat.format(libsMsg, lib, ps[j]);
					sb.append(msg);
					missingLibs.append(msg);
				}
			}
		}

		sb.append( "\n**************************************************\n\n\n\n");
		sb.append( "\n================ Log ====================\n");
		sb.append( se.getLogText());
		sb.append( "\n\n=========================================\n");
		getISession().printMeLibraries(sb);

		System.err.println(sb.toString());
		System.err.flush();

		String fullMsg = null;

		// The composed message is used only when at least one library was found. Otherwise the
		// submit's own error text is kept.
		if (libNames.size() > 0)
			fullMsg = MessageFormat.format(mainMsg, new Object[] {openingEnvName, missingEnvs.toString()}) + missingLibs;
		else
			fullMsg = se.getErrorText();

		EnvOpenMissingPathsException eoe = 
		new EnvOpenMissingPathsException(fullMsg, ((se.getCause() != null) ? se.getCause() : null), se.getErrorText(), se.getLogText());
		// The new exception takes the original stack trace and keeps the log and error texts, so
		// callers see where the submit failed.
		eoe.setStackTrace(se.getStackTrace());

		return eoe;

	}

	public List getInheritedETSModelDatasets()
	throws RiskException
	{
		// Fills the function and model dataset lists on first call, shared with
		// getInheritedSASFunctionDatasets.
		fillFuncModelInheritance();

		return _inheritedETSModelDatasets;
	}

	public List getInheritedSASFunctionDatasets()
	throws RiskException
	{
		fillFuncModelInheritance();

		return _inheritedSASFunctionDatasets;
	}

	protected void fillFuncModelInheritance()
	throws RiskException
	{
		// A null function list means the lists are not built yet. close resets both lists to null.
		if (_inheritedSASFunctionDatasets != null)
			return;

		CaseInsensitiveList fl = new CaseInsensitiveList();
		CaseInsensitiveList ml = new CaseInsensitiveList();
		CaseInsensitiveList inherited = new CaseInsensitiveList();
		inherited.addAll(getInheritAllNames());

		//Get Cached entries
		getSession().getFunctionAndModelDatasets(fl, ml);

		_inheritedSASFunctionDatasets = new ArrayList();
		_inheritedETSModelDatasets = new ArrayList();

		int size = inherited.size();
		String name;
		// Each inherited name, this environment's own included, goes to the function list if the
		// session lists it as a function dataset, and otherwise to the model list if it is a model
		// dataset. A name in both lands only in the function list.
		for (int i = 0; i < size; i++)
		{
			name = (String)inherited.get(i);
			if (fl.contains(name))
			{
				_inheritedSASFunctionDatasets.add(name);
			}
			else if (ml.contains(name))
				_inheritedETSModelDatasets.add(name);
		}

	}

	public boolean isPartOfInheritance(String libraryName, String datasetName)
	{
		// Both sides are trimmed and upper-cased, so "work.e1 " matches a row WORK and E1.
		String fullName = (libraryName.trim() + "." + datasetName.trim()).toUpperCase();

		String tableName = "_RSKJTMP._RISKJ_ENV_INH";

		ResultSet rs = null;
		Statement stmt = null;

		try
		{
			stmt = getISession().getJDBCConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			rs = stmt.executeQuery("select CHILD_ENV_LIB, CHILD_ENV_NM from " +
			                       tableName);

			rs = TrimmedResultSetProxy.newInstance(rs);

			// Any child row counts, whoever its parent is. isAnImmediateInheritance requires this
			// environment as the parent.
			while (rs.next())
			{
				String inheritanceItem = (rs.getString("CHILD_ENV_LIB").trim() + "." + rs.getString("CHILD_ENV_NM").trim()).toUpperCase();

				if ( fullName.equals(inheritanceItem) )
					return true;
			}
		}
		catch (Exception e)
		{
			// A query error is only printed and the result is false.
			e.printStackTrace();
		}

		finally
		{
			try
			{
				if (rs != null) { rs.close();}
			}
			catch (Exception e1)
			{}
			;
			try
			{
				if (stmt != null) { stmt.close();}
			}
			catch (Exception h)
			{}
			;
		}

		return false;
	}


	/**
	 * The environment's summary (its risk objects as the database holds them), made on first use.
	 */
	public RiskDimEnvironmentSummary getEnvironmentSummary()
	{
		if (_envSummary == null)
		{
			// Fetched once from the session by library and name, unless
			// open(RiskDimEnvironmentSummary) set it first.
			_envSummary = getISession().getEnvironmentSummary(_libName, _nameNoLibRef);
		}
		return _envSummary;
	}

	/**
	 * A name for a new object of the type that no object of the environment has yet.
	 */
	public String getDefaultName(RiskDimObjectType type, Locale locale) throws RiskException
	{
		try
		{
			// The summary must be an IEnvironmentSummary. A RiskException passes through, and any
			// other exception, a failed cast included, is wrapped.
			return ((IEnvironmentSummary) getEnvironmentSummary()).getDefaultName(type, locale);
		}
		catch (RiskException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RiskException(e);
		}
	}

	public RDObjMapper getRiskObjectMapHelper()
	{
		// A new mapper is built for this environment on every call.
		return new RDObjMapperImpl(this);
	}

	public void saveAsWithDescription(String name, String description)
	throws RiskException
	{
		// The description is set in memory before saveAs, which saves and reopens under the new
		// name.
		setDescription(description);
		saveAs(name);
	}

	/**
	 * Assigns each project's output library to its output directory where the session does not
	 * have that library yet, so that the projects' results can be read.
	 */
	public void initializeProjectResultsLibs()
	throws RiskException
	{
		String[] names = getProjectNames();
		// A null list of project names assigns nothing.
		for (int i = 0; names != null && i < names.length; i++)
		{
			com.ralnoro.analytics.risk.c_shared.models.Project project = getProject(names[i]);
			String lib = project.getOutputLib();
			String dir = project.getOutputDirectory();
			// Only projects with both a nonempty output library and a nonempty directory are
			// considered, and a library the session already has is left alone.
			if (!StringUtility.isNullOrEmpty(lib) && !StringUtility.isNullOrEmpty(dir) && !getISession().libraryNameExists(lib, true))
			{
				getISession().createLibraryName(lib, dir);
			}
		}
	}
} /* IEnvironment */
