/*
 * Runs a simulation model with an experiment, either from an in-memory SimModel or from model and
 * experiment files, and provides the batch command-line entry point. The file constructor reads
 * the model, buffers it in memory when parallel mode is on, and parses it with BasicModelReader.
 * It then loads the experiment and, if the experiment's design matrix has factors, checks each
 * factor against the model's factor anchors. simulate() attaches the model to the experiment and
 * starts either a parallel run delegate or a serial batch run. main parses options into a map,
 * fills the static connection fields, checks option combinations, then constructs, runs and
 * optionally exports the design results; the static flags are shared by every instance and must be
 * set before construction.
 */
package com.ralnoro.analytics.simulation;

import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorAnchor;
import com.ralnoro.analytics.simulation.designexperiment.FactorDescription;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.persistence.BasicModelReader;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.persistence.ExperimentReader;
import com.ralnoro.analytics.simulation.utility.DataSetDriver;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

public final class Simulation {
	/**
	 * Static and shared by all instances: the file constructor reads it to decide whether to
	 * buffer the model and turns it off if buffering fails, and main also clears it on machines
	 * with fewer than two processors.
	 */
	private static boolean _isToParallel = true;
	/**
	 * Not reassigned anywhere in this class, so the file constructor takes the print-and-exit path
	 * rather than throwing when the model file cannot be resolved.
	 */
	private static boolean isBatchMode = true;
	/**
	 * Connection settings filled by main from -remhost, -remport and -locport; a port left at -1
	 * means it was not given, which main tests with a less-than-zero check.
	 */
	private static String remoteHostName = null;
	private static int remotePort = -1;
	private static int localPort = -1;

	/**
	 * Passes a null experiment, which setExperiment replaces with a default experiment.
	 */
	public Simulation(File simModelFile) throws IOException {
		this(simModelFile, null);
	}

	private SimModel _model;
	private Experiment _experiment;
	/**
	 * These two fields are set only by the file constructor in parallel mode and stay null when
	 * the instance is built from a SimModel object.
	 */
	private InputStream _modelInputStream;
	private byte[] _modelBytes;
	/**
	 * Loaded once when the class initializes, with the bundle named after this class; all
	 * user-facing error and status texts are looked up from it by key.
	 */
	private static ResourceBundle _myResources = ResourceBundle.getBundle(Simulation.class.getName());

	/**
	 * Resolves and parses the model, loads the experiment, and validates its design factors. A
	 * non-null designResultFile also registers this instance with DOEService and builds Factor
	 * entries for export. Any failure during factor validation surfaces as an IOException that
	 * carries only the original message.
	 */
	public Simulation(File simModelFile, File experimentFile,
			File designResultFile) throws IOException {
		File realModelFile = SimContext.findRealFile(simModelFile);
		if (realModelFile == null) {
			if (isBatchMode) {
				System.out.println(_myResources.getString("NoModelFileFound.error.txt"));
				System.exit(1);
			} else
				throw new IllegalArgumentException(_myResources.getString("NullSimModelFile.error.txt"));
		}
		// The file stream is opened before buffering, so it is parsed directly when parallel mode
		// is off or when buffering fails before the in-memory stream replaces it.
		InputStream modelInputStream = new FileInputStream(realModelFile);

		// Records the model's parent directory in the shared SimContext under this key.
		SimContext.put("Current Project's Directory", realModelFile.getParentFile());
		
		// In parallel mode the model is buffered in memory, and the fields keep that buffer so
		// simulate() can hand a fresh copy to each run. readLine drops line terminators, so a
		// newline is written after each line, and getBytes uses the platform default charset.
		if (_isToParallel) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(realModelFile));
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try {
					String inputLine;
					while ((inputLine = reader.readLine()) != null) {
						out.write(inputLine.getBytes());
						out.write('\n');
					}
				} finally {
					reader.close();
				}
				// Keeps the file stream so it can be closed after the local variable is swapped
				// for the in-memory stream that the parser reads.
				InputStream fileInputStream = modelInputStream;
				_modelBytes = out.toByteArray();
				_modelInputStream = modelInputStream = new ByteArrayInputStream(_modelBytes);
				fileInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("Error:  cannot simulate in parallel mode!");
				_isToParallel = false;
			}
		}
		BasicModelReader modelReader = new BasicModelReader();
		modelReader.setBatchMode(isBatchMode);
		setSimModel(modelReader.createSimModel((ContainerInfo) modelReader.inputDoc(modelInputStream)));
		Experiment experiment = null;
		if (experimentFile != null) {
			// Converts backslashes on platforms whose separator is '/', so the experiment path
			// works on both.
			experimentFile = adjustFilePath(experimentFile);
			experiment = new ExperimentReader().loadExperiment(experimentFile);
		}
		// Without an experiment file the default experiment is used.
		if (experimentFile != null && experiment == null) {
			System.out.println("Experiment file is incorrectly specified");
			System.exit(1);
		}
		setExperiment(experiment);

		try {
			DesignMatrix dm = experiment != null ? experiment.getDesignMatrix() : null;
			// Validation runs only for an experiment whose design matrix has at least one factor.
			// Any SimException thrown below is caught at the end and rethrown as an IOException.
			if (dm != null && dm.getFactorCount() > 0) {
				// Factor anchors come from the model and are keyed by factor name; a design with
				// factors but a model without anchors is rejected.
				Map<String, Object> anchorMap = DOEService.getFactorMap(_model);
				if (anchorMap == null || anchorMap.isEmpty()) {
					throw new SimException(_myResources.getString("NoFactorAnchors.error.txt"));
				}

				Map<String, Object> factorMap = null;
				// The Factor map is filled only when a design result file is requested.
				if (designResultFile != null) {
					DOEService.register(this);
					factorMap = DOEService.getFactorMap(this);
				}

				FactorAnchor fa = null;
				String[] factorNames = dm.getFactors();
				for (int i = 0; i < factorNames.length; ++i) {
					fa = (FactorAnchor) anchorMap.get(factorNames[i]);
					if (fa == null) {
			            String msgPattern = _myResources.getString(
								"FindFactorAnchor.error.message.fmt");
						throw new SimException(SimUtilities.formatString(msgPattern,
								factorNames[i]));
					}
					// The factor's value type, label, role, levels and default come from the
					// FactorDescription annotation on the anchor's setter method.
					FactorDescription fd = fa.getSetter()
							.getAnnotation(FactorDescription.class);
					if (fd == null) {
						String msgPattern = _myResources.getString(
								"FindFactorDefinition.error.message.fmt");
						throw new SimException(SimUtilities.formatString(msgPattern,
								factorNames[i]));
					}
					// For each design point, validateFactorValue may return a converted object. It
					// is written back only when it is a different object, compared by reference.
					for (int j = 0; j < dm.getPointCount(); ++j) {
						Object oldValue = dm.getPoint(j).getFactorValue(factorNames[i]);
						Object value = DOEService.validateFactorValue(fd.type(),
								factorNames[i], oldValue);
						if (value != oldValue)
							dm.getPoint(j).setFactorValue(factorNames[i], value);
					}
					if (factorMap != null) {
						FactorType factorType = new FactorType(factorNames[i]);
						Factor factor = new Factor(factorType.getName(),
								factorType);
						factorMap.put(factor.getName(), factor);

						factorType.setLabel(fd.label());
						factorType.setRoleType(fd.role());
						factorType.setValueType(fd.type());
						factorType.setValueLevels(fd.valueLevels());

						// An empty annotation default means "no default" for every type except
						// TEXT, where the empty string is kept as a real value.
						Object defaultValue = fd.defaultValue();
						if (defaultValue.equals("")
								&& fd.type() != FactorValueType.TEXT)
							defaultValue = null;
						factorType.setDefaultValue(defaultValue);
					}
				}
			}
		} catch (Exception ex) {
            String msgPattern = _myResources.getString(
					"Invalid.experiment.error.message.fmt");
			throw new IOException(SimUtilities.formatString(msgPattern,
					ex.getMessage()));
		}
	}

	public Simulation(File simModelFile, File experimentFile) throws IOException {
		this(simModelFile, experimentFile, null);
	}

	/**
	 * Returns a new File with backslashes turned into forward slashes when the platform separator
	 * is '/'; for example, "data\exp.xml" becomes "data/exp.xml" on Linux, while on Windows the
	 * path is kept as is.
	 */
	private File adjustFilePath(File inFile) {

		File outFile = null;
		String sep = System.getProperty("file.separator");
		String filePath = inFile.toString();
		if (filePath.contains("\\") && sep.equals("/")) {
			filePath = filePath.replace("\\", "/");
		}
		outFile = new File(filePath);
		return outFile;
	}

	public Simulation(SimModel simModel) {
		this(simModel, null);
	}

	/**
	 * A model passed in directly has no buffered bytes, so parallel runs started from this
	 * instance receive the null _modelInputStream from buildModelInput.
	 */
	public Simulation(SimModel simModel, Experiment experiment) {
		if (simModel == null)
			throw new IllegalArgumentException(_myResources.getString("NullSimModel.error.message"));
		setSimModel(simModel);
		setExperiment(experiment);
	}

	public SimModel getSimModel() {
		return _model;
	}

	private void setSimModel(SimModel model) {
		_model = model;
	}

	public Experiment getExperiment() {
		return _experiment;
	}

	/**
	 * A null experiment is replaced here, so after a successful construction getExperiment does
	 * not return null.
	 */
	private void setExperiment(Experiment experiment) {
		if (experiment == null)
			_experiment = new Experiment("default", null);
		else
			_experiment = experiment;
	}

	/**
	 * Attaches the model first, because both run paths start from the experiment.
	 */
	public void simulate() {
		getExperiment().setModel(getSimModel());
		if (_isToParallel) {
			Experiment ex = getExperiment();
			Experiment.setParallel(_isToParallel);
			// Each parallel run asks for its own model input; wrapping the same byte array in a
			// new stream gives every run a fresh read position instead of one shared, exhausted
			// stream.
			Experiment.RunDelegate runDelegate = new Experiment.RunDelegate(ex) {
				protected InputStream buildModelInput(SimModel oldModel) {
					return _modelBytes != null ? new ByteArrayInputStream(_modelBytes) : _modelInputStream;
				}
			};
			runDelegate.startRun(_isToParallel);
		} else
			{
		// Serial path: the experiment runs its points through batchStart.
		Experiment ex = getExperiment();
		Experiment.setParallel(_isToParallel);
		ex.batchStart();
		}
	}

	/**
	 * Static, so the change affects every instance and whether later file constructors buffer the
	 * model.
	 */
	public static void setToParallel(boolean toParallel) {
		_isToParallel = toParallel;
	}

	public boolean isToParallel() {
		return _isToParallel;
	}

	/**
	 * Only after all options are parsed and checked does main construct the Simulation and run it;
	 * output goes to standard out.
	 */
	public static void main(String[] args) {
		File modelFile = null;
		File experimentFile = null;
		File designResultFile = null;
		File resultDir = null;
		String authInfoFile = null;
		String remoteSystemType = null;
		int remoteArgCount = 0;
		File remoteDefaultPath = null;
		File localDefaultPath = null;
		boolean remoteDesign=false;
		HashMap<BatchOption, String> batchOptions = new HashMap<BatchOption, String>();
		boolean  errored = false;
		// Collecting valid arguments
		for(int i=0; i<args.length; i++)
		{
			if(BatchOption.isBatchOption(args[i])){
					BatchOption opt = BatchOption.getOptByValue(args[i].toLowerCase());
					switch (opt)
					{
					case nonparallel:
					case remd:
						batchOptions.put(opt, null);
						break;
						default:
						String value = null;
						if(i + 1<args.length)
							batchOptions.put(opt, args[i+1]);
						else{
							System.out.println("The option "+opt.getVal()+" must be followed by a value");
						}
						break;			
					}
				}
		}
		
		// Count the remote connection options at the start of the argument list
		for(int i=0; !errored && i<args.length; i++)
		{

			errored = true;
			if(args[i].equalsIgnoreCase("-remhost"))
				{ remoteArgCount++; i++;
				errored = false;
				continue;
			}	
			else if(args[i].equalsIgnoreCase("-remport"))
			{ remoteArgCount++; i++;
			errored = false;
				continue;
		}	else if(args[i].equalsIgnoreCase("-remos"))
		{ remoteArgCount++; i++;
		errored = false;
			continue;
	}

		
		}


errored = false;
		// Missing -m or -e sets errored, which skips the run and prints the usage text at the end.
		if (!batchOptions.containsKey(BatchOption.getOptByValue("-m"))) {
			System.out.println("Error: No model file path has been provided using -m option.");
			errored = true;
		} else {
			modelFile = new File(batchOptions.get(BatchOption.getOptByValue("-m")));
		}
		if (!batchOptions.containsKey(BatchOption.getOptByValue("-e"))) {
			System.out.println("Error: No experiment file path has been provided using -e option.");
			errored = true;
		} else {
			experimentFile = new File(batchOptions.get(BatchOption.getOptByValue("-e")));
		}

		// The -r path is checked by isRValid but still assigned when invalid; the errored flag
		// stops the run.
		if (batchOptions.containsKey(BatchOption.getOptByValue("-r"))) {
			if(batchOptions.containsKey(BatchOption.getOptByValue("-r")) && !isRValid(batchOptions))
			{
				System.out.println(_myResources.getString("RLocdfpRemdfp.error.txt"));
				errored = true;
			}
				resultDir = new File(batchOptions.get(BatchOption.getOptByValue("-r")));
		}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-d"))) {
			designResultFile = new File(batchOptions.get(BatchOption.getOptByValue("-d")));
		}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-nonparallel"))) {
			_isToParallel = false;
		}

		if (batchOptions.containsKey(BatchOption.getOptByValue("-remd")))
		{
			remoteDesign=true;
		}
		
		// A non-numeric port or thread count prints a message and ends main without the usage
		// text.
		if (batchOptions.containsKey(BatchOption.getOptByValue("-locport"))) {
			if (!setLocalPort(batchOptions.get(BatchOption.getOptByValue("-locport")))) {
				return;
			}
		}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-authpath"))) {
			authInfoFile = batchOptions.get(BatchOption.getOptByValue("-authpath"));
		}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-locdfp"))) {
			localDefaultPath= new File(batchOptions.get(BatchOption.getOptByValue("-locdfp")));
		}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-numthreads"))) {
			if (!setNumThreads(batchOptions.get(BatchOption.getOptByValue("-numthreads")))) {
				return;
			}
		}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-remhost"))) {
			setRemoteHostName(batchOptions.get(BatchOption.getOptByValue("-remhost")));
		}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-remdfp"))) {
			remoteDefaultPath  = new File(batchOptions.get(BatchOption.getOptByValue("-remdfp")));
		}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-remport"))) {
			if (!setRemotePort(batchOptions.get(BatchOption.getOptByValue("-remport")))) {
				return;
			}
		}
		// "Linux" and "Unix" both map to Unix; any other value ends the process with status 1.
		if (batchOptions.containsKey(BatchOption.getOptByValue("-remos"))) {
			String remos=batchOptions.get(BatchOption.getOptByValue("-remos"));
			if(remos.equalsIgnoreCase("Windows")){
				remoteSystemType="Windows";
			}else if(remos.equalsIgnoreCase("Unix")||remos.equalsIgnoreCase("Linux")){
				remoteSystemType="Unix";
			}
			else{
				System.out.println("The remote system type has to be specified as 'Windows' or 'Linux'.");
				System.exit(1);
			}}
		if (batchOptions.containsKey(BatchOption.getOptByValue("-i"))) {
			SimContext.put("Input Data Directory", new File(
					batchOptions.get(BatchOption.getOptByValue("-i"))));
		}

		

		if (!errored && modelFile != null) {
			SimContext.setBatchMode(true);
		

			// -authpath needs at least one of -locport or -remport.
			if(batchOptions.containsKey(BatchOption.getOptByValue("-authpath")) && (
					!batchOptions.containsKey(BatchOption.getOptByValue("-locport")) && !batchOptions.containsKey(BatchOption.getOptByValue("-remport")))){
				System.out.println(_myResources.getString("AuthpathNoRemportLocport.error.txt"));
				return;
			}
			if(remoteArgCount > 0 && remoteArgCount < 3){
				System.out.println("Please provide all three arguments for the remote host connection [-remhost, -remport, and -remos]");
				return;
			}
			// Errors while reading the auth file are printed and ignored, and the remote server
			// entry is still recorded.
			if (authInfoFile != null) {
				if((localPort<0) && (remotePort<0)){
					System.out.println(_myResources.getString("NoLocportSpecifiedWithAuthinfo.error.txt"));
				return;
				}
				try {
					ServiceCenter.readAuthInfoFile(authInfoFile, remoteHostName, remotePort);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(remoteDefaultPath!=null) {
					SimContext.updateSASServerInfo("RemoteHost", remoteHostName, remoteSystemType, Integer.toString(remotePort), remoteDefaultPath.getPath());
				}
				else {
					SimContext.updateSASServerInfo("RemoteHost", remoteHostName, remoteSystemType, Integer.toString(remotePort), null);
				}
			}
			// The local system type is Windows if the OS property contains "windows" in any case,
			// otherwise Unix. Without -locport, the port is recorded as "-1".
			String systemType = SimContext.OS_PROPERTY.toLowerCase();
			systemType = (systemType.contains("Windows".toLowerCase()))?"Windows":"Unix";

			SimContext.updateSASServerInfo("LocalHost", "localhost", systemType, Integer.toString(localPort),localDefaultPath!=null?localDefaultPath.getAbsolutePath():null);
			
			// A relative -m or -e path needs an absolute -locdfp for the local system type;
			// otherwise main prints a message and returns.
			if (SimContext.isRelative(modelFile, experimentFile)) {
				if (SimContext.USER_SIM_STUDIO_DIR == null && localDefaultPath==null) {
					System.out.println("If model or experiment file path are relative then either -locdfp has to be provided.");
					return;
				}else{
					if (localDefaultPath == null || !SimContext.isAbsolute(localDefaultPath.getPath(), 
							SimContext.getSASServerInfo("LocalHost").getSystemType())) {
						System.out.println("If either -m or -e specify relative file path then -locdfp has to be specified.");
						return;

					}
				}}
			// Parallel mode additionally needs at least two processors and is fixed before the
			// constructor reads it.
			_isToParallel = _isToParallel
					&& (Runtime.getRuntime().availableProcessors() >= 2 );
			try {
				File realDesignResultFile = null;
				// The design result path is resolved against the result directory for the chosen
				// host, and the parent folder is created only for local output.
				if(designResultFile != null) {
					
					if(!remoteDesign) {
						realDesignResultFile = SimContext.getDesignFilePath(designResultFile, resultDir,"LocalHost");
						if(realDesignResultFile!=null)
							SimContext.createRealDirectory(realDesignResultFile.getParentFile());
						
					}
					else{
						realDesignResultFile = SimContext.getDesignFilePath(designResultFile, resultDir, "RemoteHost");
					}
					}			
		Simulation s = new Simulation(modelFile,	experimentFile, realDesignResultFile);
				
					if (resultDir != null) {
						s.getExperiment().setResultDirectory(resultDir);
					}
					s.getExperiment().setBatchMode(true);
					
					System.out.println(_myResources.getString("SimulationStart.txt"));
		// The timing covers simulate() only, not model parsing or result export.
		long startTime = System.currentTimeMillis();
				s.simulate();
				
					long endTime   = System.currentTimeMillis();
					System.out.println(_myResources.getString("SimulationCompleted.txt"));
		long totalTime = endTime - startTime;
		System.out.println("It took " + totalTime + " milliseconds");
				if (realDesignResultFile != null) {
						
					DataModel dataModel = s.getExperiment().getDesignMatrix().exportToDataModel(s);
					if(!remoteDesign) {
						DataSetDriver.writeDataSet(realDesignResultFile, dataModel);
					}
					else{
						DataSetDriver.writeDataSet("RemoteHost",realDesignResultFile, dataModel);
					}
						System.out.println(_myResources.getString(
								"SimulationResultSaved.txt") + ": "
								+ (realDesignResultFile));
					}
				
			} catch (Exception ex) {
				ex.printStackTrace();
                String msgPattern = _myResources.getString(
						"SimulationError.message.fmt");
				System.out.println(SimUtilities.formatString(msgPattern,
						ex.getMessage()));
			}
		} else {
            String msgPattern = _myResources.getString(
					"SimulationUsage.message.fmt");
			System.out.print(SimUtilities.formatString(msgPattern,
					"java -classpath SASSimulation.jar"));
			System.out.print(" com.ralnoro.analytics.simulation.Simulation");
			System.out.print(" -m ModelFile -e ExperimentFile");
			System.out.print(" [-r ResultOutputFolder]");
			System.out.print(" [-d DesignResultFile]");
			System.out.print(" [-nonparallel]");
			System.out.print(" [-authpath AuthinfoFile]");
			System.out.print(" [-i InputDataDirectory]");
			System.out.print(" [-numthreads NumberOfThreads]");
			System.out.print(" [-locport LocalPortNumber]");
			System.out.print(" [-locdfp LocalDefaultFilePath]");
			System.out.print(" [-remport RemotePortNumber");
			System.out.print(" [-remhost RemoteHostName]");
			System.out.print(" [-remos RemoteSystemType]");
			System.out.print(" [-remdfp RemoteDefaultFilePath]");
			System.out.print(" [-remd SaveDesignFileRemotely]");
			System.out.println();
		}
	}

	public static String getRemoteHostName() {
		return remoteHostName;
	}

	public static void setRemoteHostName(String remoteHostName) {
		Simulation.remoteHostName = remoteHostName;
	}
	
	/**
	 * Integer.valueOf accepts any int, including negative values; non-numeric or out-of-range text
	 * returns false and leaves remotePort unchanged.
	 */
	public static boolean setRemotePort(String rport) {
		boolean status = true;
		int port;
		try {
			port = Integer.valueOf(rport);
		} catch (NumberFormatException e) {
			System.out.println("The specified remote SAS Worspace Server port number has to be numeric.");
			return false;
		}
		remotePort=port;
		return status;
	}


	public static boolean setLocalPort(String lport) {
		boolean status = true;
		int port;
		try {
			port = Integer.valueOf(lport);
		} catch (NumberFormatException e) {
			System.out.println("The specified local SAS Worspace Server port number has to be numeric.");
			return false;
		}
		localPort=port;
		return status;
	}

	/**
	 * Only all-digit strings are parsed. Others, such as "4x" or "-2", store -1 and still return
	 * true, while a digit string beyond the int range, such as "99999999999", returns false.
	 */
	public static boolean setNumThreads(String numThreads) {
		boolean status = true;
		
		int nThreads = -1;

		boolean isNumber = Pattern.matches("[0-9]+", numThreads);
		if (isNumber) {

			try {
				nThreads = Integer.parseInt(numThreads);
			} catch (NumberFormatException e) {
				System.out.println(_myResources.getString("PortNumber.error.txt"));
				return false;
			}

		}
		SimContext.put(
				"Number of preferred threads", nThreads);

		return status;
	} 
	/**
	 * Command-line flags, each matched by exact string against its value.
	 */
	private enum BatchOption {
		m("-m"), e("-e"), r("-r"), d("-d"), i("-i"), nonparallel("-nonparallel"), remd("-remd"), remhost("-remhost"), remport("-remport"), remos("-remos"), locport("-locport"), authpath("-authpath"), numthreads("-numthreads"), locdfp(
				"-locdfp"), remdfp("-remdfp");

		private String val;

		public String getVal() {
			return val;
		}

		BatchOption(String val) {
			this.val = val;
		}


		/**
		 * Exact, case-sensitive match that returns null for unknown text; main looks up map keys
		 * through these literal values.
		 */
		public static BatchOption getOptByValue(String option) {
			for (BatchOption o : BatchOption.values()) {
				if (o.getVal().equals(option)) {
					return o;
				}
			}
			return null;
		}
		public static boolean isBatchOption(String opt) {
			boolean result = false;
			for (BatchOption o : BatchOption.values()) {
				if (o.getVal().equals(opt)) {
					result = true;
					break;
				}
			}
			return result;

		}

	}
    /**
     * Applies only when neither -locdfp nor -remdfp is given; then -r must be absolute, either for
     * the local OS or for the -remos system. For example, on Linux "-r C:\out" with "-remos
     * Windows" passes through the second check. When either default path option is present, any -r
     * is accepted.
     */
    static boolean isRValid (HashMap<BatchOption, String> batchOptions) {
		boolean valid = false;
        boolean absolute = false;
        if (!batchOptions.containsKey(BatchOption.getOptByValue("-locdfp")) && !batchOptions.containsKey(BatchOption.getOptByValue("-remdfp"))) {
        		String results = batchOptions.get(BatchOption.getOptByValue("-r"));
        		String localOS=System.getProperty("os.name");
        		if (results != null) {
					
        			if(localOS.toLowerCase().contains("Windows".toLowerCase())){
        				 absolute = SimContext.isAbsolute(results, "Windows");
					if (absolute) {
						valid = true;
					}
				}
				else{
					 absolute = SimContext.isAbsolute(results, "Unix");
						if (absolute) {
							valid = true;
						}

				}}

			if (results != null && batchOptions.containsKey(BatchOption.getOptByValue("-remos"))) { 
				String remos=batchOptions.get(BatchOption.getOptByValue("-remos"));
				 if(remos.toLowerCase().contains("Windows".toLowerCase())){
					 absolute = SimContext.isAbsolute(results, "Windows");
					if (absolute) {
						valid = true;
					}
					
				}
				 else{
					 absolute = SimContext.isAbsolute(results, "Unix");
					if (absolute) {
						valid = true;
					}
				 }
				
					}
				} else {
			valid = true;
		}
		return valid;
		
	}

}
