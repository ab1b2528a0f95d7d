/*
 * Groups simulation models and experiments into one project and tracks which of them is activated
 * for editing and which is running. It reads and writes a project directory holding a
 * project.simprj XML file, one .simmdl file per model and one .simexp file per experiment, plus
 * the DOE factors and responses kept in DOEService under this project. Runs go through an
 * Experiment.RunDelegate built for the activated experiment, with the project's logger and tracer
 * attached while it runs. A private log handler stops the run on severe records. Inner monitors
 * relay state events and log records from a child experiment to an original one, and ResultEraser
 * clears the result directory.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.FileAccess;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.SimObject;
import com.ralnoro.analytics.simulation.app.action.file.utilities.BlockReader;
import com.ralnoro.analytics.simulation.app.action.file.utilities.BlockWriter;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockContainer;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.resources.planning.ResourceAgendaEntry;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilder;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.designexperiment.DOEService;
import com.ralnoro.analytics.simulation.designexperiment.DesignMatrix;
import com.ralnoro.analytics.simulation.designexperiment.DesignPoint;
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.graph.TreeGraphNode;
import com.ralnoro.analytics.simulation.persistence.BlockReaderMap;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.persistence.EnumDelegate;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;
import com.ralnoro.analytics.simulation.persistence.SimModelReader;
import com.ralnoro.analytics.simulation.tracing.Tracer;
import com.ralnoro.analytics.simulation.utility.SimUtilities;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.Viewer;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every constructor registers the project with DOEService first, so the factor and response maps
 * exist before any design matrix is read or validated against them.
 */
public class Project
	implements FileAccess, SimObject
{
	private static final boolean DEBUG = false;

	public static final String PROJECT = "project";
	public static final String MODEL = "model";
	public static final String EXPERIMENT = "experiment";

	private static final String RESULT_DIR = "result_directory";
	private static final String FILE = "file";

	private static final String FACTOR = "factor";
	private static final String FACTOR_NAME = "name";
	private static final String FACTOR_ROLE_TYPE = "role";
	private static final String FACTOR_VALUE_TYPE = "type";
	private static final String FACTOR_LABEL = "label";
	private static final String FACTOR_LEVEL = "level";
	private static final String FACTOR_DEFAULT_LEVEL = "default_level";

	private static final String RESPONSE = "response";
	private static final String RESPONSE_NAME = "name";
	private static final String RESPONSE_LABEL = "label";
	private static final String RESPONSE_GOAL_TYPE = "goal";
	private static final String RESPONSE_TARGET_VALUE = "target_value";


	/**
	 * Used with matches(), so the whole name must be word characters (letters, digits,
	 * underscore); "model 1" fails on the space and "queue_2" passes.
	 */
	private static Pattern ID_PATTERN = Pattern.compile("\\w*");


	/**
	 * Created lazily by getUUID; setUUID accepts a value only while this is still null.
	 */
	private UUID _uuid;
	private String _projectName;
	private ArrayList<SimModel> _models = new ArrayList<SimModel>();
	/**
	 * Activated model and experiment are what edits and the next run target; they can change only
	 * while _runningModel is null.
	 */
	private SimModel _activatedModel;
	/**
	 * Set by startRunImpl and cleared by resetRun; while it is non-null, setActivatedModel and
	 * setActivatedExperiment ignore requests without error.
	 */
	private SimModel _runningModel;
	private ArrayList<Experiment> _experiments = new ArrayList<Experiment>();
	private Experiment _activatedExperiment;
	private Experiment _runningExperiment;
	/**
	 * Read and replaced only through the synchronized accessors below; a new delegate is made for
	 * each startRun.
	 */
	private Experiment.RunDelegate _runDelegate;
	private Logger _logger;
	private Tracer _tracer;
	/**
	 * Attached to the logger when a run starts and detached by stopRun and resetRun.
	 */
	private MyLogHandler _logHandler = new MyLogHandler();
	private ProjectExplorer _explorer;
	/**
	 * Tree graph models built while reading model files, keyed by model; constructExplorer and
	 * addModel hand them to the explorer instead of the bare model.
	 */
	private transient HashMap<SimModel,DefaultTreeGraphModel> _treeGraphModels = new HashMap<SimModel,DefaultTreeGraphModel>();
	/**
	 * The project directory; a non-null value also gives the project its name through setFilePath.
	 */
	private File _filePath;
	/**
	 * Null means getResultDirectory derives a default from the file path or the project name.
	 */
	private File _resultDir;
	private boolean _toOverwriteResults = true;


	/**
	 * Leaves the project without models or experiments; callers add them.
	 */
	public Project()
	{
		DOEService.register(this);
	}


	/**
	 * Reads the project directory; see importProject for the expected layout.
	 */
	public Project(File projectFile)
		throws IOException
	{
		DOEService.register(this);

		importProject(projectFile);
	}


	/**
	 * Loads one model file, then its experiments, and activates the first of each.
	 */
	public Project(File modelFile, File[] experimentFiles)
		throws IOException
	{
		DOEService.register(this);

		if (null == modelFile)
			throw new IllegalArgumentException(SimulationAppProperties.NO_MODEL_FILE_ERROR_MESSAGE);

		loadModelAndExperimentFiles(modelFile, experimentFiles);

		// setFilePath(null) keeps this name, because only a non-null path renames the project.
		_projectName = "new_project";
		setFilePath(null);
	}


	/**
	 * A fresh model "model0" and an experiment "experiment0" bound to it are created and both
	 * activated.
	 */
	public Project(String projectName)
	{
		DOEService.register(this);

		_projectName = projectName;

		SimModel model = new DefaultSimModel("model0");
		addModel(model);
		setActivatedModel(model);

		Experiment exp0 = new Experiment("experiment0", getActivatedModel());
		addExperiment(exp0);
		setActivatedExperiment(exp0);

		setFilePath(null);
	}


	/**
	 * No experiment is created here, so startRun throws until one is added and activated.
	 */
	public Project(SimModel model)
	{
		DOEService.register(this);

		addModel(model);
		setActivatedModel(model);

		_projectName = model.getModelName();
		setFilePath(null);
	}


	/**
	 * Runs dispose on collection, dropping the registrations keyed on this project in DOEService
	 * and RandomStreamBuilderFactory.
	 */
	protected void finalize()
	{
		dispose();
	}


	/**
	   Releases the models and experiments held by this project.
	 */
	public void dispose()
	{
		// Unregistration comes first; then the activated experiment is terminated, each experiment
		// is detached from its model before being disposed, and each model's random stream builder
		// is removed.
		DOEService.unregister(this);
		RandomStreamBuilderFactory.removeBuilder(this);

		if (null != _activatedExperiment)
		{
			_activatedExperiment.terminate();
			_activatedExperiment = null;
		}

		if (null != _activatedModel)
		{
			_activatedModel = null;
		}

		for (Experiment experiment : _experiments)
		{
			RandomStreamBuilderFactory.removeBuilder(experiment);
			experiment.setModel(null);
			experiment.dispose();
		}
		_experiments.clear();

		for (SimModel model : _models)
		{
			RandomStreamBuilderFactory.removeBuilder(model);

			if (model instanceof BlockContainer)
				((BlockContainer) model).dispose();
		}
		_models.clear();
	}


	public String toString()
	{
		return getName();
	}


	// interface FileAccess

	public void importFromFile(File file)
		throws IOException
	{
		importProject(file);
	}


	public void exportToFile(File file)
		throws IOException
	{
		exportProject(file);
	}


	public void importProject(File projFile)
		throws IOException
	{
		// projFile is a directory; the project file is looked up inside it, project.simprj first
		// and project.xml as the fallback.
		String projDir = projFile.getPath();
		Document doc;

		try
		{
			File projFile2 = new File(projDir, PROJECT + ".simprj");
			if (!projFile2.exists())
				projFile2 = new File(projDir, PROJECT + ".xml");

			if (!projFile2.exists())
				throw new IllegalArgumentException(SimulationAppProperties.LOCATE_PROPJECT_FILE_ERROR_MESSAGE);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(projFile2);
		}
		catch (Exception ex)
		{
			// Any failure here, including the missing-file IllegalArgumentException, reaches the
			// caller as an IOException carrying only the message.
			throw new IOException(ex.getMessage());
		}

		// Only the first project element is read; a document without one ends in the IOException
		// of the else branch.
		NodeList nl = doc.getElementsByTagName(PROJECT);
		if (nl != null && nl.getLength() != 0)
		{
			Element projElem = (Element) nl.item(0);

			// factor

			nl = projElem.getElementsByTagName(FACTOR);
			// Factors are read before models and experiments so loadExperimentFiles can validate
			// each design matrix against a filled factor map. Each factor is put under its name,
			// so a later element with the same name replaces an earlier one.
			if (nl != null && nl.getLength() > 0)
			{
				DOEService.register(this);
				Map<String,Object> factorMap = DOEService.getFactorMap(this);

				Factor factor;
				FactorType factorType;
				Element factorElem;
				NodeList levelList;

				for (int i = 0; i < nl.getLength(); i++)
				{
					factorElem = (Element) nl.item(i);

					factorType = new FactorType(factorElem.getAttribute(FACTOR_NAME));

					factor = new Factor(factorType.getName(), factorType);
					factorMap.put(factor.getName(), factor);

					factorType.setLabel(factorElem.getAttribute(FACTOR_LABEL));
					// Role and value type go through enum valueOf, so an attribute that names no
					// constant throws IllegalArgumentException, which is not turned into an
					// IOException.
					factorType.setRoleType(FactorRoleType.valueOf(factorElem.getAttribute(FACTOR_ROLE_TYPE)));
					factorType.setValueType(FactorValueType.valueOf(factorElem.getAttribute(FACTOR_VALUE_TYPE)));

					// Levels are kept as text strings in document order; getElementsByTagName
					// searches all descendants of the factor element.
					levelList = factorElem.getElementsByTagName(FACTOR_LEVEL);
					Object[] levels = new Object[levelList.getLength()];
					for (int j = 0; j < levels.length; j++)
						levels[j] = ((Element) levelList.item(j)).getTextContent();
					factorType.setValueLevels(levels);

					factorType.setDefaultValue(factorElem.getAttribute(FACTOR_DEFAULT_LEVEL));
				}
			}


			// response

			nl = projElem.getElementsByTagName(RESPONSE);
			// Responses follow the same pattern; target values must parse as doubles or
			// Double.parseDouble throws NumberFormatException.
			if (nl != null && nl.getLength() > 0)
			{
				DOEService.register(this);
				Map<String,Object> responseMap = DOEService.getResponseMap(this);

				Response response;
				ResponseType responseType;
				Element responseElem;

				for (int i = 0; i < nl.getLength(); i++)
				{
					responseElem = (Element) nl.item(i);

					responseType = new ResponseType(responseElem.getAttribute(RESPONSE_NAME));

					response = new Response(responseType.getName(), responseType);
					responseMap.put(response.getName(), response);

					responseType.setLabel(responseElem.getAttribute(RESPONSE_LABEL));

					responseType.setGoalType(responseElem.getAttribute(RESPONSE_GOAL_TYPE));


					NodeList targetList = responseElem.getElementsByTagName(RESPONSE_TARGET_VALUE);
					double[] targets = new double[targetList.getLength()];
					for (int j = 0; j < targets.length; j++)
						targets[j] = Double.parseDouble(((Element) targetList.item(j)).getTextContent());
					responseType.setTargetValues(targets);
				}
			}


			// model, experiment

			File[] modelFiles = new File[0];
			nl = projElem.getElementsByTagName(MODEL);
			if (nl != null && nl.getLength() > 0)
			{
				modelFiles = new File[nl.getLength()];
				for (int i = 0; i < nl.getLength(); i++)
				{
					Element modelElem = (Element) nl.item(i);
					String fileUri = modelElem.getAttribute(FILE);
					if (fileUri != null)
					{
						try
						{
							// URI.isAbsolute is true only with a scheme; a relative value such as
							// "m.simmdl" becomes projDir/m.simmdl, while an absolute one is passed
							// to File as written.
							URI uri = new URI(fileUri);
							if (!uri.isAbsolute())
								fileUri = projDir + File.separator + fileUri;
							modelFiles[i] = new File(fileUri);
						}
						catch (URISyntaxException ex)
						{
							throw new IOException(SimUtilities.formatString(SimulationAppProperties.FIND_MODEL_FILE_ERROR_MESSAGE_FMT, fileUri));
						}
					}
				}
			}

			// Experiment paths are resolved by the same rules as model paths.
			File[] expFiles = new File[0];
			nl = projElem.getElementsByTagName(EXPERIMENT);
			if (nl != null && nl.getLength() > 0)
			{
				expFiles = new File[nl.getLength()];
				for (int i = 0; i < nl.getLength(); i++)
				{
					Element expElem = (Element) nl.item(i);
					String fileUri = expElem.getAttribute(FILE);
					if (fileUri != null)
					{
						try
						{
							URI uri = new URI(fileUri);
							if (!uri.isAbsolute())
								fileUri = projDir + File.separator + fileUri;
							expFiles[i] = new File(fileUri);
						}
						catch (URISyntaxException ex)
						{
							throw new IOException(SimUtilities.formatString(SimulationAppProperties.FIND_EXPERIMENT_FILE_ERROR_MESSAGE_FMT, fileUri));
						}
					}
				}
			}

			// Models are added before experiments, so the first model is activated and each
			// experiment built by loadExperimentFiles binds to it through getActivatedModel. A
			// model whose name clashes is renamed by addModel.
			for (int i = 0; i < modelFiles.length; i++)
			{
				addModel(modelFiles[i]);
			}
			if (_models.size() > 0)
				setActivatedModel(_models.get(0));

			// With no experiment elements, loadExperimentFiles creates one default experiment
			// named "experiment".
			loadExperimentFiles(expFiles);
			if (_experiments.size() > 0)
				setActivatedExperiment(_experiments.get(0));


			// result_directory

			String resultDir = projElem.getAttribute(RESULT_DIR);
			// The attribute is written by exportProject only for a non-default directory; when
			// absent, _resultDir is left as it was.
			if (resultDir != null && resultDir.length() > 0)
				setResultDirectory(new File(resultDir));


			// file path

			setFilePath(projFile);
		}
		else
			throw new IOException(SimulationAppProperties.NO_PROJECT_ELEMENT_ERROR_MESSAGE);
	}


	public boolean exportProject(File projFile)
		throws IOException
	{
		// The non-legacy format, which buffers and rewrites the XML before it is written.
		return exportProject(projFile, false);
	}


	public boolean exportProject(File projFile, boolean isOld)
		throws IOException
	{
		// projFile is treated as the project directory and created when missing.
		String projDir = projFile.getPath();
		if (!projFile.exists())
			projFile.mkdir();
		else if (!projFile.equals(getFilePath()))
		{
			String msg = SimUtilities.formatString(SimulationAppProperties.REPLACE_FILE_CONFIRMATION_MESSAGE_FMT, projDir);
			// No, Cancel or closing the dialog aborts the export without
			// writing anything. The question is asked only when overwriting an existing path other
			// than the project's own.
			if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(BaseDialog.getAppFrame(), msg))
				return false;
		}

		// Fails when the path is an existing plain file or mkdir could not create it.
		if (!projFile.isDirectory())
			throw new IOException(SimulationAppProperties.CREATE_DIRECTORY_ERROR_MESSAGE);

		// Used to clear the edited flag of each model and experiment once its file is written.
		ProjectManager pm = SimulationStudio.getInstance().getProjectManager();

		Document outDoc;
		try
		{
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			outDoc = builder.newDocument();
		}
		catch (Exception ex)
		{
			throw new IOException(SimulationAppProperties.BUILD_PROJECT_FILE_ERROR_MESSAGE);
		}
		Element projElem = outDoc.createElement(PROJECT);
		outDoc.appendChild(projElem);

		SimModel[] models = getModels();
		String fileName;
		// Each model goes to "<name>.simmdl" in the directory and is referenced by a relative file
		// attribute that importProject resolves against the directory. Each model must be a
		// DefaultSimModel or the cast throws.
		for (int i = 0; i < models.length; i++)
		{
			fileName = ((DefaultSimModel)models[i]).getModelName();

			// Check model name before write the model file.
			if (!isValidFileName(fileName))
			{
				String errorMsg = "Cannot save model \"" + fileName + "\":  \n" +
						"    SPACE or other special character used in file name";
				JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), errorMsg, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			fileName += ".simmdl";
			Element child = outDoc.createElement(MODEL);
			projElem.appendChild(child);
			child.setAttribute(FILE, fileName);

			File modelFile = new File(projDir + File.separator + fileName);
			modelFile.createNewFile();

			FileOutputStream os = new FileOutputStream(modelFile);
			if (null == os)
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.CREATE_MODEL_FILE_ERROR_MESSAGE_FMT, modelFile.getParent()));

			// The model needs an open SimTreeGraph viewer, since its tree graph model is what
			// BlockWriter serializes.
			SimTreeGraph view = (SimTreeGraph) models[i].getViewer();
			if (null == view)
			{
				os.close();
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.SAVE_MODEL_ERROR_MESSAGE_FMT, models[i].getModelName()));
			}

			BlockWriter myBuilder = new BlockWriter(view.getModel());
			myBuilder.setUIDEnabled(true);
			NodeInfo outContainer = myBuilder.buildDoc();
			RandomStreamBuilder rnsbuilder;
			// The current default builder is saved and a temporary builder keyed on a throwaway
			// object becomes the default while encoding; the finally block puts the old default
			// back and removes the temporary one whatever happens.
			rnsbuilder = RandomStreamBuilderFactory.getBuilder();
			Object dummy = "dummy";
			RandomStreamBuilder rnsDummyBuilder;
			rnsDummyBuilder = RandomStreamBuilderFactory.newBuilder(dummy);
			RandomStreamBuilderFactory.setDefaultBuilder(dummy);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try
			{
				XMLEncoder encoder ;
				// Legacy output goes straight to the file; otherwise the XML is buffered so it can
				// be rewritten first.
				if (isOld)
				{
					encoder = new XMLEncoder(os);
				}
				else
				{
					encoder = new  XMLEncoder(baos);
				}
				// Enum types BlockWriter reports as unsupported get EnumDelegate;
				// ResourceAgendaEntry gets a default delegate plus an explicit setType statement
				// so its type is written too. Other reported types get no special delegate.
				ArrayList<Class> al = myBuilder.getUnsupportedValueType();
				for (Class t : al)
				{
					if (t.isEnum())
						encoder.setPersistenceDelegate(t, EnumDelegate.getInstance());
					else if (t == ResourceAgendaEntry.class)
					{
						PersistenceDelegate pd = new DefaultPersistenceDelegate()
						{
							protected void initialize(Class type,
									Object oldInstance, Object newInstance, Encoder out)
							{
								super.initialize(type, oldInstance, newInstance, out);
								ResourceAgendaEntry m = (ResourceAgendaEntry) oldInstance;
								out.writeStatement(new Statement(oldInstance, "setType", new Object[]
								{ m.getType() }));
							}
						};
						encoder.setPersistenceDelegate(t, pd);
					}
				}
				encoder.setOwner(System.out);
				encoder.writeObject(outContainer);
				encoder.close();
				if (!isOld)
				{
					String outputString;
					outputString = baos.toString("UTF-8");
					// Normalize "class == X" to "class==X".
					outputString = outputString.replaceAll("class\\s*==\\s*", "class==");
					// Each dealias entry rewrites its key to its value, once as written and once
					// with the key's whitespace removed, to match text collapsed by the step
					// above.
					Map<String, String> almap = BlockReaderMap.dealiasMap;
					for (Map.Entry<String, String> pair : almap.entrySet())
					{
						outputString = outputString.replaceAll(java.util.regex.Matcher.quoteReplacement(pair.getKey()), pair.getValue());
						outputString = outputString.replaceAll(java.util.regex.Matcher.quoteReplacement(pair.getKey().replaceAll("\\s+","")), pair.getValue());
					}
					outputString = "<Created with SAS Simulation Studio 14.3>" + "\n" + outputString;
					os.write(outputString.getBytes("UTF-8"));
				}
				encoder.setOwner(null);
				os.close();
				baos.close();
				// Cleared only after this model's file has been written completely.
				pm.clearEditedContent(models[i]);
			}
			catch (RuntimeException ex)
			{
				// Runtime failures while encoding become an IOException naming the model; the
				// finally block still restores the default builder.
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.SAVE_MODEL_ERROR_MESSAGE_FMT, models[i].getModelName()));
			}
			finally
			{
				os.close();
				RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
				RandomStreamBuilderFactory.removeBuilder(dummy);
			}
		}

		Experiment[] exps = getExperiments();
		// Each experiment's design matrix is exported to "<name>.simexp" under the same name rule
		// as models.
		for (int i = 0; i < exps.length; i++)
		{
			fileName = exps[i].getName();

			// Check experiment name before write the experiment file.
			if (!isValidFileName(fileName))
			{
				String errorMsg = "Cannot save experiment \"" + exps[i].getName() + "\":  \n" +
						"    SPACE or other special character used in file name";
				JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), errorMsg, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			fileName += ".simexp";
			Element child = outDoc.createElement(EXPERIMENT);
			projElem.appendChild(child);
			child.setAttribute(FILE, fileName);

			File expFile = new File(projDir + File.separator + fileName);
			expFile.createNewFile();

			exps[i].getDesignMatrix().exportToFile(expFile);

			pm.clearEditedContent(exps[i]);
		}

		// factors
		Map<String,Object> factorMap = DOEService.getFactorMap(this);
		// Factors and responses are written after the model and experiment elements; importProject
		// finds them by tag name, so child order does not matter. The default value must be
		// non-null, as toString is called on it.
		if (factorMap != null)
		{
			Object[] factors = factorMap.values().toArray();
			for (int i = 0; i < factors.length; i++)
			{
				Element factorElem = outDoc.createElement(FACTOR);
				projElem.appendChild(factorElem);

				Factor factor = (Factor) factors[i];
				FactorType factorType = factor.getType();

				factorElem.setAttribute(FACTOR_NAME, factor.getName());
				factorElem.setAttribute(FACTOR_LABEL, factorType.getLabel());
				factorElem.setAttribute(FACTOR_ROLE_TYPE, factorType.getRoleType().name());
				factorElem.setAttribute(FACTOR_VALUE_TYPE, factorType.getValueType().name());

				for (int j = 0; j < factorType.getValueLevels().length; j++)
				{
					Element levelElem = outDoc.createElement(FACTOR_LEVEL);
					factorElem.appendChild(levelElem);

					levelElem.setTextContent(factorType.getValueLevels()[j].toString());
				}

				factorElem.setAttribute(FACTOR_DEFAULT_LEVEL, factorType.getDefaultValue().toString());
			}
		}

		// responses
		Map<String,Object> responseMap = DOEService.getResponseMap(this);
		// Targets are written with String.valueOf, so 2.5 becomes "2.5", which Double.parseDouble
		// reads back on import.
		if (responseMap != null)
		{
			Object[] responses = responseMap.values().toArray();
			for (int i = 0; i < responses.length; i++)
			{
				Element responseElem = outDoc.createElement(RESPONSE);
				projElem.appendChild(responseElem);

				Response response = (Response) responses[i];
				ResponseType responseType = response.getType();

				responseElem.setAttribute(RESPONSE_NAME, response.getName());
				responseElem.setAttribute(RESPONSE_LABEL, responseType.getLabel());
				responseElem.setAttribute(RESPONSE_GOAL_TYPE, responseType.getGoalType().toString());

				double[] targets = responseType.getTargetValues();
				for (int j = 0; j < targets.length; j++)
				{
					Element levelElem = outDoc.createElement(RESPONSE_TARGET_VALUE);
					responseElem.appendChild(levelElem);

					levelElem.setTextContent(String.valueOf(targets[j]));
				}
			}
		}


		// save result directory if modified
		if (!isDefaultResultsDirectory(getResultDirectory()))
			projElem.setAttribute(RESULT_DIR, getResultDirectory().getPath());


		// The output is always project.simprj, which importProject prefers over any project.xml
		// left in the directory.
		File projFile2 = new File(projDir, PROJECT + ".simprj");
		projFile2.createNewFile();

		FileOutputStream os = new FileOutputStream(projFile2);
		if (null == os)
			throw new IOException(SimulationAppProperties.CREATE_PROJECT_FILE_ERROR_MESSAGE);
		try
		{
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			// Asks the serializer to indent the project XML.
			transformer.setOutputProperty("indent", "yes");
			DOMSource source = new DOMSource(outDoc);
			StreamResult result = new StreamResult(os);
			transformer.transform(source, result);
			os.close();
		}
		catch (TransformerException ex)
		{
			throw new IOException(SimulationAppProperties.SAVE_PROJECT_FILE_ERROR_MESSAGE);
		}
		finally
		{
			os.close();
		}
		// Reached only after every model, experiment and project file has been written.
		return true;
	}


	// Only word characters are accepted.
	private boolean isValidFileName(String fileName)
	{
		java.util.regex.Matcher m = ID_PATTERN.matcher(fileName.toString());
		return m.matches();
	}


	private void loadModelAndExperimentFiles(File modelFile, File[] experimentFiles)
		throws IOException
	{
		// The model is activated before the experiments are read so each new experiment binds to
		// it.
		SimModel model = loadModelFile(modelFile);
		addModel(model);
		setActivatedModel(model);
		loadExperimentFiles(experimentFiles);
		if (_experiments.size() > 0)
			setActivatedExperiment(_experiments.get(0));
	}


	private SimModel loadModelFile(File modelFile)
		throws IOException
	{
		// A null file yields an empty model named "model" rather than an error.
		if (null == modelFile)
			return new DefaultSimModel("model");
		else
		{
			BlockReader reader = new BlockReader();
			reader.setUIDEnabled(true);
			ContainerInfo doc = (ContainerInfo)reader.inputDoc(modelFile);

			if (null == doc)
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.OPEN_MODEL_FILE_ERROR_MESSAGE_FMT, modelFile.getName()));


			DefaultTreeGraphModel tgm = loadModel(reader, doc, modelFile.getName());

			SimModel model = (DefaultSimModel) tgm.getRoot().getUserObject();
			// Cached so constructExplorer and addModel can pass the explorer the tree graph model
			// that was read.
			_treeGraphModels.put(model, tgm);

			return model;
		}
	}


	private DefaultTreeGraphModel loadModel(SimModelReader reader, ContainerInfo doc, String name)
	{
		// Whatever createTreeGraphModel does to the default random stream builder, the earlier one
		// is back in place when this returns or throws.
		RandomStreamBuilder oldBuilder = RandomStreamBuilderFactory.getDefaultBuilder();

		DefaultTreeGraphModel tgm = null;

		try
		{
			tgm = reader.createTreeGraphModel(doc);
			if (null == tgm)
				throw new SimException(SimUtilities.formatString(SimulationAppProperties.BUILD_MODELING_VIEW_ERROR_MESSAGE_FMT, name));

			SimModel model = (DefaultSimModel) tgm.getRoot().getUserObject();
			if (name != null && !name.isEmpty())
			{
				// The model is renamed to the file name without its extension, e.g. "queue.simmdl"
				// gives "queue"; a name with no dot makes lastIndexOf return -1 and substring
				// throw.
				name = name.substring(0,(name.lastIndexOf('.')));
				model.setModelName(name);
			}
		}
		finally
		{
			RandomStreamBuilderFactory.setDefaultBuilder(oldBuilder);
		}

		return tgm;
	}


	private void loadExperimentFiles(File[] files)
			throws IOException
	{
		String name = null, fullname = null;
		Experiment exp0 = null;

		// An empty array creates one default experiment named "experiment"; otherwise each file
		// becomes an experiment named after the file without its extension and bound to the
		// activated model.
		if (files.length > 0)
		{
			Map<String,Object> factorMap = DOEService.getFactorMap(this);

			try
			{
				for (int i = 0; i < files.length; i++)
				{
					fullname = files[i].getName();
					name = fullname.substring(0,fullname.lastIndexOf("."));

					// Check if the new experiment will conflict with any existing experiment.
					boolean isConflicted = false;
					// Fetched again for each file, so names given to experiments from earlier
					// files in this same call count as conflicts.
					Experiment[] oldExps = getExperiments();
					for (int j = 0; !isConflicted && j < oldExps.length; j++)
					{
						if (name.equalsIgnoreCase(oldExps[j].getName()))
							isConflicted = true;
					}

					DesignMatrix dmx = new DesignMatrix(files[i]);
					// Validated against the factor map before the experiment is created.
					DOEService.validateDesignMatrix(factorMap, dmx);

					// Comparison ignores case. With "exp" and "exp(1)" present, "exp" clashes,
					// "exp(1)" clashes and raises k to 2, then "exp(2)" is free and used. The
					// outer loop tries at most as many candidates as there are existing
					// experiments.
					if (isConflicted)
					{
						String newName = name;
						int k = 1;
						for (int e = 0; isConflicted && e < oldExps.length; e++)
						{
							newName = name + "(" + k + ")";
							isConflicted = false;
							for (int j = 0; !isConflicted && j < oldExps.length; j++)
							{
								if (newName.equalsIgnoreCase(oldExps[j].getName()))
								{
									isConflicted = true;
									k++;
								}
							}
						}
						name = newName;
					}
					Experiment exp = new Experiment(name, getActivatedModel(), dmx);
					addExperiment(exp);
					if (i == 0)
						exp0 = exp;
				}
			}
			catch (Exception ex)
			{
				// Any exception in the loop becomes an IOException naming the file being read;
				// experiments added before the failure stay in the project.
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.OPEN_EXPERIMENT_FILE_ERROR_MESSAGE_FMT, fullname));
			}
		}
		else
		{
			name = "experiment";
			exp0 = new Experiment(name, getActivatedModel());

			addExperiment(exp0);
		}
	}


	public ProjectExplorer constructExplorer(JDesktopPane appDesktop)
	{
		// The explorer is built once per project.
		if (null != _explorer)
			throw new IllegalStateException("the project explorer already constructed");

		ProjectExplorer pe;
		if (_treeGraphModels.size() == 0)
			pe = new ProjectExplorer(this, appDesktop);
		else
		{
			// Tree graph models are passed in _models order; a model that was not read from a file
			// has no entry and gets null.
			DefaultTreeGraphModel[] tgms = new DefaultTreeGraphModel[_models.size()];
			for (int i = 0; i < _models.size(); i++)
				tgms[i] = _treeGraphModels.get(_models.get(i));
			pe = new ProjectExplorer(this, appDesktop, tgms);
		}

		// Assigned before constructUIObjects runs, so getExplorer is non-null during construction.
		_explorer = pe;

		pe.constructUIObjects();

		return pe;
	}


	public void setResultDirectory(File resultDir)
	{
		_resultDir = resultDir;
	}


	public File getResultDirectory()
	{
		// An explicitly set directory wins over the derived defaults.
		File resultDir = _resultDir;

		if (null == resultDir)
		{
			// Used when the directory's name matches the project name. With user.dir "/home/u" and
			// path "/home/u/projects/p", the result is the relative "projects/p/results".
			if (null != getFilePath() && getFilePath().getName().equals(getName()))
			{
				String filePath = getFilePath().getAbsolutePath();
				String userPath = System.getProperty("user.dir") + File.separator;
				if (filePath.startsWith(userPath))
					filePath = filePath.substring(userPath.length());
				resultDir = new File(filePath, "results");
			}
			else
			{
				// temporary directory

				resultDir = new File("projects/temporary files/" + getName() + "/results");
			}
		}

		return resultDir;
	}


	public boolean isDefaultResultsDirectory(File dir)
	{
		// Null counts as default, as does any path whose absolute form equals the derived default.
		if (null == dir)
			return true;

		File defaultDir;
		if (null == getFilePath())
			defaultDir = new File("projects/temporary files/" + getName() + "/results");
		else
			defaultDir = new File(getFilePath(), "results");
		// Comparing absolute forms makes the relative "projects/p/results" from getResultDirectory
		// equal "/home/u/projects/p/results" when user.dir is "/home/u".
		defaultDir = defaultDir.getAbsoluteFile();

		return defaultDir.equals(dir.getAbsoluteFile());
	}


	public boolean isOverwriteResultsAllowed()
	{
		return _toOverwriteResults;
	}


	public void setOverwriteResultsAllowed(boolean toOverwrite)
	{
		_toOverwriteResults = toOverwrite;
	}


	private synchronized void clearRunDelegate()
	{
		// Disposes the delegate before dropping it.
		if (null != _runDelegate)
			_runDelegate.dispose();
		_runDelegate = null;
	}


	private synchronized Experiment.RunDelegate createRunDelegate()
	{
		// The delegate is bound to the experiment that is activated at creation time.
		_runDelegate = new Experiment.RunDelegate(getActivatedExperiment())
		{
			protected InputStream buildModelInput(SimModel oldModel)
			{
				// The running model is serialized to bytes and handed back as a stream over them.
				// A model without a viewer is wrapped in a single-node tree graph model whose root
				// carries the model as user object and "entity" value.
				DefaultTreeGraphModel tgmOld = null;
				SimTreeGraph view = (SimTreeGraph) oldModel.getViewer();
				if (null != view)
					tgmOld = view.getModel();
				else
				{
					TreeGraphNode root = new TreeGraphNode();
					root.setUserObject(oldModel);
					root.setValue("entity", oldModel);

					tgmOld = new DefaultTreeGraphModel(root);
				}
				BlockWriter myBuilder = new BlockWriter(tgmOld);
				myBuilder.setUIDEnabled(true);

				// write the model to a stream
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				try
				{
					myBuilder.output(tgmOld.getRoot(), outStream);
				}
				catch (Exception e)
				{
					Exception ex = e;
					// Any failure is rethrown as the unchecked SimException, wrapping other
					// exceptions with their message and cause.
					if (!(ex instanceof SimException))
						ex = new SimException(ex.getMessage(), ex);
					throw (SimException) ex;
				}
				ByteArrayInputStream inStream = new ByteArrayInputStream(outStream.toByteArray());
				return inStream;
			}
		};
		return _runDelegate;
	}


	private synchronized Experiment.RunDelegate getRunDelegate()
	{
		return _runDelegate;
	}


	public void startRun(boolean isAugment, boolean isParallel)
	{
		startRunImpl(isAugment, isParallel);
	}


	private void startRunImpl(boolean isAugment, boolean isParallel)
	{
		// check if another experiment is running ...

		if (null != getRunningExperiment())
		{
			Experiment exp = getRunningExperiment();
			// A previous running experiment blocks a new run only while its scheduler is still
			// running.
			if (exp.getScheduler().isRunning())
				throw new IllegalStateException(SimulationAppProperties.EXPERIMENT_ALREADY_RUNNING_ERROR_MESSAGE);
		}


		// check if no experiment is activated ...

		if (null == getActivatedExperiment())
			throw new IllegalStateException(SimulationAppProperties.NO_TARGET_EXPERIMENT_ERROR_MESSAGE);


		Experiment exp = getActivatedExperiment();

		// Removing before adding keeps the handler attached exactly once across repeated starts.
		getLogger().removeHandler(_logHandler);
		getLogger().addHandler(_logHandler);


		// check if the design matrix of the activated experiment is valid...

		boolean isValid = true;
		// Validation is skipped when the scheduler is paused, so resuming after stopRun does not
		// recheck the design.
		if (!exp.getScheduler().isPaused())
		{
			isValid = DOEService.validateDesignMatrix(DOEService.getFactorMap(this), exp.getDesignMatrix());
		}
		if (isValid)
		{
			// The model and result directory are bound just before the run; marking the experiment
			// running also attaches the project's logger and tracer to it.
			exp.setModel(getActivatedModel());
			exp.setResultDirectory(getResultDirectory());

			createRunDelegate();

			setRunningExperiment(exp);
			setRunningModel(getActivatedModel());

			getRunDelegate().startRun(isAugment, isParallel, isOverwriteResultsAllowed());
		}
		else
		{
			String errorMsg = "Error: experimental design incorrect.";

			// On an invalid design nothing has been marked running, so activation can still
			// change.
			throw new IllegalStateException(errorMsg);
		}
	}


	public void stopRun()
	{
		// Only pauses; the running experiment and model stay set, so isRunning stays true until
		// resetRun.
		Experiment exp = getRunningExperiment();

		if (exp != null)
		{
			if (null != getRunDelegate())
			{
				getRunDelegate().pauseRun();
			}
		}

		// Detached so severe records while paused no longer reach MyLogHandler.
		getLogger().removeHandler(_logHandler);
	}


	/**
	   Resets the run.
	 */
	public void resetRun()
	{
		// After termination the delegate is disposed and the running state cleared, which also
		// detaches the logger and tracer and lets activation change again.
		if (getRunningExperiment() != null)
			getRunningExperiment().terminate();

		clearRunDelegate();
		setRunningExperiment(null);
		setRunningModel(null);

		getLogger().removeHandler(_logHandler);
	}


	// interface SimObject

	public void setName(String name)
	{
		// A default result directory is cleared so it follows the new name; a custom one is kept.
		boolean toChangeResultDir = isDefaultResultsDirectory(getResultDirectory());
		if (toChangeResultDir)
			setResultDirectory(null);

		_projectName = name;
	}


	public String getName()
	{
		return _projectName;
	}


	public void setUUID(UUID uuid)
	{
		// getUUID creates an id on first call, so calling it before setUUID makes setUUID throw.
		if (null != _uuid)
			throw new IllegalArgumentException(SimulationAppProperties.UUID_ALREADY_SET_ERROR_MESSAGE);
		_uuid = uuid;
	}


	public UUID getUUID()
	{
		if (null == _uuid)
			_uuid = UUID.randomUUID();
		return _uuid;
	}


	/**
	 * Has no viewer of its own.
	 */
	public Viewer getViewer()
	{
		return null;
	}


	public void addModel(SimModel model)
	{
		// A model already in the list (by equals) is ignored, so the explorer is not told twice.
		if (_models.indexOf(model) >= 0)
			return;

		_models.add(model);

		if (null != _explorer)
		{
			// The cached tree graph model, if any, is passed so the explorer shows the structure
			// that was read.
			DefaultTreeGraphModel tgm = _treeGraphModels.get(model);
			if (null != tgm)
				_explorer.modelAdded(tgm);
			else
				_explorer.modelAdded(model);
		}
	}


	public SimModel addModel(File modelFile)
			throws IOException
	{
		// Check if the new model will conflict with any existing model.
		String modelName = modelFile.getName();
		// Throws when the file name has no dot, as lastIndexOf returns -1.
		modelName = modelName.substring(0,modelName.lastIndexOf("."));

		boolean isConflicted = false;
		SimModel[] oldModels = getModels();
		// Conflicts are checked before loading, with the same case-insensitive renaming as
		// experiments: "m.simmdl" with an existing "M" becomes "m(1)".
		for (int i = 0; !isConflicted && i < oldModels.length; i++)
		{
			if (modelName.equalsIgnoreCase(oldModels[i].getModelName()))
				isConflicted = true;
		}

		SimModel newModel = loadModelFile(modelFile);

		if (isConflicted)
		{
			String newName = modelName;
			int k = 1;
			for (int i = 0; isConflicted && i < oldModels.length; i++)
			{
				newName = modelName + "(" + k + ")";
				isConflicted = false;
				for (int j = 0; !isConflicted && j < oldModels.length; j++)
				{
					if (newName.equalsIgnoreCase(oldModels[j].getModelName()))
					{
						isConflicted = true;
						k++;
					}
				}
			}
			newModel.setModelName(newName);
		}
		addModel(newModel);

		return newModel;
	}


	public void removeModel(SimModel model)
	{
		// Only the list and explorer change; the activated model and the tree graph model cache
		// are left as they are.
		if (_models.indexOf(model) < 0)
			return;

		_models.remove(model);
		if (null != _explorer)
		{
			_explorer.modelRemoved(model);
		}
	}


	public SimModel[] getModels()
	{
		// Returns a new array each call, so callers can loop over it while models are added or
		// removed.
		return _models.toArray(new SimModel[0]);
	}


	public void setActivatedModel(SimModel model)
	{
		SimModel oldModel = getActivatedModel();
		if (model == oldModel)
			return;

		// Null is allowed and deactivates; any other model must already belong to the project.
		if (model != null && _models.indexOf(model) < 0)
		{
			String msg = SimUtilities.formatString(SimulationAppProperties.NO_MODEL_IN_PROJECT_ERROR_MESSAGE_FMT, model.getModelName());
			throw new IllegalArgumentException(msg);
		}

		// While a model is running the request is dropped without an error.
		if (null == getRunningModel())
		{
			_activatedModel = model;

			if (getExplorer() != null)
			{
				// The explorer marks the new model as focused and unmarks the old one.
				UIMediator uim = ProjectExplorer.getUIMediator();
				UIMediator.ModelUIObject uio = (UIMediator.ModelUIObject)uim.getUIObject(model);
				if (uio != null)
				{
					uio.setSimulationFocused(true);
				}
				uio = (UIMediator.ModelUIObject)uim.getUIObject(oldModel);
				if (uio != null)
				{
					uio.setSimulationFocused(false);
				}
			}
		}
	}


	public SimModel getActivatedModel()
	{
		return _activatedModel;
	}


	private void setRunningModel(SimModel model)
	{
		// Only one model may run at a time; setting the same one again is allowed and null clears
		// without checks.
		if (null != model)
		{
			if (null != getRunningModel() && getRunningModel() != model)
				throw new IllegalStateException(SimulationAppProperties.MODEL_ALREADY_RUNNING_ERROR_MESSAGE);
			if (_models.indexOf(model) < 0)
			{
				String msg = SimUtilities.formatString(SimulationAppProperties.NO_MODEL_IN_PROJECT_ERROR_MESSAGE_FMT, model.getModelName());
				throw new IllegalArgumentException(msg);
			}
		}
		_runningModel = model;
	}


	SimModel getRunningModel()
	{
		return _runningModel;
	}


	public void addExperiment(Experiment exp)
	{
		// An experiment already in the list (by equals) is ignored.
		if (_experiments.indexOf(exp) >= 0)
			return;

		_experiments.add(exp);

		if (getExplorer() != null)
		{
			getExplorer().experimentAdded(exp);
		}
	}


	public Experiment addExperiment(File experimentFiles)
			throws IOException
	{
		// loadExperimentFiles appends, so on success the last list entry is the experiment read
		// from the file.
		loadExperimentFiles(new File[] {experimentFiles});
		if (_experiments.size() > 0)
			return _experiments.get(_experiments.size() - 1);

		return null;
	}


	public void removeExperiment(Experiment exp)
	{
		if (_experiments.indexOf(exp) < 0)
			return;

		_experiments.remove(exp);
		if (null != _explorer)
		{
			_explorer.experimentRemoved(exp);
		}
	}


	public Experiment[] getExperiments()
	{
		return _experiments.toArray(new Experiment[0]);
	}


	public void setActivatedExperiment(Experiment e)
	{
		Experiment oldExperiment = getActivatedExperiment();
		if (e == oldExperiment)
			return;

		if (e != null && _experiments.indexOf(e) < 0)
			throw new IllegalArgumentException(SimulationAppProperties.NO_EXPERIMENT_IN_PROJECT_ERROR_MESSAGE);

		// Gated on the running model, like setActivatedModel.
		if (null == getRunningModel())
		{
			_activatedExperiment = e;

			if (getExplorer() != null)
			{
				UIMediator uim = ProjectExplorer.getUIMediator();
				UIMediator.ExperimentUIObject uio = (UIMediator.ExperimentUIObject)uim.getUIObject(e);
				if (uio != null)
				{
					uio.setSimulationFocused(true);
				}
				uio = (UIMediator.ExperimentUIObject)uim.getUIObject(oldExperiment);
				if (uio != null)
				{
					uio.setSimulationFocused(false);
				}
			}
		}
	}


	public Experiment getActivatedExperiment()
	{
		return _activatedExperiment;
	}


	private void setRunningExperiment(Experiment e)
	{
		// Only one experiment may run at a time, and it must belong to the project.
		if (null != e)
		{
			if (null != getRunningExperiment() && getRunningExperiment() != e)
				throw new IllegalStateException(SimulationAppProperties.EXPERIMENT_ALREADY_RUNNING_ERROR_MESSAGE);
			if (_experiments.indexOf(e) < 0)
				throw new IllegalArgumentException(SimulationAppProperties.NO_EXPERIMENT_IN_PROJECT_ERROR_MESSAGE);
		}

		// Clearing the running experiment detaches the logger and tracer from the old one; a new
		// one receives the project's.
		if (null != _runningExperiment && null == e)
		{
			_runningExperiment.setLogger(null);
			_runningExperiment.setTracer(null);
		}

		_runningExperiment = e;

		if (null != _runningExperiment)
		{
			_runningExperiment.setLogger(getLogger());
			_runningExperiment.setTracer(getTracer());
		}
	}


	Experiment getRunningExperiment()
	{
		return _runningExperiment;
	}


	public ProjectExplorer getExplorer()
	{
		return _explorer;
	}


	public boolean isRunning()
	{
		// True from startRun until resetRun, including while paused.
		return getRunningExperiment() != null;
	}


	public boolean isRunning(Experiment e)
	{
		return (e != null) && (getRunningExperiment() == e);
	}


	public void setFilePath(File file)
	{
		File oldPath = getFilePath();

		// A non-null path renames the project to the directory name even when the path is
		// unchanged; the explorer is refreshed only when the path differs.
		_filePath = file;

		if (_filePath != null)
			setName(_filePath.getName());

		if (file != null && !file.equals(oldPath) && getExplorer() != null)
		{
			getExplorer();
			UIMediator.UIObject uio = ProjectExplorer.getUIMediator().getUIObject(this);
			uio.refresh();
		}
	}


	public File getFilePath()
	{
		return _filePath;
	}


	public Logger getLogger()
	{
		// The random UUID suffix gives each project its own Logger instead of one shared by name.
		if (null == _logger)
			_logger = Logger.getLogger("com.ralnoro.qsim.logging.project" + UUID.randomUUID());
		return _logger;
	}


	public void setLogger(Logger logger)
	{
		_logger = logger;
	}


	public Tracer getTracer()
	{
		if (null == _tracer)
			_tracer = new Tracer();
		return _tracer;
	}


	public void setTracer(Tracer tracer)
	{
		// getTracer creates a default tracer when none exists; a new tracer reaches an experiment
		// on the next setRunningExperiment.
		if (getTracer() == tracer)
			return;

		_tracer = tracer;
	}


	/**
	 * Handler that ends a run when a record above WARNING arrives, tells the user once and
	 * detaches itself.
	 */
	private class MyLogHandler
		extends Handler
	{
		private String prefix = MyLogHandler.class.getName();


		public MyLogHandler()
		{
			LogManager manager = LogManager.getLogManager();
			String className = MyLogHandler.class.getName();
			String value;

			// Level ALL is kept when the ".level" property is absent or Level.parse rejects it.
			setLevel(Level.ALL);
			try
			{
				value = manager.getProperty(className + ".level");
				if (value != null)
					setLevel(Level.parse(value));
			}
			catch (IllegalArgumentException e)
			{
			}

			value = manager.getProperty(className + ".prefix");
			if (value != null)
				prefix = value;

			setFormatter(new SimpleFormatter());
		}


		public void publish(final LogRecord record)
		{
			if (!isLoggable(record))
				return;


			// WARNING has value 900 and SEVERE 1000, so only SEVERE or custom levels above 900
			// stop the run.
			if (record.getLevel().intValue() > Level.WARNING.intValue())   // Log error or more serious .....
			{
				// Records from different threads are handled one at a time; a second severe record
				// still terminates the experiment but finds the handler removed, so no second
				// dialog appears.
				synchronized (this)
				{
					getRunningExperiment().terminate();

					Handler[] handlers = getLogger().getHandlers();
					if (handlers != null)
					{
						for (int i = 0; i < handlers.length; i++)
						{
							if (handlers[i] == this)
							{
								// clear the interrupt flag while the dialog is shown, then set it again
								if (Thread.currentThread().isInterrupted())
									Thread.interrupted();

								// show message box
								JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), SimulationAppProperties.SIMULATION_STOPPED_ERROR_MESSAGE, SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);

								if (!Thread.currentThread().isInterrupted())
									Thread.currentThread().interrupt();
								break;
							}
						}

						// Detaching after the dialog means later records from this run are not
						// handled here.
						for (int i = 0; i < handlers.length; i++)
						{
							if (handlers[i] == this)
							{
								getLogger().removeHandler(this);
							}
						}
					}
				}
			}
		}


		public void flush()
		{
		}


		public void close()
		{
		}
	}


	/**
	 * Relays state events from a child experiment to the original one, copying results into the
	 * original design matrix and holding back repeated start and end events.
	 */
	private class ChildExperimentMonitor
		implements ExperimentStateListener
	{
		private Experiment _originalExp;
		private boolean _isStarted;
		private boolean _isEnded;
		private ExperimentStateEvent _endEvent;


		public ChildExperimentMonitor(Experiment originalExp)
		{
			_isStarted = false;
			_isEnded = false;
			_originalExp = originalExp;
		}


		public void stateChanged(ExperimentStateEvent e)
		{
			Experiment childExp = (Experiment) e.getSource();

			int pointIdx;
			int replicateIdx;
			DesignPoint fromPoint, toPoint;

			boolean toInformParent = true;

			// event type codes of ExperimentStateEvent
			switch (e.getType())
			{
				case 1:
				{
					// Only the first type-1 event is relayed; later ones are swallowed.
					if (!_isStarted)
						_isStarted = true;
					else
						toInformParent = false;

					break;
				}

				case 4:
				{
					toInformParent = false;

					// A type-4 event replaces none or a type-5 one, so the first type-4 event is
					// kept and takes precedence.
					if (null == _endEvent || _endEvent.getType() != e.getType())
						_endEvent = e;

					break;
				}

				case 5:
				{
					toInformParent = false;

					// A type-5 event replaces none or an earlier type-5 one, never a stored type-4
					// event.
					if (null == _endEvent || _endEvent.getType() == e.getType())
						_endEvent = e;

					break;
				}

				case 7:
				{
					pointIdx = e.getPointIndex();

					String[] responseNames = null;
					if (pointIdx >= 0)
						responseNames = _originalExp.getDesignMatrix().getResponses();
					if (responseNames != null && responseNames.length > 0)
					{
						toPoint = _originalExp.getDesignMatrix().getPoint(pointIdx);

						for (int i = 0; i < responseNames.length; i++)
						{
							// Response records of the original's point are summarized; a NaN
							// summary is stored as null.
							double s = toPoint.summarizeResponseRecord(responseNames[i]);

							Object summary = Double.isNaN(s) ? null : new Double(s);

							toPoint.setResponseValue(responseNames[i], summary);
						}
					}

					break;
				}

				case 13:
				{
					pointIdx = e.getPointIndex();
					replicateIdx = e.getReplicateIndex();

					if (pointIdx >= 0 && replicateIdx >= 0)
					{
						// The child's current value and this replicate's record are copied into
						// the original's point with the same index.
						fromPoint = childExp.getDesignMatrix().getPoint(pointIdx);
						toPoint = _originalExp.getDesignMatrix().getPoint(pointIdx);

						String[] responseNames = _originalExp.getDesignMatrix().getResponses();
						for (int i = 0; i < responseNames.length; i++)
						{
							Object value = fromPoint.getResponseValue(responseNames[i]);
							toPoint.setResponseValue(responseNames[i], value);

							double doubleValue = fromPoint.getResponseRecord(responseNames[i], replicateIdx);
							toPoint.setResponseRecord(responseNames[i], replicateIdx, doubleValue);
						}
					}

					break;
				}
			}

			if (toInformParent)
				informParent(e);
		}


		public ExperimentStateEvent getEndEvent()
		{
			return _endEvent;
		}


		public void informParent(ExperimentStateEvent e)
		{
			if (_originalExp == null)
				return;

			Experiment childExp = (Experiment) e.getSource();

			// Negative indices are filled from the child's current design point and replication.
			int pointIdx = e.getPointIndex();
			if (pointIdx < 0)
				pointIdx = childExp.getCurrentDesignPoint().getPointIndex();
			int replicateIdx = e.getReplicateIndex();
			if (replicateIdx < 0)
				replicateIdx = childExp.getCurrentReplicationIndex();

			ExperimentStateEvent newEvent = new ExperimentStateEvent(_originalExp, e.getType(), childExp.getCurrentDesignPoint(), pointIdx, replicateIdx);

			Experiment.AugmentAssistant originalAugmentAsst = null;
			// For type-1 events the original uses the child's augment assistant while listeners
			// run and gets its own back afterwards, unless it was null.
			if (e.getType() == 1)
			{
				originalAugmentAsst = _originalExp.getAugmentAssistant();
				_originalExp.setAugmentAssistant(childExp.getAugmentAssistant());
			}
			try
			{
				_originalExp.fireStateChanged(newEvent);
			}
			finally
			{
				if (null != originalAugmentAsst)
					_originalExp.setAugmentAssistant(originalAugmentAsst);
			}
		}
	}


	/**
	 * Handler that re-logs records from child experiment blocks on the project logger, attributed
	 * to the original experiment and its model.
	 */
	private class ChildLogMonitor
		extends Handler
	{
		private Experiment _originalExp;
		private boolean _isClosed;


		public ChildLogMonitor(Experiment originalExp)
		{
			_originalExp = originalExp;
		}


		public void publish(LogRecord rec)
		{
			if (_isClosed)
				return;

			if (!isLoggable(rec))
				return;

			Object source = null;
			Object time = null;
			if (null != rec.getParameters())
			{
				// Parameter 0 is the source and parameter 1, when present, the simulation time; a
				// record without a source is dropped.
				source = rec.getParameters()[0];
				if (rec.getParameters().length > 1)
					time = rec.getParameters()[1];
			}

			if (null == source)
				return;

			Experiment childExp = null;
			if (source instanceof Block)
			{
				Block sourceBlock = (Block) source;
				childExp = sourceBlock.getExperiment();

				String blockPath = sourceBlock.getPathName();
				if (null != blockPath)
				{
					SimModel originalModel = _originalExp.getModel();
					// The child block's dotted path is looked up in the original model, so the
					// re-logged record names the original block; if no block is found the child
					// block stays the source.
					String[] path = blockPath.split("\\.");
					sourceBlock = BlockUtilities.findInstance((BlockContainer) originalModel, path);
					if (null != sourceBlock)
						source = sourceBlock;
				}
			}
			else if (source instanceof Experiment)
			{
				childExp = (Experiment) source;

				source = _originalExp;
			}

			if (null == childExp)
				return;

			DesignPoint point = childExp.getCurrentDesignPoint();
			int replicate = childExp.getCurrentReplicationIndex();

			// Records outside a design point and replicate are dropped.
			if (null == point || replicate < 0)
				return;


			SimLogRecord newRecord = new SimLogRecord(rec.getLevel(), rec.getMessage());
			// Parameters become source, time, point index and replicate, in that order.
			newRecord.setParameters(new Object[] {source, time, point.getPointIndex(), replicate});

			getLogger().getHandlers();
			getLogger().log(newRecord);


			// After a SEVERE record the monitor closes itself and ignores all later records.
			if (rec.getLevel() == Level.SEVERE)   // Error
				close();
		}


		public void flush()
		{
		}


		public void close()
		{
			_isClosed = true;
		}
	}


	/**
	 * Deletes the contents of the project's result directory in local and/or remote mode.
	 */
	private class ResultEraser
	{
		private boolean _toSaveToLocal;
		private boolean _toSaveToRemote;
		private boolean _wasOk;


		public ResultEraser(boolean toSaveToLocal, boolean toSaveToRemote)
		{
			_toSaveToLocal = toSaveToLocal;
			_toSaveToRemote = toSaveToRemote;
		}


		public boolean erase()
		{
			// The anonymous Experiment subclass is built with a null argument only so its
			// initializer can call deleteResultContents. With both flags set, the remote result
			// overwrites the local one; with neither set, erase returns false.
			new Experiment(null)
			{
				{
					if (ResultEraser.this._toSaveToLocal)
						ResultEraser.this._wasOk = deleteResultContents(Project.this.getResultDirectory(), false, Project.this.getLogger());

					if (ResultEraser.this._toSaveToRemote)
						ResultEraser.this._wasOk = deleteResultContents(Project.this.getResultDirectory(), true, Project.this.getLogger());
				}
			};
			return _wasOk;
		}
	}
}
