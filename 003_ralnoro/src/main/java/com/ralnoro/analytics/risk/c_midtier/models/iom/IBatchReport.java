/*
 * Represents a batch report with a category and an optional file name, loaded from and saved
 * through the report index table. The by-name factory pulls a list through getRiskreportInfo,
 * which copies ADD3 to FILENAME and ADD1 to TYPE, and fromMappedList reads those keys. save builds
 * a report statement and submits it. toMappedList writes the fields back, cutting the file name to
 * the part after its canonical parent directory.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.util.MappedList;
import com.ralnoro.analytics.cmp.util.MappedListUtils;
import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.io.File;

public class IBatchReport extends IReport implements BatchReport
{
    /**
     * Index table read by getRiskreportInfo.
     */
    public static final String DB_INDEX_TABLE = "_RSKJTMP._RISKJ_RSKREPORT";

    protected static IReport newInstance(ISession session) throws RiskException
    {
        return new IBatchReport(session);
    }

    protected static IReport newInstance(ISession session, String name) throws RiskException
    {
        MappedList list = getRiskreportInfo(session, name);
        return newInstance(session, list);
    }

    /**
     * Sets the name, the description (to the name), the category and the file name from the list.
     */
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
        sb.append(this.getClass().getName());
        sb.append("[");
        sb.append("name=");
        sb.append(this.getName());
        if (this.getFileName() != null)
        {
            sb.append(",fileName=");
            sb.append(this.getFileName());
        }
        sb.append("]");
        return sb.toString();
    }
    

    /**
     * With name R1, category C and file f, the statement is 'report R1 type= "C"  file="f";'. The
     * file appears only when it is set, and the label only when it has non-blank text.
     */
    public void save(boolean saveEnv) throws RiskException
    {
      String cmd =
            "report " + this.getName() +
            " type= \"" + this.getCategory() + "\" ";
      if (this.getFileName() != null)
         cmd += " file=\"" + this.getFileName() + "\"";

      String label = getDescription();
      if (label != null && label.trim().length() > 0)
      {
    	  cmd += " label=" + IRiskObject.getLabelForSubmit(label);
      }
      
      cmd += ";";

      super.submitSASCodeForObject(cmd, true, saveEnv, true, false);

    }

    protected void fromMappedList(MappedList mlist)
    {
        String name = (String) mlist.get("NAME");

        this.setName(name);
        // Description is set to the name, so no stored label is read here.
        this.setDescription(name);
        this.setCategory((String)mlist.get("TYPE"));

        String filename = (String) mlist.get("FILENAME");

        // A null or blank file name leaves the field unchanged.
        if (filename != null && filename.trim().length() > 0)
        {
            this.setFileName(filename);
        }
    }

    public void toMappedList(MappedList mlist) throws RiskException
    {
        MappedListUtils.addString(mlist, "OBJTYPE", getObjectType());
        MappedListUtils.addString(mlist, "NAME", getName());

        String filename = getFileName();
        
        // Strip the parent directory from the file name so only the part after it is sent.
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
						// If the file resolves to /d/r/x.pdf, a filename of /d/r/x.pdf gives
						// x.pdf. When the canonical parent does not appear in the text, as with a
						// relative name, the name is sent unchanged, and any failure is printed
						// with the name kept.
						int offset = filename.indexOf(parent);
						if (offset > -1)
						{
							filename = filename.substring(offset +
									parent.length() + 1);
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

        MappedListUtils.addString(mlist, "FILENAME", filename);
        MappedListUtils.addString(mlist, "TYPE", this.getCategory());
    }

    /**
     * Pulls the object's index row into a list, then copies ADD3 and ADD1 from its UNKNOWN_LIST
     * sublist to top-level FILENAME and TYPE, where fromMappedList expects them.
     */
    public static MappedList getRiskreportInfo(ISession session, String name) throws RiskException
    {
        MappedList list = IRiskObject.createDBPullMappedList(
        name, OBJECT_TYPE, DB_INDEX_TABLE, session
        );
        MappedList data = MappedListUtils.findMappedList(list, "UNKNOWN_LIST");
        list.add("FILENAME", data.get("ADD3"));
        list.add("TYPE", data.get("ADD1"));
        return list;
    }


    private String _fileName;

}
