package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.sasio.ILibrefFile;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ProjectBase;
import com.ralnoro.analytics.risk.c_shared.models.RunProjectBaseTask;
import com.ralnoro.analytics.risk.c_shared.models.SubmitException;
import com.ralnoro.analytics.risk.c_shared.models.SubmitRiskPassButLogErrorsException;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Date;

/**
 * Base for tasks that run a project or project sequence by submitting a run macro. Most settings
 * live on a cached ProjectBase, which is loaded by the subclass and dropped whenever the project
 * name changes.
 */
public abstract class IRunProjectBaseTask extends ITask implements RunProjectBaseTask{
	
	
	private ProjectBase _project;
	private boolean _runReportsFlag;
	private String _projectName;
	
	protected IRunProjectBaseTask(ISession session, Environment env) throws RiskException {
		super(session, env);
	}
	
	protected abstract String getRunMacroName();
	protected abstract void addMacroValues(StringBuffer macroCall);
	protected abstract void initProjectObject();
	
	/**
	 * Loads the project lazily through initProjectObject. It can still return null if the subclass
	 * stores no project.
	 */
	protected ProjectBase getProjectBase() {
		if (_project != null)
			return _project;
		else {
			initProjectObject();
			return _project;
		}
	}

	protected void setProjectBase(ProjectBase projectBase) {
		_project = projectBase;
	}
	
	@Override
	public void setProjectName(String projectName) {
		// A different name, or no stored name yet, discards the cached project. Values set through
		// the project setters before this call are lost, so set the name first.
		if (StringUtility.isNullOrEmpty(_projectName) || (!_projectName.equals(projectName))) { //did the project name change?
			_projectName = projectName;
			_project = null;
		}
	}
	
	@Override
	public String getProjectName() {
		return _projectName;
	}

	@Override
	public void setRunReports(boolean runReports) {
		_runReportsFlag = runReports;
	}
	@Override
	public boolean getRunReports() {
		return _runReportsFlag;
	}

	/**
	 * This and the following setters write to the cached project. They trigger the load, so the
	 * project name must already be set.
	 */
	@Override
	public void setRunDate(Date runDate) {
		getProjectBase().setRunDate(runDate);
	}
	
	@Override
	public Date getRunDate() {
		return getProjectBase().getRunDate();

	}
	
	@Override
	public void setOutputDirectory(String path) {
		getProjectBase().setOutputDirectory(path);
	}
	
	@Override
	public String getOutputDirectory() {
		return getProjectBase().getOutputDirectory();

	}
	
	@Override
	public void setOutputLib(String outputLib) {
		getProjectBase().setOutputLib(outputLib);
	}
	
	@Override
	public String getOutputLib() {
		return getProjectBase().getOutputLib();

	}
	
	@Override
	public int getOutputOption() {
		return getProjectBase().getOutputOption();
	}
	
	@Override
	public void setOutputOption(int outputOption) {
		getProjectBase().setOutputOption(outputOption);
	}
	
	@Override
	public void setCurrencyCode(String currency) {
		getProjectBase().setCurrencyCode(currency);
	}
	
	@Override
	public String getCurrencyCode() {
		return getProjectBase().getCurrencyCode();
	}
	
    @Override
    public String getCrossClassificationName() {
    	return getProjectBase().getCrossClassificationName();
    }

    @Override
    public void setCrossClassificationName(String crossClassificationName) {
    	getProjectBase().setCrossClassificationName(crossClassificationName);
    }
    
    public String getOptionsDatasetName() {
    	return getProjectBase().getOptionsDatasetName();
    }

    public void setOptionsDatasetName(String optionsDatasetName) {
    	getProjectBase().setOptionsDatasetName(optionsDatasetName);
    }

		
	/**
	 * Check this Object against business rules that are the same for Project, ProjectSequence.
	 * 
	 * @exception RiskException if Object fails business rule validation
	 */
	@Override
	public void validate() throws RiskException{
		getProjectBase().validate();
	}
	
	/**
	 * Default: assume this will not have ODS output, if required overwrite this method.
	 * In particular the Project case allows CashFlow which does use ODS.
	 */
	@Override
	public boolean hasODS() {
		return false;
	}
	
	
	/**
	 * One submit for the opening of the ODS destinations and one for the close.
	 * If the run code fails, then still close the ODS destinations.
	 */
	@Override
	protected void doRun() throws RiskException {
		// Without a project there is nothing to run, and no ODS destination is opened.
		ProjectBase project = getProjectBase();
		if(project==null) return;
		String name = project.getName();
		boolean ods = hasODS();
		// Tracks whether ODS is currently open, so the finally block only closes a destination
		// that is still open.
		boolean odsopen = false;
		IFilerefFile parent = null;
		IFilerefFile odsDir = null;		
		try {
			if(ods) {
				parent = (IFilerefFile)IRunProjectBaseTask.getServerOutputLocation(getSession(), project, true);
				odsDir = new IFilerefFile(parent,"ods");
				try {
					toggleODS(true,parent,odsDir,name);
					odsopen = true;
				} catch (IOException ex) {
					// A failed open may leave ODS partly open, so a close is tried before the
					// failure is rethrown.
					try {
						toggleODS(false,parent,odsDir,name);
						odsopen = false;
					}catch (Exception w) {}
					throw new RiskException(ex);
				}
			}
			runProject();
			if(ods&&odsopen) {
				try {
					toggleODS(false,parent,odsDir,name);
					odsopen = false;
				} catch (IOException ex) {
					throw new RiskException(ex);
				}				
			}
		} finally {
			// close ODS when the run failed before it was closed
			try {
				if(odsopen)
					toggleODS(false,parent,odsDir,name);
			} catch (Exception ignored) {}
		}
	}
	
	
	/**
	 * Validates, builds the run macro call from the subclass values and submits it.
	 * 
	 * If the submit fails an empty submit is made to restore the session.
	 * The exception is rethrown though because client code must know a failure 
	 * occurred in the macros.
	 */
	@Override
	public void runProject() throws RiskException {
		validate();
		StringBuffer macroCall = new StringBuffer();
		addMacroValues(macroCall);
		// For example, macro name rdui_runproject with values "object_name=P1,\ncurrency=USD"
		// gives "%rdui_runproject(object_name=P1,\ncurrency=USD);".
		String code = "%"+getRunMacroName()+"("+macroCall.toString()+");";
		try {
			submitSASCodeForObject(code,true,false,true,false,true,"LogComments.runProject.txt");			
		}catch (SubmitRiskPassButLogErrorsException e) {
			try {
				// Both failure kinds get the same empty restoring submit before the exception is
				// rethrown.
				submitSASCodeForObject("",true,false,true,false,false);   // restore the session
			}catch (Exception ignored) {}
			throw e;  //the client code must know there was an Exception
		} catch (SubmitException e) {
			try {
				submitSASCodeForObject("",true,false,true,false,false);   // restore the session
			}catch (Exception ignored) {}
			throw e; 
		}		
	}
	
	/**
	 * Utility routine of caller to fill values for run project or project sequence macro call
	 */
	protected void addMacroValues(StringBuffer macroCall, ProjectBase project)  {
	        // Every value after object_name starts with ",\n", so the first one written must be
	        // object_name.
	        if (project==null) return;
			macroCall.append("object_name="+ project.getName());
	        Date runDate = project.getRunDate();
	        // A run date of zero milliseconds counts as unset, the same as null, and no date is
	        // passed.
	        if(runDate!=null&&runDate.getTime()!=0) {
			  String str = SASDate.toSASDateString(runDate);
			  macroCall.append(",\ndate="+str);
	        }
	        String str = project.getCurrencyCode();
	        if(str!=null&&!str.equals(""))
	          macroCall.append(",\ncurrency="+str);

	        Object o = _project.getOutputOptions(); 
	        if(o instanceof IOutputOptions) 
	          ((IOutputOptions)o).addMacroValues(macroCall);
	        
	        // This and the crossclass and optionsds values come from this task's getters, not from
	        // the project parameter.
	        if(getRunReports()) 
		  	  macroCall.append(",\nreport=Y");
	        
	        str = getCrossClassificationName();
	        if(!StringUtility.isNullOrEmpty(str))
	        	macroCall.append(",\ncrossclass="+str);
	        
	        str = getOptionsDatasetName();
	        if(!StringUtility.isNullOrEmpty(str))
	        	macroCall.append(",\noptionsds="+str);
	}
	
	/**
	 * Submits the code through a submit helper that uses the current
	 * environment of the session.
	 */
	@Override
	public void submitSASCodeForObject(String codeToSubmit, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices, boolean clientFastListOpen, boolean saveViaFile) throws RiskException
	{
		saveViaFile = false;   // saving via file is always turned off
		SubmitHelper sh = getSession().createSubmitHelper(codeToSubmit, getSession().getCurrentEnvironment(), wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen, saveViaFile);
		sh.submit();
	}	
	
	
	/**
	 * Submits the code through a submit helper that uses the current
	 * environment of the session, preceded by the given comment.
	 */
	public void submitSASCodeForObject(String codeToSubmit, boolean wrapInRiskProc, boolean saveEnv, boolean writeIndices, boolean clientFastListOpen, boolean saveViaFile, String comment) throws RiskException
	{
		saveViaFile = false;   // saving via file is always turned off
		SubmitHelper sh = getSession().createSubmitHelper(codeToSubmit, getSession().getCurrentEnvironment(), wrapInRiskProc, saveEnv, writeIndices, clientFastListOpen, saveViaFile);
		sh.setCommentToPreceedSubmit(comment);
		sh.submit();
	}	
	
	
	// Opens or closes the ODS HTML destination in the session.
	// When opening, old files in the ODS directory are removed first.
	protected void toggleODS(boolean toggleOn, IFilerefFile parent, IFilerefFile temp, String project) throws IOException  {
		if(toggleOn) cleanupOdsFiles(temp,parent);
		String code;
		if(toggleOn) {
			String fileref = "ODS";
		    // The fileref is "ODS" plus the last five digits of the current time in milliseconds.
		    // For example, 1700000012345 gives "ODS12345", which stays within the 8-character
		    // limit SAS places on filerefs.
		    long t = System.currentTimeMillis();
		    String t1 = t+"";
		    t1 = (t+"").substring(t1.length()-5);
		    fileref = fileref + t1;
		    String output = (new IFilerefFile(temp,project+".html") ).getAbsolutePath();
		    String charset = getCharacterEncoding();
		    String source = "\n filename {0} {1};\n ods listing close;\n ods html3 body={0}\n path=\"\"\n gpath={2} (url=\"\");\n ods graphics on;";
			MessageFormat format = new MessageFormat(source);
			// The output path and the ODS directory are passed in single quotes as SAS string
			// literals.
			code = format.format(new Object[] {fileref, "'"+output+"'", "'"+temp.getAbsolutePath()+"'", charset });
		} else
			code = "ods graphics off;\n ods html3 close; ods path reset;";
		
		// A submit failure is rethrown unchecked because this method declares only IOException.
		try{
			getSession().submitSASCodeForSession(code);
		}catch (RiskException e) {
			throw new RuntimeException(e);
		}
				
	}
	
	/**
	 * Creates the ODS directory and deletes files left there from an earlier run,
	 * together with the files of the same name in the output directory.
	 */
	protected boolean cleanupOdsFiles(IFilerefFile temp, IFilerefFile real) {
		//called before ods graphics/open code
		temp.mkdir();
		File[] files = temp.listFiles();
		// A null listing, for example when the directory cannot be read, is treated as empty.
		int size = files!=null?files.length:0;
		for(int i=0;i<size;i++) {
			File f = files[i];
			File r = new IFilerefFile(real,f.getName());
			// Removing the same-named file from the output directory keeps results from an earlier
			// run from remaining there next to the new ones.
			if(r.exists()) r.delete();
			f.delete();
		}
		// Always returns true, even when deletes fail.
		return true;
	}
	
	/**
	 * Copies the ODS files into the output directory through a local temporary directory.
	 * @param temp
	 * @param real
	 * @return false if the copy failed
	 */
	protected boolean copyOdsFiles(IFilerefFile temp, IFilerefFile real) {
		try {
			// The temporary file is used only to find the local temp directory. The copy goes
			// through its "rskods" subdirectory, which is emptied first.
			File client = File.createTempFile("rsk","ods");
			client.delete();
			client = client.getParentFile();
			client = new File(client,"rskods");
			client.mkdir();
			File[] files = client.listFiles();	
			int size = files!=null?files.length:0;
			int i;
			for(i=0;i<size;i++) {
				File f = files[i];
				f.delete();
			}
			temp.download(client, 0);
			files = client.listFiles();
			size = files!=null?files.length:0;
			for(i=0;i<size;i++) {
				File f = files[i];
				File r = new IFilerefFile(real,f.getName());
				if(r.exists()) r.delete();
				real.upload(f, 0);
				f.delete();
			}
			return true;
		}catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Returns the server output location of the project: the path of its output library
	 * (or the environment's output library when none is set), plus the project's
	 * output directory when one is set.
	 */
	public static File getServerOutputLocation(ISession session, ProjectBase project, boolean makedir) {
		String outputDirectory = project.getOutputDirectory();
		String outputLibref = project.getOutputLib();
		// A blank output library falls back to the environment's output library. If that lookup
		// fails, the result is null.
		if(outputLibref==null||(outputLibref.trim()).length()==0){
			try {
				outputLibref = session.getCurrentEnvironment().getOutputLib();
			} catch (RiskException e) {
				e.printStackTrace();
				return null;
			}
		}
			
		String outputPath = null;  
		try
		{
	        ILibrefFile librefFile = new ILibrefFile(session.getWorkspace(), outputLibref);
	        outputPath = librefFile.getAbsolutePath();
		}catch (FileNotFoundException fnfe)
		{
				fnfe.printStackTrace();
				// An unknown library also gives a null result.
				return null;
		}
		IFilerefFileSystem fs = IFilerefFileSystem.getInstance(session.getWorkspace());
		IFilerefFile file = new IFilerefFile(fs,outputPath);
		// The output directory is trimmed and appended only when something is left.
		outputDirectory = outputDirectory!=null?outputDirectory.trim():outputDirectory;
		if(outputDirectory!=null&&outputDirectory.length()>0)
			file = new IFilerefFile(file,outputDirectory);
		if(makedir&&file!=null) file.mkdirs();
		return file;
	}
	
    /**
     * Get the java encoding that a SAS/ODS HTML output editor needs.
     */
    protected String getCharacterEncoding() {
        String encoding = System.getProperty("user.encoding");
        if (encoding ==null || encoding.trim().length()==0)
        {
              String defaultEncoding = System.getProperty("file.encoding");
              // Falls back to the canonical name of file.encoding. For example, "Cp1252" becomes
              // "windows-1252".
              String canonicalName = Charset.forName(defaultEncoding).name();
              encoding  = canonicalName;
        }
        return encoding;
    }
	
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		ProjectBase project = getProjectBase();
		sb.append("projectName= ");
		sb.append(project!=null?project.getName():null);
		sb.append(" runReportsFlag= ");
		sb.append(_runReportsFlag);
		// Without a project, only the name and the reports flag are shown.
		if(project==null) return sb.toString();

		sb.append(" runDate=");
		sb.append(project.getRunDate());
		sb.append(" "+ project.getOutputOptions());
		nameListToString(sb, "reportNames", project.getReportNames());
		return sb.toString();
	}
	
	protected void nameListToString(StringBuffer sb, String label, String[] names) {
		if(names!=null && names.length>0) {
			int n = names.length;
			sb.append(" "+label+"= (");
			for (int i = 0; i < n; i++) {
				sb.append(names[i]);
			}
			sb.append(")");
		}		
	}
	
	protected String nameListToString(String[] names) {
		StringBuffer sb = new StringBuffer();
		if(names!=null && names.length>0) {
			for (int i = 0; i < names.length; i++) {
				// Each name is followed by a blank. For example, {"A","B"} gives "A B ". A null or
				// empty array gives "".
				sb.append(names[i] + " ");  //blanks need more work
			}
		}
		return sb.toString();
	}
	@Override
	public String getOptionDatasetName() {
		return getProjectBase().getOptionsDatasetName();
	}
	@Override
	public void setOptionDatasetName(String optionDatasetName) {
		getProjectBase().setOptionsDatasetName(optionDatasetName);
		
	}

}
