/*
 * Stand-in for the platform desktop-application framework's node of a local file or directory
 * (com.ralnoro.analytics.avp.swing.node.FileSystemNode): a small working replacement on the JDK's File. Its user object
 * is the File; a directory's children (its directories, then its files, by name) are loaded when first asked for.
 * Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.swing.node;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileSystemNode extends DynamicNode
{
    public FileSystemNode(File file)
    {
        super(file);
        setTitle(file.getName().length() > 0 ? file.getName() : file.getPath());
    }

    /** The nodes of the file system's roots. */
    public static List getRootDirectories()
    {
        List<FileSystemNode> roots = new ArrayList<FileSystemNode>();
        File[] files = File.listRoots();
        if (files != null) for (File f : files) roots.add(new FileSystemNode(f));
        return roots;
    }

    public boolean isLeaf() { return !((File) getUserObject()).isDirectory(); }

    public int getChildCount()
    {
        loadChildren();
        return super.getChildCount();
    }

    protected void createChildren()
    {
        File[] files = ((File) getUserObject()).listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) if (f.isDirectory()) add(new FileSystemNode(f));
        for (File f : files) if (!f.isDirectory()) add(new FileSystemNode(f));
    }
}
