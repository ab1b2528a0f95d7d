/*
 * Converts and matches the artifact names and file mappings read from the meta XML, and writes the
 * nested HTML list that traces PDF creation into the owning job's log. The matching helpers are
 * layered. matchesArtifactNameInSomeFashion tries a direct name match first and falls back to
 * matchArtifactThroughFileMappings, which checks both ID and name with
 * matchBySubstringUnlessBothEndWithDigits. The three writeJobComment methods share the block
 * comment level kept in PDFExportContext, so a block start, then comments, then a block end must
 * be called in that order to keep the HTML lists balanced.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.dcwebapp.command.util.LogCaptureUtil;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;

import java.util.List;

/**
 * Utility class supporting different data movements among the PDF Export classes/job steps. Additionally the PDF Creation job log dump
 * comment utility is maintained here.
 * 
 */
public class PDFExportUtil
{
	/**
	 * Keeps only the text after the last underscore, so "A_B_C" gives "C", a name without an
	 * underscore comes back unchanged, and a trailing underscore gives an empty string.
	 */
	public static String getDrillToArtifactName(String artifactName)
	{
		int lastUnderscoreIdx = artifactName.lastIndexOf("_");
		if (lastUnderscoreIdx != -1)
		{
			artifactName = artifactName.substring(lastUnderscoreIdx + 1);
		}
		
		return artifactName;
	}
	
	/**
	 * Scans from the end of the stack toward index 0 and stops at the first case-insensitive
	 * match; an empty stack yields false.
	 */
	public static boolean inContext(List<String> stack, String targetName)
	{
		boolean inContext = false;
		
		for (int stackIdx = stack.size() - 1; !inContext && stackIdx >= 0; stackIdx--)
		{
			String currentParentName = stack.get(stackIdx);
			if (targetName.equalsIgnoreCase(currentParentName))
			{
				inContext = true;
			}
		}
		
		return inContext;
	}

	/**
	 * Logs the variable at comment level 4 before adding it to the model, so the trace line
	 * appears even if the add fails.
	 */
	public static void addVariableToDataModel(PDFExportContext exportContext, TaskInterface task, SASCodeModelDescriptor data,
			String varName, String varLabel, String sasFormat, String sasDataType)
	{
		writeJobComment(exportContext, task,
				"Adding variable, name=" + varName + ", label=" + varLabel + ", sasFormat=" + sasFormat + ", sasDataType=" + sasDataType, 4);
		
		data.addVariable(varName, varLabel, sasFormat, sasDataType);
	}
	
	/**
	 * Returns the name of the first mapping whose ID matches the artifact, or null when none does;
	 * later matches are ignored because the loop stops once a name is set.
	 */
	public static String getXmlFileNameFromDataArtifactName(PDFExportContext exportContext, List<DataFileToXmlFileMapping> fileMappings,
			String artifactName, String analysisType, TaskInterface task)
	{
		String xmlFileName = null;
		
		int cnt = fileMappings.size();
		for (int i = 0; xmlFileName == null && i < cnt; i++)
		{
			DataFileToXmlFileMapping dm = fileMappings.get(i);
			
			boolean matchedByPerhapsSomeOddWay = false;
			// For drill-to types, both sides are cut down to the part after their last underscore
			// and compared by containment. For example, a mapping ID "x_ab" matches the artifact
			// "y_abc" because "abc" contains "ab".
			if (analysisType.startsWith("EIDRILLTO"))
			{
				String dmTest = getDrillToArtifactName(dm.getId());
				String artifaceTest = getDrillToArtifactName(artifactName);
				matchedByPerhapsSomeOddWay = (artifaceTest.indexOf(dmTest) != -1);
			}
			else
			{
				matchedByPerhapsSomeOddWay = dm.getId().equalsIgnoreCase(artifactName);
			}
			
			if (matchedByPerhapsSomeOddWay)
			{
				xmlFileName = dm.getName();
				
				writeJobComment(exportContext, task,
						"Derived XML file name [" + xmlFileName + "] from data artifact name [" + artifactName + "]",
						exportContext.getBlockCommentLevel() + 1);
			}
		}
		
		return xmlFileName;
	}

	/**
	 * Returns false at once if either name is empty. Crosstab analyses need a case-insensitive
	 * exact match; other analyses try containment, then a prefix fallback, then the file mappings.
	 */
	public static boolean matchesArtifactNameInSomeFashion(PDFExportContext exportContext, List<DataFileToXmlFileMapping> fileMappings,
			String analysisType, String tableArtifactName, String logicalArtifact, TaskInterface task)
	{
		boolean matches = false;
		
		if (!QueueClientUtil.isEmpty(tableArtifactName) &&
				!QueueClientUtil.isEmpty(logicalArtifact))
		{
			if (analysisType.equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_CROSSTAB.getValue()))
			{
				matches = tableArtifactName.equalsIgnoreCase(logicalArtifact);
				
				if (matches)
				{
					writeJobComment(exportContext, task,
							"Matched artifact name [" + tableArtifactName + "] to logical name[" + logicalArtifact + "]",
							2);
				}
			}
			else
			{
				
				// If the full logical artifact does not match, the portion before the first underscore is tried.
				
				int underscoreIdx = logicalArtifact.indexOf('_');
				
				// Immediate test is against the full logical artifact from the META XML.
				if(analysisType.equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue()) &&
						logicalArtifact.equalsIgnoreCase("SUMMARIZED"))
					matches = tableArtifactName.equalsIgnoreCase(logicalArtifact);
				else
					matches = tableArtifactName.toUpperCase().indexOf(logicalArtifact.toUpperCase()) != -1;
				
				// The fallback keeps only the text before the first underscore and tests it by
				// case-sensitive containment, unlike the upper-cased test above; an underscore at
				// index 0 skips the fallback.
				if (!matches && underscoreIdx > 0)
				{
					logicalArtifact = logicalArtifact.substring(0, underscoreIdx);
					matches = tableArtifactName.indexOf(logicalArtifact) != -1;
				}
	
				// When the prefix fallback ran, the log shows the shortened logical name, and that
				// same shortened value is passed on as the ID for the file-mapping check.
				if (matches)
				{
					writeJobComment(exportContext, task,
							"Matched artifact name [" + tableArtifactName + "] to logical name[" + logicalArtifact + "]",
							2);
				}
				else
				{
					// Otherwise check the file mappings from the META XML for a match on both ID and name.
					
					matches = matchArtifactThroughFileMappings(exportContext, fileMappings, analysisType, logicalArtifact,
							tableArtifactName, task);
				}
			}
		}
		
		return matches;
	}

	/**
	 * A mapping matches only when both its ID and its name pass; the first such mapping ends the
	 * loop, and an empty test ID or name gives false.
	 */
	public static boolean matchArtifactThroughFileMappings(PDFExportContext exportContext, List<DataFileToXmlFileMapping> fileMappings,
			String analysisType, String testId, String testName, TaskInterface task)
	{
		boolean matched = false;
		
		if (!QueueClientUtil.isEmpty(testId) &&
				!QueueClientUtil.isEmpty(testName))
		{
			int fmCount = fileMappings.size();
			for(int fmIdx=0; !matched && fmIdx<fmCount; fmIdx++) {
				DataFileToXmlFileMapping fm = fileMappings.get(fmIdx);
				
				String fmId = fm.getId();
				String fmName = fm.getName();
				
				boolean idTestPassed = matchBySubstringUnlessBothEndWithDigits(analysisType, fmId, testId);
				boolean nameTestPassed = matchBySubstringUnlessBothEndWithDigits(analysisType, fmName, testName);
				
				if (idTestPassed && nameTestPassed)
				{
					writeJobComment(exportContext, task,
							"Matched artifact through file mappings, by ID [" + fmId + "/" + testId + "] and by name [" + fmName + "/" + testName + "]",
							2);
					matched = true;
				}
			}
		}
		
		return matched;
	}

	/**
	 * If both values end in a digit once any extension is dropped, a case-sensitive suffix test is
	 * used instead of containment. This stops "t1" from matching "t12": containment would succeed,
	 * but "t12".endsWith("t1") is false.
	 */
	private static boolean matchBySubstringUnlessBothEndWithDigits(String analysisType, String candidate, String expected)
	{
		boolean nameTestPassed = false;
		if(endsWithDigit(candidate) && endsWithDigit(expected)) {
			nameTestPassed = lopOffExtension(candidate).endsWith(lopOffExtension(expected));
		}
		else if(analysisType.equalsIgnoreCase(Configuration.ANAL_TYPE_NAME_TEXTANALYSIS.getValue()) &&
				expected.equalsIgnoreCase("SUMMARIZED"))
		{
			nameTestPassed = candidate.equalsIgnoreCase(expected);
		}
		else
			nameTestPassed = candidate.toUpperCase().indexOf(expected.toUpperCase()) != -1;

		return nameTestPassed;
	}

	/**
	 * The extension is dropped first, so "a1.txt" ends with a digit, while "" and ".x" (which
	 * become empty) do not.
	 */
	private static boolean endsWithDigit(String name)
	{
		boolean endsWithDigit = false;
		
		name = lopOffExtension(name);
		if(!name.isEmpty()) {
			char lastChar = name.charAt(name.length()-1);
			endsWithDigit = Character.isDigit(lastChar);
		}
				
		return endsWithDigit;
	}

	/**
	 * Cuts at the last dot only, so "a.b.c" becomes "a.b".
	 */
	private static String lopOffExtension(String name)
	{
		int extIdx = name.lastIndexOf('.');
		if(extIdx != -1) {
			name = name.substring(0, extIdx);
		}

		return name;
	}

	/**
	 * Opens a heading and an outer list in the job log; nothing is written, and the level is left
	 * as it was, when there is no task or capture is off.
	 */
	public static void writeJobCommentBlockStart(PDFExportContext exportContext, TaskInterface task, String title)
	{
		if(task != null && LogCaptureUtil.isPDFGenerationCaptureEnabled())
		{
			StringBuffer sb = new StringBuffer();
			sb.append("<h3>(Dump) ").append(title).append("</h3>");
			sb.append("<ul>");
			
			task.getOwningJob().logJobComment(sb.toString());
			
			exportContext.setBlockCommentLevel(1); // specifically not zero, so the next level 1 comment goes into the opened <ul>
		}
	}
	
	public static void writeJobComment(PDFExportContext exportContext, TaskInterface task, String comment, int level)
	{	
		if(task != null && LogCaptureUtil.isPDFGenerationCaptureEnabled())
		{
			// The level difference decides how many lists to close or open. With the level at 1, a
			// level 3 comment first opens two nested lists; at level 3, a level 2 comment first
			// closes one.
			StringBuffer sb = new StringBuffer();
			// Cascade down.
			for(int i=0; i<exportContext.getBlockCommentLevel()-level; ++i) {
				sb.append("</ul>");
			}
			// Cascade up.
			for(int i=0; i<level-exportContext.getBlockCommentLevel(); ++i) {
				sb.append("<ul>");
			}
			
			sb.append("<li>").append(comment).append("</li>");
			
			// The new level is stored so that the next comment nests relative to this one.
			exportContext.setBlockCommentLevel(level);
			
			task.getOwningJob().logJobComment(sb.toString());
		}
	}
	
	/**
	 * Closes every list opened since the block start, plus the outer list. At level 3 that is two
	 * closings from the loop and one more, then the level goes back to 1 for the next block.
	 */
	public static void writeJobCommentBlockEnd(PDFExportContext exportContext, TaskInterface task)
	{
		if(task != null && LogCaptureUtil.isPDFGenerationCaptureEnabled())
		{
			StringBuffer sb = new StringBuffer();
			for(int i=exportContext.getBlockCommentLevel() - 1; i>0; --i) {
				sb.append("</ul>");
			}
			sb.append("</ul>");
			
			task.getOwningJob().logJobComment(sb.toString());
			
			exportContext.setBlockCommentLevel(1);
		}
	}


}
