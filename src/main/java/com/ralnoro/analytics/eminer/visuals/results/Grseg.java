/*
 * Stands for one entry of the SAS catalog WORK.GSEG, given by name and description, and renders it
 * to a Java Image when asked. getImage calls load every time, so each call replays the entry in
 * the project's SAS workspace, reads the JPEG back and deletes the file.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.MiningProject;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;

class Grseg
{
    
    
    String m_desc;	
    Image m_image;
    String m_name;
    MiningProject m_project;
    public Grseg(String name,String desc,MiningProject p)
    {
        m_name=name;m_desc=desc;m_project=p;
    }
    public Image getImage()throws Exception
    {
        return load();
    }
    /**
     * Sends JPEG graphics output to the temporary fileref GSASFILE and replays m_name from
     * WORK.GSEG; the file is then read through the workspace using the FREF device option.
     */
    private Image load()throws RemoteException,IOException,Exception
    {
    	m_project.getSASWorkspace().submit
            ("filename GSASFILE temp;\n"+

                    "goptions reset=all device= JPEG display gaccess= GSASFILE gsfmode= replace cback=   white ;\n"+
                    " proc greplay igout=WORK.GSEG nofs ;\n"+

"replay  "+m_name+";"+"quit;");
        Map options=new HashMap();
        options.put("device","FREF");
        InputStream s=m_project.getSASWorkspace().getInputStream("GSASFILE",options);
		ByteArrayOutputStream bos =new ByteArrayOutputStream();
                    try {
                    byte[] buf = new byte[2048];
                    int len=0;
                    while((len=s.read(buf))!=-1)
                        bos.write(buf,0,len);
                    } finally {
                    try {
                    s.close();
                    } finally {
                    
                    // Runs after the stream has been closed, whether or not it was fully read.
                    m_project.getSASWorkspace().submit("data _null_; rc = fdelete('GSASFILE');run;");
                    }
                    }
                    return Toolkit.getDefaultToolkit().createImage(bos.toByteArray());
    }
    /**
     * GraphViewer's combo box shows this text for each entry.
     */
    public String toString()
    {
        return m_desc;
    }
}
