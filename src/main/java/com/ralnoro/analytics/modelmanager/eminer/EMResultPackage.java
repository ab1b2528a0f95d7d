/*
 * Opens a result package and gives access to its entries as byte streams or character readers. The
 * package can come from an IOM result package, a workspace archive, a file path, a URL or an
 * existing package object. The constructors that open a package walk its nested sub-packages once
 * through extractPackage. Each sub-package is stored in packageDict under its immediate parent's
 * name followed by its own name, so later lookups are plain map gets. The fixed accessors such as
 * getSasScoreCode pair one dictionary key with one entry NAME attribute. close releases the
 * underlying package, and finalize closes it if close never succeeded.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import com.ralnoro.analytics.spkviewer.PackageDefinition;
import com.ralnoro.iom.SAS.IResultPackage;
import com.ralnoro.iom.SAS.IResultPackageService;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.services.TransportException;
import com.ralnoro.services.publish.BinaryFileEntryInterface;
import com.ralnoro.services.publish.EntryInterface;
import com.ralnoro.services.publish.ResultPackageInterface;
import com.ralnoro.services.publish.TextFileEntryInterface;
import com.ralnoro.services.publish.TransportFactory;
import com.ralnoro.services.util.AttributeMapInterface;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMResultPackage implements PackageDefinition
{
    /**
     * Set only after pkg.close returns normally; finalize reads it to decide whether a close is
     * still needed.
     */
    private boolean                  isClosed    = false;

    /**
     * Attribute map of the top-level package, fetched on the first getPackageAttribute call and
     * reused afterwards.
     */
    private AttributeMapInterface    nameValues;

    /**
     * Keys are parent name plus sub-package name, as built by extractPackage. Values are
     * EMResultPackage wrappers whose own dictionaries stay empty, so every key lives in the root
     * object's map.
     */
    private Map                      packageDict = new HashMap(10);

    /**
     * Underlying package whose entries are searched; it stays null when the no-argument
     * constructor is used.
     */
    private ResultPackageInterface   pkg;

    /**
     * Leaves pkg null and packageDict empty.
     */
    public EMResultPackage()
    {
    }

    /**
     * initialize using IResultPackage
     * 
     * @param irp
     *            - IResultPackage to be published
     * @throws MRBadSpkException
     */
    public EMResultPackage(IResultPackage irp) throws MRBadSpkException
    {
        initResultPackage(irp);
    }

    /**
     * Constructs an EMResultPackage
     * 
     * @param workspace
     *            - IWorkspace
     * @param packageFile
     *            - file url for the spk file
     */
    public EMResultPackage(IWorkspace workspace, String packageFile)
            throws MRBadSpkException
    {
        IResultPackage ipkg = null;
        IResultPackageService irps = null;

        irps = workspace.Utilities().ResultPackageService();
        String[][] optArgs = { {"Test", ""}};
        try
        {
            // The workspace's result package service browses the archive at packageFile, and a
            // GenericError from the server is rethrown as MRBadSpkException with the same message.
            ipkg = irps.BrowseResultPackage("ARCHIVE", packageFile, optArgs);
            this.initResultPackage(ipkg);
        } catch (GenericError e)
        {
            throw new MRBadSpkException(e.getMessage());
        }
    }

    /**
     * Wraps an existing result package without extracting its sub packages.
     * 
     * @param pkg
     *            - the underlying result package
     */
    public EMResultPackage(ResultPackageInterface pkg)
    {
        // No extraction runs here, so the dictionary stays empty; extractPackage uses this
        // constructor to build the values it stores.
        this.pkg = pkg;
    }

    /**
     * Constructs an EMResultPackage
     * 
     * @param spkPath
     *            - File Path of a spk file
     */
    public EMResultPackage(String spkPath) throws MRBadSpkException
    {
        TransportFactory tf = new TransportFactory();

        try
        {
            // The archive transport reads the spk file directly, and a TransportException becomes
            // MRBadSpkException.
            this.pkg = tf.getArchiveTransport(new File(spkPath), null, null).getResultPackage();
        } catch (TransportException e)
        {
            throw new MRBadSpkException(e.getMessage());
        }
        // An empty prefix keys the top-level sub-packages by their bare names.
        this.extractPackage(pkg, "");
    }

    /**
     * Constructs an EMResultPackage
     * 
     * @param url
     *            - URL for a URL connection
     */
    public EMResultPackage(URL url) throws MRBadSpkException
    {
        File tfile = null;
        FileOutputStream fos = null;
        InputStream is = null;

        // copy the package into a temporary spk file
        try
        {
            is = url.openStream();

            // The transport below reads the package from this file after the copy, so the file is
            // kept until JVM exit instead of being deleted here.
            tfile = File.createTempFile("sasem", ".spk");
            tfile.deleteOnExit();
            fos = new FileOutputStream(tfile);
            int i;
            byte[] buf = new byte[2048];
            // Copies in 2048-byte chunks until read returns -1, writing only the i bytes actually
            // filled on each pass.
            while ((i = is.read(buf)) != -1)
            {
                fos.write(buf, 0, i);
            }
        } catch (IOException ex)
        {
            throw new MRBadSpkException(ex.getMessage());
        } finally
        {
            // Both streams are closed even when opening or copying fails; closeQuietly skips
            // either one that is still null.
            closeQuietly(is);
            closeQuietly(fos);
        }

        TransportFactory tf = new TransportFactory();

        try
        {
            // Opens the copied file as an archive exactly as the file-path constructor does.
            pkg = tf.getArchiveTransport(tfile, null, null).getResultPackage();
            extractPackage(pkg, "");

        } catch (TransportException e)
        {
            e.printStackTrace();
            throw new MRBadSpkException(e.getMessage());
        }

        // Deletion was scheduled for JVM exit when the temporary file was created.

        try
        {
            fos.close();
        } catch (IOException ex)
        {
            throw new MRBadSpkException(ex.getMessage());
        }
    }

    /**
     * Only a normal return from pkg.close marks the object closed. Remote and transport failures
     * are printed, and an IllegalStateException is ignored, so after any of these isClosed stays
     * false and finalize will try again.
     */
    public void close()
    {
        try
        {
            pkg.close();
            this.isClosed = true;
        } catch (RemoteException e)
        {
            e.printStackTrace();
        } catch (TransportException tex)
        {
            tex.printStackTrace();
        } catch (java.lang.IllegalStateException ise)
        {
        }
    }

    /**
     * Recurses depth-first through nested packages, registering each sub-package. An exception
     * stops the walk, is printed, and leaves in packageDict whatever was registered up to that
     * point.
     */
    private void extractPackage(ResultPackageInterface pkgInterface, String name)
    {
        EMResultPackage emPkg = null;

        try
        {
            EntryInterface[] entries = pkgInterface.getEntries();

            pkgInterface.getDescription();

            for (int i = 0; i < entries.length; i++)
            {
                if (entries[i] instanceof ResultPackageInterface)
                {
                    ResultPackageInterface subPkg = (ResultPackageInterface) entries[i];
                    AttributeMapInterface attrMap = subPkg.getNameValuePairs();
                    // The description is the default name; a non-empty NAME attribute replaces it.
                    String subPkgName = subPkg.getDescription();
                    if (attrMap != null)
                    {
                        String tmpNameValuePairs = attrMap.getAttribute("NAME");
                        if (tmpNameValuePairs != null
                                && tmpNameValuePairs.length() > 0)
                            subPkgName = tmpNameValuePairs;
                    }
                    emPkg = new EMResultPackage(subPkg);
                    // For example, a parent named "Mining" with a child named "Stats" gives the
                    // key "MiningStats". A later sub-package that produces the same key overwrites
                    // the earlier one in the HashMap.
                    this.packageDict.put(name + subPkgName, emPkg);
                    // Only the sub-package's own name is passed down, so a grandchild's key
                    // carries its immediate parent's name, not the full path.
                    extractPackage(subPkg, subPkgName);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Releases the package if no successful close happened.
        if (this.isClosed == false) pkg.close();
    }

    public Reader getCScoreCode()
    {
        // This key is a concatenated parent-and-child name from extractPackage; like the other
        // fixed accessors, the method returns null when the key or the NAME value is absent.
        return getPackageTextEntry("Path score codeC Score Code", "CCODE");
    }

    public InputStream getCScoreMeta()
    {
        return getPackageEntry("Path score codeC Score Code", "CXML");
    }

    /**
     * Returns null for an unknown key. The returned wrapper has an empty dictionary, so read its
     * direct entries with getEntry or getTextEntry.
     */
    public EMResultPackage getEMResultPackage(String subPkgName)
    {
        return (EMResultPackage) this.packageDict.get(subPkgName);
    }

    /**
     * Searches only this package's direct entries and returns the stream of the first binary entry
     * whose NAME attribute equals entryDesc. It returns null when nothing matches or when any
     * exception occurs.
     */
    public InputStream getEntry(String entryDesc)
    {
        InputStream is = null;
        try
        {
            // data keys within the package
            EntryInterface[] entries = pkg.getEntries();
            EntryInterface entry = null;

            for (int i = 0; i < entries.length; i++)
            {
                entry = entries[i];
                AttributeMapInterface attrMap = entry.getNameValuePairs();

                // An entry with no attribute map is compared under the empty string, so it can
                // only match an empty entryDesc.
                String tmpEntryDesc = "";
                if (attrMap != null)
                    tmpEntryDesc = attrMap.getAttribute("NAME");

                if (entry instanceof BinaryFileEntryInterface
                    && entryDesc.equals(tmpEntryDesc))
                {
                    is = ((BinaryFileEntryInterface) entry).getInputStream();
                    break;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return is;
    }

    public InputStream getInputTable()
    {
        // Reads a binary entry from a metadata sub-package through the single-key lookup in
        // getPackageEntry.
        return getPackageEntry("Mining Result Metadata", "INPUTTABLE");
    }

    public InputStream getJScoreClass()
    {
        return getPackageEntry("Path score codeJava Score Code", "CLASS");
    }

    public Reader getJScoreCode()
    {
        return getPackageTextEntry("Path score codeJava Score Code", "JCODE");
    }

    public InputStream getJScoreMeta()
    {
        return getPackageEntry("Path score codeJava Score Code", "JXML");
    }
    
    public Reader getJScoreUserFormat()
    {
        return getPackageTextEntry("Path score codeJava Score Code", "JUSERFORMAT");
    }

    public InputStream getMiningResult()
    {
        return getPackageEntry("Mining Result Metadata", "MININGRESULT");
    }

    public InputStream getOutputTable()
    {
        return getPackageEntry("Mining Result Metadata", "OUTPUTTABLE");
    }

    /**
     * Lists the NAME attributes of this package's direct non-package entries in entry order.
     * Entries without an attribute map are left out, and a missing NAME attribute contributes
     * whatever getAttribute returns for it.
     */
    private String[] getPackageEntries()
    {
        try
        {
            // data keys within the package
            EntryInterface[] entries = pkg.getEntries();

            List l = new ArrayList();

            for (int i = 0; i < entries.length; i++)
            {
                if (entries[i] instanceof ResultPackageInterface) continue;

                AttributeMapInterface attrMap = entries[i].getNameValuePairs();

                String tmpEntryDesc = "";

                if (attrMap != null) 
                    l.add(attrMap.getAttribute("NAME"));
            }

            // Copies the raw list into a String array element by element.
            String[] sEntries = new String[l.size()];
            Object[] objs = l.toArray();
            for (int i = 0; i < objs.length; i++)
                sEntries[i] = (String) objs[i];
            return sEntries;
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any failure yields an empty array rather than a partial list.
            return new String[0];
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.modelmanager.eminer.PackageDefinition#getPackageEntries(java.lang.String,
     *      java.lang.String)
     */
    public String[] getPackageEntries(String groupPkgName, String subPkgName)
    {
        // A null or empty group name lists this package's own entries; otherwise the group and
        // sub-package names are joined into one dictionary key.
        if (groupPkgName == null || groupPkgName.length() == 0) return getPackageEntries();
        EMResultPackage emRP = (EMResultPackage) this.packageDict.get(groupPkgName
                + subPkgName);
        return emRP.getPackageEntries();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.modelmanager.eminer.PackageDefinition#getPackageEntry(java.lang.String,
     *      java.lang.String)
     */
    public InputStream getPackageEntry(String subPkgName, String entryDesc)
    {
        // The key is used as given, so it must already be the concatenated parent-plus-child name.
        EMResultPackage emPkg = (EMResultPackage) this.packageDict.get(subPkgName);
        if (emPkg != null) return emPkg.getEntry(entryDesc);
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.modelmanager.eminer.PackageDefinition#getPackageEntry(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public InputStream getPackageEntry(String groupPkgName, String subPkgName,
            String entryDesc)
    {
        // The names are joined before the lookup, so ("A", "B") finds the same sub-package as the
        // single key "AB".
        EMResultPackage emPkg = (EMResultPackage) this.packageDict.get(groupPkgName
                + subPkgName);
        if (emPkg != null) return emPkg.getEntry(entryDesc);
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.modelmanager.eminer.PackageDefinition#getPackageTextEntry(java.lang.String,
     *      java.lang.String)
     */
    public Reader getPackageTextEntry(String subPkgName, String entryDesc)
    {
        // Tries a text entry first; if none matches, it falls back to a binary entry with the same
        // NAME and decodes its bytes as UTF-8. It returns null when neither entry exists or the
        // sub-package is unknown.
        EMResultPackage emPkg = (EMResultPackage) this.packageDict.get(subPkgName);
        if (emPkg != null)
        {
            Reader reader = emPkg.getTextEntry(entryDesc);
            InputStream is = null;
            if (reader == null)
            {
                is = emPkg.getEntry(entryDesc);
                if (is != null)
                {
                    try
                    {
                        // UTF-8 is always supported by the platform, so in practice the catch
                        // below does not run.
                        reader = new InputStreamReader(is, "UTF-8");
                    } catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                        return null;
                    }
                }
            }
            return reader;
        }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.modelmanager.eminer.PackageDefinition#getPackageTextEntry(java.lang.String,
     *      java.lang.String, java.lang.String)
     */
    public Reader getPackageTextEntry(String groupPkgName, String subPkgName,
            String entryDesc)
    {
        EMResultPackage emPkg = (EMResultPackage) this.packageDict.get(groupPkgName
                + subPkgName);
        // Unlike the two-argument overload, this one returns only text entries and has no binary
        // fallback.
        if (emPkg != null) return emPkg.getTextEntry(entryDesc);
        return null;
    }

    public InputStream getPMML()
    {
        return getPackageEntry("Mining Result Metadata", "EMPMML");
    }

    public Reader getSasFormatCode()
    {
        return getPackageTextEntry("Path score codeSAS Score Code", "FORMATCODE");
    }

    public Reader getSasMacroCode()
    {
        return getPackageTextEntry("Path score codeSAS Score Code", "MACROCODE");
    }

    public Reader getSasScoreCode()
    {
        return getPackageTextEntry("Path score codeSAS Score Code", "SASCODE");
    }

    public InputStream getStatTable()
    {
        return getPackageEntry("Mining Result Metadata", "STATTABLE");
    }

    public String[] getSubPackages()
    {
        // Returns every dictionary key at every nesting depth, in HashMap iteration order, which
        // is unspecified.
        Set keys = this.packageDict.keySet();
        String[] subPkgs = null;
        if (keys != null) 
            subPkgs = (String[]) keys.toArray(new String[] {});
        else 
            subPkgs = new String[] {};
        return subPkgs;
    }

    public InputStream getTableMetaTable()
    {
        return getPackageEntry("Mining Result Metadata", "TABLEMETA");
    }

    public InputStream getTargetTable()
    {
        return getPackageEntry("Mining Result Metadata", "TARGETTABLE");
    }

    /**
     * Works like getEntry but matches only text entries and returns their reader; it returns null
     * when nothing matches or on error.
     */
    public Reader getTextEntry(String entryDesc)
    {
        Reader reader = null;
        try
        {
            // data keys within the package
            EntryInterface[] entries = pkg.getEntries();
            EntryInterface entry = null;

            for (int i = 0; i < entries.length; i++)
            {
                entry = entries[i];
                AttributeMapInterface attrMap = entry.getNameValuePairs();

                String tmpEntryDesc = "";
                if (attrMap != null)
                    tmpEntryDesc = attrMap.getAttribute("NAME");

                if (entries[i] instanceof TextFileEntryInterface
                    && entryDesc.equals(tmpEntryDesc))
                {
                    reader = ((TextFileEntryInterface) entry).getReader();
                    break;
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return reader;
    }
    
    private void initResultPackage(IResultPackage irp) throws MRBadSpkException
    {
        TransportFactory tf = new TransportFactory();
     
        try
        {
            // Wraps the IOM package in a requester transport, and a TransportException becomes
            // MRBadSpkException.
            this.pkg = tf.getRequesterTransport(irp, null, null).getResultPackage();
        } catch (TransportException e)
        {
            throw new MRBadSpkException(e.getMessage());
        }
     
        // Keys top-level sub-packages by their bare names, the same as the archive constructors.
        this.extractPackage(pkg, "");   
    }
    
    /**
     * Get a named attribute from the underlying package.
     * 
     * @param name Name of the desired attribute.
     * @return Value of the desired attribute.
     * @throws MRBadSpkException
     */
    public String getPackageAttribute ( String name ) throws MRBadSpkException
    {
        try
        {
            // The first call fetches the attribute map and later calls reuse it, so changes to the
            // package made after that are not seen.
            if ( this.nameValues == null )
                this.nameValues = this.pkg.getNameValuePairs();
            return this.nameValues.getAttribute( name );
        }
        catch ( RemoteException re )
        {
            // Remote and transport failures are both rethrown as MRBadSpkException using their
            // localized messages.
            throw new MRBadSpkException ( re.getLocalizedMessage () );
        }
        catch ( TransportException te )
        {
            throw new MRBadSpkException ( te.getLocalizedMessage () );
        }
    }

    private static void closeQuietly(Closeable c)
    {
        // Accepts null so it can be called on streams that were never opened, and it discards any
        // IOException from close.
        if (c == null) return;
        try
        {
            c.close();
        } catch (IOException e)
        {
        }
    }
}
