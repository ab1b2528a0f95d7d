/*
 * Writes a script block into a job log page. The block declares the supplied warning and error
 * totals, then emits fixed functions that run when the page loads. Those functions fill a DocTOC
 * element with a table linking to each error and warning, and write navigation headers into
 * elements named like Error_Div_1 and Warning_Div_1. Label texts are fetched once when the class
 * loads and spliced into the script.
 */
package com.ralnoro.analytics.mfg.queue.jobmgmt;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The Class JobManagerJobLogWriterHelper.
 *
 * Used by the job manager job to write the log to the file system

 *
 */
public class JobManagerJobLogWriterHelper
{
	/**
	 * These must stay declared above _javaScript. Static fields initialize in textual order and
	 * the array concatenates these labels, so moving them below it would splice null into the
	 * script.
	 */
	private static String _warningLabel = RB.getStringResource("Queue.logFile.labelWarning.txt");
    private static String _errorLabel = RB.getStringResource("Queue.logFile.labelError.txt");
	private static String _topLabel = RB.getStringResource("Queue.logFile.anchorTop.txt");
	private static String _bottomLabel = RB.getStringResource("Queue.logFile.anchorBottom.txt");
    private static String _prevLabel = RB.getStringResource("Queue.logFile.anchorPrevious.txt");
    private static String _nextLabel = RB.getStringResource("Queue.logFile.anchorNext.txt");



    /**
     * Writes to the stream in order and leaves it open; text is converted with the platform
     * default charset, and every line is followed by QueueUtil.EL.
     */
    public static void writeJobLogJavascript(FileOutputStream fos, long errorCount, long warningCount) throws IOException
    {
    	byte [] buff = null;

    	buff = QueueUtil.EL.getBytes();
    	fos.write(buff);
    	String contentLine = "<script language=\"javascript\">";
    	buff = contentLine.getBytes();
    	fos.write(buff);
    	buff = QueueUtil.EL.getBytes();
    	fos.write(buff);

    	// These become global script variables read by populateDocumentLinkContent, so they are
    	// written before the function lines; a count of 0 makes that table column show No items.
    	contentLine = "var warningCount = " + warningCount + ";";
    	buff = contentLine.getBytes();
    	fos.write(buff);
    	buff = QueueUtil.EL.getBytes();
    	fos.write(buff);

    	contentLine = "var errorCount = " + errorCount + ";";
    	buff = contentLine.getBytes();
    	fos.write(buff);
    	buff = QueueUtil.EL.getBytes();
    	fos.write(buff);

    	//
    	// Write the actual script details
    	//
        for (int i = 0; i < _javaScript.length; i++)
        {
        	buff = _javaScript[i].getBytes();
        	fos.write(buff);
        	buff = QueueUtil.EL.getBytes();
        	fos.write(buff);
        }

    	buff = QueueUtil.EL.getBytes();
    	fos.write(buff);
    }

    /**
     * Each element is one script line, and where a Java + joins two literals, as in the table and
     * anchor lines, they form a single element. writeSectionHeaders links each header to its
     * neighbours. With a count of 3, header 1 links Top and _2, header 2 links _1 and _3, and
     * header 3 links _2 and Bottom; a single header links Top and Bottom. Labels go unescaped
     * inside JavaScript string literals, so they must not contain a double quote.
     */
    private static String[] _javaScript =
    {
        ""
        ,"function populateDocumentLinkContent()"
        ,"{"
        ,"    var content = generateErrorWarningTOCTable();"
        ,"    var layerName;"
        ,"    var prevAnchor;"
        ,"    var nextAnchor;"
        ,"    writeToLayer(\"DocTOC\", content);"
        ,""
        ,"    writeSectionHeaders('Warning', \"" + _warningLabel + "\", warningCount);"
        ,"    writeSectionHeaders('Error', \"" + _errorLabel + "\", errorCount);"
        ,"}"
        ,""
        ,"function writeSectionHeaders(sectionLinkInfo, sectionName, sectionCount)"
        ,"{"
        ,"    for (var i = 0; i < sectionCount; i++)"
        ,"    {"
        ,"        if (sectionCount == 1)"
        ,"        {"
        ,"            prevAnchor = \"Top\";"
        ,"            nextAnchor = \"Bottom\""
        ,"        }"
        ,"        else if (i == 0)"
        ,"        {"
        ,"            prevAnchor = \"Top\";"
        ,"            nextAnchor = sectionLinkInfo + \"_\" + (i + 2);"
        ,"        }"
        ,"        else if (i == sectionCount - 1)"
        ,"        {"
        ,"            prevAnchor = sectionLinkInfo + \"_\" + i;"
        ,"            nextAnchor = \"Bottom\";"
        ,"        }"
        ,"        else "
        ,"        {"
        ,"            prevAnchor = sectionLinkInfo + \"_\" + i;"
        ,"            nextAnchor = sectionLinkInfo + \"_\" + (i + 2);"
        ,"        }"
        ,"        layerName = sectionLinkInfo + \"_Div_\" + (i + 1);"
        ,"        content = \"<br><table><tr><th>\" + sectionName + \" \" + (i + 1) +"
        ,"          \"</th><td><a href='#Top'>" + _topLabel + "</a>&nbsp;<a href='#\" + prevAnchor + "
        ,"          \"'>" + _prevLabel + "</a>&nbsp;<a href='#\" + nextAnchor + "
        ,"          \"'>" + _nextLabel + "</a>&nbsp;<a href='#Bottom'>" + _bottomLabel + "</a></td></tr></table>\";"
        ,"        writeToLayer(layerName, content);"
        ,"    }"
        ,"}"
        ,""
        ,"function generateErrorWarningTOCTable()"
        ,"{"
        ,"    var sOutput = \"<table border='1' cellpadding='5' cellspacing='0'><tr><th>" + _errorLabel + "</th><th>" + _warningLabel + "</th></tr>"
        			+ "<tr valign='top'><td align='center'>\";"
        ,"    sOutput += writeAnchorList(\"Error\", errorCount);"
        ,"    sOutput += \"</td><td align='center'>\";"
        ,"    sOutput += writeAnchorList(\"Warning\", warningCount);"
        ,"    sOutput += \"</td></tr></table>\";"
        ,"    return sOutput;"
        ,"}"
        ,""
        ,"function writeAnchorList(sectionName, sectionCount)"
        ,"{"
        ,"    var sOutput = '';"
        ,"    if (sectionCount == 0)"
        ,"    {"
        ,"        sOutput = \"No items\";"
        ,"    }"
        ,"    for (var i = 0; i < sectionCount; i++)"
        ,"    {"
        ,"        sOutput += \"<a href='#\" + sectionName + \"_\" + (i + 1) + \"'>\" +"
                 + " sectionName + \" \" + (i + 1) + \"</a><br>\";"
        ,"    }"
        ,""
        ,"    return sOutput;"
        ,"}"
        ,""
        ,"function writeToLayer(name, message)"
        ,"{"
        ,"    if (document.layers)"
        ,"    {"
        ,"        document.layers[name].document.close();"
        ,"        document.layers[name].document.write(message);"
        ,"        document.layers[name].document.close();"
        ,"    } "
        ,"    else"
        ,"    {"
        ,"        if (document.all)"
        ,"            eval('document.all.' + name + '.innerHTML=\"' + message + '\"');"
        ,"        else"
        ,"            document.getElementById(name).innerHTML = message;"
        ,"    }"
        ,"}"
        ,""
        ,"// Call it inline to populate everything at the bottom of the page."
        ,"populateDocumentLinkContent();"
        ,""
        ,"</script>"
        ,""
    };
}
