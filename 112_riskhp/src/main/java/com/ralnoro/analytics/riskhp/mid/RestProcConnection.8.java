package com.ralnoro.analytics.riskhp.mid;
import com.ralnoro.analytics.riskhp.api.ResourceInfo;
import com.ralnoro.analytics.riskhp.api.ResourceType;
import com.ralnoro.analytics.riskhp.api.RiskFactor;
import com.ralnoro.analytics.riskhp.api.RiskFactorArray;
import com.ralnoro.analytics.riskhp.api.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.api.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.api.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.ComputedVariableParms;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.analytics.riskhp.mid.data.HpDataInput;
import com.ralnoro.analytics.riskhp.mid.data.HpDataOutput;
import com.ralnoro.analytics.riskhp.mid.exception.ServerException;
import com.ralnoro.analytics.riskhp.mid.requests.IntervalRequest;
import com.ralnoro.analytics.riskhp.mid.results.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.Density;
import com.ralnoro.analytics.riskhp.mid.results.IntervalResult;
import com.ralnoro.analytics.riskhp.mid.results.PLVectors;
import com.ralnoro.analytics.riskhp.mid.results.Sensitivity;
import com.ralnoro.analytics.riskhp.mid.utils.AltlogThread;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.apache.log4j.Logger;

public class RestProcConnection implements HpRiskConnection {

	private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");

	private String user;
	private String host;
	private int port;
	private Socket socket;
	private HpDataOutput out;
	private HpDataInput in;

	private List<ClassVariable> classVariables;
	private Map<String, TypedVariable> computedVariableIdMap;
	private List<ComputedVariable> expressionVariables;
	
	private List<RiskFactor> riskFactors;
	private List<RiskFactorArray> riskFactorArrays;
	private List<RiskFactorGroup> riskFactorGroups;
	private List<RiskFactorDriver> riskFactorDrivers;
	private Map<String, Integer> riskFactorIndexMap;
	private Map<String, Integer> riskFactorArrayIndexMap;
	private Map<String, Integer> riskFactorGroupIndexMap;
	private Map<String, Integer> riskFactorDriverIndexMap;

	private String logFileName;
	private AltlogThread altlogThread;
	private ResourceType cubeType;
	private Logger log = Logger.getLogger(RestProcConnection.class);
	
	private ResourceInfo _resource;
	private DataInputStream _dis;
	private DataOutputStream _dos;
	private String _encoding = null;
	
	/** {@inheritDoc} */
	@Override
	public synchronized List<String> getSASLog() throws Exception {

		final List<String> sasLog = new ArrayList<String>();

		FileInputStream fis = null;
		BufferedReader reader = null;
		
		try {
			
			log.debug("SAS Log Encoding->" + _encoding);
			
			fis = new FileInputStream(logFileName);			
			reader = new BufferedReader(new InputStreamReader(fis, _encoding));
			String s;
						
			
			while ((s = reader.readLine()) != null) {
				sasLog.add(s);
			}
			
			
		} catch (Exception e) {
			log.error(e,e);
		}finally{
			
			// The reader wraps fis, so closing it closes fis too, and the second close adds
			// nothing.
			if(reader != null) reader.close();
			if(fis != null) fis.close();
			
		}

		return sasLog;
	}

	
	/** {@inheritDoc} */
	@Override
	public synchronized Sensitivity getSensitivity(String[] levels, int outputVariableIndex, boolean theta, int[] rfs) throws Exception {

		// Record the time to run
		long startTime = System.currentTimeMillis();
		
		// Do some debug logging
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));		 
		tb.append(" ov=").append(outputVariableIndex);
		tb.append(" theta=").append(theta);
		tb.append(" rfs=[");
                
                // truncate sensitivity logging
                int maxValues = rfs.length;
                if (rfs.length > 10) {
                    maxValues = 10;
                }
                
		for (int i=0;i<maxValues;i++) {
			if (i > 0) tb.append(",");
                    tb.append(rfs[i]);
                }
		tb.append("]");
                
                if (rfs.length > maxValues) {
                    tb.append(" Truncated ").append(maxValues).append("/").append(rfs.length);
                }
		enter("getSensitivity", tb.toString());
		
		try {

			// Write out the server command
			out.write("SENS            ".getBytes());

			// Intialize the result
			Sensitivity result = new Sensitivity();

			// Write out the levels - Note - this is not sent as an array
			for (int i=0;i<levels.length;i++) out.writeString(levels[i]);

			// Write out the output variable index, if theta and the independent variable indexes
			out.writeInt(outputVariableIndex);
			// The flag goes over the wire as an int, 1 or 0.
			out.writeInt(theta ? 1 : 0);
			out.writeInt(rfs.length);
			for (int i=0;i<rfs.length;i++) out.writeInt(rfs[i]);

			// Read any error messages
			readErrorMessages(in);

			// Read back the number of arrays
			int count = in.readInt();

			// Handle data returned
			if (count > 0){

				// Get the delta values
				double[] deltas = new double[count];				
				// The reply holds count deltas followed by count gammas, and must be read in that
				// order.
				for (int i=0;i<count;i++) deltas[i] = in.readDouble();

				// Get the gamma values
				double[] gammas = new double[count];				
				for (int i=0;i<count;i++) gammas[i] = in.readDouble();

				// Create new result object - with flags set
				result = new Sensitivity(theta, deltas, gammas);

			}else if (count == 0){

				// If no data returned without an exception - then return null
				return null;

			}else{
			
				// If negative indicates error, raise exception
				raiseServerException(count);
			
			}
			exit("getSensitivity", startTime);
			return result;
		}catch (ServerException se){
			throw se;
		}catch (Exception ex){
			close();
			throw ex;
		}

	}

    	/** {@inheritDoc} */
	@Override
	public synchronized Sensitivity getDeltaNormalSensitivity(String[] levels, int cubeId, int outputVariableIndex, int[] rfs) throws Exception {

		// Record the time to run
		long startTime = System.currentTimeMillis();
		
		// Do some debug logging
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));		 
		tb.append(" cubeId=").append(cubeId);
		tb.append(" ov=").append(outputVariableIndex);
		tb.append(" rfs=[");
                
                // truncate sensitivity logging
                int maxValues = rfs.length;
                if (rfs.length > 10) {
                    maxValues = 10;
                }
		for (int i=0;i<maxValues;i++) {
			if (i > 0) tb.append(",");
                    tb.append(rfs[i]);
                }
		tb.append("]");
                if (rfs.length > maxValues) {
                    tb.append(" Truncated ").append(maxValues).append("/").append(rfs.length);
                }
                
		enter("getDeltaNormalSensitivity", tb.toString());
		
		try {

			// Write out the server command
			out.write("DELTAS          ".getBytes());

			// Intialize the result
			Sensitivity result = new Sensitivity();

			// Write out the levels - Note - this is not sent as an array
			for (int i=0;i<levels.length;i++) out.writeString(levels[i]);

			// Write out the id of the cube including the normal delta 
			out.writeInt(cubeId);

			// Write out the output variable index, and the independent variable indexes
			out.writeInt(outputVariableIndex);
			out.writeInt(rfs.length);
			for (int i=0;i<rfs.length;i++) out.writeInt(rfs[i]);
                  
			// Read any error messages
			readErrorMessages(in);

			// Read back the number of elements
			int count = in.readInt();

			// Handle data returned
			if (count > 0){               

				// Get the delta values
				double[] deltas = new double[count];				
				for (int i=0;i<count;i++) deltas[i] = in.readDouble();

				// Create new result object - with flags set
				result = new Sensitivity(false, deltas, new double[0]);

			}else if (count == 0){

				// If no data returned without an exception - then return null
				return null;

			}else{
				// If negative indicates error, raise exception
				raiseServerException(count);			
			}
			exit("getDeltaNormalSensitivity", startTime);
			return result;
		}catch (ServerException se){
			throw se;
		}catch (Exception ex){
			close();
			throw ex;
		}
	}
	
	/** {@inheritDoc} */
	@Override
	public synchronized PLVectors getPLVectors(String[] levels, int horizonIndex, int outputVariableIndex, int sortColumn, int sortDirection) throws Exception {

		// Record the time to run
		long startTime = System.currentTimeMillis();
		
		// Do some debug logging
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));		 
		tb.append(" hz=").append(horizonIndex);
		tb.append(" ov=").append(outputVariableIndex);
		tb.append(" sortColumn=").append(sortColumn);
		tb.append(" sortDirection=").append(sortDirection);
		enter("getPLVectors", tb.toString());

		try {
			// Write out the server command
			out.write("PLVECTORS       ".getBytes());

			// Intialize the result
			PLVectors result = new PLVectors();

			// Write out the levels - Note - this is not sent as an array
			for (int i=0;i<levels.length;i++) out.writeString(levels[i]);

			// Write out the horizon and output index
			out.writeInt(horizonIndex);
			out.writeInt(outputVariableIndex);

			// Write out the sort column and sort direction
			out.writeInt(sortColumn);
			out.writeInt(sortDirection);

			// Read any error messages
			readErrorMessages(in);

			// Read back the count
			int rows = in.readInt();

			// Handle data returned
			if (rows > 0){

				// The row count is only checked for its sign. The number of vectors comes in a
				// separate int.
				int numVectors = in.readInt();
				result.setNumVectors(numVectors);

				// Are the dates returned?
				int includeDates = in.readInt();
				result.setIncludeDates(includeDates != 0);
				int i = 0;
				
				// Get the states
				int[] states = new int[numVectors];				
				for (i=0;i<numVectors;i++){
					// States arrive as doubles and are truncated toward zero to ints, e.g. 2.9
					// becomes 2.
					Double d = in.readDouble();					
					states[i] = d.intValue();	
				}
				result.setStates(states);

				// Get the values
				double[] values = new double[numVectors];				
				for (i=0;i<numVectors;i++) values[i] = in.readDouble();
				result.setValues(values);

				//  Read the dates - if should be included in result
				double[] dates = new double[numVectors];				
				// When dates are not sent, every entry is NaN, so the array always has numVectors
				// entries.
				if (includeDates != 0)							
					for (i=0;i<numVectors;i++) dates[i] = in.readDouble();					
				else
					for (i=0;i<numVectors;i++) dates[i] = Double.NaN;
				result.setDates(dates);								

			}else if (rows == 0){

				// If no data returned without an exception - then return null
				return null;

			}else{
			
				// If negative indicates error, raise exception
				raiseServerException(rows);
			
			}                	
			exit("getPLVectors", startTime);			
			return result;
		}catch (ServerException se){
			throw se;
		}catch (Exception ex){
			close();
			throw ex;
		}
	}

	/** {@inheritDoc} */
	@Override
	public synchronized Density getDensity(String[] levels, int horizonIndex, int outputVariableIndex) throws Exception {

		// Record the time to run
		long startTime = System.currentTimeMillis();
		
		// Do some debug logging
		StringBuffer tb = new StringBuffer();
		tb.append("key=").append(getDebugKey(levels));		 
		tb.append(" hz=").append(horizonIndex);
		tb.append(" ov=").append(outputVariableIndex);
		enter("getDensity", tb.toString());
		
		try {
			// Write out the server command
			out.write("DENSITY         ".getBytes());

			// Intialize the result
			Density result = new Density();

			// Write out the levels - Note - this is not sent as an array
			for (int i=0;i<levels.length;i++) out.writeString(levels[i]);

			// Write out the horizon and output index
			out.writeInt(horizonIndex);
			out.writeInt(outputVariableIndex);

			// Read any error messages
			readErrorMessages(in);

			// Read back the count
			int rows = in.readInt();

			// Handle data returned
			if (rows > 0){

				// Get the number of points in the density curve
				int points = in.readInt();

				// Get the X values
				double[] x = new double[points];				
				// The x, y and cumulative y arrays arrive one after another, each with points
				// values.
				for (int i=0;i<points;i++) x[i] = in.readDouble();

				// Get the Y values
				double[] y = new double[points];
				for (int i=0;i<points;i++) y[i] = in.readDouble();

				// Get the cumulative y values
				double[] cumulativeY = new double[points];
				for (int i=0;i<points;i++) cumulativeY[i] = in.readDouble();

				// Get VaR point if any
				double vaR = Double.NaN;
				double vaRLower = Double.NaN;
				double vaRUpper = Double.NaN;
				// The three VaR values follow only when there is at least one point. With zero
				// points they stay NaN and nothing more is read.
				if (points > 0){
					vaR = in.readDouble();
					vaRLower = in.readDouble();
					vaRUpper = in.readDouble();
				}

				// Create new result object
				result = new Density(points, x, y, cumulativeY, vaR, vaRLower, vaRUpper);

			}else if (rows == 0){

				// If no data returned without an exception - then return null
				return null;

			}else{
			
				// If negative indicates error, raise exception
				raiseServerException(rows);
			
			}
			exit("getDensity", startTime);
			return result;
		}catch (ServerException se){
			throw se;
		}catch (Exception ex){
			close();
			throw ex;
		}
	}

	private String getDebugKey(String[] levels){

		// Store values that are set only
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		boolean added = false;
		for(int i = 0; i < levels.length; i++){
			// "_sas_NONE_" marks an unset level, and such levels are left out of the key, e.g.
			// levels {"A","_sas_NONE_"} gives "[name0=A]".
			if (!levels[i].equals("_sas_NONE_")){
				ClassVariable cc = classVariables.get(i);
				if (added) sb.append(",");
				sb.append(cc.getName() + "=" + levels[i]);
				added = true;
			}
		}
		sb.append("]");
		return sb.toString();
		
	}
	
	private ComputedVariable deleteComputedVariable(ComputedVariableParms parm) throws Exception{

		int error = 0;

		// See if this variable exists
		ComputedVariable computedVariable = (ComputedVariable)computedVariableIdMap.get(parm.getId());

		// If null, create a temporary expression
		if (computedVariable == null){						
			log.debug("Delete: Invalid computed variable: " + parm.getId());
			computedVariable = new ComputedVariable(parm.getName(), parm.getLabel(), 
					0, parm.getFormat(), "" );		
			computedVariable.setOperationType(OperationType.delete);
			computedVariable.setError(-1);
			return computedVariable;			
		}
					
		try{
		
			// Send delete request to the server
			out.write("DELEXPR         ".getBytes());

			// Send request for one computed variable
			out.writeInt(1);	

			// Send the name
			out.writeString(computedVariable.getName());

			// Read the error result
			error = in.readInt();	

			// Set the error return - this is reported back to caller
			computedVariable.setError(error);
			
			// If variable was deleted, clean up the caches
			if (error == 0){
	
				// Remove the computed variable from caches
	    	    	computedVariableIdMap.remove(computedVariable.getId());
				expressionVariables.remove(computedVariable.getIndex());
	
				// Reset the indexes
				for(int i = 0; i < expressionVariables.size(); i++){
					expressionVariables.get(i).setIndex(i);
				}
				
			}
		
			// Get any error messages from server
			readErrorMessages(in);
			
			return computedVariable;
			
		}catch (Exception ex){
			close();
			throw ex;			
		}
		
	}

	private int sendExpressions(List<ComputedVariable> expressions, int requestType) throws Exception {

		int error = 0;

		try{
		
			// Send count of computed variables
			out.writeInt(expressions.size());

			// For each compuated variable from the request
			for (ComputedVariable expression : expressions) {

				// Send the name, format and expression
				out.writeString(expression.getName());
				out.writeInt(expression.getFormat().toServerFormat());
				out.writeString(expression.getExpression());

				// Read the error result
				int result = in.readInt();	

				// If add was successful, save the result
				if (requestType == 1 && result == 0){
		
					// Set the expression index, id map entry
					expression.setIndex(expressionVariables.size());					
					expressionVariables.add(expression);  
           				computedVariableIdMap.put(expression.getId(), expression);

				}else{
				
					// Set the last error returned
					error = result;
				
				}
				
			}
		
			// Get any error messages from server
			readErrorMessages(in);
	
		}catch (Exception ex){
			close();
			throw ex;			
		}
		
		return error;

	}
	
	/**
	 * Joins the levels with commas, e.g. {3,0,7} gives "3,0,7". An empty array gives an empty key.
	 */
	protected String getKey(int[] levels){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < levels.length; i++){
			if (i > 0) sb.append(",");
			sb.append(levels[i]);
		}		
		return sb.toString();
	}

	/**
	 * A null indexes array selects every position. Duplicates collapse, e.g. {0,2,2} with size 4
	 * gives {T,F,T,F}, which counts as 2. Out-of-range positions throw IllegalArgumentException
	 * with the name and the position.
	 */
	protected boolean[] indexesToFlags(String name, int[] indexes, int size){
		boolean[] flags = new boolean[size];
		if (indexes != null){
			for(int i = 0; i < indexes.length; i++){
				int pos = indexes[i];
				if (pos < 0 || pos >= flags.length){
					String msg = rb.getString("invalid.index.fmt.txt");
					Object[] args = new String[]{name, Integer.toString(pos)};
					throw new IllegalArgumentException(MessageFormat.format(msg, args));
				}
				flags[pos] = true;
			}
		}else{
			for(int i = 0; i < size; i++){				
				flags[i] = true;
			}			
		}
		return flags;
	}
	
	protected int countTrue(boolean[] array){
		int n = 0;
		for(boolean b : array) if (b) n++;
		return n;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void close() {
		close(true);
	}
	
	/**
	 * GOODBYE is sent only when informServer is set. Each step swallows its own failure so the
	 * later resources are still released. Fields are nulled, so a repeated close does nothing.
	 */
	public synchronized void close(boolean informServer) {		
		if (out != null){
			try{
				if (informServer) out.write("GOODBYE         ".getBytes());
				_dos.close();
			}catch (Exception ex){}
			out = null;
			_dos = null;
		}
		if (in != null){
			try{
				_dis.close();
			}catch (Exception ex){}
			in = null;
			_dis = null;
		}
		if (socket != null){
			try{
				socket.close();
			}catch (Exception ex){}
			socket = null;
		}		
		if (altlogThread != null){
			altlogThread.close();
			altlogThread = null;
		}

	}

	protected AltlogThread getAltlogThread() {
		return altlogThread;
	}

	/** {@inheritDoc} */
	@Override
	public void setAltlogThread(AltlogThread altlogThread) {
		this.altlogThread = altlogThread;
	}

	/** {@inheritDoc} */
	@Override
	public synchronized boolean isClosed() {
		// Only the socket decides closed state. close always nulls it.
		return socket == null;
	}

	/**
	 * Reads a short message count. A count of zero returns at once. Otherwise an IOException
	 * carrying the first message is always thrown.
	 */
	protected void readErrorMessages(HpDataInput inLocal) throws IOException {
		short n = inLocal.readShort();		
		for(int i = 0; i < n; i++){
			String msg = in.readString();
			if (i == 0) throw new IOException(msg);
		}
	}

	private List<String> readListStrings(HpDataInput inLocal, int n) throws IOException {
		List<String> l = new ArrayList<String>(n);
		for (int i = 0; i < n; i++)
			l.add(new String(inLocal.readString()));
		return l;
	}
	
	/**
	 * The name is written as the command, so it must already be padded to 16 bytes. intLen chooses
	 * between an int and a short element count.
	 */
	protected List<String> readList(HpDataOutput outLocal,  HpDataInput inLocal, String name, boolean intLen) throws IOException {
		outLocal.write(name.getBytes());
		readErrorMessages(inLocal);
		int n;
		if (intLen){
			n = inLocal.readInt();
		}else{
			n = inLocal.readShort();		
		}
		return readListStrings(inLocal, n);
	}

	/** {@inheritDoc} */
	@Override
	public String getUser(){
		return user;
	}

	/** {@inheritDoc} */
	@Override
	public String getHost(){
		return host;		
	}

	/** {@inheritDoc} */
	@Override
	public int getPort(){
		return port;		
	}

	/** {@inheritDoc} */
	@Override
	public ResourceType getCubeType() throws Exception{
		return cubeType;		
	}
	
	private void raiseServerException(int code) throws Exception{
		this.raiseServerException(code, false);
	}

	/**
	 * Always throws a ServerException that carries the code. For code 0, firstQuery selects the
	 * permissions message instead of the filter message. Unlisted codes get a formatted message
	 * that includes the number.
	 */
	private void raiseServerException(int code, boolean firstQuery) throws Exception{
		String error = "";
		switch(code){
			case -3:
				error = rb.getString("hprisk.ValueNotFound.error.txt");
				break;
			case -1:
				error = rb.getString("memory.error.txt");
				break;
			case 0:
				// Verify the connection was established
				// Since the connection is dropped when permissions 
				// are incorrect, this check will give us more
				// information on the actual problem.
				if(firstQuery){
					error = rb.getString("permissions.error.txt");
				}else{
					error = rb.getString("filter.error.txt");
				}				
				break;
			default:
				String msg = rb.getString("hprisk.unknown.error.fmt.txt");
				error = MessageFormat.format(msg, Integer.valueOf(code));
		}
		throw new ServerException(error, code);		
	}

	/** {@inheritDoc} */
	@Override
	public ResourceInfo getResource() {
		return _resource;
	}

	/** {@inheritDoc} */
	@Override
	public Integer[] getPerturbVariableInfo(String variableName){
		
		// Names are uppercased before lookup, so the maps must use uppercase keys. The maps are
		// searched in the order risk factor (201), array (202), group (203), driver (204), and the
		// first match wins. Null means the name was not found.
		variableName = variableName.toUpperCase();
		
		// We need the variable map indexes to request perturb variable information
		Integer index = riskFactorIndexMap.get(variableName);
		if (index != null) return new Integer[]{201, index};
		index = riskFactorArrayIndexMap.get(variableName);
		if (index != null) return new Integer[]{202, index};
		index = riskFactorGroupIndexMap.get(variableName);
		if (index != null) return new Integer[]{203, index};
		index = riskFactorDriverIndexMap.get(variableName);	
		if (index != null) return new Integer[]{204, index};
		return null;

	}
		
	/** {@inheritDoc} */
	@Override
	public String getRiskFactorName(int type, int index){
	
                String out = null;

                // This is the reverse of getPerturbVariableInfo and uses the same type codes. An
                // unknown type or an out-of-range index returns null.
                if(index >= 0){
                    
                    if(type == 201 && index < riskFactors.size()){
                        out = riskFactors.get(index).getName();
                    }else if(type == 202 && index < riskFactorArrays.size()){
                            out = riskFactorArrays.get(index).getName();
                    }else if(type == 203 && index < riskFactorGroups.size()){
                            out = riskFactorGroups.get(index).getName();
                    }else if(type == 204 && index < riskFactorDrivers.size()){							
                            out = riskFactorDrivers.get(index).getName();
                    }
                
                }
                
		return out;
                
	}

	/** {@inheritDoc} */
	@Override
	public synchronized List<IntervalResult> getIntervalDates(List<IntervalRequest> requests) throws Exception{
		
		try {
			out.write("INTERVALTODATE  ".getBytes());
			out.writeInt(requests.size());
			
			// Messages are checked once, after the request count and before any request data is
			// sent.
			readErrorMessages(in);
			
			List<IntervalResult> results = new ArrayList<IntervalResult>();
			for (IntervalRequest request : requests) {
				log.debug("Processing request for interval " +
						request.getIntervalName() + ": " + request.getIntervalNumbers().length + " interval numbers");
				out.writeString(request.getIntervalName());
				out.writeDouble(request.getBaseDate());
				int[] intervalNums = request.getIntervalNumbers();
				out.writeInt(intervalNums.length);
				for (int j=0; j<intervalNums.length; j++) {
					out.writeInt(intervalNums[j]);
				}
				IntervalResult result = new IntervalResult();
				result.setIntervalName(request.getIntervalName());
				result.setBaseDate(request.getBaseDate());
				result.setIntervalNumber(request.getIntervalNumbers());
				
				// Each request's dates are read right after it is sent. The count comes from the
				// server and can differ from the number of intervals.
				int size = in.readInt();
				double[] dates = new double[size];
				for (int j=0; j<size; j++) {
					dates[j] = in.readDouble();
				}
				result.setDates(dates);
				results.add(result);
			}
			return results;
			
		} catch(Exception ex) {
			close();
			throw ex;
		}		
	}

}
