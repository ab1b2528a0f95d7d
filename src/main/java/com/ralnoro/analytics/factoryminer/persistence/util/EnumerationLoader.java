/*
 * Seeds fifteen lookup tables with fixed rows, but only tables that are still empty. Static
 * initializer blocks build the row lists in memory when the class loads. One load method per table
 * turns each row into an entity and saves it through the table's Spring Data repository. loadData
 * is the usual entry point: it calls every load method in a fixed sequence, then sets a static
 * flag so later calls on any instance return at once. Each load method counts its table's rows
 * first and skips a table that has any, so repeated calls add no duplicates.
 */
package com.ralnoro.analytics.factoryminer.persistence.util;

import com.ralnoro.analytics.factoryminer.persistence.entity.ChampionVariableEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.FlowStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ImputationEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.LevelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.OrderEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProfileStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RegistrationStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportFormatEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ReportTypeEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RoleEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RunStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.TransformationMethodEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.VariableTypeEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.ChampionVariableRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.FlowStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ImputationRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.LevelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.OrderRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.RegistrationStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ReportFormatRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ReportTypeRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.RetrainStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.BatchRetrainStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.entity.BatchRetrainStatusEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.RoleRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.RunStatusRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.TransformationMethodRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.VariableTypeRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Because of the class-level REQUIRES_NEW setting, each public method called through the Spring
 * proxy suspends any caller transaction and commits its own. The seed rows therefore commit even
 * if the caller later rolls back. Under Spring's default proxy mode, the calls loadData makes to
 * the load methods are plain self-calls, so they run inside loadData's single transaction instead
 * of each opening a new one.
 */
@Component
@Transactional(propagation=Propagation.REQUIRES_NEW)
public class EnumerationLoader {

	private static final Logger logger = Logger.getLogger (EnumerationLoader.class);
	/**
	 * This is read once, when the class initializes, so changing the log level later has no effect
	 * on these messages. It and logger are declared above the static blocks because static
	 * initializers run in textual order and those blocks already use both.
	 */
	private static final boolean debugEnabled = logger.isDebugEnabled ();

	/**
	 * Set only at the end of loadData, after all fifteen loads have returned. An exception leaves
	 * it false, so the next call retries. It is static and never reset, so every instance shares
	 * it for the life of the class loader. After it is set, loadData does not restore rows that
	 * are deleted later.
	 */
	private static boolean dataLoaded = false;
	
	/**
	 * Each repository is used by exactly one load method, for one count and then one save per row.
	 */
	@Autowired
	private RoleRepository roleRepository;

	@Autowired
	private VariableTypeRepository typeRepository;

	@Autowired
	private LevelRepository levelRepository;

	@Autowired
	private OrderRepository orderRepository;

	@Autowired
	private TransformationMethodRepository transformationMethodRepository;

	@Autowired
	private ImputationRepository imputationRepository;

	@Autowired
	private ProfileStatusRepository profileStatusRepository;

	@Autowired
	private RunStatusRepository runStatusRepository;
	
	@Autowired
	private FlowStatusRepository flowStatusRepository;
	
	@Autowired
	private ReportTypeRepository reportTypeRepository;
	
	@Autowired
	private ReportFormatRepository reportFormatRepository;
	
	@Autowired
	private ChampionVariableRepository championVariableRepository;
	
	@Autowired
	private RegistrationStatusRepository registrationStatusRepository;
	
	@Autowired
	private RetrainStatusRepository retrainStatusRepository;

	@Autowired
	private BatchRetrainStatusRepository batchRetrainStatusRepository;

	/**
	 * Each inner row is a fixed-size list from Arrays.asList, and the load methods read it by
	 * position. For most tables, index 0 is the internal name and index 1 the i18n resource name.
	 * Changing a row's layout therefore means changing the matching load method too. This list is
	 * created at its declaration; the other lists are created in the static blocks below.
	 */
	private static List<List<String>> roleData = new ArrayList<> ();
	private static List<List<String>> variableTypeData;
	private static List<List<String>> levelData;
	private static List<List<String>> orderData;
	private static List<List<String>> transformationMethodData;
	private static List<List<String>> imputationData;
	private static List<List<String>> profileStatusData;
	private static List<List<String>> runStatusData;
	private static List<List<String>> flowStatusData;
	private static List<List<String>> reportTypeData;
	private static List<List<String>> reportFormatData;
	private static List<List<String>> championVariableData;
	private static List<List<String>> registrationStatusData;
	private static List<List<String>> retrainStatusData;
	private static List<List<String>> batchRetrainStatusData;
	
	// initialize role list
	static {
		// Rows are saved in the order they are added here.
		roleData.add (Arrays.asList ("FREQ", "role.freq.txt"));
		roleData.add (Arrays.asList ("ID", "role.id.txt"));
		roleData.add (Arrays.asList ("INPUT", "role.input.txt"));
		roleData.add (Arrays.asList ("KEY", "role.key.txt"));
		roleData.add (Arrays.asList ("REJECTED", "role.rejected.txt"));
		roleData.add (Arrays.asList ("SEGMENT", "role.segment.txt"));
		roleData.add (Arrays.asList ("TARGET", "role.target.txt"));
		
		// The count logged here is the size of the list built in memory, not the number of rows
		// written; a table that already has rows gets none.
		if (debugEnabled) {
			logger.debug ("There are " + roleData.size () + " role records to be loaded.");
		}
	}

	static {
		// The UNDEFINED rows in several tables share the resource name "undefined.txt".
		variableTypeData =  new ArrayList<> ();
		variableTypeData.add (Arrays.asList ("UNDEFINED", "undefined.txt"));
		variableTypeData.add (Arrays.asList ("CHARACTER", "variableType.character.txt"));
		variableTypeData.add (Arrays.asList ("NUMERIC", "variableType.numeric.txt"));
		
		if (debugEnabled) {
			logger.debug ("There are " + variableTypeData.size () + " variableType records to be loaded.");
		}
	}	
	
	static {		
		// AUTO is the first level row, so it is saved first.
		levelData = new ArrayList<> ();
		levelData.add(Arrays.asList ("AUTO", "level.auto.txt"));
		levelData.add(Arrays.asList ("INTERVAL", "level.interval.txt"));
		levelData.add(Arrays.asList ("BINARY", "level.binary.txt"));
		levelData.add(Arrays.asList ("UNARY", "level.unary.txt"));
		levelData.add(Arrays.asList ("NOMINAL", "level.nominal.txt"));
		levelData.add(Arrays.asList ("ORDINAL", "level.ordinal.txt"));

		if (debugEnabled) {
			logger.debug ("There are " + levelData.size () + " level records to be loaded.");
		}
	}	
	static {		
		orderData = new ArrayList<> ();
		orderData.add (Arrays.asList ("ASC", "order.ascending.txt"));
		orderData.add (Arrays.asList ("DESC", "order.descending.txt"));
		orderData.add (Arrays.asList ("FMTASC", "order.formattedAscending.txt"));
		orderData.add (Arrays.asList ("FMTDESC", "order.formattedDescending.txt"));
		// The DEFAULT rows in the order, transformation and imputation tables all use the shared
		// resource name "default.txt".
		orderData.add (Arrays.asList ("DEFAULT", "default.txt"));

		if (debugEnabled) {
			logger.debug ("There are " + orderData.size () + " order records to be loaded.");
		}
	}
	
	static {
		// Fourteen transformation rows, with DEFAULT added last.
		transformationMethodData = new ArrayList<> ();
		transformationMethodData.add (Arrays.asList ("NONE", "transformation.none.txt"));
		transformationMethodData.add (Arrays.asList ("LOG", "transformation.log.txt"));
		transformationMethodData.add (Arrays.asList ("LOG10", "transformation.log10.txt"));
		transformationMethodData.add (Arrays.asList ("SQRT", "transformation.sqrt.txt"));
		transformationMethodData.add (Arrays.asList ("INVERSE", "transformation.inverse.txt"));
		transformationMethodData.add (Arrays.asList ("SQUARE", "transformation.square.txt"));
		transformationMethodData.add (Arrays.asList ("EXPONENTIAL", "transformation.exponential.txt"));
		transformationMethodData.add (Arrays.asList ("CENTER", "transformation.center.txt"));
		transformationMethodData.add (Arrays.asList ("STANDARDIZE", "transformation.standardize.txt"));
		transformationMethodData.add (Arrays.asList ("RANGE", "transformation.range.txt"));
		transformationMethodData.add (Arrays.asList ("BUCKET", "transformation.bucket.txt"));
		transformationMethodData.add (Arrays.asList ("PSEUDOPCTL", "transformation.pseudopctl.txt"));
		transformationMethodData.add (Arrays.asList ("OPTIMAL", "transformation.optimal.txt"));
		transformationMethodData.add (Arrays.asList ("DEFAULT", "default.txt"));
		
		if (debugEnabled) {
			logger.debug ("There are " + transformationMethodData.size () + " transformation records to be loaded.");
		}
	}
	
	static {
		// Ten imputation rows, with DEFAULT added last.
		imputationData = new ArrayList<> ();
		imputationData.add (Arrays.asList ("NONE", "imputation.none.txt"));
		imputationData.add (Arrays.asList ("COUNT", "imputation.count.txt"));
		imputationData.add (Arrays.asList ("CONSTANT", "imputation.constant.txt"));
		imputationData.add (Arrays.asList ("DISTRIBUTION", "imputation.distribution.txt"));
		imputationData.add (Arrays.asList ("MEAN", "imputation.mean.txt"));
		imputationData.add (Arrays.asList ("MAX", "imputation.max.txt"));
		imputationData.add (Arrays.asList ("MIN", "imputation.min.txt"));
		imputationData.add (Arrays.asList ("MIDRANGE", "imputation.midrange.txt"));
		imputationData.add (Arrays.asList ("PSEUDOMEDIAN", "imputation.pseudomedian.txt"));
		imputationData.add (Arrays.asList ("DEFAULT", "default.txt"));

		if (debugEnabled) {
			logger.debug ("There are " + imputationData.size () + " imputation records to be loaded.");
		}
	}
	static {
		profileStatusData = new ArrayList<> ();
		profileStatusData.add (Arrays.asList ("UNDEFINED", "undefined.txt"));
		profileStatusData.add (Arrays.asList ("NOT_RUN", "profile.status.not.run.txt"));
		profileStatusData.add (Arrays.asList ("MODIFIED", "profile.status.modified.txt"));
		// The SCHEDULED row reuses a resource name from the run-status family instead of the
		// profile-status one.
		profileStatusData.add (Arrays.asList ("SCHEDULED", "run.status.scheduled.txt"));
		profileStatusData.add (Arrays.asList ("RUNNING", "profile.status.running.txt"));
		profileStatusData.add (Arrays.asList ("COMPLETED", "profile.status.completed.txt"));
		profileStatusData.add (Arrays.asList ("ERROR", "profile.status.error.txt"));
		
		if (debugEnabled) {
			logger.debug ("There are " + profileStatusData.size () + " profileStatus records to be loaded.");
		}
	}
	static {
		// Ten run-status rows, starting with UNDEFINED.
		runStatusData = new ArrayList<> ();
		runStatusData.add (Arrays.asList ("UNDEFINED", "undefined.txt"));
		runStatusData.add (Arrays.asList ("SCHEDULED", "run.status.scheduled.txt"));
		runStatusData.add (Arrays.asList ("RUNNING", "run.status.running.txt"));
		runStatusData.add (Arrays.asList ("COMPLETED", "run.status.completed.txt"));
		runStatusData.add (Arrays.asList ("FAILED", "run.status.failed.txt"));
		runStatusData.add (Arrays.asList ("CANCELED", "run.status.canceled.txt"));
		runStatusData.add (Arrays.asList ("PAUSED", "run.status.paused.txt"));
		runStatusData.add (Arrays.asList ("RUN_NEEDED", "run.status.needs.run.txt"));
		runStatusData.add (Arrays.asList ("EXCLUDED", "run.status.excluded.txt"));
		runStatusData.add (Arrays.asList ("ERROR", "run.status.error.txt"));
		
		if (debugEnabled) {
			logger.debug ("There are " + runStatusData.size () + " runStatus records to be loaded.");
		}
	}
	
	static {
		// Five flow-status rows, starting with UNDEFINED.
		flowStatusData = new ArrayList<> ();
		flowStatusData.add (Arrays.asList ("UNDEFINED", "undefined.txt"));
		flowStatusData.add (Arrays.asList ("HIDDEN", "flow.status.hidden.txt"));
		flowStatusData.add (Arrays.asList ("UNDER_DEV", "flow.status.under.dev.txt"));
		flowStatusData.add (Arrays.asList ("IN_USE", "flow.status.in.use.txt"));
		flowStatusData.add (Arrays.asList ("ARCHIVED", "flow.status.archived.txt"));
		
		if (debugEnabled) {
			logger.debug ("There are " + flowStatusData.size () + " flowStatus records to be loaded.");
		}
	}
						
	static {
		// Five report-type rows, starting with UNDEFINED.
		reportTypeData = new ArrayList<> ();
		reportTypeData.add (Arrays.asList ("UNDEFINED", "undefined.txt"));
		reportTypeData.add (Arrays.asList ("SINGLE", "report.type.single.txt"));
		reportTypeData.add (Arrays.asList ("SINGLENOCOMP", "report.type.single.no.comp.txt"));
		reportTypeData.add (Arrays.asList ("CHAMPION", "report.type.champion.txt"));
		reportTypeData.add (Arrays.asList ("FULL", "report.type.full.txt"));
		
		if (debugEnabled) {
			logger.debug ("There are " + reportTypeData.size () + " reportType records to be loaded.");
		}
	}
	
	static {
		// These rows have three columns: internal name, media type and resource name.
		// loadReportFormatData reads them at indexes 0, 1 and 2. The UNDEFINED row carries the PDF
		// media type.
		reportFormatData = new ArrayList<> ();
		reportFormatData.add (Arrays.asList ("UNDEFINED", "application/pdf", "undefined.txt"));
		reportFormatData.add (Arrays.asList ("PDF", "application/pdf", "report.format.pdf.txt"));
		reportFormatData.add (Arrays.asList ("RTF", "application/rtf", "report.format.rtf.txt"));
		
		if (debugEnabled) {
			logger.debug ("There are " + reportFormatData.size () + " reportFormat records to be loaded.");
		}
	}
					
	static {
		championVariableData = new ArrayList<> ();		
		// Each champion row has nine columns. Index 0 is the train name, which is also used as the
		// internal name. Indexes 1 and 2 are the valid and test names. Indexes 3 and 4 are the
		// "Y"/"N" flags for use-less-than and depth support. Indexes 5 to 8 are the general,
		// train, valid and test resource names. For DEFAULT, the names and flags in columns 1 to 4
		// are empty strings.
		championVariableData.add (Arrays.asList ("DEFAULT", "", "", "", "",
													 "variable.default.txt", "variable.train.default.txt", 
													 "variable.valid.default.txt", "variable.test.default.txt"));		
		
		// For example, the KS row stores train name KS, valid name VKS and test name TKS, with
		// both flags "N".
		championVariableData.add (Arrays.asList ("KS", "VKS", "TKS", "N", "N",
													 "variable.ks.txt", "variable.train.ks.txt", 
													 "variable.valid.ks.txt", "variable.test.ks.txt"));		
	
		// LIFT and the rows after it that end in "Y" at index 4 are saved with depth support set
		// to "Y". That covers LIFT, GAIN, C_EVENT_PCT, C_LIFT and C_GAIN.
		championVariableData.add (Arrays.asList ("LIFT", "VLIFT", "TLIFT", "N", "Y",
													 "variable.lift.txt", "variable.train.lift.txt", 
													 "variable.valid.lift.txt", "variable.test.lift.txt"));
		
		championVariableData.add (Arrays.asList ("GAIN", "VGAIN", "TGAIN", "N", "Y", 
													 "variable.gain.txt", "variable.train.gain.txt", 
													 "variable.valid.gain.txt", "variable.test.gain.txt"));		

		// CEventPct and C_EVENT_PCT are separate rows with different internal names and resource
		// names; only C_EVENT_PCT has depth support "Y".
		championVariableData.add (Arrays.asList ("CEventPct", "VCEventPct", "TCEventPct", "N", "N", 
													"variable.avgCapEventPct.txt", "variable.train.avgCapEventPct.txt",
													"variable.valid.avgCapEventPct.txt", "variable.test.avgCapEventPct.txt"));
		
							
		championVariableData.add (Arrays.asList ("C_EVENT_PCT", "VC_EVENT_PCT", "TC_EVENT_PCT", "N", "Y", 
													"variable.capEventPct.txt", "variable.train.capEventPct.txt",
													"variable.valid.capEventPct.txt", "variable.test.capEventPct.txt"));

		championVariableData.add (Arrays.asList ("C_LIFT", "VC_LIFT", "TC_LIFT", "N", "Y", 
													 "variable.cLift.txt", "variable.train.cLift.txt",
													 "variable.valid.cLift.txt", "variable.test.cLift.txt"));		
		
		championVariableData.add (Arrays.asList ("C_GAIN", "VC_GAIN", "TC_GAIN", "N", "Y",
													 "variable.cGain.txt", "variable.train.cGain.txt", 
													 "variable.valid.cGain.txt", "variable.test.cGain.txt"));
		
		// _MISC_ and _ASE_ are the only rows whose index 3 flag is "Y", and both have depth
		// support "N".
		championVariableData.add (Arrays.asList ("_MISC_", "_VMISC_", "_TMISC_", "Y", "N", 
													"variable.misc.txt", "variable.train.misc.txt", 
													"variable.valid.misc.txt", "variable.test.misc.txt"));
		
		championVariableData.add (Arrays.asList ("_ASE_", "_VASE_", "_TASE_", "Y", "N", 
													"variable.ase.txt", "variable.train.ase.txt", 
													"variable.valid.ase.txt", "variable.test.ase.txt"));
		
		if (debugEnabled) {
			logger.debug ("There are " + championVariableData.size () + " champion variable records to be loaded.");
		}
	}
					
	
	static {
		// Registration and retrain names are in lower camel case, so their stored internal names
		// differ in case from the upper-case names in the other tables.
		registrationStatusData = new ArrayList<> ();
		registrationStatusData.add (Arrays.asList ("undefined", "undefined.txt"));
		registrationStatusData.add (Arrays.asList ("notRegistered", "registration.status.not.registered.txt"));
		registrationStatusData.add (Arrays.asList ("inProgress", "registration.status.in.progress.txt"));
		registrationStatusData.add (Arrays.asList ("completed", "registration.status.completed.txt"));
		registrationStatusData.add (Arrays.asList ("cancelled", "registration.status.canceled.txt"));
		registrationStatusData.add (Arrays.asList ("failed", "registration.status.failed.txt"));
		registrationStatusData.add (Arrays.asList ("initializing", "registration.status.initializing.txt"));
				
		if (debugEnabled) {
			logger.debug ("There are " + registrationStatusData.size () + " registrationStatus records to be loaded.");
		}
	}
	
							
	static {
		// This block also builds batchRetrainStatusData. That list therefore exists only after
		// this block has run.
		retrainStatusData = new ArrayList<> ();
		retrainStatusData.add (Arrays.asList ("undefined", "undefined.txt"));
		retrainStatusData.add (Arrays.asList ("notStarted", "retrain.status.not.started.txt"));
		retrainStatusData.add (Arrays.asList ("inProgress", "retrain.status.in.progress.txt"));
		retrainStatusData.add (Arrays.asList ("completed", "retrain.status.completed.txt"));
		retrainStatusData.add (Arrays.asList ("cancelled", "retrain.status.canceled.txt"));
		retrainStatusData.add (Arrays.asList ("error", "retrain.status.error.txt"));

		// The states of BatchRetrainStatusTransition; "UNDEFINED" is the row a missing status maps to.
		batchRetrainStatusData = new ArrayList<> ();
		// Each state name is used both as the internal name and inside the resource name.
		for (String state : Arrays.asList ("UNDEFINED", "notStarted", "initializing", "inProgressRunModels",
				"inProgressRegisterModels", "completed", "canceled", "errorInitialize", "errorRunModels",
				"errorRegisterModels")) {
			// For example, "notStarted" becomes "batch.retrain.status.notStarted.txt" and
			// "UNDEFINED" becomes "batch.retrain.status.UNDEFINED.txt", not the shared
			// "undefined.txt".
			batchRetrainStatusData.add (Arrays.asList (state, "batch.retrain.status." + state + ".txt"));
		}
				
		// The message reports only the size of retrainStatusData, not the size of the batch list
		// built in the same block.
		if (debugEnabled) {
			logger.debug ("There are " + retrainStatusData.size () + " retrainStatus records to be loaded.");
		}
	}
						

				
	/**
	 * synchronized locks this instance, so two threads calling loadData on the same bean run one
	 * after the other. The second thread then sees dataLoaded set by the first and returns.
	 */
	public synchronized void loadData () {
		if (dataLoaded) {
			return;
		}			
		// Tables are filled in the order listed. If one load throws, the loads after it are not
		// attempted, and under a single surrounding transaction the earlier inserts roll back with
		// it.
		loadRoleData ();
		loadVariableTypeData ();
		loadLevelData ();
		loadOrderData ();
		loadTransformationMethodData ();
		loadImputationData ();
		loadProfileStatusData ();
		loadRunStatusData ();
		loadFlowStatusData ();
		loadReportTypeData ();
		loadReportFormatData ();
		loadChampionVariableData ();
		loadRegistrationStatusData ();
		loadRetrainStatusData ();
		loadBatchRetrainStatusData ();

		// This is reached only when every load above has returned without an exception.
		dataLoaded = true;
	}


	/**
	 * Each load method follows the same steps: count the rows and return if there are any;
	 * otherwise build one entity per row and save it. A table with even one existing row is left
	 * untouched, so rows added to these lists later never reach a database whose table is already
	 * populated.
	 */
	public void loadRoleData () {
		long rows = roleRepository.count ();
        if (rows > 0) {        	
        	return;
        }
        if (debugEnabled) {
        	logger.debug ("Loading the Roles table.");
        }

        RoleEntity rc;
        // The same RoleEntity variable is reused, but a new instance is created each time, so each
        // save inserts a separate row.
        for (List<String> role : roleData) {
				rc = new RoleEntity ();
				rc.setInternalName (role.get (0));
				rc.setI18nResourceName (role.get (1));
				// saveAndFlush writes each row straight away, so a database error shows up on the
				// exact row that fails.
				roleRepository.saveAndFlush (rc);
		}		
	}
						
			
	/**
	 * Follows the same count-then-insert steps for the three variable types.
	 */
	public void loadVariableTypeData () {
		long rows = typeRepository.count ();
        if (rows > 0) {        	
        	return;
        }
        if (debugEnabled) {
        	logger.debug ("Loading the variableTypes table.");
        }
        VariableTypeEntity variableType;
        for (List<String> vt : variableTypeData) {
        	variableType = new VariableTypeEntity ();
        	variableType.setInternalName (vt.get (0));
        	variableType.setI18nResourceName (vt.get (1));
			typeRepository.saveAndFlush (variableType);
        }
	}

	/**
	 * Follows the same count-then-insert steps for the six levels.
	 */
	public void loadLevelData () {		
		long rows = levelRepository.count ();
        if (rows > 0) {        	
        	return;
        }
        if (debugEnabled) {
        	logger.debug ("Loading the Levels table.");
        }
        LevelEntity level;
		for (List<String> vt : levelData) {
			level = new LevelEntity ();
			level.setInternalName (vt.get (0));
			level.setI18nResourceName (vt.get (1));
			levelRepository.saveAndFlush (level);
		}
	}

	/**
	 * Follows the same count-then-insert steps for the five orders.
	 */
	public void loadOrderData () {
		long rows = orderRepository.count ();
        if (rows > 0) {        	
        	return;
        }
        if (debugEnabled) {
        	logger.debug ("Loading the Order table.");
        }
        OrderEntity order;
		for (List<String> vt : orderData) {
			order = new OrderEntity ();
			order.setInternalName (vt.get (0));
			order.setI18nResourceName (vt.get (1));
			orderRepository.saveAndFlush (order);
		}
	}

	/**
	 * Follows the same count-then-insert steps for the fourteen transformation methods.
	 */
	public void loadTransformationMethodData () {
		long rows = transformationMethodRepository.count ();
        if (rows > 0) {        	
        	return;
        }
        if (debugEnabled) {
        	logger.debug ("Loading the TransformationMethod table.");
        }
        TransformationMethodEntity transformationMethod;
		for (List<String> vt : transformationMethodData) {
			transformationMethod = new TransformationMethodEntity ();
			transformationMethod.setInternalName (vt.get (0));
			transformationMethod.setI18nResourceName (vt.get (1));
			transformationMethodRepository.saveAndFlush (transformationMethod);
		}
	}

	/**
	 * Follows the same count-then-insert steps for the ten imputation rows.
	 */
	public void loadImputationData() {
		long rows = imputationRepository.count ();
        if (rows > 0) {        	
        	return;
        }
        if (debugEnabled) {
        	logger.debug ("Loading the Imputations table.");
        }
        ImputationEntity imputation;
		for (List<String> vt : imputationData) {
			imputation = new ImputationEntity ();
			imputation.setInternalName (vt.get (0));
			imputation.setI18nResourceName (vt.get (1));
			imputationRepository.saveAndFlush (imputation);
		}
	}
	
	/**
	 * Follows the same count-then-insert steps for the seven profile-status rows.
	 */
	public void loadProfileStatusData () {
		long rows = profileStatusRepository.count ();
		if (rows > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the Profile Status table.");
		}
		ProfileStatusEntity item;
		for (List<String> vt : profileStatusData) {
			item = new ProfileStatusEntity ();
			item.setInternalName (vt.get (0));
			item.setI18nResourceName (vt.get (1));
			profileStatusRepository.saveAndFlush (item);
		}
	}
	
	/**
	 * Follows the same count-then-insert steps for the ten run-status rows.
	 */
	public void loadRunStatusData () {
		long rows = runStatusRepository.count ();
		if (rows > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the Run Status table.");
		}
		RunStatusEntity item;
		for (List<String> vt : runStatusData) {
			item = new RunStatusEntity ();
			item.setInternalName (vt.get (0));
			item.setI18nResourceName (vt.get (1));
			runStatusRepository.saveAndFlush (item);
		}
	}	
		
	/**
	 * Follows the same count-then-insert steps for the five flow-status rows.
	 */
	public void loadFlowStatusData () {
		long rows = flowStatusRepository.count ();
		if (rows > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the FlowStatus table.");
		}
		FlowStatusEntity item;
		for (List<String> vt : flowStatusData) {
			item = new FlowStatusEntity ();
			item.setInternalName (vt.get (0));
			item.setI18nResourceName (vt.get (1));
			flowStatusRepository.saveAndFlush (item);
		}
	}							
	
	/**
	 * Follows the same count-then-insert steps for the five report-type rows.
	 */
	public void loadReportTypeData () {
		long rows = reportTypeRepository.count ();
		if (rows > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the ReportType table.");
		}
		ReportTypeEntity item;
		for (List<String> vt : reportTypeData) {
			item = new ReportTypeEntity ();
			item.setInternalName (vt.get (0));
			item.setI18nResourceName (vt.get (1));
			reportTypeRepository.saveAndFlush (item);
		}
	}
				
	
	/**
	 * This is the only loader that reads three columns. A row with fewer than three entries makes
	 * get throw IndexOutOfBoundsException.
	 */
	public void loadReportFormatData () {
		long rows = reportFormatRepository.count ();
		if (rows > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the ReportFormat table.");
		}
		ReportFormatEntity item;
		for (List<String> vt : reportFormatData) {
			item = new ReportFormatEntity ();
			item.setInternalName (vt.get (0));
			// The media type comes from the middle column, so the resource name is at index 2
			// here, not index 1.
			item.setMediaType (vt.get (1));
			item.setI18nResourceName (vt.get (2));
			reportFormatRepository.saveAndFlush (item);
		}
	}				
	
	/**
	 * Reads all nine columns of each champion row by position. Every row must have at least nine
	 * entries, or get throws.
	 */
	public void loadChampionVariableData () {
		long rows = championVariableRepository.count ();
		if (rows > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the default Champion Criteria.");
		}
		ChampionVariableEntity variable;
		for (List<String> vt : championVariableData) {
			variable = new ChampionVariableEntity ();
			variable.setInternalName (vt.get (0));
			// Index 0 is read twice, so the internal name and the train name are always equal for
			// these rows.
			variable.setTrainName (vt.get (0));
			variable.setValidName (vt.get (1));
			variable.setTestName (vt.get (2));
			// The flags are stored as the strings "Y", "N" or an empty string, exactly as written
			// in the rows.
			variable.setUseLessThanTest (vt.get (3));
			variable.setDepthSupported (vt.get (4));
			variable.setI18nResourceName (vt.get (5));
			variable.setI18nResourceTrainName (vt.get (6));
			variable.setI18nResourceValidName (vt.get (7));
			variable.setI18nResourceTestName (vt.get (8));
			// Unlike the other loaders, this uses save without an explicit flush. The inserts are
			// written when the persistence context flushes, no later than commit, so a database
			// error may surface after the loop instead of on the failing row.
			championVariableRepository.save (variable);
		}
	}
	
		
	/**
	 * Follows the same count-then-insert steps for the seven registration-status rows.
	 */
	public void loadRegistrationStatusData () {
		long rows = registrationStatusRepository.count ();
		if (rows > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the RegistrationStatus table.");
		}
		RegistrationStatusEntity item;
		for (List<String> vt : registrationStatusData) {
			item = new RegistrationStatusEntity ();
			item.setInternalName (vt.get (0));
			item.setI18nResourceName (vt.get (1));
			registrationStatusRepository.saveAndFlush (item);
		}
	}				
	
		
	/**
	 * Follows the same count-then-insert steps for the six retrain-status rows.
	 */
	public void loadRetrainStatusData () {
		long rows = retrainStatusRepository.count ();
		if (rows > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the RetrainStatus table.");
		}
		RetrainStatusEntity item;
		for (List<String> vt : retrainStatusData) {
			item = new RetrainStatusEntity ();
			item.setInternalName (vt.get (0));
			item.setI18nResourceName (vt.get (1));
			retrainStatusRepository.saveAndFlush (item);
		}
	}				
	
	/**
	 * Uses the list built inside the retrain-status static block, so it depends on that block
	 * having run, which class initialization ensures before any method is called.
	 */
	public void loadBatchRetrainStatusData () {
		// The count is checked inline, but the rule is the same as the other loaders: any existing
		// row skips the whole table.
		if (batchRetrainStatusRepository.count () > 0) {
			return;
		}
		if (debugEnabled) {
			logger.debug ("Loading the BatchRetrainStatus table.");
		}
		BatchRetrainStatusEntity item;
		for (List<String> vt : batchRetrainStatusData) {
			item = new BatchRetrainStatusEntity ();
			item.setInternalName (vt.get (0));
			item.setI18nResourceName (vt.get (1));
			batchRetrainStatusRepository.saveAndFlush (item);
		}
	}

}
