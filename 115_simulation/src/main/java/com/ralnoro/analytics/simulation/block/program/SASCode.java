/*
 * Runs a program file as a simulation block. start picks a submit agent from the file extension
 * (.sas goes to the service of the block's host alias, .jsl goes to a JMP client) and reads the
 * whole file into memory, and every later submission sends that cached text. A submit is started
 * either by a true value pushed on the boolean submit port or, when auto submit is on, by an
 * experiment state event. The state listener is added in init or when auto submit is switched
 * while the block is activated, and it is removed in terminate. submitSASCode returns false until
 * start or updateSASCode has set the code text.
 */
package com.ralnoro.analytics.simulation.block.program;

import com.ralnoro.analytics.simulation.Experiment;
import com.ralnoro.analytics.simulation.ExperimentStateEvent;
import com.ralnoro.analytics.simulation.ExperimentStateListener;
import com.ralnoro.analytics.simulation.SimException;
import com.ralnoro.analytics.simulation.SimLogRecord;
import com.ralnoro.analytics.simulation.block.Block;
import com.ralnoro.analytics.simulation.block.DefaultInPort;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.Message;
import com.ralnoro.analytics.simulation.block.Port;
import com.ralnoro.analytics.simulation.integration.JMPSimClient;
import com.ralnoro.analytics.simulation.integration.SASServiceDependent;
import com.ralnoro.analytics.simulation.integration.ServiceCenter;
import com.ralnoro.analytics.simulation.integration.SimQuery;
import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** SimBlock for a program file, which will be submitted for execution.
 * A SAS program (.sas) is processed through the SAS service of the configured host alias;
 * a JMP script (.jsl) is run through a JMP client.
 */
public class SASCode extends Block implements SASServiceDependent {
							
	public static final String BLOCK_NAME="SASCode";
	public static final String IN_SUBMIT_CODE="InSubmitCode";
	public static final String IN_DATA_LOCATION="InDataLocation";
	
	private InPort _inData;
	private InPort _inSubmit;
	/**
	 * A single listener instance is kept so the same object can later be removed in terminate and
	 * setAutoSubmit.
	 */
	private ExperimentStateListener _expStateListener=new ExperimentStateListener(){
		public void stateChanged(ExperimentStateEvent e) {
			//state type 5 triggers the automatic submission
			if(e.getType()==5)
				submitSASCode();
		}
	};
	
	/**
	 * path of the file which contains the SAS code
	 */
	private String _filePath;

	/**
	 * keep SASCode in memory
	 */
	private String _sasCode;
	
	/**
	 * true indicates that the SASCode will be submitted automatically on the experiment state change
	 */
	private boolean _autoSubmit;
	
	/**
	 * Set in start from the file extension and null before that, so start must run before
	 * submitSASCode can reach the agent.
	 */
	private SubmitAgent _submitAgent;

	/**
	 * Report text area reused across showListLines calls, so later results replace the text in an
	 * open window instead of opening a new one.
	 */
	private JTextArea _viewListLines;
	

	public SASCode(){
		this(BLOCK_NAME);
	}
	
	/**
	 * Registers a string port for the data location and a boolean port whose pushed value decides
	 * whether to submit.
	 */
	public SASCode(String name) {
		super(name);
		
		//ports
		_inData=new DefaultInPort(IN_DATA_LOCATION,Port.STRING);
		addInPort(_inData);
		_inSubmit=new DefaultInPort(IN_SUBMIT_CODE,Port.BOOLEAN);
		addInPort(_inSubmit);
	}

	public void init(Experiment ex) {
		super.init(ex);
		// Registers only if auto submit is already on at init; later toggles are handled by
		// setAutoSubmit.
		if(ex!=null && getAutoSubmit()){
			ex.addExperimentStateListener(_expStateListener);
		}
	}

	public void start() {
		// A null, empty or whitespace-only path logs a severe record and leaves the agent and the
		// cached code unchanged.
		if(getFilePath()==null || getFilePath().trim().length()==0){
			getExperiment().getLogger().log(
					new SimLogRecord(Level.SEVERE,"program file is not specified",this));
			return;
		}
		
		File f=new File(getFilePath());
		String name=f.getName();
		// The suffix keeps the dot and is compared ignoring case, e.g. "model.SAS" gives ".SAS"
		// and picks the SAS agent, while "run" has no dot, gives "", and is logged as unsupported.
		int dot=name.lastIndexOf('.');
		String surfix=dot<0 ? "" : name.substring(dot);
		if(surfix.equalsIgnoreCase(".sas"))
		    _submitAgent=new SubmitAgentSAS();
		else if(surfix.equalsIgnoreCase(".jsl"))
			_submitAgent=new SubmitAgentJMP();
		else{  
			getExperiment().getLogger().log(
					new SimLogRecord(Level.SEVERE,"the \""+surfix+"\" program is not supported",
							this));
			return;
		}

		FileInputStream inStream=null;
		try {
		  //read SAS code from a code file
		  inStream=new FileInputStream(f);
		  FileChannel channel=inStream.getChannel();
		  ByteBuffer contents=ByteBuffer.allocate((int)channel.size());
		  channel.read(contents);
		  contents.asReadOnlyBuffer();
		  // The read leaves the buffer position at the end, so without the rewind hasRemaining
		  // would be false and no text would be copied.
		  contents.rewind();
		  StringBuffer sasCode=new StringBuffer();
		  // Each byte becomes one char directly, with no charset decoding.
		  while(contents.hasRemaining())
			  sasCode.append((char)contents.get());
		      
		  // The cached code is replaced only after a successful read, so a missing or unreadable
		  // file leaves any earlier code in place.
		  _sasCode=sasCode.toString();
		}
		catch(FileNotFoundException ex){
			getExperiment().getLogger().log(
					new SimLogRecord(Level.SEVERE,"the SAS program '"+getFilePath()+"' does not exist",this));
		} 
		catch(IOException ex){
			getExperiment().getLogger().log(
					new SimLogRecord(Level.SEVERE,"can't read the SAS program '"+getFilePath()+"'",this));
		}
		finally{
			// A failure while closing is ignored, so it cannot replace a read error or a
			// successful result.
			if(inStream!=null)
				try{
					inStream.close();
				}
				catch(IOException ex){}
		}
		
	}

	/**
	 * Removal runs whether or not the listener was added.
	 */
	public void terminate() {
		Experiment ex = getExperiment();
		if(ex!=null)
		    ex.removeExperimentStateListener(_expStateListener);

		super.terminate();
	}

	/**
	 * Listen to messages on <code>InSubmitCode</code> port from input port
	 * This method can be extended in its subclasses
	 * @param msg
	 */
	public void onInSubmitCode(Object msg) {
		// A null or non-Message argument skips the message-type check and goes straight to reading
		// the port value.
		Message m=null;
		if(msg!=null)
		  try {
		      m=(Message)msg;
		  } catch(ClassCastException ex){
		      m=null;
		  }

		if(m!=null && !"push".equals(m.getType())){
			if("want_to_push".equals(m.getType()))
				//if WTP, RNP
				m.setReturnType("need_to_pull");
			else
				//the port doesn't support other message, REJ
				m.setReturnType("reject");
			return;
		}

		// The submit decision is read from the port, not the message: any non-null value other
		// than Boolean.FALSE triggers a submit.
		Object value=_inSubmit.getValue();
		if(value==null || Boolean.FALSE.equals(value))
			return;
		// When no code is loaded, a push message is answered with reject.
		if(submitSASCode()==false)
			if(msg!=null && msg instanceof Message)
				((Message)msg).setReturnType("reject");
		
	}

	/**
	 * Get the switch whether this program will be automatically submitted to be excecuted.
	 * @return
	 */
	public boolean getAutoSubmit(){
		return _autoSubmit;
	}
	
	/**
	 * Set a switch to control whether this program will be automatically submitted to be excecuted.
	 * @param toSubmit
	 */
	public void setAutoSubmit(boolean toSubmit){
		// Returning on an unchanged value keeps the listener from being added twice.
		if(getAutoSubmit()==toSubmit)
			return;
		_autoSubmit=toSubmit;
		// While not activated only the flag changes, and init adds the listener later.
		if(isActivated()){
			Experiment ex = getExperiment();
			if(ex==null)
				return;
		    if(getAutoSubmit())
		    	ex.addExperimentStateListener(_expStateListener);
		    else
		    	ex.removeExperimentStateListener(_expStateListener);
		}
	}
	
	/**
	 * Submit the SAS code to excecute
	 * @return return true if there is any code to submit
	 */
	protected boolean submitSASCode(){
		if(_sasCode==null)
		    return false;

		// An IOException from the agent is rethrown as an unchecked SimException carrying only its
		// message.
		try {
		    _submitAgent.submit();
		} 
		catch (IOException ex) {
			throw new SimException(ex.getMessage());
		} 
		return true;
	}

	/**
	 * Strategy chosen in start; each subclass sends the cached code to one kind of engine.
	 */
	private abstract class SubmitAgent {
	    public abstract void submit() throws IOException;
	}
	
	private class SubmitAgentSAS extends SubmitAgent{

		public void submit() throws IOException{
	        // The ticket is always released in the finally block, even when processing throws.
	        ServiceCenter.ServiceTicket ticket=ServiceCenter.requestServiceTicket(getServiceHostAlias());
	        try {
			  String fileName=new File(getFilePath()).getName();
			  if(getExperiment()!=null){
			      String msg=getResourceString("ExecutionStarted.log.txt.fmt",fileName);
			      getExperiment().getLogger().log(
						new SimLogRecord(Level.INFO,msg,SASCode.this));
			  }
	
			  // The completion record is logged only if processCode returns normally.
			  ServiceCenter.processCode(ticket,_sasCode);
			  if(getExperiment()!=null){
  	              String msg=getResourceString("ExecutionCompleted.log.txt.fmt",fileName);
			      getExperiment().getLogger().log(
							new SimLogRecord(Level.INFO,msg,SASCode.this));
			  }
		    }
		    finally{
			  ServiceCenter.releaseServiceTicket(ticket);
		   }
		}
		
		/**
		 * Flushes up to Integer.MAX_VALUE log lines; the carriage-control and line-type holders
		 * are filled but not used.
		 */
		protected String[] fetchLogResults(ILanguageService sasLanguage) throws GenericError {
			  CarriageControlSeqHolder logCarriageControlHldr=new CarriageControlSeqHolder();
			  LineTypeSeqHolder logLineTypeHldr=new LineTypeSeqHolder();
			  StringSeqHolder logHldr=new StringSeqHolder();

		      sasLanguage.FlushLogLines(Integer.MAX_VALUE, logCarriageControlHldr, logLineTypeHldr, logHldr);
		      String[] logLines=logHldr.value;
			return logLines;
		}

		/**
		 * Same as fetchLogResults but for listing output lines.
		 */
		protected String[] fetchListResults(ILanguageService sasLanguage) throws GenericError {
			  CarriageControlSeqHolder listCarriageControlHldr=new CarriageControlSeqHolder();
			  LineTypeSeqHolder listLineTypeHldr=new LineTypeSeqHolder();
			  StringSeqHolder listHldr=new StringSeqHolder();
			  
		      sasLanguage.FlushListLines(Integer.MAX_VALUE, listCarriageControlHldr, listLineTypeHldr, listHldr);
		      String[] listLines=listHldr.value;
			return listLines;
		}


		protected void showListLines(String[] listLines) {
			      // Null or empty input leaves any open report window untouched.
			      if (listLines== null || listLines.length== 0)
				    return;
			      
			      // Create a text panel only one time
			      JTextArea textArea=_viewListLines;
			      if (textArea==null)
				    textArea=new JTextArea();
			      
			      // Output the lines to the text panel
			      try {
				    Document doc=textArea.getDocument();
				    // Clears earlier results so the area shows only this call's lines, one per
				    // row.
				    doc.remove(0, doc.getLength());
			      } catch (BadLocationException ex) {
				    return;
			      }
			      
			      for (int i= 0; i < listLines.length; i++) {
				    textArea.append(listLines[i]);
				    textArea.append("\n");
			      }
			      
				// A new window is built when no area is cached or the cached one is no longer
				// showing, e.g. after its frame was closed and disposed; otherwise the visible
				// area is updated in place.
				if (_viewListLines==null || !textArea.isShowing()){
		  		      _viewListLines=textArea;
		  		      textArea.setEditable(false);
			  		  JFrame jdialog=new JFrame("Report");
		              jdialog.setBounds(100,100,600,300);
		  		      JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		  		      Font myFont=Font.decode("DialogInput-BOLD-13");

		  		      textArea.setFont(myFont);

		  		      jdialog.add(scrollPane);
		  		      jdialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		  		      jdialog.setVisible(true);
				}
		}
		
		/**
		 * Throws for a null or nonexistent path; any failure while loading or showing the page
		 * returns false.
		 */
		protected boolean showHTMLFile(String filePath){
			  if(filePath==null)
			      throw new IllegalArgumentException("null file path");
			  File f=new File(filePath);
			  if(!f.exists())
			      throw new IllegalArgumentException("file "+filePath+" does not exits");

			  try{
				  URL url=f.toURL();
				  // JEditorPane loads and renders the file content from its URL.
				  JEditorPane textArea=new JEditorPane(url);
		  		  JFrame jdialog=new JFrame("Report");
	              jdialog.setBounds(100,100,600,300);
		  		  JScrollPane scrollPane = new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		  		  jdialog.add(scrollPane);
		  		  jdialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		  		  jdialog.setVisible(true);
		  	  } 
		  	  catch(Exception ex){
		  		  return false;
		  	  }
			  return true;
		  }

		protected void showSASCode() {
		}
			
		protected boolean showHTMLFileInIE(String filePath) {
			  showHTMLFile("C:\\Eclipse3.1.2\\myworkspace\\QSIM\\tmp\\sampleoutput.html");
			  Thread ieThread=new Thread(new Runnable(){
					public void run(){
						  Runtime r=Runtime.getRuntime();
						  try {
							  String filePath="C:\\Eclipse3.1.2\\myworkspace\\QSIM\\tmp\\sampleoutput.html";
							  String exe="C:\\Program Files\\Internet Explorer\\iexplore.exe ";
							  
							  Process p=r.exec(exe+filePath);
							  
							  p.waitFor();
							  System.out.println(p.exitValue());
						  }
						  catch(Exception ex){
							  ex.printStackTrace();
						  }
					}
			  });
			  ieThread.start();
			  return true;
		}
	}
	
	private class SubmitAgentJMP extends SubmitAgent{
		public void submit() throws IOException{
			JMPSimClient jmpClient=null;
			try{
		    	  // The script is wrapped so JMP's default directory is the script's folder while
		    	  // it runs and is restored afterwards, e.g. /data/run.jsl sets it to /data.
		    	  String scriptDirPath=new File(getFilePath()).getAbsoluteFile().getParent();
		    	  String prefix="_old_default_jmp_dir = GetDefaultDirectory(); \n"+
									      "SetDefaultDirectory(\""+scriptDirPath+"\"); \n";
		    	  String surfix="\n NamesDefaultToHere(0); \n\n"+
									       " SetDefaultDirectory(_old_default_jmp_dir);\n";
			  
		    	  // A RunScript request carries the wrapped script as its content.
		    	  SimQuery request = SimQuery.createRequest("RunScript");
		    	  request.setContentData(prefix+_sasCode+surfix);
		    	  
			      String fileName=new File(getFilePath()).getName();
  			      if(getExperiment()!=null){
				      String msg=getResourceString("ExecutionStarted.log.txt.fmt",fileName);
				      getExperiment().getLogger().log(
								new SimLogRecord(Level.INFO,msg,SASCode.this));
  			      }
			      jmpClient=new JMPSimClient();
			      jmpClient.submit(request);
  		          BufferedReader in=jmpClient.getReplyReader();
			      // readLine blocks until the first reply line or end of stream, so completion is
			      // logged only after the client answers.
			      String line=in.readLine();
			      while(line!=null){
				     break;
		          }
	  			  if(getExperiment()!=null){
  		               String msg=getResourceString("ExecutionCompleted.log.txt.fmt",fileName);
	  			       getExperiment().getLogger().log(
							   new SimLogRecord(Level.INFO,msg,SASCode.this));
	  			  }
	  			  jmpClient.dispose();
			}
			catch(Exception ex){
			    // Every exception becomes an IOException with the same message, which
			    // submitSASCode then turns into a SimException.
			    throw new IOException(ex.getMessage());
			}
			finally{
				// Cleanup errors are ignored so they cannot hide the exception already being
				// thrown.
				try{
				    if(jmpClient!=null)
				        jmpClient.dispose();
				}
				catch(Exception ex){}
			}
		}
	}
	
	/**
	 * Null is rejected; a new path does not reread the file, so the code changes only on the next
	 * start.
	 */
	public void setFilePath(String path) {
		if(path==null)
		    throw new IllegalArgumentException("null file path");
		if(path.equals(_filePath))
			return;
		_filePath=path;
	}

	public String getFilePath() {
		return _filePath;
	}

	/**
	 * Replaces the cached code directly, and the next submit sends it without rereading the file.
	 */
	protected void updateSASCode(String newCode){
		 _sasCode=newCode;
	}
	
	protected String getSASCode(){
	    return _sasCode;
	}
}
