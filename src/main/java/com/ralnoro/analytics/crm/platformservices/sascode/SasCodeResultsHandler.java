package com.ralnoro.analytics.crm.platformservices.sascode;

import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControl;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineType;

/**
 * A feedback interface used to deliver the results from a call to 
 * {@link SasCodeRunner#run()}.
 */
public interface SasCodeResultsHandler {
	/**
	 * Called when SAS code completes processing to deliver execution results.
	 * 
	 * <p>This method provides information from the 
	 * {@link com.ralnoro.iom.SAS.ILanguageService#SubmitLines(java.lang.String[]) SubmitLines},
	 * {@link com.ralnoro.iom.SAS.ILanguageService#FlushLogLines(int,com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder,com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder,com.ralnoro.iom.SASIOMDefs.StringSeqHolder) FlushLogLines}, and
	 * {@link com.ralnoro.iom.SAS.ILanguageService#FlushListLines(int,com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder,com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder,com.ralnoro.iom.SASIOMDefs.StringSeqHolder) FlushListLines}
	 * calls for a {@link SasCodeRunner SasCodeRunner} executing on a {@link com.ralnoro.iom.SAS.ILanguageService language service}.
	 * See the documentation for these ILanguageService methods for more information.</p>
	 * 
	 * <p>While the parameters in this method map directly to similar information
	 * returned by the implied low-level IOM calls, any of the array parameters
	 * <code>logCC</code>, <code>logLT</code>, <code>log</code>,
	 * <code>listCC</code>, <code>listLT</code>, or <code>list</code> 
	 * may be null or of zero length, if there was no
	 * information present.</p>
	 * 
	<ul>
		<li>The <code>logCC</code> parameter indicates
		carriage control information for the individual
		lines in the <code>log</code> parameter.
		When it is present, each <code>logCC</code> element should 
		directly correspond to each individual
		element in <code>log</code>.  
		
		<p>If SAS does not generate pages, 
		but instead just presents output information in separate 
		lines, the logCC parameter will be made up of translated
		'line feed' carriage control information (ie "\n").</p>
		</li>
		
		<li>The <code>logLT</code> parameter indicates whether an individual 
		line in <code>log</code> is "headline" information that should be read
		as a unit, or if the line is an "output" actually present in a SAS log.
		When it is present, each <code>logLT</code> element should 
		directly correspond to each individual
		element in <code>log</code>.</li>
		
		<li>The <code>listCC</code> parameter indicates carriage control
		information for the individual lines of textual output in the 
		<code>list</code> parameter.  Under normal SAS output operation, 
		this element will contain SAS carriage control characters.  
		When it is present, each <code>listCC</code> element should 
		directly correspond to each individual
		element in <code>list</code>.
		</li>
		
		<li>The <code>listLT</code> parameter indicates whether an individual 
		line in <code>list</code> is "headline" information that should be read
		as a unit, or if the line is an "output" actually present in the listing.
		When it is present, each <code>listLT</code> element should 
		directly correspond to each individual
		element in <code>list</code>.
		</ul>
 	* 
	@param logCC The carriage control elements, when paired with the 
	<code>log</code> elements, describe which ones are to be considered pages
	by SAS.  If null or of zero length, SAS does not generate pages.
	In this case, each of the <code>log</code> elements 
	can be assumed to be separated by a line feed ("\n").
	@param logLT The line type elements, provide information 
	regarding working log lines and output.
	If null or of zero length, we assume (dangerously) that all elements are output.
	@param log  individual lines of text from the SAS log.  If null or of zero length
	there was no log available.
	@param listCC The carriage control elements, when paired with the 
	<code>list</code> elements, describe which ones are to be considered pages
	by SAS.  If null or of zero length, SAS does not generate pages.
	In this case, each of the <code>list</code> elements 
	can be assumed to be separated by a line feed ("\n").
	@param listLT The line type elements, provide information 
	regarding working list lines and output.
	If null or of zero length, we assume (dangerously) that all elements are output.
	@param list  individual lines of text from the SAS listing.  If null or of zero length
	there was no listing available.
	 */
	void handleResults(CarriageControl[] logCC, LineType[] logLT, String[] log,
			CarriageControl[] listCC, LineType[] listLT, String[] list);
	
}
