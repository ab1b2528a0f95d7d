package com.ralnoro.analytics.modelmanager.server.async;

import com.ralnoro.analytics.services.JPSUtility;
import com.ralnoro.analytics.services.sascode.SasCodeResultsHandler;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;
import com.ralnoro.services.logging.LoggerInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;

/**
 * Joins SAS log and output lines into two strings, placing newlines by each line's carriage
 * control.
 */
public class ResultsHandler implements SasCodeResultsHandler {

	private LoggerInterface logger=null;
	private String logResults="";
	private String outputResults="";
	LineType[] logLineTypes=null;
    LineType[] outputLineTypes=null;
	/**
	 * Using this constructor is the same with logging functionality
	 */
	public ResultsHandler(UserContextInterface uci,String logName){
		// On RemoteException logger stays null and construction still succeeds.
		try{
			logger= JPSUtility.getLogger(uci,logName);
		}catch(RemoteException re){
			//cant write to logger
		}
	}

	/**
	 * Using this constructor is the same without logging functionality
	 */
	public ResultsHandler(){
	}

	public String getLog(){
		return logResults;
	}
	
	public LineType[] getLogLineTypes(){
		return logLineTypes;
	}

	public String getOuput(){
		return outputResults;
	}
	
	public LineType[] getOutputLineTypes(){
		return outputLineTypes;
	}

	/**
	 * logControl must be at least as long as log, and outputControl at least as long as output,
	 * because each loop indexes both arrays by the text array's length. Line types are kept as
	 * given, not merged into the text.
	 */
	public void handleResults(CarriageControl[] logControl, LineType[] logLines, String[] log, CarriageControl[] outputControl, LineType[] outLines, String[] output){
		StringBuffer buf = new StringBuffer(1024);
		String lineSeperator = "";

		// Carage Control types: CarriageControlNormal,  CarriageControlSkipLine, CarriageControlSkipTwoLines

		//do the log first
		int size = log.length;

		for(int i=0;i<size;i++){
			lineSeperator = "\n";
			// Normal puts "\n" after the line. SkipLine adds one extra "\n" before it and
			// SkipTwoLines adds two. Any other value appends the line with no separator, so it
			// runs into the next line. Example: "a" Normal then "b" SkipLine gives "a\n\nb\n".
			if(logControl[i]==CarriageControl.CarriageControlNormal ) {
				lineSeperator = "\n";
			}
			else if(logControl[i]==CarriageControl.CarriageControlSkipLine ) {
				//if Skip line, just double up the line seperator
				buf.append(lineSeperator);
				lineSeperator = "\n";
			}
			else if (logControl[i]==CarriageControl.CarriageControlSkipTwoLines){
				buf.append(lineSeperator);
				buf.append(lineSeperator);
				lineSeperator = "\n";
			}
			else{//If no carage control, just get the rest of the lines
				lineSeperator = "";
			}
			buf.append(log[i]+lineSeperator);
		}

		logResults = buf.toString();

		// The buffer is reused for output, so it is emptied once the log string has been taken.
		buf.delete(0,buf.length()); //clears the stringbuffer

		//now do the output;
		size = output.length;

		// Same carriage-control rules as the log loop.
		for(int i=0;i<size;i++){
			lineSeperator = "\n";
			if(outputControl[i]==CarriageControl.CarriageControlNormal ) {
				lineSeperator = "\n";
			}
			else if(outputControl[i]==CarriageControl.CarriageControlSkipLine ) {
				//if Skip line, just double up the line seperator
				buf.append(lineSeperator);
				lineSeperator = "\n";
			}
			else if (outputControl[i]==CarriageControl.CarriageControlSkipTwoLines){
				buf.append(lineSeperator);
				buf.append(lineSeperator);
				lineSeperator = "\n";
			}
			else{//If no carage control, just get the rest of the lines
				lineSeperator = "";
			}
			buf.append(output[i]+lineSeperator);
		}

		outputResults=buf.toString();
		logLineTypes=logLines;
		outputLineTypes=outLines;

	}

}
