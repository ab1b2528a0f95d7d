package com.ralnoro.analytics.ets.tsx.impllocal.varspec;

import com.ralnoro.analytics.ets.tsx.exception.TSXException;
import com.ralnoro.analytics.ets.tsx.impllocal.project.TSXProjectImpl;
import com.ralnoro.analytics.ets.tsx.impllocal.session.ws.WsSession;
import com.ralnoro.analytics.ets.tsx.impllocal.util.SASCodeHelper;
import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;
import com.ralnoro.analytics.ets.tsx.util.SasComment;
import com.ralnoro.analytics.ets.tsx.varspec.DistributionAnalysis;
import com.ralnoro.analytics.ets.tsx.varspec.VariableSpecificationException;
import com.ralnoro.analytics.timeseries.commons.PathUtility;

import org.apache.log4j.Logger;

/**
 * Distribution analysis implementation.
 * 
 */
public class DistributionAnalysisImpl implements DistributionAnalysis {

	/** variable specification. **/
	private VariableSpecificationImpl varSpec;

	/** base directory for the input SAS data set. **/
	private String baseDir;

	/** distribution analysis sub-directory. **/
	private static final String DA_DIR = "distribution";

	/** frequency dataset suffix. **/
	private static final String OUTPUT_DS_SUFFIX = "_freq";

	/** ODS graphics file. **/
	private static final String ODS_GRAPH_FILE_NAME = "_graph.xml";

	/** ODS data file. **/
	private static final String ODS_DATA_FILE_NAME = "_data.xml";

	/** SAS library reference. **/
	private static final String FREQ_LIBNAME = "_fa";

	/** code file name. **/
	private static final String CODE_FILE = "code.sas";

	/** library path. **/
	private String faLibPath;

	/** sample size. **/
	private int sampleSize = 10000;

	/** flag for requiring the regeneration of sample. **/
	private boolean isSampleValid = false;

	/** sample dataset. **/
	private static String SAMPLE_DATASET = "_tss_sample";

	/** input dataset (libname.dataset) the sample is drawn from. **/
	private String sampleSource;

	/** self logger. **/
	private static final Logger logger = Logger
			.getLogger(DistributionAnalysisImpl.class);

	/**
	 * Constructor.
	 * 
	 * @param varSpec
	 *            variable specification
	 * @throws VariableSpecificationException
	 */
	public DistributionAnalysisImpl(VariableSpecificationImpl varSpec)
			throws VariableSpecificationException {
		this.varSpec = varSpec;
		// All distribution output lives under the "distribution" subdirectory of the variable
		// specification location. It is resolved once here and never recomputed.
		baseDir = PathUtility.extendPath(
				((TSXProjectImpl) varSpec.getProject())
						.getVariableSpecLocation(), DA_DIR, null, true);
		String userSpecifiedSample = System
				.getProperty("tss.distribution.sample.size");
		if (userSpecifiedSample != null) {
			// The system property replaces the default of 10000. A non-numeric value throws
			// NumberFormatException from this constructor. Zero or negative values are only
			// rejected later, in generateSample.
			setSampleSize(Integer.valueOf(userSpecifiedSample));
		}
	}

	/**
	 * Generate sample using the given sample size
	 * 
	 * @param sample
	 * @return true upon success sub-sampling.
	 * @throws VariableSpecificationException
	 */
	private boolean generateSample(int sample)
			throws VariableSpecificationException {
		// generate sample data
		if (sample <= 0) {
			// Rejected up front because a non-positive size would make the generated data step
			// output no rows at all.
			throw new VariableSpecificationException("Invalide sample size"
					+ sample);
		}
		// A valid sample is reused on later calls until a different input dataset, setSampleSize
		// or setSmartSampling clears the flag.
		if (!isSampleValid) {

			try {
				String samplingCode = getSamplingCode(sample);
				logger.info("Generating data sample using the sample size: "
						+ sample);
				varSpec.getWsSession().submitSASCode(samplingCode);
				// The flag is set only when submission returns normally, so a failed run is
				// retried on the next call.
				isSampleValid = true;
			} catch (TSXSessionException e) {
				throw new VariableSpecificationException(
						"Failed to run sampling code", e);
			}
		}
		return isSampleValid;
	}

	/**
	 * Generates data step code for data subsetting to obtain a simple random
	 * sample of records.
	 * 
	 * The algorithm generates values of a uniform random variable, u, and then
	 * sets a flag to keep the ith observation. The logic of this is as
	 * follows:
	 * 
	 * If there are N total observations and you want to select n, then for the
	 * first observation, the probability that it will be selected is n/N. If it
	 * is selected, then for the second observation, the probability that it
	 * will be selected is (n-1)/(N-1). Conversely, if the first observation is
	 * not selected, then the probability that the second observation will be
	 * selected is n/(N-1). And so on. To generalize, the probability that the
	 * ith observation will be selected is (n-NSELECTED)/(N-i+1), where
	 * n-NSELECTED is the number you still need to select.
	 * 
	 * If you apply the method to all N observations in the sample, you will
	 * have a final set of exactly n observations in the selected sample.
	 * 
	 * 
	 * @param sample
	 *            The desired sample size.
	 * @return data step code
	 */
	private String getSamplingCode(int sample)
			throws VariableSpecificationException {
		StringBuilder code = new StringBuilder();
		code.append("data ").append(SAMPLE_DATASET).append(";\n");
		// The seed is retained so the random stream continues across rows instead of restarting on
		// each one.
		code.append(" retain _seed 0;\n");
		code.append(" set ").append(sampleSource).append(" nobs=n;\n");
		code.append(" call ranuni(_seed, _genvalue);\n");
		code.append(" if _sample_count < ").append(sample).append(" then do;\n");
		// (n+1 - _N_) is the number of rows left, counting the current one. With N=100 and n=10,
		// row 1 is kept when u*100 <= 10, which has probability 10/100.
		code.append("   if _genvalue*(n+1 - _N_) <= (").append(sample)
				.append(" - _sample_count) then do; \n");
		// The sum statement retains _sample_count and starts it at 0, so it counts kept rows
		// across iterations.
		code.append("    _sample_count + 1;\n");
		code.append("    output;\n");
		code.append("   end;\n");
		code.append(" end;\n");
		// Dropping the helper variables leaves the sample with only the source columns.
		code.append(" drop _sample_count _seed _genvalue;\n");
		code.append("run;\n");
		return code.toString();
	}

	/**
	 * {@inheritdoc}
	 */
	public void setSampleSize(int size) {
		// Passing the current size again keeps the existing sample.
		if (size != this.sampleSize) {
			this.sampleSize = size;
			this.isSampleValid = false;
		}
	}

	/**
	 * {@inheritdoc}
	 */
	public void setSmartSampling(boolean smart) {
		// The sample is invalidated only when the smart-sampling setting actually changes.
		if (this.varSpec.getSmartSampling() != smart) {
			this.varSpec.setSmartSampling(smart);
			this.isSampleValid = false;
		}
	}

	/**
	 * {@inheritdoc}
	 */
	public boolean getSmartSampling() {
		return this.varSpec.getSmartSampling();
	}

	/**
	 * {@inheritdoc}
	 */
	public byte[][] getODSResults(String[] vars)
			throws VariableSpecificationException {
		return (getODSResults(vars, varSpec.getLibname(), varSpec.getDataset(),
				DistributionType.FREQUENCY));
	}

	/**
	 * {@inheritdoc}
	 */
	public byte[][] getODSResults(String[] vars,
			DistributionType distributionType)
			throws VariableSpecificationException {
		return (getODSResults(vars, varSpec.getLibname(), varSpec.getDataset(),
				distributionType));
	}

	/**
	 * {@inheritdoc}
	 */
	public byte[][] getODSResults(String[] vars, String libname,
			String dataset, DistributionType distType)
			throws VariableSpecificationException {
		// Null or empty vars yields null here, whereas run() throws for the same input.
		if ((vars == null) || (vars.length == 0)) {
			return (null);
		}
		// libname and dataset must be non-null.
		libname = libname.trim();
		dataset = dataset.trim();


		// run frequency analysis
		run(vars, libname, dataset, distType);
		return (readODSFiles(vars, libname, dataset, distType));
	}

	/**
	 * {@inheritdoc}
	 */
	public byte[][] getLastMultiVariateODSResults(String libname,
			String dataset) throws VariableSpecificationException {
		// Null vars and null type resolve to baseDir itself, where multi-variable runs write their
		// files. libname and dataset do not affect the path.
		return (readODSFiles(null, libname, dataset, null));

	}

	/**
	 * Read ODS graphics and data files from the workspace server.
	 * 
	 * @param vars
	 * @param libname
	 * @param dataset
	 * @param distType
	 * @return byteArray - byte[0] - odsData
	 *         byte[1] - odsGraph file
	 * @throws VariableSpecificationException
	 */
	private byte[][] readODSFiles(String[] vars, String libname,
			String dataset, DistributionType distType)
			throws VariableSpecificationException {
		byte[] dataXML;
		byte[] graphXML;

		byte[][] byteArray = new byte[2][];

 		// The path is recomputed from the arguments rather than taken from the last run. The same
 		// arguments therefore read the same directory that run() wrote.
 		initPersistencePath(vars, libname, dataset, distType); 
		
		try {
			dataXML = varSpec.getWsSession().readBytes(faLibPath,
					ODS_DATA_FILE_NAME);
			graphXML = varSpec.getWsSession().readBytes(faLibPath,
					ODS_GRAPH_FILE_NAME);
		} catch (TSXSessionException e) {
			throw new VariableSpecificationException(
					"Failed to read ODS XML files on the workspace server : "
							+ faLibPath, e);
		} catch (TSXFileSystemException e) {
			throw new VariableSpecificationException(
					"Failed to read ODS XML files on the workspace server : "
							+ faLibPath, e);
		}

		// Index 0 holds the data XML and index 1 the graph XML; callers depend on this order.
		byteArray[0] = dataXML;
		byteArray[1] = graphXML;

		return (byteArray);
	}

	/**
	 * initialize persistence path
	 * 
	 * @param vars
	 * @param libname
	 * @param dataset
	 * @param distType
	 */
	private void initPersistencePath(String[] vars, String libname,
			String dataset, DistributionType distType) {

		faLibPath = baseDir;
		// Only a single-variable request gets its own subdirectory, e.g. "price_frequency", or
		// just "price" when distType is null. All multi-variable requests share baseDir and
		// overwrite each other's files.
		if (vars != null && vars.length == 1 ) {
			StringBuilder varDir = new StringBuilder(vars[0]);
			if (distType != null) {
				varDir.append("_").append(distType.toString().toLowerCase());
			} 	 
			faLibPath = PathUtility.extendPath(baseDir, varDir.toString(),
					null, true);
		}
 		 
	}

	/**
	 * Check if the specified path contain the needed ODS files.
	 * 
	 * @param dir
	 * @return true when both the graph and the data file exist.
	 */
	private boolean resultsExist(String dir) {
		try {
			WsSession wsSession = varSpec.getWsSession();

			String graphFile = PathUtility.extendPath(dir, ODS_GRAPH_FILE_NAME,
					null, false);
			String dataFile = PathUtility.extendPath(dir, ODS_DATA_FILE_NAME,
					null, false);
			if (!wsSession.isFileExisting(graphFile)
					|| !wsSession.isFileExisting(dataFile)) {
				return false;
			}

		} catch (TSXException e) {
			return false;
		}
		return true;
	}

	/**
	 * Gets frequency analysis code.
	 * 
	 * @param vars
	 *            variables to be analyzed
	 * @param libname
	 *            SAS library reference
	 * @param dataset
	 *            SAS dataset name
	 * @param distType
	 *            Distribution type (e.g. UNIVARIATE, FREQUENCY)
	 * @return frequency analysis code
	 * @throws VariableSpecificationException
	 */
	private String getFrequencyAnalysisCode(String[] vars, String libname,
			String dataset, DistributionType distType)
			throws VariableSpecificationException {
		StringBuilder sb = new StringBuilder();

		sb.append(SasComment.getMinor("Distribution Analysis Charts"));

		String projectLocation = PathUtility.clipOptionalSlash(this.varSpec
				.getProject().getProjectLocation());

		// Every occurrence of the project location becomes a &TSS_PROJECTDIR reference, so the
		// saved code.sas does not embed the absolute project path.
		String libPathPortable = faLibPath.replace(projectLocation,
				"&TSS_PROJECTDIR");

		sb.append(SASCodeHelper.getAssignLibCode(FREQ_LIBNAME, libPathPortable));

		sb.append("\n");

		sb.append("ods exclude variable dataset;\n").append(
				"ods listing close;\n");
		// File names are appended directly to the directory, so libPathPortable must end with a
		// separator for the files to land inside it.
		sb.append("ods tagsets.odsapp file=\"")
				.append(libPathPortable + ODS_GRAPH_FILE_NAME).append("\"\n")
				.append(" data=\"")
				.append(libPathPortable + ODS_DATA_FILE_NAME)
				.append("\" style=ANALYSIS;\n");
		sb.append("ods graphics on / imagefmt=GRAPHDEF antialias=off;\n");

		sb.append("\n");

		String inputDataset = libname + '.' + dataset;

		// generateSample submits its own data step immediately, so _tss_sample exists before this
		// analysis code runs.
		if (isSampleNeeded(vars)) {
			// the sample is regenerated whenever the input dataset differs
			if (!inputDataset.equalsIgnoreCase(sampleSource)) {
				sampleSource = inputDataset;
				isSampleValid = false;
			}
			// build data sample
			generateSample(sampleSize);
			inputDataset = SAMPLE_DATASET;
		}

		// distType must be non-null. For UNIVARIATE, only the histogram and moments tables reach
		// the ODS output.
		if (distType.equals(DistributionType.UNIVARIATE)) {
			sb.append("ods select histogram moments ;\n");
			sb.append("proc univariate data=").append(inputDataset).append(";\n");
			sb.append(" var");
			for (String var : vars) {
				sb.append(" ");
				sb.append(var);
			}
			sb.append(";\n");
			sb.append(" histogram;\n");
			sb.append(" inset nmiss=\"NMISS = \"/ pos=ne;\n");
			sb.append("run;\n");
		} else {
			sb.append("proc freq data=").append(inputDataset).append(";\n");

			// Only the single-variable case also writes the counts to _fa.<var>_freq; multiple
			// variables produce charts only.
			if (vars.length == 1) {
				// single variable
				sb.append("Table ").append(vars[0])
						.append("/ plots(only)=freqplot (scale=percent) missing ").append("out=")
						.append(FREQ_LIBNAME).append('.').append(vars[0])
						.append(OUTPUT_DS_SUFFIX).append(";\n");
			} else {
				// multivariate
				for (String var : vars) {
					sb.append("Table ").append(var)
							.append("/ plots(only)=freqplot missing;\n");
				}
			}
			sb.append("run;\n");
		}
		sb.append("\n");
		// close ODS
		sb.append("ods tagsets.odsapp close;\n");
		sb.append("ods graphics off;\n");
		sb.append("ods _all_ close;\n");

		return (sb.toString());
	}

	/**
	 * Predicate.
	 *             
	 * @return true for using sampled input dataset.
	 */
	public boolean isSampleNeeded(String[] vars) {
		return (this.varSpec.isSamplingNeeded(vars));
	}

	/**
	 * Gets sample size.
	 * 
	 * @return sample size which is used for generating frequency analysis
	 *         charts.
	 */
	public int getSampleSize() {
		return sampleSize;
	}

	/**
	 * {@inheritdoc}
	 */
	public void run(String[] vars, String libname, String dataset,
			DistributionType type) throws VariableSpecificationException {
		if ((vars == null) || (vars.length == 0)) {
			throw new VariableSpecificationException(
					"Failed to specify the variables");
		}
		// faLibPath must be set before createPath and code generation, both of which read it.
		initPersistencePath(vars, libname, dataset, type); 
		

		try {

			varSpec.getWsSession().createPath(faLibPath);
			String code = getFrequencyAnalysisCode(vars, libname, dataset, type);
			// save sas code on the workspace
			save(code);
			logger.info(varSpec.getWsSession().submitSASCode(code));
		} catch (TSXSessionException e) {
			throw new VariableSpecificationException(
					"Failed to submit frequency analysis code", e);
		}

	}

	/**
	 * Persists SAS code into frequency analysis sub-directory.
	 * 
	 * @param code
	 *            SAS code to be saved.
	 * @throws VariableSpecificationException
	 */
	private void save(String code) throws VariableSpecificationException {

		try {
			varSpec.getWsSession().writeText(faLibPath, CODE_FILE, code);
		} catch (TSXException e) {
			throw new VariableSpecificationException("Failed to save code", e);
		}
	}
}
