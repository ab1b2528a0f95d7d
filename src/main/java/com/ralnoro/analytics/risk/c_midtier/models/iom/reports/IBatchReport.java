/*
 * Models a batch report with a name, a category and an optional output file name. Loading goes
 * from getRiskreportInfo, which reads the index row, to newInstance and then fromMappedList.
 * Saving builds a "report" command and submits it. toMappedList serialises the report and shortens
 * the file name relative to its canonical parent directory.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.reports;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IRiskObject;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.io.File;

public class IBatchReport extends IReport implements BatchReport
{
    /**
     * This class's own index table, used by getRiskreportInfo in place of the one in IReport.
     */
    public static final String DB_INDEX_TABLE = "_RSKJTMP._RISKJ_RSKREPORT";

    private String _fileName;

    protected static IReport newInstance(ISession session) throws RiskException
    {
        return new IBatchReport(session);
    }
    
    /**
     * Reads the index row first, so an unknown name fails in getRiskreportInfo before any object
     * is built.
     */
    public static IReport newInstance(ISession session, String name) throws RiskException
    {
        MappedList list = getRiskreportInfo(session, name);
        return newInstance(session, list);
    }

    protected static IReport newInstance(ISession session, MappedList list) throws RiskException
    {
        IBatchReport report = new IBatchReport(session);
        report.fromMappedList(list);
        return report;
    }

    protected IBatchReport(ISession session)
    {
        super(session);
    }


    public String getFileName()
    {
        return _fileName;
    }

    public void setFileName(String fileName)
    {
        _fileName = fileName;
    }

    public String getObjectType()
    {
        return BatchReport.OBJECT_TYPE;
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append("[");
        sb.append("name=");
        sb.append(getName());
        if (getFileName() != null)
        {
            sb.append(",fileName=");
            sb.append(getFileName());
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * For name R1, category Summary and file out.txt the command is: report R1 type= "Summary"
     * file="out.txt"; a label is appended only when the description has non-blank text. The
     * environment is marked modified after the submit.
     */
    public void save(boolean saveEnv) throws RiskException
    {
        String cmd = "report " + getName() + " type= \"" + getCategory() + "\" ";
        if (getFileName() != null)
            cmd += " file=\"" + getFileName() + "\"";
        String label = getDescription();
        if (label != null && label.trim().length() > 0)
        {
        	cmd += " label=" + IRiskObject.getLabelForSubmit(label);
        }
        cmd += ";";

        super.submitSASCodeForObject(cmd, true, saveEnv, true, false, false, 1, "LogComments.riskobject.save.txt");
        getEnvironment().setModified(true);       
    }

    /**
     * The description is set to the name, and a blank file name is not stored, so getFileName
     * stays null.
     */
    protected void fromMappedList(MappedList mlist)
    {
        String name = (String)mlist.get("NAME");
        setName(name);
        setDescription(name);
        setCategory((String)mlist.get("TYPE"));

        String filename = (String)mlist.get("FILENAME");
        if (filename != null && filename.trim().length() > 0)
            setFileName(filename);
    }

    /**
     * Takes the part of the file name after its canonical parent directory when the parent appears
     * in the string: "/data/rep/out.txt" with parent "/data/rep" becomes "out.txt". If resolving
     * fails, the error is printed and the name is written unchanged.
     */
    public void toMappedList(MappedList mlist) throws RiskException
    {
        MappedListUtils.addString(mlist, "OBJTYPE", getObjectType());
        MappedListUtils.addString(mlist, "NAME", getName());

        String filename = getFileName();
        if (filename != null)
        {
            try
            {
                File file = getSession().getFile(filename).getCanonicalFile();
                if (file != null)
                {
                    String parent = file.getParent();
                    if (parent != null)
                    {
                        int offset = filename.indexOf(parent);
                        if (offset > -1)
                        {
                            filename = filename.substring(offset + parent.length() + 1);
                        }
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        MappedListUtils.addString(mlist, "FILENAME", filename);
        MappedListUtils.addString(mlist, "TYPE", getCategory());
    }

    /**
     * Copies ADD3 to FILENAME and ADD1 to TYPE from the nested UNKNOWN_LIST, so that
     * fromMappedList finds them under those keys.
     */
    public static MappedList getRiskreportInfo(ISession session, String name)
            throws RiskException
    {
        MappedList list = IRiskObject.createDBPullMappedList(name, OBJECT_TYPE,
                DB_INDEX_TABLE, session);
        MappedList data = MappedListUtils.findMappedList(list, "UNKNOWN_LIST");

        list.add("FILENAME", data.get("ADD3"));
        list.add("TYPE", data.get("ADD1"));
        return list;
    }
}
