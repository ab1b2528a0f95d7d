/*
 * Saves a data model that arrives on the InData port to a file whenever a non-false value arrives
 * on InSaveNow, with the target file optionally renamed or relocated through a path string on
 * InPolicy. The data model is captured in start(), on each push to InData, or by a pull at save
 * time, and is held in one field that saveFile writes out. A path set outside an experiment
 * becomes the default, and preRun and terminate restore it, so per-run changes made through the
 * policy port do not carry over between runs. Each port handler follows the same protocol: a
 * want_to_push message is answered with need_to_pull or reject, and a push or a direct call with a
 * null message acts on the value.
 */
package com.ralnoro.analytics.simulation.block.dataset.datasetwriter;

import com.ralnoro.analytics.simulation.OutputFileAccess;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.BlockException;
import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.block.PortMessageHandler;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.utility.Experimental;
import com.ralnoro.sg.datamodel.DataModel;

import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;

/**
 * A DatasetWriter block allows you to save a data set from the current simulation
 * to a file when a save signal arrives.
 */
@Experimental
public class DatasetWriter extends Block implements OutputFileAccess, SASServiceDependent
	{
	/** The Constant BLOCK_NAME. */
	public final static String BLOCK_NAME = "DatasetWriter";

	public static final String IN_DATA = "InData";
	public static final String IN_DATA_POLICY = "InPolicy";
	public static final String IN_SAVE_NOW = "InSaveNow";

	private static final String NO_DATAMODEL_MSG = "no.datamodel.log.txt";
	private static final String FILE_EXISTS_MSG = "file.already.exists.log.txt";


	/**
	 * Last data model received; it stays null until start, a push to InData, or a pull made at
	 * save time supplies one.
	 */
	private DataModel _dataModel;
	/** sends a signal to save the current dataset. */
	protected InPort _inSaveNow;
	/** Optional data policy file. */
	protected InPort _inPolicy;
	private boolean _autoSave;
	/**
	 * Output file chosen outside an experiment; it is the base directory for bare policy file
	 * names and is restored before and after each run.
	 */
	private File _defaultFilePath;

	/** Constructor the same as calling DatasetWriter("DatasetWriter"). */
	public DatasetWriter()	{ this(BLOCK_NAME); }

    /**
     * Constructor.
     * @param name the name of this block.
     */
    public DatasetWriter(String name) { super(name); initializeBlock(); }


	protected void initializeBlock()
		{
		addInPort(new DefaultInPort(IN_DATA, new Port.ValueType("DataModel", DataModel.class)));
		addInPort(_inSaveNow = new DefaultInPort(IN_SAVE_NOW, Port.BOOLEAN));
		addInPort(_inPolicy = new DefaultInPort(IN_DATA_POLICY, Port.STRING));
		}

	@Override
	public void setOutputFile(File file)
		{
		super.setOutputFile(file);
		// Changes made during an experiment, such as those from the policy port, affect only the
		// current output file and leave the default untouched.
		if (getExperiment() != null) return;
		if (file != null)_defaultFilePath = file;
		else _defaultFilePath = null;
		}

	@Override
	public void preRun()
		{
		super.preRun();
		setOutputFile(_defaultFilePath);
		}

	@Override
	public void start()
		{
		_dataModel = null;
		// Reads whatever is available at start; a value that is not a DataModel leaves the field
		// null.
		Object o = getInPort(IN_DATA).pull();
		if (o != null && o instanceof DataModel) _dataModel = (DataModel) o;
		}

	@Override
	public void terminate()	{ super.terminate(); setOutputFile(_defaultFilePath); }

	/**
	* Return the data variable names
	* @return String[] names
	*/
	public String[] getDataVariableNames()
		{
		// Returns an empty array when no data model has been received yet, so callers never get
		// null.
		if (_dataModel == null) return new String[0];
		int numVars = _dataModel.getNumVars();
		Vector<String> values = new Vector<String>();
		for (int i = 0; i < numVars; i++)
			{
			values.add(_dataModel.getVarName(i));
			}
		int size = values.size();
		String[] names = new String[size];
		for (int i = 0; i < size; i++)
			{
			names[i] = (String) values.elementAt(i);
			}
		return names;
		}

	/**
	* Event handler for the InData port.
	*/
	@PortMessageHandler(portNames = { IN_DATA })
	public void onInData(Message msg)
		{
		// Non-push messages only negotiate the transfer; the value itself is read later on the
		// push or on the direct call.
		if (msg != null && !"push".equals(msg.getType()))
			{
			if ("want_to_push".equals(msg.getType())) msg.setReturnType("need_to_pull");
			return;
			}
		InPort inData = getInPort(IN_DATA);
		// A null message means a direct call, so the value comes from the port instead of the
		// message cookie.
		Object value = msg == null ? inData.getValue() : msg.getCookie();
		if (value == null || !(value instanceof DataModel)) return;
		_dataModel = (DataModel) value;
		if (msg != null) msg.setReturnType("notify");
		}


	/**
	* Event handler for the InSaveNow port.
	*/
	@PortMessageHandler(portNames = { IN_SAVE_NOW })
	public void onInSaveNow(Message msg)
		{
		if (msg != null && !"push".equals(msg.getType()))
			{
			if ("want_to_push".equals(msg.getType()))
				{
				// Refusing the push while no data is held keeps an early save signal from being
				// consumed.
				if (_dataModel == null) msg.setReturnType("reject");
				else msg.setReturnType("need_to_pull");
				}
			return;
			}
		Object value = msg == null ? _inSaveNow.getValue() : msg.getCookie();
		// Any non-null value other than Boolean.FALSE triggers a save, so a TRUE or an entity both
		// count.
		if (value != null && !Boolean.FALSE.equals(value))
			{
			if (_dataModel == null)
				{
				InPort inData = getInPort(IN_DATA);
				if (inData.getSourcesCount() > 0) _dataModel = (DataModel) inData.pull();
				}
			if (_dataModel == null)
				{
				String logMsg = getResourceString(NO_DATAMODEL_MSG);
				// Missing data is logged as severe inside an experiment but thrown as an exception
				// when no experiment is running.
				if (getExperiment() != null)
					getExperiment().getLogger().log(new SimLogRecord(Level.SEVERE, logMsg, this));
				else
					throw new BlockException(logMsg);
				return;
				}
			if (_inPolicy.getConnectionCount() > 0)
				{
				Object tmp = _inPolicy.pull();
				if (tmp != null)
					{
					String newFilePath = tmp.toString();
					// Re-resolves the file only when the pulled string differs from the current
					// path; a bare name such as "a.txt" never equals the resolved full path, so it
					// is resolved again on every save.
					if (getOutputFile() == null || !newFilePath.equals(getOutputFile().getPath()))
						{
						onInDataPolicy(null);
						}
					}
				}
			File f = getOutputFile();
			if (f == null || f.getName().trim().length() == 0)
				{
				f = generateOutputFilePath();
				}
			try
				{

				String hostAlias = getServiceHostAlias();
				// Directories are created locally only when the service host alias is not
				// "RemoteHost".
				if (hostAlias == null || !"RemoteHost".equals(hostAlias))
					{
					File parent = f.getParentFile();
					if (parent != null && !parent.exists())
						{
						parent.mkdirs();
						}
					}
				saveFile(f);
				}
			catch (Exception ex)
				{
				// Inside an experiment save failures are logged as warnings and do not propagate;
				// outside one they throw.
				if (getExperiment() != null)
					getExperiment().getLogger().log(new SimLogRecord(Level.WARNING, ex.getMessage(), this));
				else
					throw new BlockException(ex.getMessage());
				}
			}
		if (msg != null) msg.setReturnType("notify");
		}

	@PortMessageHandler(portNames = { IN_DATA_POLICY })
	public void onInDataPolicy(Message msg)
		{
		if (msg != null && !"push".equals(msg.getType()))
			{
			if ("want_to_push".equals(msg.getType())) msg.setReturnType("need_to_pull");
			return;
			}
		InPort inPolicy = getInPort(IN_DATA_POLICY);
		File newFile = null;
		Object value = msg == null ? inPolicy.getValue() : msg.getCookie();
		// With a default of "/out/run.dat", the policy value "a.txt" becomes "/out/a.txt" and
		// "/tmp/b.txt" is used as-is; a null value falls back to the default, and with no default
		// the output file becomes null.
		if (value != null)
			{
			String newFilePath = value.toString();
			if (_defaultFilePath != null)
				{
				newFile = new File(newFilePath);
				if (newFilePath.equals(newFile.getName()))
					{
					newFile = new File(_defaultFilePath.getParentFile(), newFilePath);
					}
				}
			}
		else if (_defaultFilePath != null) newFile = _defaultFilePath;
		setOutputFile(newFile);
		if (msg != null) msg.setReturnType("notify");
		}

	@Override
	public boolean getAutomaticSave()
		{
		return _autoSave;
		}

	@Override
	public void setAutomaticSave(boolean autoSave)
		{
		_autoSave = autoSave;
		}

	@Override
	public void saveFile(File f) throws IOException
		{
        // Writes whatever data model is currently held, so the caller must ensure it is not null.
        BlockUtilities.saveDatasetFile(this, _dataModel, f);
		}

	}
