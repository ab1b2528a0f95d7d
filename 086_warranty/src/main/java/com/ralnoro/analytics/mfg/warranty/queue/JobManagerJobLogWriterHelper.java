/*
 * Writes a script block into a job log HTML page: it declares global error and warning counts,
 * then emits a fixed JavaScript program that runs inline and fills an error/warning table of
 * contents and per-item navigation bars. The label fields are read from resources and spliced into
 * the script text. They are declared above _javaScript because static initializers run in textual
 * order; if the array came first, the labels would still be null when it was built. The page must
 * already contain the element with id DocTOC and the elements named like Warning_Div_1 that the
 * script writes into.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import java.io.FileOutputStream;
import java.io.IOException;

public class JobManagerJobLogWriterHelper
{
    /**
     * Writes the script block that builds the error/warning navigation links of a job log page.
     */
    public static void writeJobLogJavascript(FileOutputStream logFos, long errorCount, long warningCount) throws IOException
    {
        // The leading line break keeps the opening script tag off the end of whatever the caller
        // wrote before it.
        logFos.write(QueueUtil.EL.getBytes());
        String contentLine = "<script language=\"javascript\">";
        logFos.write(contentLine.getBytes());
        logFos.write(QueueUtil.EL.getBytes());
        // These two lines become page-level JavaScript variables, and the functions emitted below
        // read them. They must be written before the inline call at the end of the array, which
        // runs as soon as the browser parses it.
        contentLine = "var warningCount = " + warningCount + ";";
        logFos.write(contentLine.getBytes());
        logFos.write(QueueUtil.EL.getBytes());
        contentLine = "var errorCount = " + errorCount + ";";
        logFos.write(contentLine.getBytes());
        logFos.write(QueueUtil.EL.getBytes());

        for (int i = 0; i < _javaScript.length; i++) {
            // getBytes uses the platform default charset, so non-ASCII resource labels are encoded
            // however the running JVM is configured.
            logFos.write(_javaScript[i].getBytes());
            logFos.write(QueueUtil.EL.getBytes());
        }
        
        logFos.write(QueueUtil.EL.getBytes());
        
    }

    /**
     * Each label is loaded once, when the class is initialized, and copied into the script
     * strings; a later change to the resource is not seen until the class is reloaded.
     */
    private static String _warningLabel = RB.getStringResource("Queue.logFile.labelWarning.txt");
    private static String _errorLabel = RB.getStringResource("Queue.logFile.labelError.txt");
    private static String _topLabel = RB.getStringResource("Queue.logFile.anchorTop.txt");
    private static String _bottomLabel = RB.getStringResource("Queue.logFile.anchorBottom.txt");
    private static String _prevLabel = RB.getStringResource("Queue.logFile.anchorPrevious.txt");
    private static String _nextLabel = RB.getStringResource("Queue.logFile.anchorNext.txt");
    
    /**
     * writeSectionHeaders links each item to its neighbours. For a warningCount of 3 it gives
     * Warning_1 the links Top and Warning_2, Warning_2 the links Warning_1 and Warning_3, and
     * Warning_3 the links Warning_2 and Bottom. These bars are written into Warning_Div_1 to
     * Warning_Div_3. With a count of 1, the single item links to Top and Bottom. With a count of
     * 0, no bars are written and the table of contents shows the fixed text "No items".
     * writeToLayer uses document.layers if present, then document.all, and otherwise
     * getElementById.
     */
    private static String[] _javaScript = {
            "",
            "function populateDocumentLinkContent()",
            "{",
            "    var content = generateErrorWarningTOCTable();",
            "    var layerName;",
            "    var prevAnchor;",
            "    var nextAnchor;",
            "    writeToLayer(\"DocTOC\", content);",
            "",
            "    writeSectionHeaders(\"Warning\", \""+_warningLabel+"\", warningCount);",
            "    writeSectionHeaders(\"Error\", \""+_errorLabel+"\", errorCount);",
            "}",
            "",
            "function writeSectionHeaders(sectionName, sectionLabel, sectionCount)",
            "{",
            "    for (var i = 0; i < sectionCount; i++)",
            "    {",
            "        if (sectionCount == 1)",
            "        {",
            "            prevAnchor = \"Top\";",
            "            nextAnchor = \"Bottom\"",
            "        }",
            "        else if (i == 0)",
            "        {",
            "            prevAnchor = \"Top\";",
            "            nextAnchor = sectionName + \"_\" + (i + 2);",
            "        }",
            "        else if (i == sectionCount - 1)",
            "        {",
            "            prevAnchor = sectionName + \"_\" + i;",
            "            nextAnchor = \"Bottom\";",
            "        }",
            "        else ",
            "        {",
            "            prevAnchor = sectionName + \"_\" + i;",
            "            nextAnchor = sectionName + \"_\" + (i + 2);",
            "        }",
            "        layerName = sectionName + \"_Div_\" + (i + 1);",
            "        content = \"<br><table><tr><th>\" + sectionLabel + \" \" + (i + 1) +",
            "          \"</th><td><a href='#Top'>"+_topLabel+"</a>&nbsp;<a href='#\" + prevAnchor + ",
            "          \"'>"+_prevLabel+"</a>&nbsp;<a href='#\" + nextAnchor + ",
            "          \"'>"+_nextLabel+"</a>&nbsp;<a href='#Bottom'>"+_bottomLabel+"</a></td></tr></table>\";",
            "        writeToLayer(layerName, content);",
            "    }",
            "}",
            "",
            "function generateErrorWarningTOCTable()",
            "{",
            "    var sOutput = \"<table border='1' cellpadding='5' cellspacing='0'><tr><th>"+_errorLabel+"</th><th>"+_warningLabel+"</th></tr><tr " +
                    "valign='top'><td align='center'>\";",
            "    sOutput += writeAnchorList(\"Error\", errorCount);",
            "    sOutput += \"</td><td align='center'>\";",
            "    sOutput += writeAnchorList(\"Warning\", warningCount);",
            "    sOutput += \"</td></tr></table>\";",
            "    return sOutput;",
            "}",
            "",
            "function writeAnchorList(sectionName, sectionCount)",
            "{",
            "    var sOutput = '';",
            "    if (sectionCount == 0)",
            "    {",
            "        sOutput = \"No items\";",
            "    }",
            "    for (var i = 0; i < sectionCount; i++)",
            "    {",
            "        sOutput += \"<a href='#\" + sectionName + \"_\" + (i + 1) + \"'>\" + sectionName + \" \" + (i + 1) + \"</a><br>\";",
            "    }",
            "",
            "    return sOutput;",
            "}",
            "",
            "function writeToLayer(name, message)",
            "{",
            "    if (document.layers)",
            "    {",
            "        document.layers[name].document.close();",
            "        document.layers[name].document.write(message);",
            "        document.layers[name].document.close();",
            "    } ",
            "    else",
            "    {",
            "        if (document.all)",
            "            eval('document.all.' + name + '.innerHTML=\"' + message + '\"');",
            "        else",
            "            document.getElementById(name).innerHTML = message;",
            "    }",
            "}",
            "",
            "// Call it inline to populate everything at the bottom of the page.",
            "populateDocumentLinkContent();",
            "",
            "</script>",
            ""
    };
}
