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
import com.ralnoro.analytics.simulation.utility.SimUtilities;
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
 * Represents a simulation project. A project contains 
 * one or more models and experiments used in designing and running simulation studies. 
 *
 */
public class Project implements FileAccess,SimObject {
	
	private static final boolean DEBUG = false;

    public static final String PROJECT = "project";
	public static final String MODEL = "model";
	public static final String EXPERIMENT = "experiment";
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

    private UUID _uuid;
	private String _projectName;
	private ArrayList<SimModel> _models = new ArrayList<SimModel>();
	private SimModel _activatedModel;
	private SimModel _runningModel;
    private ArrayList<Experiment> _experiments = new ArrayList<Experiment>();
    private Experiment _activatedExperiment;
	private Experiment _runningExperiment;
	private Logger _logger;
	private Tracer _tracer;
    private MyLogHandler _logHandler = new MyLogHandler();
	private ProjectExplorer _explorer;
	private transient HashMap<SimModel,DefaultTreeGraphModel> _treeGraphModels = new HashMap<SimModel,DefaultTreeGraphModel>();
	private boolean _isRunning = false;
	private File _filePath;
	private File _resultDir;
	private boolean _toOverwriteResults = true;
	
	/** Creates a new project. 
	 * 
	 * @param projectName the name of the project
	 */
	public Project(String projectName) {
		// Every constructor registers the project with DOEService before loading anything, and
		// dispose unregisters it.
		DOEService.register(this);
		_projectName = projectName;
		SimModel model =  new DefaultSimModel("model0");
		addModel(model);
		setActivatedModel(model);
		// The experiment is built on the activated model, so the model must be activated first.
		Experiment exp0 = new Experiment("experiment0", getActivatedModel());
		addExperiment(exp0);
		setActivatedExperiment(exp0);
		setFilePath(null);
	}
	
	/** Creates a new project from a model simulation.
	 * 
	 * @param model the model simulation object for the project
	 */
	public Project(SimModel model) {
		DOEService.register(this);
		addModel(model);
		setActivatedModel(model);
		// No experiment is created here, so startRun throws until one is added and activated.
		_projectName = model.getModelName();
		setFilePath(null);
	}
		
	/** Creates a project from files on disk.
	 * 
	 * @param modelFile the model data file
	 * @param experimentFiles the experiment data files
	 * @throws IOException
	 */
	public Project(File modelFile, File[] experimentFiles) throws IOException {
		DOEService.register(this);
		if (modelFile == null) {
			throw new IllegalArgumentException(SimulationAppProperties.NO_MODEL_FILE_ERROR_MESSAGE);
		}
		loadModelAndExperimentFiles(modelFile, experimentFiles);
		_projectName = "new_project";
		setFilePath(null);
	}
	
	/** Creates a project from a project file on disk.
	 * 
	 * @param projectFile
	 * @throws IOException
	 */
	public Project(File projectFile) throws IOException {
		DOEService.register(this);
		importProject(projectFile);
	}
	
	protected void finalize() {
		// Garbage collection runs the same cleanup as an explicit dispose.
		dispose();
	}
	
	/** Disposes of the resources allocated for this project.
	 */	
	public void dispose() {
        DOEService.unregister(this);
		RandomStreamBuilderFactory.removeBuilder(this);
        // The activated experiment is terminated first. Then every experiment is detached from its
        // model before the models are disposed. Random stream builders keyed on the project, each
        // experiment and each model are removed.
        if (_activatedExperiment != null) {
            _activatedExperiment.terminate();
            _activatedExperiment = null;
        }
        if (_activatedModel != null) {
            _activatedModel = null;
        }
        for (Experiment experiment : _experiments) {
            RandomStreamBuilderFactory.removeBuilder(experiment);
            experiment.setModel(null);
        }
        _experiments.clear();
        for (SimModel model : _models) {
            RandomStreamBuilderFactory.removeBuilder(model);
            if(model instanceof BlockContainer)
                ((BlockContainer)model).dispose();
        }
        _models.clear();
	}
	
	/** Returns the name of the project. This implements the toString() method from the Object class. 
	 */
	public String toString() {
		return getName();
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.FileAccess#importFromFile(java.io.File)
	 */
	@Override
	public void importFromFile(File projectPath) throws IOException {
		importProject(projectPath);
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.simulation.FileAccess#exportToFile(java.io.File)
	 */
	@Override
	public void exportToFile(File projectPath) throws IOException {
		exportProject(projectPath);
	}
	
	/**
	 * Imports a project from an external file.
	 * 
	 * @param projectPath the path to the project in the file system
	 * @throws IOException
	 */
	public void importProject(File projectPath) throws IOException {
		String projDir = projectPath.getPath();
		//locate project file
		Document doc;
		try {
			File projFile = new File(projDir,"project.simprj");
			// project.simprj is preferred, and project.xml is read only when it is absent. Export
			// always writes project.simprj.
			if(!projFile.exists())
			    projFile = new File(projDir,"project.xml");
			if(!projFile.exists()) 
				throw new IllegalArgumentException(SimulationAppProperties.LOCATE_PROPJECT_FILE_ERROR_MESSAGE);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// The parser neither expands external entities nor fetches an external DTD named by
			// the file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(projFile);
		} catch (Exception ex) {
			throw new IOException(ex.getMessage());
		}
		NodeList nl = doc.getElementsByTagName(PROJECT);
		if(nl == null || nl.getLength() == 0) {
			throw new IOException(SimulationAppProperties.NO_PROJECT_ELEMENT_ERROR_MESSAGE);
		}
		// Only the first project element is used. The getElementsByTagName lookups below match at
		// any depth under it.
		Element projElem = (Element)nl.item(0);
		//load factor definitions
		nl = projElem.getElementsByTagName(FACTOR);
		if(nl != null && nl.getLength() > 0) {
			DOEService.register(this);
			Map<String,Object> factorMap = DOEService.getFactorMap(this);
			for(int i = 0; i < nl.getLength(); i ++) {
				Element factorElem = (Element)nl.item(i);
				FactorType factorType = new FactorType(factorElem.getAttribute(FACTOR_NAME));
				Factor factor = new Factor(factorType.getName(), factorType);
				// The factor is put into the map before its type is filled in; the setters below
				// act on the same FactorType object. A repeated name replaces the earlier entry.
				factorMap.put(factor.getName(), factor);
				
				factorType.setLabel(factorElem.getAttribute(FACTOR_LABEL));
				// A missing attribute reads as "", and valueOf throws IllegalArgumentException for
				// "" or any unknown constant. That exception is unchecked and not wrapped.
				factorType.setRoleType(FactorRoleType.valueOf(factorElem.getAttribute(FACTOR_ROLE_TYPE)));
				factorType.setValueType(FactorValueType.valueOf(factorElem.getAttribute(FACTOR_VALUE_TYPE)));
				NodeList levelList = factorElem.getElementsByTagName(FACTOR_LEVEL);
				Object[] levels = new Object[levelList.getLength()];
				for(int j = 0; j < levels.length; j ++) {
					// Levels are kept as their text, whatever the declared value type.
					levels[j] = ((Element)levelList.item(j)).getTextContent();
				}
				factorType.setValueLevels(levels);
				factorType.setDefaultValue(factorElem.getAttribute(FACTOR_DEFAULT_LEVEL));
			}
		}
		//load response definitions
		nl = projElem.getElementsByTagName(RESPONSE);
		if(nl != null && nl.getLength() > 0) {
			DOEService.register(this);
			Map<String,Object> responseMap = DOEService.getResponseMap(this);
			for(int i = 0; i < nl.getLength(); i ++) {
				Element responseElem = (Element)nl.item(i);
				ResponseType responseType = new ResponseType(responseElem.getAttribute(RESPONSE_NAME));
				Response response = new Response(responseType.getName(), responseType);
				responseMap.put(response.getName(), response);
				
				responseType.setLabel(responseElem.getAttribute(RESPONSE_LABEL));
				responseType.setGoalType(responseElem.getAttribute(RESPONSE_GOAL_TYPE));
				NodeList targetList = responseElem.getElementsByTagName(RESPONSE_TARGET_VALUE);
				double[] targets = new double[targetList.getLength()];
				for(int j = 0; j < targets.length; j ++) {
					// Text that is not a number makes parseDouble throw NumberFormatException.
					targets[j] = Double.parseDouble(((Element)targetList.item(j)).getTextContent());
				}
				responseType.setTargetValues(targets);
			}
		}
		//load model files
		File[] modelFiles = new File[0];
		nl = projElem.getElementsByTagName(MODEL);
		if(nl != null && nl.getLength() > 0) {
			modelFiles = new File[nl.getLength()];
			for(int i = 0; i < nl.getLength(); i ++) {
				Element modelElem = (Element)nl.item(i);
				String fileUri = modelElem.getAttribute(FILE);
				if(fileUri != null) {
					try {
						// A URI without a scheme is taken relative to the project directory. For
						// example, "m.simmdl" under "proj" becomes "proj/m.simmdl".
						URI uri = new URI(null, null, fileUri, null, null);
						if(!uri.isAbsolute())
							fileUri = projDir + File.separator + fileUri;
						modelFiles[i] = new File(fileUri);
					} catch(URISyntaxException ex) {
						throw new IOException(SimUtilities.formatString(SimulationAppProperties.FIND_MODEL_FILE_ERROR_MESSAGE_FMT, fileUri));
					}
				}
			}
		}
		//load experiment files
		File[] expFiles = new File[0];
		nl = projElem.getElementsByTagName(EXPERIMENT);
		if(nl != null && nl.getLength() > 0) {
			expFiles = new File[nl.getLength()];
			for(int i = 0; i < nl.getLength(); i ++) {
				Element expElem = (Element)nl.item(i);
				String fileUri = expElem.getAttribute(FILE);
				if(fileUri != null) {
					try {
						URI uri = new URI(null, null, fileUri, null, null);
						if(!uri.isAbsolute())
							fileUri = projDir + File.separator + fileUri;
						expFiles[i] = new File(fileUri);
					} catch(URISyntaxException ex) {
						throw new IOException(SimUtilities.formatString(SimulationAppProperties.FIND_EXPERIMENT_FILE_ERROR_MESSAGE_FMT, fileUri));
					}
				}
			}
		}
		
		// Models are loaded and the first one activated before the experiments, because each
		// loaded experiment is attached to the activated model. With no experiment files, a
		// default experiment named "experiment" is created.
		for(int i = 0; i < modelFiles.length; i ++) {
			addModel(modelFiles[i]);
		}
		if(_models.size() > 0)
			setActivatedModel(_models.get(0));
		loadExperimentFiles(expFiles);
		if(_experiments.size() > 0)
			setActivatedExperiment(_experiments.get(0));
		// This comes last because a non-null path also renames the project to the directory's
		// name.
		setFilePath(projectPath);
	}
	
	/**
	 * Exports this project in multiple files into a directory called projectPath. If the file already exists, 
	 * the operation needs to be approved by the user via a dialog.
	 * 
	 * @param projectPath the project directory
	 * @return true if the project was saved, false if the user declined to replace the directory
	 * @throws IOException
	 */
	public boolean exportProject(File projectPath) throws IOException {
		
		String projDir = projectPath.getPath();
		if(!projectPath.exists()) {
			projectPath.mkdir();
		} else if(!projectPath.equals(getFilePath())) { // replace?
			String msg = SimUtilities.formatString(SimulationAppProperties.REPLACE_FILE_CONFIRMATION_MESSAGE_FMT, projDir);
			if(0 != JOptionPane.showConfirmDialog(null, msg))
				return false;
		}
		// This also covers an existing plain file of that name and a mkdir that did not succeed.
		if(!projectPath.isDirectory()) {
			throw new IOException(SimulationAppProperties.CREATE_DIRECTORY_ERROR_MESSAGE);
		}
		
		ProjectManager pm = SimulationStudio.getInstance().getProjectManager();

		
		//1. save project in a DOM
		Document outDoc;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			outDoc = builder.newDocument();
		} catch(Exception ex) {
			throw new IOException(SimulationAppProperties.BUILD_PROJECT_FILE_ERROR_MESSAGE);
		}
		Element projElem = outDoc.createElement(PROJECT);
		outDoc.appendChild(projElem);
		
		//2.1  save models to files in directory
		SimModel[] models = getModels();
		for(int i = 0; i < models.length; i ++) {
			// The file name comes from the model name, and import strips the extension back off. A
			// model named "m" therefore round-trips as m.simmdl.
			String fileName = ((DefaultSimModel)models[i]).getModelName() + ".simmdl";
			Element child = outDoc.createElement(MODEL);
			projElem.appendChild(child);
			child.setAttribute(FILE, fileName);
			
			File modelFile = new File(projDir + File.separator + fileName);
			modelFile.createNewFile();
			FileOutputStream os = new FileOutputStream(modelFile);
			if(os == null) {
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.CREATE_MODEL_FILE_ERROR_MESSAGE_FMT, modelFile.getParent()));
			}
			// Only the SimTreeGraph viewer's graph model is written, so a model without a viewer
			// cannot be saved.
			SimTreeGraph view = (SimTreeGraph)models[i].getViewer();
			if(view == null) {
				os.close();
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.SAVE_MODEL_ERROR_MESSAGE_FMT, models[i].getModelName()));
			}
			BlockWriter myBuilder = new BlockWriter(view.getModel());
			myBuilder.setUIDEnabled(true);
            NodeInfo outContainer = myBuilder.buildDoc();
            // The current default random stream builder is saved, and a fresh builder under a
            // placeholder key is made the default while this model is encoded. Objects that
            // XMLEncoder constructs to compare property defaults then attach their streams to that
            // builder and not the model's. Both are undone after the model's file is written.
            RandomStreamBuilder rnsbuilder = RandomStreamBuilderFactory.getBuilder();
            Object dummy = "dummy";
            RandomStreamBuilder rnsDummyBuilder = RandomStreamBuilderFactory.newBuilder(dummy);
            RandomStreamBuilderFactory.setDefaultBuilder(dummy);
            try {
                XMLEncoder encoder = new XMLEncoder(os);
                ArrayList<Class> types = myBuilder.getUnsupportedValueType();
                // Enum types need EnumDelegate, and ResourceAgendaEntry gets an explicit setType
                // call in addition to what the default delegate writes. Other unsupported types
                // are left to the encoder's defaults.
                for (Class t : types) {
                    if (t.isEnum()) {
                        encoder.setPersistenceDelegate(t, EnumDelegate.getInstance());
                        continue;
                    }
                    if (t == ResourceAgendaEntry.class) {
                        PersistenceDelegate pd = new DefaultPersistenceDelegate() {

                            @Override
                            protected void initialize(Class type, Object oldInstance, Object newInstance, Encoder out) {
                                super.initialize(type, oldInstance, newInstance, out);
                                ResourceAgendaEntry m = (ResourceAgendaEntry) oldInstance;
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
                // The edited mark is cleared only after the model file has been written and
                // closed.
                pm.clearEditedContent(models[i]);
            } catch (RuntimeException ex) {
				// Encoder failures are unchecked, so they are turned into an IOException naming
				// the model.
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.SAVE_MODEL_ERROR_MESSAGE_FMT, models[i].getModelName()));
            } finally {
                os.close();
                RandomStreamBuilderFactory.setDefaultBuilder(rnsbuilder);
                RandomStreamBuilderFactory.removeBuilder(dummy);
            }
		}
		
		//2.2 save experiments to files in the directory
		Experiment[] exps = getExperiments();
		for(int i = 0; i < exps.length; i ++) {
			String fileName = exps[i].getName() + ".simexp";
			Element child = outDoc.createElement(EXPERIMENT);
			projElem.appendChild(child);
			child.setAttribute(FILE, fileName);
			
			File expFile = new File(projDir + File.separator + fileName);
			expFile.createNewFile();
			// The design matrix writes the file. Import recovers the experiment name by dropping
			// ".simexp".
			exps[i].getDesignMatrix().exportToFile(expFile);
			pm.clearEditedContent(exps[i]);
		}
		
		//2.3 save factors in DOM tree
		Map<String,Object> factorMap = DOEService.getFactorMap(this);
		if(factorMap != null) {
			// Factors are written in the map's iteration order.
			Object[] factors = factorMap.values().toArray();
			for(int i = 0; i < factors.length; i ++) {
				Element factorElem = outDoc.createElement(FACTOR);
				projElem.appendChild(factorElem);
				Factor factor = (Factor) factors[i];
				FactorType factorType = factor.getType();
				
				factorElem.setAttribute(FACTOR_NAME, factor.getName());
				factorElem.setAttribute(FACTOR_LABEL, factorType.getLabel());
				factorElem.setAttribute(FACTOR_ROLE_TYPE, factorType.getRoleType().toString());
				factorElem.setAttribute(FACTOR_VALUE_TYPE, factorType.getValueType().toString());
				for(int j = 0; j < factorType.getValueLevels().length; j ++) {
					Element levelElem = outDoc.createElement(FACTOR_LEVEL);
					factorElem.appendChild(levelElem);
					levelElem.setTextContent(factorType.getValueLevels()[j].toString());
				}
				factorElem.setAttribute(FACTOR_DEFAULT_LEVEL, factorType.getDefaultValue().toString());
			}
		}
		//2.4 save responses in DOM tree
		Map<String,Object> responseMap = DOEService.getResponseMap(this);
		if(responseMap != null) {
			Object[] responses = responseMap.values().toArray();
			for(int i = 0; i < responses.length; i ++) {
				Element responseElem = outDoc.createElement(RESPONSE);
				projElem.appendChild(responseElem);
				Response response = (Response) responses[i];
				ResponseType responseType = response.getType();
				
				responseElem.setAttribute(RESPONSE_NAME, response.getName());
				responseElem.setAttribute(RESPONSE_LABEL, responseType.getLabel());
				responseElem.setAttribute(RESPONSE_GOAL_TYPE, responseType.getGoalType().toString());
				double[] targets = responseType.getTargetValues();
				for(int j = 0; j < targets.length; j ++) {
					Element targetElem = outDoc.createElement(RESPONSE_TARGET_VALUE);
					responseElem.appendChild(targetElem);
					// String.valueOf keeps every digit Double.parseDouble needs on import. For
					// example, 2.5 is written as "2.5".
					targetElem.setTextContent(String.valueOf(targets[j]));
				}
			}
		}
		
		//3. save DOM tree into a project file
		File projFile = new File(projDir, "project.simprj");
		projFile.createNewFile();
		FileOutputStream os = new FileOutputStream(projFile);
		if (os == null) {
			throw new IOException(SimulationAppProperties.CREATE_PROJECT_FILE_ERROR_MESSAGE);
		}
        try {
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			// Indentation only makes the saved file readable; the parser ignores it.
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			DOMSource source = new DOMSource(outDoc);
			StreamResult result = new StreamResult(os);
			transformer.transform(source, result);
			os.close();
		}catch(TransformerException ex) {
			throw new IOException(SimulationAppProperties.SAVE_PROJECT_FILE_ERROR_MESSAGE);
		} finally {
			os.close();
		}
		return true;
	}
	
	private void loadModelAndExperimentFiles(File modelFile, File[] experimentFiles) throws IOException {
		SimModel model = loadModelFile(modelFile);
		addModel(model);
		setActivatedModel(model);
		loadExperimentFiles(experimentFiles);
		if(_experiments.size() > 0)
			setActivatedExperiment(_experiments.get(0));
	}
	
	private SimModel loadModelFile(File modelFile) throws IOException {
		if(modelFile == null) {
			return new DefaultSimModel("model");
		}

		/* attempt to build the model */
		BlockReader reader = new BlockReader();
		reader.setUIDEnabled(true);
		// Before reading, a builder keyed on the new model is created and made the default, so
		// random streams built while the file is read belong to that model. On success the default
		// is left pointing at the new model; only a failed load puts the previous default back.
		RandomStreamBuilder oldBuilder = RandomStreamBuilderFactory.getDefaultBuilder();
        DefaultSimModel newSimModel = new DefaultSimModel();
		RandomStreamBuilderFactory.newBuilder(newSimModel);
		RandomStreamBuilderFactory.setDefaultBuilder(newSimModel);
		boolean isDone = false;
		SimModel model = null;
		
		try{
			ContainerInfo doc = (ContainerInfo)reader.inputDoc(modelFile); 
			if (doc == null) {
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.OPEN_MODEL_FILE_ERROR_MESSAGE_FMT,modelFile.getName()));
			}
			DefaultTreeGraphModel tgm = reader.createTreeGraphModel(doc, newSimModel);
			if (tgm == null) {
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.BUILD_MODELING_VIEW_ERROR_MESSAGE_FMT,modelFile.getName()));
			}
			// The tree graph model is recorded under newSimModel so that the explorer can later
			// show the loaded graph.
			_treeGraphModels.put(newSimModel, tgm);
			
			model = (DefaultSimModel)tgm.getRoot().getUserObject();
			String name = modelFile.getName();
			// The file name without its last extension becomes the model name, e.g. "a.v2.simmdl"
			// gives "a.v2". A name with no '.' makes substring throw
			// StringIndexOutOfBoundsException.
			name = name.substring(0, name.lastIndexOf('.'));
			model.setModelName(name);
			
			isDone  = true;
		} finally {
			if(!isDone) {
				RandomStreamBuilderFactory.setDefaultBuilder(oldBuilder);
			}
		}
		return model;
	}
	
	private void loadExperimentFiles(File[] files) throws IOException	{
		String name = null;
		Experiment exp0 = null;
		
		if(files.length > 0) {
			Map<String,Object> factorMap = DOEService.getFactorMap(this);
			try {
				for (int i = 0; i < files.length; i++) {
					name = files[i].getName();
					name = name.substring(0, name.lastIndexOf("."));
	
					boolean isConflicted = false;
					// The existing experiments are reread for every file, so later files in one
					// batch are also checked against names added earlier in it. The comparison
					// ignores case.
					Experiment[] oldExps = getExperiments();
					for(int j = 0; !isConflicted && j < oldExps.length; j ++) {
						if(name.equalsIgnoreCase(oldExps[j].getName())) {
							isConflicted = true;
						}
					}
					DesignMatrix designMatrix = new DesignMatrix(files[i]);
					// Validation happens before any renaming, so a matrix that fails never becomes
					// an experiment.
					DOEService.validateDesignMatrix(factorMap, designMatrix);
					
					if(isConflicted) {
						//pick a new name from series: name(1), name(2), name(3), ...
						String newName = name;
						int k = 1;
						for(int e = 0; isConflicted && e < oldExps.length; e ++) {
							// For example, with "run" and "run(1)" taken, "run(1)" matches, k
							// steps to 2, and "run(2)" is used.
							newName = name + "(" + k + ")";
							isConflicted = false;
							for(int j = 0; !isConflicted && j < oldExps.length; j ++) {
								if(newName.equalsIgnoreCase(oldExps[j].getName())) {
									isConflicted = true;
									k ++;
								}
							}
						}
						name = newName;
					}
					Experiment exp = new Experiment(name,getActivatedModel(), designMatrix);
					addExperiment(exp);
					if(i == 0)
						exp0 = exp;
				}
			} catch (Exception ex) {
				// Any failure is reported for the file being read at the time. Experiments added
				// from earlier files stay in the project.
				throw new IOException(SimUtilities.formatString(SimulationAppProperties.OPEN_EXPERIMENT_FILE_ERROR_MESSAGE_FMT, name));
			}
		} else {
			name = "experiment";
			exp0 = new Experiment(name,getActivatedModel());
			addExperiment(exp0);
		}
	}
	
	/**
	 * Constructs the project explorer. 
	 * @return the project explorer
	 * @see com.ralnoro.analytics.simulation.app.ProjectExplorer
	 */
	public ProjectExplorer constructExplorer(JDesktopPane appDesktop) {
		// The explorer can be built only once per project.
		if(_explorer != null)
			throw new IllegalStateException("the project explorer already constructed");
		ProjectExplorer pe;
		if (_treeGraphModels.size() == 0)
			pe = new ProjectExplorer(this,appDesktop);
		else {
			// There is one entry per model in list order. A model without a loaded tree graph gets
			// a null entry.
			DefaultTreeGraphModel[] tgms = new DefaultTreeGraphModel[_models.size()];
			for(int i = 0; i < _models.size(); i ++) {
				tgms[i] = _treeGraphModels.get(_models.get(i));
			}
			pe = new ProjectExplorer(this,appDesktop, tgms);
		}

		_explorer = pe;
		pe.constructUIObjects();
		return pe;
	}
	
	/**
	 * Sets the directory for storing the results of running simulation experiments. 
	 * 
	 * @param resultDir the new result directory
	 */
	public void setResultDirectory(File resultDir) {
		_resultDir = resultDir;
	}
	
	/**
	 * Gets the directory for storing the results of running simulation experiments. 
	 */
	public File getResultDirectory() {
		File resultDir = _resultDir;
		if(resultDir == null) {
			// The results directory goes under the project directory only when that directory
			// carries the project's name. It is made relative to user.dir when inside it, e.g.
			// user.dir /u with path /u/projects/p gives projects/p/results. The computed default
			// is cached.
			if(getFilePath() != null && getFilePath().getName().equals(getName())) {
				String filePath = getFilePath().getAbsolutePath();
				String userPath = System.getProperty("user.dir") + File.separator;
				if(filePath.startsWith(userPath))
					filePath = filePath.substring(userPath.length());
				resultDir = new File(filePath, "results");
			} else {
				resultDir = new File("projects/temporary files/" + getName() + "/results");
			}
			setResultDirectory(resultDir);
		}
		return resultDir;
	}
	
	/**
	 * Returns true if <tt>dir</tt> is the default results directory for this project.
	 * @param dir A results directory
	 * @return True if <tt>dir</tt> is the default results directory; false otherwise.
	 */
	public boolean isDefaultResultsDirectory(File dir) {
		File defaultDir;
		if(getFilePath() == null) {
			defaultDir = new File("projects/temporary files/" + getName() + "/results");
		} else {
			defaultDir = new File(getFilePath(), "results");
		}
		// File.equals compares path strings, so a relative and an absolute form of the same
		// directory do not match.
		return defaultDir.equals(dir);
	}
	
	/** Returns true if overwriting results files is allowed. */
	public boolean isOverwriteResultsAllowed() {
		return _toOverwriteResults;
	}
	
	/** Sets whether overwriting results files is allowed. */
	public void setOverwriteResultsAllowed(boolean toOverwrite) {
		_toOverwriteResults = toOverwrite;
	}
	
	/**
	 * Starts the running of the target experiment for this project.
	 * <p/>
	 * If the project running is already paused, this will cause the project to resume. If <code>isAugment</code> 
	 * is true, then the target experiment will be augmented in a manner that depends on the specific target 
	 * experiment type. The target experiment must be valid and not currently running.
	 * 
	 * @param isAugment true to augment the target experiment
	 */
	public void startRun(boolean isAugment)	{
		// Only a running scheduler blocks a new start; a paused running experiment passes through
		// to be resumed below.
		if (getRunningExperiment() != null) {
			Experiment exp = getRunningExperiment();
			if (exp.getScheduler().isRunning()) {
				throw new IllegalStateException(
						SimulationAppProperties.EXPERIMENT_ALREADY_RUNNING_ERROR_MESSAGE);
			}
		}
		if (getActivatedExperiment() == null) {
			throw new IllegalStateException(
					SimulationAppProperties.NO_TARGET_EXPERIMENT_ERROR_MESSAGE);
		} else {
			// The handler is attached before the run so that a SEVERE record logged during it
			// terminates the experiment.
			getLogger().addHandler(_logHandler);
			// The activated model is attached to the experiment at every start, so switching the
			// activated model between runs takes effect.
			getActivatedExperiment().setModel(getActivatedModel());
			if(getActivatedExperiment().getModel() instanceof BlockContainer) {
				List<Block> resultBlocks = BlockUtilities.collectAllInstances((BlockContainer)getActivatedExperiment().getModel(), new Class[] {OutputFileAccess.class}, null);
				OutputFileAccess[] ofaBlocks = (OutputFileAccess[])resultBlocks.toArray(new OutputFileAccess[0]);
				for(int i = 0; i < ofaBlocks.length; i ++) {
					// Every output block gets the project's overwrite setting, whether or not the
					// prompt below is shown.
					ofaBlocks[i].setOverwriteAllowed(isOverwriteResultsAllowed());
				}
				// The overwrite prompt appears only when the results directory already exists,
				// overwriting is off, and at least one auto-saving block writes locally. Blocks
				// whose host alias is "RemoteHost" never trigger it.
				if (getResultDirectory() != null && getResultDirectory().exists()
						&& !isOverwriteResultsAllowed()) {
                    boolean toSaveToLocal = false;
                    boolean toSaveToRemote = false;
					for (int i = 0; i < ofaBlocks.length; i++) {
						if (ofaBlocks[i].getAutomaticSave()) {
							if (ofaBlocks[i] instanceof SASServiceDependent) {
								String hostAlias = ((SASServiceDependent)ofaBlocks[i]).getServiceHostAlias();
								if (hostAlias!=null && "RemoteHost".equals(hostAlias))
									toSaveToRemote= true;
								else toSaveToLocal = true;
							} else toSaveToLocal = true;
							// Once both a local and a remote saver are found, the answer cannot
							// change, so the scan stops.
							if (toSaveToLocal && toSaveToRemote)
								break;
						}
					}
					if (toSaveToLocal) {
						String msg = SimUtilities.formatString(SimulationAppProperties.RESULT_DIR_OVERWRITE_CONFIRMATION_MESSAGE_FMT, getResultDirectory().getPath());
						int option = JOptionPane.showConfirmDialog(null, msg);
						if(option != JOptionPane.OK_OPTION )
							return;
					}
				}
			}
			setRunningExperiment(getActivatedExperiment());
			setRunningModel(getActivatedModel());
			Experiment exp = getRunningExperiment();
            // A paused experiment is resumed as is. Only a fresh start revalidates the design
            // matrix against the project's factors and sets the result directory.
            if(!exp.getScheduler().isPaused()) {
                DOEService.validateDesignMatrix(DOEService.getFactorMap(this), exp.getDesignMatrix());
                exp.setResultDirectory(getResultDirectory());
                exp.start(isAugment);
            } else 
				exp.resume();
		}
	}

	/**
	 * Stops the running of the target experiment for this project, if there is one.
	 */
	public void stopRun() {
		Experiment exp = getRunningExperiment();
		if (exp != null) {
			// Pause is retried until the scheduler has stopped and the animation flag is not
			// Boolean.FALSE. The flag is compared by identity, so a missing (null) flag counts as
			// paused. An IllegalStateException from pause is swallowed and the loop tries again.
			while(exp.getScheduler().isRunning() ||
					SimContext.get(SimContext.ANIMATION_PAUSED) == Boolean.FALSE) {
				try {
					exp.pause();
				} catch(IllegalStateException ex) {
				}
			}
		}
		getLogger().removeHandler(_logHandler);
	}
	
	/** Resets the state of the project component just after the end of a simulation run.
	 * The running experiment is terminated and the running model is cleared.
	 */
	public void resetRun() {
		if (getRunningExperiment() != null) {
			getRunningExperiment().terminate();
		}
		setRunningExperiment(null);
		setRunningModel(null);
		getLogger().removeHandler(_logHandler);
	}
		
	/**	 * Sets the name for this project. 	 
	 * 
	 * @param name  the new name for this project
	 */
	public void setName(String name) {
		// The result directory is recomputed only when its parent directory carries the old
		// project name, e.g. ".../old/results". Calling getResultDirectory here also caches a
		// default if none was set.
		boolean toChangeResultDir = _projectName!=null && getResultDirectory().getParentFile().getName().equals(_projectName);
		_projectName = name;
		if(toChangeResultDir) {
			setResultDirectory(null);
			getResultDirectory();
		}
	}
	
	/** Returns the printable name of this project. */
	public String getName() {
		return _projectName;
	}
	
	/**
	 * Sets the unique ID for this project. It can be set only once.
	 * 
	 * @param uuid the unique ID
	 */
	public void setUUID(UUID uuid) {
		// The ID can be set only once. Calling getUUID first creates a random ID, after which this
		// always throws.
		if(_uuid != null)
			throw new IllegalArgumentException(SimulationAppProperties.UUID_ALREADY_SET_ERROR_MESSAGE);
		_uuid = uuid;
	}
	
    /** Returns the unique ID for this project, creating a random one if none has been set. */
    public UUID getUUID() {
		if(_uuid == null)
		    _uuid = UUID.randomUUID();
		
	    return _uuid;
    }

    /** There is no viewer for the entire project. Returns null. */
	public Viewer getViewer() {
		return null;
	}
	
	/** Adds the model simulation to this project. 
	 * 
	 * @param model a model simulation object
	 */
	public void addModel(SimModel model) {
		// Adding a model already in the list does nothing. The explorer is given the model's
		// loaded tree graph when one exists, otherwise the bare model.
		if (_models.indexOf(model) >= 0) {
			return;
		}
		_models.add(model);
		if (_explorer != null) {
			DefaultTreeGraphModel tgm = _treeGraphModels.get(model);
			if(tgm != null)
				_explorer.modelAdded(tgm);
			else
				_explorer.modelAdded(model);
		}
	}
	
	/** Adds a new model simulation loaded from an external file. 
	 * 
	 * @param modelFile the name of the model file
	 * @return the new model simulation
	 * @throws IOException
	 */
	public SimModel addModel(File modelFile) throws IOException {
		String modelName = modelFile.getName();
		modelName = modelName.substring(0, modelName.lastIndexOf("."));

		boolean isConflicted = false;
		SimModel[] oldModels = getModels();
		// Name clashes are checked before loading, against the models already in the project,
		// ignoring case. The loaded model is renamed afterward, which overrides the name taken
		// from the file.
		for(int i = 0; !isConflicted && i < oldModels.length; i ++) {
			if(modelName.equalsIgnoreCase(oldModels[i].getModelName())) {
				isConflicted = true;
			}
		}
		SimModel newModel = loadModelFile(modelFile);
		if(isConflicted) {
			//pick a new name from series: name(1), name(2), name(3), ...
			String newName = modelName;
			int k = 1;
			// Same series as for experiments: name(1), name(2)..., with k stepped on each clash.
			for(int i = 0; isConflicted && i < oldModels.length; i ++) {
				newName = modelName + "(" + k + ")";
				isConflicted = false;
				for(int j = 0; !isConflicted && j < oldModels.length; j ++) {
					if(newName.equalsIgnoreCase(oldModels[j].getModelName())) {
						isConflicted = true;
						k ++;
					}
				}
			}
			newModel.setModelName(newName);
		}
		
		addModel(newModel);
		return newModel;
	}
	
	/** Removes the model simulation from this project. 
	 * 
	 * @param model a model simulation object
	 */
	public void removeModel(SimModel model) {
		if (_models.indexOf(model) < 0) {
			return;
		}
		_models.remove(model);
		if (_explorer != null) {
			_explorer.modelRemoved(model);
		}
	}
	
	/** Returns the model simulations in this project. 
	 */
	public SimModel[] getModels() {
		return _models.toArray(new SimModel[0]);
	}
	
	/** Sets the currently active model simulation.
	 * 
	 * @param model the new active model simulation
	 */
	public void setActivatedModel(SimModel model) {
		SimModel oldModel = getActivatedModel();
		if(model == oldModel)
			return;
		if (model!=null && _models.indexOf(model) < 0) {
			String msg = SimUtilities.formatString(SimulationAppProperties.NO_MODEL_IN_PROJECT_ERROR_MESSAGE_FMT, model.getModelName());
			throw new IllegalArgumentException(msg);
		}
		// While a model is running, the change is ignored without error. A null model is allowed
		// and clears the activated model.
		if (getRunningModel() == null) {
			_activatedModel = model;
			if(getExplorer() != null) {
				UIMediator uim = ProjectExplorer.getUIMediator();
				UIMediator.ModelUIObject uio = (UIMediator.ModelUIObject)uim.getUIObject(model);
				if(uio != null)
					uio.setSimulationFocused(true);
				uio = (UIMediator.ModelUIObject)uim.getUIObject(oldModel);
				if(uio != null)
				    uio.setSimulationFocused(false);
			}
		}
	}
	
	/** Returns the current model simulation, or null if there is not one. 
	 */
	public SimModel getActivatedModel() {
		return _activatedModel;
	}
	
	//sets the currently active model that is running the current experiment
	private void setRunningModel(SimModel model) {
		if (model != null) {
			// Only one model may run at a time; setting the same model again is allowed, and null
			// clears it.
			if (getRunningModel() != null && getRunningModel() != model) {
				throw new IllegalStateException(SimulationAppProperties.MODEL_ALREADY_RUNNING_ERROR_MESSAGE);
			}
			if (_models.indexOf(model) < 0) {
				String msg = SimUtilities.formatString(SimulationAppProperties.NO_MODEL_IN_PROJECT_ERROR_MESSAGE_FMT, model.getModelName());
				throw new IllegalArgumentException(msg);
			}
		}
		_runningModel = model;
	}
	
	//gets the currently active model that is running the current experiment
	SimModel getRunningModel() {
		return _runningModel;
	}	
	
	/**
	 * Adds an experiment to this project.
	 * 
	 * @param exp the experiment to add to this project
	 */
	public void addExperiment(Experiment exp) {
		if (_experiments.indexOf(exp) >= 0) {
			return;
		}
		_experiments.add(exp);
		if (getExplorer() != null) {
			getExplorer().experimentAdded(exp);
		}
	}
	
	/**
	 * Adds a new experiment loaded from an external file.
	 * 
	 * @param expFile the name of the experiment file
	 * @return the new experiment
	 * @throws IOException
	 */
	public Experiment addExperiment(File expFile) throws IOException	{
		loadExperimentFiles(new File[] { expFile });
		if(_experiments.size() > 0)
			return _experiments.get(_experiments.size()-1);
		else
			return null;
	}
	
	/**
	 * Removes an experiment from this project.
	 * 
	 * @param exp the experiment to remove from this project
	 */
	public void removeExperiment(Experiment exp) {
		if (_experiments.indexOf(exp) < 0) {
			return;
		}
		_experiments.remove(exp);
		if (_explorer != null) {
			_explorer.experimentRemoved(exp);
		}
	}
	
	/**
	 * Returns the experiments in this project.
	 * 
	 * @return the experiments for this project
	 */
	public Experiment[] getExperiments() {
		return _experiments.toArray(new Experiment[0]);
	}
	
	/**
	 * Sets the activated experiment for this project.
	 * 
	 * @param e the new activated experiment
	 */
	public void setActivatedExperiment(Experiment e) {
		Experiment oldExperiment = getActivatedExperiment();
		if(e ==  oldExperiment)
			return;
		if (e!=null && _experiments.indexOf(e) < 0) {
			throw new IllegalArgumentException(SimulationAppProperties.NO_EXPERIMENT_IN_PROJECT_ERROR_MESSAGE);
		}
		// This is gated on a running model, not a running experiment; startRun and resetRun set
		// and clear both together.
		if (getRunningModel() == null) {
			_activatedExperiment = e;
			if(getExplorer() != null) {
				UIMediator uim = ProjectExplorer.getUIMediator();
				UIMediator.ExperimentUIObject uio = (UIMediator.ExperimentUIObject)uim.getUIObject(e);
				if(uio != null)
					uio.setSimulationFocused(true);				
				uio = (UIMediator.ExperimentUIObject)uim.getUIObject(oldExperiment);
				if(uio != null)
				    uio.setSimulationFocused(false);
			}
		}
	}
	
	/**
	 * Returns the activated experiment for this project.
	 * 
	 * @return the activated experiment
	 */
	public Experiment getActivatedExperiment() {
		return _activatedExperiment;
	}
	
	/**
	 * Sets the currently running experiment for this project.
	 * 
	 * @param e the new running experiment
	 */
	private void setRunningExperiment(Experiment e) {
		if (e != null) {
			if (getRunningExperiment() != null && getRunningExperiment() != e) {
				throw new IllegalStateException(SimulationAppProperties.EXPERIMENT_ALREADY_RUNNING_ERROR_MESSAGE);
			}
			if (_experiments.indexOf(e) < 0) {
				throw new IllegalArgumentException(SimulationAppProperties.NO_EXPERIMENT_IN_PROJECT_ERROR_MESSAGE);
			}
		}
		// The logger and tracer are attached only while an experiment is running, and are detached
		// when it is cleared.
		if (_runningExperiment != null && e == null) {
			_runningExperiment.setLogger(null);
			_runningExperiment.setTracer(null);
		}
		_runningExperiment = e;
		if (_runningExperiment != null) {
			_runningExperiment.setLogger(getLogger());
			_runningExperiment.setTracer(getTracer());
		}
	}
	
	/**
	 * Returns the currently running experiment for this project.
	 * 
	 * @return the running experiment
	 */
	Experiment getRunningExperiment() {
		return _runningExperiment;
	}
	
	public ProjectExplorer getExplorer() {
		return _explorer;
	}
	
	/**
	 * Returns true if there is a running simulation, otherwise false.
	 * 
	 * @return true if there is a running simulation, otherwise false
	 */
	public boolean isRunning() {
		return getRunningExperiment() != null;
	}
	
	/**
	 * Returns true if the specified experiment is running for the current project, otherwise false.
	 * 
	 * @param e the specified experiment
	 * @return true if the specified experiment is running for the current project, otherwise false
	 */
	public boolean isRunning(Experiment e) {
		// A null experiment is never reported as running.
		return e == null ? false : getRunningExperiment() == e;
	}
	
    public void setFilePath(File file) {
		File oldPath = getFilePath();
		
        _filePath = file;
		if(_filePath != null) {
		    setName(_filePath.getName());
		}
		// The explorer node is refreshed only when a non-null path differs from the previous one.
		if(file != null && !file.equals(oldPath) && getExplorer() != null) {
			UIMediator.UIObject uio = ProjectExplorer.getUIMediator().getUIObject(this);
			uio.refresh();
		}
    }

    public File getFilePath() { return _filePath; }
    
	public Logger getLogger() {
		if(_logger == null) {
			// The random suffix gives each project its own logger, so handlers added for one
			// project never receive another's records.
			_logger = Logger.getLogger("com.ralnoro.qsim.logging.project" + UUID.randomUUID());
		}
		return _logger;
	}
	
	public void setLogger(Logger logger) {
		_logger = logger;
	}
	
	public Tracer getTracer() {
		if(_tracer == null) {
			_tracer = new Tracer();
		}
		return _tracer;
	}
	
	public void setTracer(Tracer tracer) {
		// getTracer creates a default tracer first, so setting null clears it and the next
		// getTracer makes a new one.
		if(getTracer() == tracer) {
			return;
		}
		_tracer = tracer;
	}
	
	private class MyLogHandler extends Handler {
		private String prefix = MyLogHandler.class.getName();
		
		public MyLogHandler() {
			// Get the LogManager.
			LogManager manager = LogManager.getLogManager();
			String className = MyLogHandler.class.getName();
			// Initialize the handler according to the property file.
			// 1) Set the level for this handler.
			setLevel(Level.ALL);
			String value;
			try {
				// The level defaults to ALL. A level property that Level.parse rejects is ignored,
				// and ALL is kept.
				value = manager.getProperty(className + ".level");
				if (value != null)
					setLevel(Level.parse(value));
			} catch (IllegalArgumentException e) {
			}

			// 2) set the prefix
			value = manager.getProperty(className + ".prefix");
			if (value != null)
				prefix = value;

			// 3) set the SimpleFormatter
			setFormatter(new SimpleFormatter());
		}
		
		@Override
		public void publish(LogRecord record) {
			if (!isLoggable(record))
				return;
			// stop the simulation if an error occurs
			if(record.getLevel().intValue() > Level.WARNING.intValue()) {
				// Locking on the handler lets only one thread at a time terminate the experiment,
				// show the dialog and detach the handler.
				synchronized(this) { //to prevent stopping twice
					getRunningExperiment().terminate();
					//remove it and all its dead clones
					Handler[] handlers = getLogger().getHandlers();
					if(handlers != null) {
						for(int i = 0; i < handlers.length; i ++) {
							if(handlers[i] == this) {
								JOptionPane.showMessageDialog(null,
                                       SimulationAppProperties.SIMULATION_STOPPED_ERROR_MESSAGE,
                                       SimulationAppProperties.ERROR_WINDOW_TITLE,
                                       JOptionPane.ERROR_MESSAGE);
								break;
							}
						}
						for(int i = 0; i < handlers.length; i ++) {
							if(handlers[i] == this) {
								getLogger().removeHandler(this);
							}
						}
					}
				}
			}
		}
		
		@Override
		public void flush() {
		}
		
		@Override
		public void close() {
		}
	}		
}
