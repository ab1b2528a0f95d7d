/*
 * Project groups simulation models and experiments, loads and saves them as one project directory,
 * and drives the run of the activated experiment. Import parses the project XML for factor and
 * response definitions and for model and experiment file references, loads each model through
 * BlockReader with its own random stream builder, then builds experiments from design matrix files
 * bound to the first model. Export writes each model with BlockWriter and XMLEncoder, each design
 * matrix, and finally the project XML that names them. The activated model and experiment can
 * change only while no running model is set; startRun copies them into the running slots and
 * attaches a log handler that stopRun and resetRun detach. DOEService keeps the factor and
 * response maps keyed by this project, registered in every constructor and unregistered in
 * dispose.
 */
package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.DefaultSimModel;
import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.FileAccess;
import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimContext;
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
import com.ralnoro.analytics.simulation.designexperiment.Factor;
import com.ralnoro.analytics.simulation.designexperiment.FactorRoleType;
import com.ralnoro.analytics.simulation.designexperiment.FactorType;
import com.ralnoro.analytics.simulation.designexperiment.FactorValueType;
import com.ralnoro.analytics.simulation.designexperiment.Response;
import com.ralnoro.analytics.simulation.designexperiment.ResponseType;
import com.ralnoro.analytics.simulation.graph.DefaultTreeGraphModel;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.persistence.ContainerInfo;
import com.ralnoro.analytics.simulation.persistence.EnumDelegate;
import com.ralnoro.analytics.simulation.persistence.NodeInfo;
import com.ralnoro.analytics.simulation.tracing.Tracer;
import com.ralnoro.analytics.simulation.visual.Viewer;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.PersistenceDelegate;
import java.beans.Statement;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JDesktopPane;
import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Every constructor registers the project with DOEService before loading anything, so imports and
 * experiment validation find a factor map and a response map for it; dispose undoes that
 * registration.
 */
public class Project implements FileAccess, SimObject {

	private static final boolean DEBUG = false;
	/**
	 * XML element names of the project file; the project element is the root, and model and
	 * experiment elements are its children.
	 */
	public static final String PROJECT = "project"; 
	public static final String MODEL = "model"; 
	public static final String EXPERIMENT = "experiment";
	/**
	 * Attribute on model and experiment elements holding the file name; export writes names
	 * relative to the project directory, and import resolves them against it.
	 */
	private static final String FILE = "file"; 
	/**
	 * Each factor element carries name, role, type, label and default_level attributes, and one
	 * level child element per value level, in order.
	 */
	private static final String FACTOR = "factor"; 
	private static final String FACTOR_NAME = "name"; 
	private static final String FACTOR_ROLE_TYPE = "role"; 
	private static final String FACTOR_VALUE_TYPE = "type"; 
	private static final String FACTOR_LABEL = "label"; 
	private static final String FACTOR_LEVEL = "level"; 
	private static final String FACTOR_DEFAULT_LEVEL = "default_level"; 
	/**
	 * Each response element carries name, label and goal attributes, and one target_value child
	 * element per target, holding a decimal number.
	 */
	private static final String RESPONSE = "response";
	private static final String RESPONSE_NAME = "name";
	private static final String RESPONSE_LABEL = "label";
	private static final String RESPONSE_GOAL_TYPE = "goal";
	private static final String RESPONSE_TARGET_VALUE = "target_value";
	
	/**
	 * Created lazily by getUUID; setUUID may assign it only while it is still unset.
	 */
	private UUID _uuid;

	private String _projectName;
	/**
	 * Models in insertion order; after an import the first one becomes the activated model.
	 */
	private ArrayList<SimModel> _models;
	/**
	 * The model the next run uses; it is null or a member of _models.
	 */
	private SimModel _activatedModel;
	/**
	 * Non-null while a run is set up; while it is set, setActivatedModel and
	 * setActivatedExperiment ignore requests.
	 */
	private SimModel _runningModel;
	
	/**
	 * Experiments in insertion order; after a load the first one becomes the activated experiment.
	 */
	private ArrayList<Experiment> _experiments;
	private Experiment _activatedExperiment;
	/**
	 * Set by startRun and cleared by resetRun; setting it attaches the project logger and tracer
	 * to the experiment.
	 */
	private Experiment _runningExperiment;
	
	/**
	 * Created lazily with a random suffix, so each project gets a logger of its own.
	 */
	private Logger _logger;
	private Tracer _tracer;
	/**
	 * Attached to the logger while a run is active; it terminates the running experiment on severe
	 * records.
	 */
	private MyLogHandler _logHandler;
	
	/**
	 * Null until constructExplorer runs; model and experiment add and remove calls notify it only
	 * once it exists.
	 */
	private ProjectExplorer _explorer;
	/**
	 * Tree graph models built while loading model files; models created in code have no entry
	 * here.
	 */
	private transient HashMap<SimModel,DefaultTreeGraphModel> _treeGraphModels;
	
	private boolean _isRunning;

	/**
	 * The project directory; assigning a non-null path renames the project after the directory.
	 */
	private File _filePath;
	/**
	 * Null means getResultDirectory derives a default path and caches it here.
	 */
	private File _resultDir; 
	/**
	 * True by default; startRun passes it to every output block and skips the overwrite prompt
	 * while it is true.
	 */
	private boolean _toOverwriteResults;

	/**
	 * Constructor 
	 */
	public Project(File projectFile) throws IOException
	{
		super();
		_models = new ArrayList<SimModel>();
		_experiments = new ArrayList<Experiment>();
		_logHandler = new MyLogHandler();
		_treeGraphModels = new HashMap<SimModel,DefaultTreeGraphModel> ();
		_isRunning = false;
		_toOverwriteResults = true;
		
		// Registration comes first so that importProject has a factor map and a response map to
		// fill.
		DOEService.register(this);
		// importProject finishes with setFilePath, so the project takes the name of the directory
		// it was loaded from.
		importProject(projectFile);
	}
	
	/**
	 * Constructor 
	 */
	public Project(File modelFile, File [] experimentFiles) throws IOException
	{
		super();
		_models = new ArrayList<SimModel>();
		_experiments = new ArrayList<Experiment>();
		_logHandler = new MyLogHandler();
		_treeGraphModels = new HashMap<SimModel,DefaultTreeGraphModel> ();
		_isRunning = false;
		_toOverwriteResults = true;
		
		DOEService.register(this);

		if (modelFile==null) {
			throw new IllegalArgumentException("no model file");
		}
		
		// This loads the single model and activates it, then loads the experiments; an empty
		// experiment array yields one default experiment named "experiment".
		loadModelAndExperimentFiles(modelFile,experimentFiles);
		_projectName = "new_project";
		// A null path skips the rename inside setFilePath, so the name "new_project" stays.
		setFilePath(null);
	}
	
	/**
	 * Constructor 
	 */
	public Project(String projectName) 
	{
		super();
		_models = new ArrayList<SimModel>();
		_experiments = new ArrayList<Experiment>();
		_logHandler = new MyLogHandler();
		_treeGraphModels = new HashMap<SimModel,DefaultTreeGraphModel> ();
		_isRunning = false;
		_toOverwriteResults = true;

		DOEService.register(this);
		
		_projectName = projectName;
		// A new project starts with a blank model "model0" and an experiment "experiment0" bound
		// to it, and both are activated.
		SimModel model = new DefaultSimModel("model0");
		addModel(model);
		// The model must already be in the list, otherwise setActivatedModel would throw
		// IllegalArgumentException.
		setActivatedModel(model);

		Experiment exp0 = new Experiment("experiment0", getActivatedModel());
		addExperiment(exp0);
		setActivatedExperiment(exp0);
		setFilePath(null);
	}
	
	/**
	 * Constructor 
	 */
	public Project(SimModel model) 
	{
		super();
		_models = new ArrayList<SimModel>();
		_experiments = new ArrayList<Experiment>();
		_logHandler = new MyLogHandler();
		_treeGraphModels = new HashMap<SimModel,DefaultTreeGraphModel> ();
		_isRunning = false;
		_toOverwriteResults = true;

		DOEService.register(this);
		
		// No experiment is created here, so the activated experiment stays null and startRun
		// throws until one is added and activated.
		addModel(model);
		setActivatedModel(model);
		// The project takes the model's name, and the null file path that follows does not change
		// it.
		_projectName = model.getModelName();
		setFilePath(null);
	}
	

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize()
	{
		dispose();
	}

	
	/**
	 * Dispose this object and the back-end structure if any.
	 */
	public void dispose() 
	{
		// Removes the DOEService maps and the random stream builders keyed by the project, each
		// experiment and each model.
		DOEService.unregister(this);
		RandomStreamBuilderFactory.removeBuilder(this);
		
		if (_activatedExperiment!=null) {
			// The activated experiment is terminated before the experiments are detached from
			// their models and the lists are cleared.
			_activatedExperiment.terminate();
			_activatedExperiment = null;
		}
		
		if (_activatedModel!=null) {
			_activatedModel = null;
		}
		
		for (Experiment experiment:_experiments) {
			RandomStreamBuilderFactory.removeBuilder(experiment);
			experiment.setModel(null);
		}
		_experiments.clear();
		
		for (SimModel model:_models) {
			RandomStreamBuilderFactory.removeBuilder(model);
			// Only models that are block containers have a dispose step; other models are just
			// dropped from the list.
			if (model instanceof BlockContainer) {
				((BlockContainer)model).dispose();
			}
		}
		_models.clear();

	}

	
	/* 
	 * For tree display, return present name.
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Tree nodes show the project name, which can be null for a project built from a null
		// name.
		return getName();
	}
	
	
	/**
	 * Import from a specified project files
	 * 
	 * @param projectPath
	 * @throws IOException
	 */
	public void importFromFile(File projectPath) throws IOException
	{
		importProject(projectPath);
	}

	
	/**
	 * Export to a specified project files
	 * 
	 * @param projectPath
	 * @throws IOException
	 */
	public void exportToFile(File projectPath) throws IOException
	{
		exportProject(projectPath);
	}

	
	/**
	 * Import from a specified project files, including models and experiments
	 * 
	 * @param projectPath
	 */
	public void importProject(File projectPath) throws IOException
	{
		// projectPath is the project directory; the project file is looked up inside it.
		String projDir = projectPath.getPath();
		Document doc;
		
		try {
			// project.simprj takes precedence; project.xml is used only when no project.simprj
			// exists.
			File projFile = new File(projDir, "project.simprj");
			if (!projFile.exists()) {
				//	older version
				projFile = new File(projDir, "project.xml");
			}
			if (!projFile.exists()) {
				throw new IllegalArgumentException("can not locate project file");
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			//	do not resolve external entities in project files
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(projFile);
		}catch (Exception ex) {
			// Any failure in this block, including a missing project file, reaches the caller as
			// an IOException carrying the original message.
			throw new IOException(ex.getMessage());
		}
		
		NodeList nl = doc.getElementsByTagName(PROJECT);
		if (nl==null || nl.getLength()==0) {
			throw new IOException("no project element in the file");
		}
		
		// Only the first project element is used; the tag searches below collect matching elements
		// at any depth under it.
		Element projElem = (Element)nl.item(0);

		nl = projElem.getElementsByTagName(FACTOR);
		if (nl!=null && nl.getLength()>0) {
			DOEService.register(this);
			// Factors are put into the map under their names, so a later factor element with the
			// same name replaces an earlier one.
			Map<String,Object> factorMap = DOEService.getFactorMap(this);
	
			for (int i=0; i<nl.getLength(); i++) {
				Element factorElem = (Element)nl.item(i);
				FactorType factorType = new FactorType(factorElem.getAttribute(FACTOR_NAME));
				Factor factor = new Factor(factorType.getName(),factorType);
				factorMap.put(factor.getName(), factor);
				factorType.setLabel(factorElem.getAttribute(FACTOR_LABEL));
				// valueOf throws IllegalArgumentException for a role or type text that matches no
				// constant; that exception is not wrapped and leaves the import partly done.
				factorType.setRoleType(FactorRoleType.valueOf(factorElem.getAttribute(FACTOR_ROLE_TYPE)));
				factorType.setValueType(FactorValueType.valueOf(factorElem.getAttribute(FACTOR_VALUE_TYPE)));
				NodeList levelList = factorElem.getElementsByTagName(FACTOR_LEVEL);
				Object [] levels = new Object[levelList.getLength()];
				for (int j=0; j<levels.length; j++) {
					// Levels are kept as the element text strings, whatever value type the factor
					// declares.
					levels[j] = ((Element)levelList.item(j)).getTextContent();
				}
				factorType.setValueLevels(levels);
				factorType.setDefaultValue(factorElem.getAttribute(FACTOR_DEFAULT_LEVEL));
			}
		}

		nl = projElem.getElementsByTagName(RESPONSE);
		if (nl!=null && nl.getLength()>0) {
			DOEService.register(this);
			Map<String,Object> responseMap = DOEService.getResponseMap(this);
	
			for (int i=0; i<nl.getLength(); i++) {
				Element responseElem = (Element)nl.item(i);
				ResponseType responseType = new ResponseType(responseElem.getAttribute(RESPONSE_NAME));
				Response response = new Response(responseType.getName(),responseType);
				responseMap.put(response.getName(), response);
				responseType.setLabel(responseElem.getAttribute(RESPONSE_LABEL));
				responseType.setGoalType(responseElem.getAttribute(RESPONSE_GOAL_TYPE));
				NodeList targetList = responseElem.getElementsByTagName(RESPONSE_TARGET_VALUE);
				double [] targets = new double[targetList.getLength()];
				for (int j=0; j<targets.length; j++) {
					// Double.parseDouble throws NumberFormatException for non-numeric text, and
					// that exception leaves the import unwrapped.
					targets[j] = Double.parseDouble(((Element)targetList.item(j)).getTextContent());
				}
				responseType.setTargetValues(targets);
			}
		}

		// Empty arrays stand for "no entries"; an empty experiment list still makes
		// loadExperimentFiles create a default experiment.
		File [] modelFiles = new File[0];

		nl = projElem.getElementsByTagName(MODEL);
		if (nl!=null && nl.getLength()>0) {
			modelFiles = new File[nl.getLength()];
			for (int i=0; i<nl.getLength(); i++) {
				Element modelElem = (Element)nl.item(i);
				String fileUri = modelElem.getAttribute(FILE);
				if (fileUri!=null) {
					try {
						URI uri = new URI(null, null, fileUri, null, null);
						if (!uri.isAbsolute()) {
							// A relative entry is joined to the project directory; for example
							// "m1.simmdl" in "/p/proj" becomes "/p/proj/m1.simmdl".
							fileUri = projDir+File.separator+fileUri;
						}
						modelFiles[i] = new File(fileUri);
					} catch (URISyntaxException e) {
						throw new IOException("can't find the model file: "+fileUri);
					}
				}
			}
		}

		File [] expFiles = new File[0];

		nl = projElem.getElementsByTagName(EXPERIMENT);
		if (nl!=null && nl.getLength()>0) {
			expFiles = new File[nl.getLength()];
			for (int i=0; i<nl.getLength(); i++) {
				Element expElem = (Element)nl.item(i);
				String fileUri = expElem.getAttribute(FILE);
				if (fileUri!=null) {
					try {
						URI uri = new URI(null, null, fileUri, null, null);
						if (!uri.isAbsolute()) {
							fileUri = projDir+File.separator+fileUri;
						}
						expFiles[i] = new File(fileUri);
					} catch (URISyntaxException e) {
						throw new IOException("can't find the experiment file: "+fileUri);
					}
				}
			}
		}
		
		for (int i=0; i<modelFiles.length; i++) {
			// addModel(File) gives a model a suffix such as "(1)" when its name equals an existing
			// model name, ignoring case.
			addModel(modelFiles[i]);
		}
		if (_models.size()>0) {
			// Activation comes before the experiments are loaded because each new experiment is
			// bound to getActivatedModel().
			setActivatedModel(_models.get(0));
		}

		loadExperimentFiles(expFiles);
		if (_experiments.size()>0) {
			setActivatedExperiment(_experiments.get(0));
		}

		// The path is set last, so the project takes the directory's name only after everything
		// has loaded.
		setFilePath(projectPath);
	}
	
	
	/**
	 * Export the project to a path specified by projectPath, including models and experiments
	 * 
	 * @param projectPath
	 * @return
	 */
	public boolean exportProject(File projectPath) throws IOException
	{
		// projectPath is the target directory; it is created when missing.
		String projDir = projectPath.getPath();
		if (!projectPath.exists()) {
			projectPath.mkdir();
		}else if (!projectPath.equals(getFilePath()) 
				&& 0 != JOptionPane.showConfirmDialog(null, projDir+" already exists.  Replace it?")){
			return false;
		}
		
		// This catches both a failed mkdir and a path that names a regular file.
		if (!projectPath.isDirectory()) {
			throw new IOException("can not create directory");
		}

		// The project manager's edited marks are cleared for each model and experiment right after
		// its file is written.
		ProjectManager pm = SimulationStudio.getInstance().getProjectManager();

		//	build the project store file content
		Document outDoc;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			outDoc = builder.newDocument();
		}catch (Exception ex) {
			throw new IOException("can not build the project file");
		}
		
		Element projElem = outDoc.createElement(PROJECT);
		outDoc.appendChild(projElem);

		//	export models, with relative file paths
		SimModel []models = getModels();
		for (int i=0; i<models.length; i++) {
			// Each model is saved as "<modelName>.simmdl"; the cast throws ClassCastException for
			// models that are not DefaultSimModel.
			String fileName = ((DefaultSimModel)models[i]).getModelName()+ ".simmdl";
			Element child = outDoc.createElement(MODEL);
			projElem.appendChild(child);
			child.setAttribute(FILE, fileName);
			//	export model
			File modelFile = new File(projDir+File.separator+fileName);
			modelFile.createNewFile();
			FileOutputStream os = new FileOutputStream(modelFile);
			if (os==null) {
				throw new IOException("can not create the model file '"+modelFile.getParent()+"'");
			}
			// The viewer must be a SimTreeGraph; its graph model is what BlockWriter turns into
			// the node tree to encode.
			SimTreeGraph view = (SimTreeGraph)models[i].getViewer();
			if(view==null) {
				os.close();
				throw new IOException("can not save the model: "+models[i].getModelName());
			}
			BlockWriter myBuilder = new BlockWriter(view.getModel());
			// UIDs are written here, and loadModelFile reads them back with UIDs enabled on the
			// reader as well.
			myBuilder.setUIDEnabled(true);
			NodeInfo outContainer = myBuilder.buildDoc();
			// The current builder is saved, and a throwaway builder keyed by a dummy object is
			// made the default while this model encodes; the finally block restores the saved
			// builder and removes the throwaway one.
			RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
			Object dummy = "dummy";
			RandomStreamBuilder rnsDummyBuilder = RandomStreamBuilderFactory.newBuilder(dummy);
			RandomStreamBuilderFactory.setDefaultBuilder(dummy);
			try {
				XMLEncoder encoder = new XMLEncoder (os);
				// Value types BlockWriter reports as unsupported get persistence delegates: enums
				// use EnumDelegate, and ResourceAgendaEntry adds an explicit setType statement so
				// its type is encoded too.
				ArrayList<Class> types = myBuilder.getUnsupportedValueType();
				for (Class t: types){
				  if (t.isEnum()){
				    encoder.setPersistenceDelegate(t, EnumDelegate.getInstance());
				  } else if (t==ResourceAgendaEntry.class){
				    PersistenceDelegate pd = new DefaultPersistenceDelegate(){
				      protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out){
				        super.initialize(type, oldInstance, newInstance, out);
				        ResourceAgendaEntry m = (ResourceAgendaEntry)oldInstance;
				        out.writeStatement(new Statement(oldInstance, "setType", new Object[]{m.getType()}));
				      }
				    };
				    encoder.setPersistenceDelegate(t, pd);  
				  }
				}
				encoder.setOwner(System.out);
				encoder.writeObject(outContainer);
				encoder.close();
				encoder.setOwner(null);
				os.close();
				// The model's edited mark is cleared only after its file was written without
				// error.
				pm.clearEditedContent(models[i]);
			}catch(RuntimeException ex) {
				// A runtime failure during encoding is reported as an IOException; the finally
				// block still closes the stream and restores the builders.
				throw new IOException("can not save the model file");
			}finally {
				os.close();
				RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
				RandomStreamBuilderFactory.removeBuilder(dummy);
			}
		}

		//	export experiments
		Experiment []exps = getExperiments();
		for (int i=0; i<exps.length; i++) {
			// Each experiment is saved as "<experiment name>.simexp", written by its design
			// matrix.
			String fileName = exps[i].getName() + ".simexp";
			Element child = outDoc.createElement(EXPERIMENT);
			projElem.appendChild(child);
			child.setAttribute(FILE, fileName);
			//	export experiment
			File expFile = new File(projDir+File.separator+fileName);
			expFile.createNewFile();
			exps[i].getDesignMatrix().exportToFile(expFile);
			pm.clearEditedContent(exps[i]);
		}
		
		//	export factors
		Map<String,Object> factorMap = DOEService.getFactorMap(this);
		if (factorMap!=null) {
			// Factors are written in the map's iteration order; level texts come from toString,
			// which import reads back as strings.
			Object[] factors = factorMap.values().toArray();
			for (int i=0; i<factors.length; i++) {
				Element factorElem = outDoc.createElement(FACTOR);
				projElem.appendChild(factorElem);
				Factor factor = (Factor)factors[i];
				FactorType factorType = factor.getType();
				factorElem.setAttribute(FACTOR_NAME, factor.getName());
				factorElem.setAttribute(FACTOR_LABEL, factorType.getLabel());
				factorElem.setAttribute(FACTOR_ROLE_TYPE, factorType.getRoleType().toString());
				factorElem.setAttribute(FACTOR_VALUE_TYPE, factorType.getValueType().toString());
				for (int j=0; j<factorType.getValueLevels().length; j++) {
					Element levelElem = outDoc.createElement(FACTOR_LEVEL);
					factorElem.appendChild(levelElem);
					levelElem.setTextContent(factorType.getValueLevels()[j].toString());
				}
				factorElem.setAttribute(FACTOR_DEFAULT_LEVEL, factorType.getDefaultValue().toString());
			}
		}
		
		//	export responses
		Map<String,Object> responseMap = DOEService.getResponseMap(this);
		if (responseMap!=null) {
			Object[] responses = responseMap.values().toArray();
			for (int i=0; i<responses.length; i++) {
				Element factorElem = outDoc.createElement(RESPONSE);
				projElem.appendChild(factorElem);
				Response response = (Response)responses[i];
				ResponseType responseType = response.getType();
				factorElem.setAttribute(RESPONSE_NAME, response.getName());
				factorElem.setAttribute(RESPONSE_LABEL, responseType.getLabel());
				// The goal type is written through toString and read back on import as the raw
				// attribute string.
				factorElem.setAttribute(RESPONSE_GOAL_TYPE, responseType.getGoalType().toString());
				double[] targets = responseType.getTargetValues();
				for (int j=0; j<targets.length; j++) {
					Element levelElem = outDoc.createElement(RESPONSE_TARGET_VALUE);
					factorElem.appendChild(levelElem);
					// String.valueOf(double) writes text that Double.parseDouble reads back on
					// import; for example 2.5 becomes "2.5".
					levelElem.setTextContent(String.valueOf(targets[j]));
				}
			}
		}
		
		//	save project file
		File projFile = new File(projDir, "project.simprj");
		projFile.createNewFile();
		FileOutputStream os = new FileOutputStream(projFile);
		if (os==null) {
			throw new IOException("can not create the project file");
		}
		try {
	        TransformerFactory tFactory = TransformerFactory.newInstance();
	        Transformer transformer = tFactory.newTransformer();
	        // Indentation only affects layout; import reads elements by tag name.
	        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	        DOMSource source = new DOMSource(outDoc);
	        StreamResult result = new StreamResult(os);
	        transformer.transform(source, result);
	        os.close();
	    }catch (TransformerException ex) {
	    	throw new IOException("can not save the project file");
	    }finally {
	    	os.close();
	    }
		
		// true means every model, experiment and the project file were written.
		return true;
	}
	
	
	/**
	 * Load model file and experiment files at the project construction
	 * @param modelFile
	 * @param experimentFiles
	 * @throws IOException
	 */
	private void loadModelAndExperimentFiles(File modelFile, File []experimentFiles) throws IOException
	{
		// This bypasses addModel(File), so the model keeps its file's base name and no name clash
		// check runs.
		SimModel model = loadModelFile(modelFile);
		addModel(model);
		setActivatedModel(model);
		loadExperimentFiles(experimentFiles);
		if (_experiments.size()>0)
			setActivatedExperiment(_experiments.get(0));
	}

	
	/**
	 * A utility to load a model file as a SimModel.
	 * @param modelFile
	 * @return
	 * @throws IOException
	 */
	private SimModel loadModelFile(File modelFile) throws IOException
	{
		// A null file yields an empty model named "model" without touching the random stream
		// builders.
		if (modelFile==null) {
			return new DefaultSimModel("model");
		}
		
		BlockReader reader = new BlockReader();
		reader.setUIDEnabled(true);
		
		// The new model gets its own builder, made the default before reading so the blocks the
		// reader creates use it; after a failure the previous default is restored, while after
		// success the new one stays the default.
		RandomStreamBuilder oldBuilder = RandomStreamBuilderFactory.getDefaultBuilder();
		DefaultSimModel newSimModel = new DefaultSimModel();
		RandomStreamBuilderFactory.newBuilder(newSimModel);
		RandomStreamBuilderFactory.setDefaultBuilder(newSimModel);
		boolean isDone = false;
		SimModel model = null;
		try {
			ContainerInfo doc = (ContainerInfo)reader.inputDoc(modelFile);
			
			if(doc==null) {
				throw new IOException("can not open the model file");
			}
			DefaultTreeGraphModel tgm = reader.createTreeGraphModel(doc,newSimModel);
			if(tgm==null) {
				throw new IOException("can not build modeling view for the project");
			}
			// The tree graph model is kept so that addModel and constructExplorer can hand it to
			// the explorer.
			_treeGraphModels.put(newSimModel, tgm);
			model = (DefaultSimModel)(tgm.getRoot().getUserObject());

			String name = modelFile.getName();
			// The name is the file name without its last extension, for example "line.v2.simmdl"
			// gives "line.v2"; a name with no dot makes substring throw
			// StringIndexOutOfBoundsException.
			name = name.substring(0,name.lastIndexOf('.'));
			model.setModelName(name);

			isDone = true;
		} finally {
			if (!isDone) {
				RandomStreamBuilderFactory.setDefaultBuilder(oldBuilder);
			}
		}
		return model;
	}

	
	/**
	 * Load experiment files as collections of experiment makers for models
	 * @param files
	 * @throws IOException
	 */
	private void loadExperimentFiles(File []files) throws IOException
	{
		Experiment exp0 = null;
		// With no files, one experiment named "experiment" is created for the activated model.
		if (files.length>0) {
			Map<String,Object> factorMap = DOEService.getFactorMap(this);
			
			try {
				for (int i=0; i<files.length; i++) {
					String name = files[i].getName();
					
					name = name.substring(0,name.lastIndexOf("."));
					boolean isConflicted = false;
					Experiment [] oldExps = getExperiments();
					// Names are compared with existing experiments ignoring case, so "Run" clashes
					// with "run".
					for (int j=0; !isConflicted&&j<oldExps.length; j++) {
						if (name.equalsIgnoreCase(oldExps[j].getName())) {
							isConflicted = true;
						}
					}
	
					DesignMatrix designMatrix = new DesignMatrix(files[i]);
					// The design matrix is validated against the project's factors before any
					// experiment is created for it.
					DOEService.validateDesignMatrix(factorMap,designMatrix);
					
					if (isConflicted) {
						//	TODO: use dialog to let user specify a new name
						String newName = name;
						// Suffixes are tried from (1) upward; with "run" and "run(1)" present,
						// "run(1)" clashes, k becomes 2, and "run(2)" is chosen.
						int k = 1;
						for (int e=0; isConflicted&&e<oldExps.length; e++) {
							newName = name + "(" + k+")";
							isConflicted = false;
							for (int j=0; !isConflicted&&j<oldExps.length; j++) {
								if  (newName.equalsIgnoreCase(oldExps[j].getName())) {
									isConflicted = true;
									k++;
								}
							}
						}
						name = newName;
					}

					// The experiment is bound to the model active at load time; startRun binds the
					// activated model again before each run.
					Experiment exp = new Experiment(name, getActivatedModel(), designMatrix);

					addExperiment(exp);
					
					if (i==0) {
						exp0 = exp;
					}
				}
			} catch (Exception ex) {
				throw new IOException("can't open experiment file for \" + name + \"");
			}
		}else {
			String name = "experiment";
			exp0 = new Experiment(name, getActivatedModel());
			addExperiment(exp0);
		}

	}

	
	/**
	 * To construct a project explorer
	 * 
	 * @return the explorer
	 */
	public ProjectExplorer constructExplorer(JDesktopPane appDesktop)
	{
		// An explorer can be built once per project; a second call throws IllegalStateException.
		if (_explorer!=null) {
			throw new IllegalStateException("the project explorer already constructed");
		}
		ProjectExplorer pe;
		// Without file-loaded models the explorer builds from the project alone; otherwise it
		// receives one tree graph model per entry of _models, in list order, or null for a model
		// without one.
		if (_treeGraphModels.size()==0) {
			pe = new ProjectExplorer(this,appDesktop);
		}else {
			DefaultTreeGraphModel [] tgms = new DefaultTreeGraphModel[_models.size()];
			for (int i=0;i<_models.size(); i++) {
				tgms[i] = _treeGraphModels.get(_models.get(i));
			}
			pe = new ProjectExplorer(this,appDesktop,tgms);
		}
		// _explorer is assigned before constructUIObjects runs, so getExplorer already returns it
		// from then on.
		this._explorer = pe;
		pe.constructUIObjects();
		
		return pe;
	}

	/**
	 * Accessor to set result directory
	 * 
	 * @param resultDir
	 */
	public void setResultDirectory(File resultDir) {
		_resultDir = resultDir;
	}

	/**
	 * Accessor to get result directory
	 * 
	 * @return
	 */
	public File getResultDirectory() {
		// The first call computes a default and caches it, so later changes of path or name do not
		// move it unless it is reset to null, as setName does.
		File resultDir = _resultDir;
		if(resultDir==null) {
			// For a saved project whose directory matches its name this is "<project
			// dir>/results", made relative to user.dir when inside it; for example user.dir
			// "/home/u" and "/home/u/projects/a" give "projects/a/results".
			if (getFilePath()!=null && getFilePath().getName().equals(getName())) {
				//	the project file is named as <project name>/project.simprj
				String filePath = getFilePath().getAbsolutePath();
				String userPath = System.getProperty("user.dir")+File.separator;
				if (filePath.startsWith(userPath)) {
					filePath = filePath.substring(userPath.length());
				}
				resultDir = new File(filePath,"results");
			}else {
				//	the project is temporary to keep unsaved project <project name>
				resultDir = new File("projects/temporary files/"+getName()+"/results");
			}
			setResultDirectory(resultDir);
		}
		return resultDir;
	}

	public boolean isDefaultResultsDirectory(File dir)
	{
		File defaultDir;
		if (getFilePath()==null) {
			// File.equals compares path names, not resolved locations, so a relative and an
			// absolute path to the same directory do not match.
			defaultDir= new File("projects/temporary files/"+getName()+"/results");
		}else {
			defaultDir = new File(getFilePath(),"results");
		}

		return defaultDir.equals(dir);
		
	}
	
	/**
	 * Accessor to get result overwrite permission
	 * 
	 * @return
	 */
	public boolean isOverwriteResultsAllowed() {
		return _toOverwriteResults;
	}


	/**
	 * Accessor to set result overwrite permission
	 * 
	 * @param toOverwrite If true if overwrite is allowed
	 */
	public void setOverwriteResultsAllowed(boolean toOverwrite) {
		_toOverwriteResults = toOverwrite;
	}

	
	/**
	 * Start the run on the activated experiment
	 */
	public void startRun(boolean isAugment)
	{
		// A previous experiment whose scheduler is still running blocks a new start; a paused one
		// passes and is resumed below when it is started again.
		if (getRunningExperiment()!=null) {
			Experiment exp = getRunningExperiment();
			if (exp.getScheduler().isRunning()) {
				throw new IllegalStateException("an experiment is already running");
			}
		}
		if (getActivatedExperiment()==null) {
			throw new IllegalStateException("no target experiment is selected");
		}
		
		// The handler is attached before the checks below, so the early return must remove it
		// again.
		getLogger().addHandler(_logHandler);
		
		//	to remind overwrite
		getActivatedExperiment().setModel(getActivatedModel());
		if(getActivatedExperiment().getModel() instanceof BlockContainer) {
			// Every block in the model that writes output files receives the project's overwrite
			// setting.
			List<Block> resultBlocks = BlockUtilities.collectAllInstances((BlockContainer)getActivatedExperiment().getModel()
				, new Class[] {OutputFileAccess.class}, null);
			OutputFileAccess [] ofaBlocks = resultBlocks.toArray(new OutputFileAccess[0]);
			for  (int i=0; i<ofaBlocks.length; i++) {
				ofaBlocks[i].setOverwriteAllowed(isOverwriteResultsAllowed());
			}
			// A prompt is possible only when the result directory exists and overwriting is off.
			if (getResultDirectory()!=null 
					&& getResultDirectory().exists() && !isOverwriteResultsAllowed()) {
				boolean toSaveToLocal = false;
				boolean toSaveToRemote = false;
				// Blocks without automatic save are skipped; service-dependent blocks with host
				// alias "RemoteHost" count as remote saves, and all other saving blocks count as
				// local; the loop stops once both kinds are seen.
				for  (int i=0; i<ofaBlocks.length; i++) {
					if(!ofaBlocks[i].getAutomaticSave()) {
						continue;
					}else if(ofaBlocks[i] instanceof SASServiceDependent) {
						String hostAlias = ((SASServiceDependent)ofaBlocks[i]).getServiceHostAlias();
						if (hostAlias!=null 
								   && "RemoteHost".equals(hostAlias)) {
							toSaveToRemote = true;
						}else {
							toSaveToLocal = true;
						}
					}else {
						toSaveToLocal = true;
					}
					if (toSaveToLocal && toSaveToRemote) {
						break;
					}
				}
				// Only local saving asks for confirmation; a run that saves only remotely starts
				// without a prompt.
				if (toSaveToLocal) {
					int option = JOptionPane.showConfirmDialog(null,"Result directory \""+getResultDirectory().getPath()+" exists. Overwrite?");
					// Any answer other than YES (0) detaches the log handler and returns before
					// the running experiment and model are set.
					if(option!=0) {
						//	no file saving
						getLogger().removeHandler(_logHandler);
						return;
					}
				}
			}
		}

		// From here on the running model is set, which locks activation changes, and the
		// experiment gets the project logger and tracer.
		setRunningExperiment(getActivatedExperiment());
		setRunningModel(getActivatedModel());

		Experiment exp = getRunningExperiment();
		// A paused experiment resumes where it stopped; otherwise the design matrix is validated
		// again, the result directory is passed on, and a fresh run starts with the augment flag.
		if (!exp.getScheduler().isPaused()) {
			DOEService.validateDesignMatrix(DOEService.getFactorMap(this), exp.getDesignMatrix());
			exp.setResultDirectory(getResultDirectory());
			exp.start(isAugment);
		}else {
			exp.resume();
		}
	}

	
	/**
	 * Stop the run.
	 */
	public void stopRun()
	{
		Experiment exp = getRunningExperiment();
		if(exp!=null) {
			// pause is called repeatedly until the scheduler has stopped and the animation-paused
			// context value is no longer Boolean.FALSE; IllegalStateException from pause is
			// ignored and the loop retries.
			while (exp.getScheduler().isRunning()
					||SimContext.get(SimContext.ANIMATION_PAUSED)==Boolean.FALSE) {
				try {
					exp.pause();						
				}catch(IllegalStateException ex) {
					//	ignore
				}
			}
		}
		// The running experiment stays set after a stop, so a later startRun resumes it if its
		// scheduler reports paused.
		getLogger().removeHandler(_logHandler);
	}
	

	/**
	 * Reset the run.
	 */
	public void resetRun()
	{
		if(getRunningExperiment()!=null) {
			// After terminating, both running slots are cleared, which detaches the logger and
			// tracer and unlocks activation changes.
			getRunningExperiment().terminate();
		}
		setRunningExperiment(null);
		setRunningModel(null);
		getLogger().removeHandler(_logHandler);
	}

	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		// The result directory follows a rename only when its parent directory carries the old
		// name; for example "projects/temporary files/a/results" becomes ".../b/results" after
		// renaming "a" to "b".
		boolean toChangeResultDir = _projectName!=null 
		&& getResultDirectory().getParentFile().getName().equals(_projectName);
		_projectName = name;
		if (toChangeResultDir) {
			// Clearing the cache and calling the getter again recomputes the default with the new
			// name.
			setResultDirectory(null);
			getResultDirectory();
		}
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return _projectName;
	}

	/**
	 * @param uuid the _uuid to set
	 */
	public void setUUID(UUID uuid) {
		// A UUID can be set only once, and not after getUUID has already generated a random one.
		if (_uuid!=null) {
			throw new IllegalArgumentException("UUID already set");
		}
		this._uuid = uuid;
	}
	
	
	/**
	 * @return the UUID
	 */
	public UUID getUUID() {
		if (_uuid==null){
			_uuid = UUID.randomUUID();
		}
		return _uuid;
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.SimObject#getViewer()
	 */
	public Viewer getViewer()
	{
		// A project has no viewer of its own; only its models provide one.
		return null;
	}
	

	
	/**
	 * Add a model to the project
	 */
	public void addModel(SimModel model) 
	{
		// Adding a model already in the list, as judged by indexOf, changes nothing and sends no
		// explorer notice.
		if (_models.indexOf(model)>=0) {
			return;
		}
		_models.add(model);
		if (_explorer!=null) {
			//	TODO: expand the project node to show the model added
			DefaultTreeGraphModel tgm = _treeGraphModels.get(model);
			if (tgm!=null) {
				_explorer.modelAdded(tgm);
			}else {
				_explorer.modelAdded(model);
			}
		}
	}
	

	/**
	 * Add a model from a model file to the project.  The method also resolves
	 * any naming conflicts.
	 * 
	 * @param modelFile
	 */
	public SimModel addModel(File modelFile) throws IOException
	{
		String modelName = modelFile.getName();
		// The base name keeps everything before the last dot, as loadModelFile does.
		modelName = modelName.substring(0,modelName.lastIndexOf("."));
		boolean isConflicted = false;
		SimModel [] oldModels = getModels();
		for (int i=0; !isConflicted&&i<oldModels.length; i++) {
			if (modelName.equalsIgnoreCase(oldModels[i].getModelName())) {
				isConflicted = true;
			}
		}
		
		// loadModelFile names the model after the file, and the clash suffix below overrides that
		// name.
		SimModel newModel = loadModelFile(modelFile);

		if (isConflicted) {
			//	TODO: use dialog to let user specify a new name
			String newName = modelName;
			int k = 1;
			// Suffixes are tried from (1) upward, ignoring case; with "m" and "M(1)" present the
			// new model becomes "m(2)".
			for (int i=0; isConflicted&&i<oldModels.length; i++) {
				newName = modelName + "(" + k+")";
				isConflicted = false;
				for (int j=0; !isConflicted&&j<oldModels.length; j++) {
					if  (newName.equalsIgnoreCase(oldModels[j].getModelName())) {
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

	
	/**
	 * Remove the model from the project
	 */
	public void removeModel(SimModel model) 
	{
		if (_models.indexOf(model)<0) {
			return;
		}
		// The list and the explorer are updated, and the activated and running slots are left as
		// they are.
		_models.remove(model);
		if (_explorer!=null) {
			_explorer.modelRemoved(model);
		}
	}
	

	/**
	 * Get the models in the project
	 * @return the models array
	 */
	public SimModel[] getModels() 
	{
		// The array is a new copy each time, so changing it does not change the project.
		return _models.toArray(new SimModel[0]);
	}

	
	/**
	 * Set activated model. The null parameter means no activated model now.
	 * 
	 * @param model SimModel object or null
	 */
	public void setActivatedModel(SimModel model)  
	{
		SimModel oldModel = getActivatedModel();
		// Requests for the current model return early, without touching the UI.
		if (model==oldModel) {
			return;
		}
		if (model!=null && _models.indexOf(model)<0) {
			throw new IllegalArgumentException("no such model in the project");
		}
		// While a run holds a running model the request is ignored silently and no exception is
		// raised.
		if (getRunningModel()==null) {
			_activatedModel = model;

			if (getExplorer()!=null) {
				// Simulation focus moves in the explorer UI: the new model's node gains it and the
				// old model's node loses it.
				UIMediator uim = ProjectExplorer.getUIMediator();
				UIMediator.ModelUIObject uio = (UIMediator.ModelUIObject)uim.getUIObject(model);
				if (uio!=null) {
					uio.setSimulationFocused(true);
				}
				uio = (UIMediator.ModelUIObject)uim.getUIObject(oldModel);
				if (uio!=null) {
					uio.setSimulationFocused(false);
				}
			}
		}
	}

	
	/**
	 * Get activated model. The null value means no activated model now.
	 * 
	 * @return SimModel object or null 
	 */
	public SimModel getActivatedModel()  
	{
		return _activatedModel;
	}


	/**
	 * Set the running model to model and lock the activated model setting
	 * 
	 * @param model
	 */
	private void setRunningModel(SimModel model) 
	{
		// null is always accepted and clears the slot; a non-null model must belong to the project
		// and match any model already running.
		if (model!=null) {
			if (getRunningModel()!=null && getRunningModel()!=model ){
				throw new IllegalStateException("A model is already running");
			}
			if(_models.indexOf(model)<0) {
				throw new IllegalArgumentException("no such model in the project");
			}
		}
		this._runningModel = model;
	}


	/**
	 * Give the package access to the running model
	 * 
	 * @return the running model set by setRunningModel()
	 */
	SimModel getRunningModel() 
	{
		return _runningModel;
	}


	/**
	 * Add a experiment to the project
	 */
	public void addExperiment(Experiment exp) 
	{
		// An experiment already in the list, as judged by indexOf, is not added twice and no
		// explorer notice is sent.
		if (_experiments.indexOf(exp)>=0) {
			return;
		}
		_experiments.add(exp);
		if (getExplorer()!=null) {
			getExplorer().experimentAdded(exp);
		}
	}
	
	
	/**
	 * Add a experiment from an experiment file to the project.  The method also resolves
	 * any naming conflicts.
	 * 
	 * @param expFile
	 */
	public Experiment addExperiment(File expFile) throws IOException
	{
		loadExperimentFiles(new File []{expFile});
		
		if (_experiments.size()>0) {
			// loadExperimentFiles appends the experiment it loads, so on success the last entry is
			// the one built from expFile.
			return _experiments.get(_experiments.size()-1); 
		}
		return null;
	}

	
	/**
	 * Remove the experiment from the project
	 */
	public void removeExperiment(Experiment exp) 
	{
		if (_experiments.indexOf(exp)<0) {
			return;
		}
		_experiments.remove(exp);
		if (_explorer!=null) {
			_explorer.experimentRemoved(exp);
		}
	}
	

	/**
	 * Get the experiment in the project
	 * @return the experiments array
	 */
	public Experiment[] getExperiments() 
	{
		return _experiments.toArray(new Experiment[0]);
	}

	
	/**
	 * Set activated experiment. The null parameter means no activated experiment now.
	 * 
	 * @param e Experiment object or null
	 */
	public void setActivatedExperiment(Experiment e)  
	{
		Experiment oldExperiment = getActivatedExperiment();
		if (e==oldExperiment) {
			return;
		}
		if (e!=null && _experiments.indexOf(e)<0) {
			throw new IllegalArgumentException("no such experiment in the project");
		}
		// Activation is gated on the running model, which startRun and resetRun set and clear
		// together with the running experiment.
		if (getRunningModel()==null) {
			_activatedExperiment = e;
			
			if (getExplorer()!=null) {
				UIMediator uim = ProjectExplorer.getUIMediator();
				UIMediator.ExperimentUIObject uio 
						= (UIMediator.ExperimentUIObject)uim.getUIObject(e);
				if (uio!=null) {
					uio.setSimulationFocused(true);
				}
				uio = (UIMediator.ExperimentUIObject)uim.getUIObject(oldExperiment);
				if (uio!=null) {
					uio.setSimulationFocused(false);
				}
			}
		}
	}
	

	/**
	 * Get activated experiment. The null value means no activated experiment now.
	 * 
	 * @return Experiment object or null 
	 */
	public Experiment getActivatedExperiment()  
	{
		return _activatedExperiment;
	}


	/**
	 * Set the running experiment to be e and attach the project logger and tracer to it.
	 * 
	 * @param e
	 */
	private void setRunningExperiment(Experiment e) 
	{
		if (e!=null) {
			if (getRunningExperiment()!=null && getRunningExperiment()!=e ){
				throw new IllegalStateException("An Experiment is already running");
			}
			if(_experiments.indexOf(e)<0) {
				throw new IllegalArgumentException("no such experiment in the project");
			}
		}
		
		// Clearing the slot detaches the logger and tracer from the previous experiment.
		if (_runningExperiment!=null && e==null) {
			_runningExperiment.setLogger(null);
			_runningExperiment.setTracer(null);
		}

		this._runningExperiment = e;
		
		// The project's logger and tracer are attached, created first if they do not exist yet.
		if (_runningExperiment!=null) {
			_runningExperiment.setLogger(getLogger());
			_runningExperiment.setTracer(getTracer());
		}
	}


	/**
	 * Give the package access to the running experiment
	 * 
	 * @return the running experiment set by setRunningExperiment()
	 */
	Experiment getRunningExperiment() 
	{
		return _runningExperiment;
	}


	/**
	 * To get the explorer of the project if any.
	 * 
	 * @return the explorer
	 */
	public ProjectExplorer getExplorer()
	{
		return _explorer;
	}
	
	/**
	 * @return true if an experiment is running
	 */
	public boolean isRunning() {
		return getRunningExperiment()!=null;
	}


	/**
	 * @return the if e is currently running
	 */
	public boolean isRunning(Experiment e) {
		// Identity comparison: true only for the exact experiment object set by startRun.
		return e!=null && getRunningExperiment()==e;
	}


	public void setFilePath(File file)
	{
		File oldPath = getFilePath();
		_filePath = file;
		// A non-null path renames the project to the last path component, which can also move a
		// derived result directory through setName.
		if (_filePath!=null) {
			setName(_filePath.getName());
		}
		
		// The explorer's node for the project is refreshed only when the path actually changes and
		// an explorer exists.
		if (file!=null && !file.equals(oldPath) && getExplorer()!=null) {
			getExplorer();
			//	refresh for latest name
			UIMediator.UIObject uio = ProjectExplorer.getUIMediator().getUIObject(this);
			uio.refresh();
		}
	}


	/**
	 * @return the _filePath
	 */
	public File getFilePath() {
		return _filePath;
	}


	/**
	 * The method for the application or tests to show or hide this model log by logger's property
	 */
	public Logger getLogger() 
	{
		if (_logger==null) {
			// The random UUID suffix gives each project a separate logger, so handlers attached to
			// it do not affect other projects.
			_logger = Logger.getLogger("com.ralnoro.qsim.logging.project"+UUID.randomUUID());
		}
		return _logger;
	}
	
	
	/**
	 * To set a logger.
	 */
	public void setLogger(Logger logger)
	{
		_logger = logger;
	}
	

	/**
	 * To get the tracer object.
	 */
	public Tracer getTracer() {
		if(_tracer==null) {
			// A tracer is created lazily, so setRunningExperiment always has one to pass on.
			_tracer = new Tracer();
		}
		return _tracer;
	}

	
	/**
	 * To set a Tracer object.
	 */
	public void setTracer(Tracer tracer) {
		// Calling getTracer here creates a default tracer first when none exists, and passing the
		// current tracer again changes nothing.
		if(getTracer()==tracer) {
			return;
		}
		this._tracer = tracer;
	}
	
	
	
	/**
	 * Terminates the running experiment when a record above WARNING is logged.
	 */
	private class MyLogHandler 
	extends Handler {

		private String prefix;

		public MyLogHandler() {
			
			// Configuration comes from the log manager properties "<handler class>.level" and
			// "<handler class>.prefix"; an unparsable level keeps Level.ALL.
			LogManager manager = LogManager.getLogManager();
			String className = MyLogHandler.class.getName();
			
			prefix = MyLogHandler.class.getName();

			// Retrieve configuration of this handler
			setLevel(Level.ALL);
			String value;
			try {
				value = manager.getProperty(className
						+ ".level");
				if (value != null) {
					setLevel(Level.parse(value));
				}
			} catch (IllegalArgumentException e) {
				// KEEP USING THE DEFAULT VALUE
			}

			value = manager.getProperty(className + ".prefix");
			if (value != null) {
				prefix = value;
			}

			// Initialize with the standard formatter
			setFormatter(new SimpleFormatter());
		}
		
		/* (non-Javadoc)
		 * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
		 */
		@Override
		public void publish(LogRecord record)
		{
			if (!isLoggable(record)) {
				return;
			}
			// Only records above WARNING, such as SEVERE, stop the simulation; records at WARNING
			// or below are ignored.
			if (record.getLevel().intValue() > Level.WARNING.intValue()) {
				synchronized (this)
				{
					// The handler is attached only by startRun, so a running experiment is
					// expected when a severe record arrives.
					getRunningExperiment().terminate();
					// The error dialog appears only while this handler is still attached to the
					// project logger, and the handler then detaches itself, so further severe
					// records in the same run do not repeat it.
					Handler[] handlers = getLogger().getHandlers();
					if (handlers!=null) {
						for (int i=0; i<handlers.length; i++) {
							if (handlers[i]==this) {
								JOptionPane.showMessageDialog(null,
										"Simulation stopped due to a SEVERE problem.  Please check the simulation log.",
										"Error",
										JOptionPane.ERROR_MESSAGE
										);
								break;
							}
						}
						for (int i=0; i<handlers.length; i++) {
							if (handlers[i]==this) {
								getLogger().removeHandler(this);
							}
						}
					}
				}
			}
		}

		/* (non-Javadoc)
		 * @see java.util.logging.Handler#flush()
		 */
		@Override
		public void flush() {
		}

		/* (non-Javadoc)
		 * @see java.util.logging.Handler#close()
		 */
		@Override
		public void close() {
		}
	}
	
	

}
