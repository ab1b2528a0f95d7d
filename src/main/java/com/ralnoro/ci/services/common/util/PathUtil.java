package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.bctx.BcUtil;
import com.ralnoro.ci.services.common.bctx.BusinessContextVO;
import com.ralnoro.services.information.metadata.PathUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Class PathUtil.
 */
public class PathUtil
{

    /**
     * A path starting with this exact, case-sensitive prefix is a URL form; toAbsolutePath strips
     * it.
     */
    public static final String SBIP = "SBIP://METASERVER/";
    
    /**
     * Creates the PathUrl from path string
     * 
     * @param path the path string - could be AbsoulutePath or PathUrl
     * @return the PathUrl
     */
    public static PathUrl createPathUrl(String path)
    {
        try
        {
            // Normalize string
            path = toAbsolutePath(path);
            
            return (PathUrl.newPathUrlFromAbsolutePath(ServiceContext.get().getMetadataServer(), path));
        } 
        catch (Exception e)
        {
            // Any failure here results in null; callers must check for it.
            e.printStackTrace();
            return null;
        }
    }
    
    public static String getTypeFromPath(String path)
    {
        path = path.trim();
        
        // Bail on invalid input
        if (!path.endsWith(")"))
        {
            return null;
        }
        
        int i = path.length() - 1;
        int j = i;
        
        // Scans backward from just before the final ')' to the nearest '(', down to index 0. If
        // there is no '(', the result is null.
        while (i > 0)
        {
            i--;
            if (path.charAt(i) == '(')
                return path.substring(i + 1, j);
        }
        return null;
    }
    
    /**
     * Strip SBIP from the path and return absolute path.
     * 
     * @param path
     * @return the absolute path
     */
    public static String toAbsolutePath(String path)
    {
        // The prefix is removed only once and only in this exact case. The rest is then
        // normalized.
        if (path.startsWith(SBIP))
        {
            path = path.substring(SBIP.length());
        }
        return toStandardFormat(path);
    }
    
    /**
     * Returns PathUrl for the file/folder Uri
     * The type parameter is not used.
     * 
     * @param path - the absolute path to folder or file
     * @param type - type of the path, i.e. Folder, Excel
     * @return the PathUrl
     */
    public static PathUrl createPathUrl(String path, String type)
    {
        StringBuilder sb = new StringBuilder();
        
        // Strip SBIP
        if (!path.startsWith(SBIP))         
        {
            sb.append(path);
        }
        else
        {     
            // toAbsolutePath, called inside createPathUrl, would also strip the prefix, so this
            // strip has no further effect on the result.
            sb.append(path.substring(SBIP.length()));
        }
        
        return createPathUrl(sb.toString());
    }

    /**
     * ToStandardFormat
     * 
     * Trim whitespace from beginning and end of path, replace all occurrences of
     * '\' with '/' and strip a leading and trailing '/'.
     * 
     * @param path the path
     * @return the string
     */
    public static String toStandardFormat(String path)
    {
        if (null == path)
        {
            return "";
        }

        char[] chars = path.trim().toCharArray();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < chars.length; i++)
        {
            // Replace backwards slash with forward slash as delimiter
            if (chars[i] == '\\')
            {
                chars[i] = '/';
            }

            // Only the first and last characters are candidates for removal, and this check runs
            // after the backslash change. For example, " \a\b\ " becomes "a/b", but "//a//"
            // becomes "/a/".
            if ((i == 0) || (i == (chars.length - 1)))
            {
                // strip starting and trailing '/'s
                if (chars[i] != '/')
                {
                    sb.append(chars[i]);
                }
            }
            else
            {
                sb.append(chars[i]);
            }
        }

        return sb.toString();

    }
    
    /**
     * Strip the root data folder of the session business context from the
     * full path and use backslash delimiters.
     * 
     * @param fullPath the full path
     * @return the short path, or fullPath if there is no session business context
     */
    public static String toShortDisplayFormat(String fullPath)
    {
        BusinessContextVO curBc = BcUtil.getSessionBcVo();
        if (curBc == null)
        {
            return fullPath;
        }
        // Precondition: the context must have a non-null root data folder path.
        String rootPath = curBc.getRootDataFolderPath();
        if (rootPath.startsWith("/"))
        {
            rootPath = rootPath.substring(1);
        }
        
        // The result is null when fullPath is not under the root. setDelimiters passes null
        // through, so null is returned here too.
        String shortPath = PathUtil.chopPrefix(rootPath, fullPath);
        shortPath = PathUtil.setDelimiters(shortPath, '\\');
        return shortPath;
    }

    /**
     * Chop prefix from full path, creating truncated folder path. Make sure
     * prefixPath is less than fullPath (i.e., suffix is not empty).
     * 
     * @param prefixPath the prefix path
     * @param fullPath the full path
     * @return the string
     */
    public static String chopPrefix(String prefixPath, String fullPath)
    {
        // An empty prefix returns fullPath unchanged and without normalization.
        if (prefixPath.length() == 0)
        {
            return fullPath;
        }

        prefixPath = PathUtil.toStandardFormat(prefixPath);
        fullPath = PathUtil.toStandardFormat(fullPath);

        String newPath = null;

        // The text prefix check alone would match "a/bc" against "a/b". The leaf-element
        // comparison below rejects that case.
        if (fullPath.startsWith(prefixPath))
        {
            String[] rootElements = PathUtil.split(prefixPath);
            String[] pathElements = PathUtil.split(fullPath);

            int nPrefixElements = rootElements.length;
            int nPathElements = pathElements.length;

            if (nPrefixElements <= nPathElements)
            {
                int prefixLeafIdx = nPrefixElements - 1;

                if (rootElements[prefixLeafIdx].equals(
                    pathElements[prefixLeafIdx]))
                {
                    // Equal paths give an empty string. Deeper paths give the remaining elements
                    // joined by '/', for example prefix "a/b" with "a/b/c/d" gives "c/d".
                    newPath = "";

                    for (int i = nPrefixElements; i < nPathElements; i++)
                    {
                        newPath = makePath(newPath, pathElements[i]);
                    }

                }

            }
        }

        return newPath;
    }

    /**
     * Make path.
     * 
     * @param prefix
     * @param suffix
     */
    public static String makePath(String prefix, String suffix)
    {
        // An empty side returns the other side unchanged. For example, ("a", "b") gives "a/b" and
        // ("a/", "/b") also gives "a/b".
        if (prefix.length() == 0)
        {
            return suffix;
        }

        if (suffix.length() == 0)
        {
            return prefix;
        }

        boolean havePES = false;

        if (prefix.endsWith("/"))
        {
            havePES = true;
        }

        if (suffix.startsWith("/") && havePES)
        {
            suffix = suffix.substring(1);
        }

        StringBuffer path = new StringBuffer(prefix);

        if (!havePES)
        {
            path.append("/");
        }

        path.append(suffix);

        return path.toString();
    }

    /**
     * Path to url.
     * 
     * @param folderPath
     * @return the string
     */
    public static String pathToUrl(String folderPath)
    {
        // Normalize path
        folderPath = toAbsolutePath(folderPath);
        
        // Remove leading slash before prepend
        if (folderPath.startsWith("/"))
            folderPath = folderPath.substring(1);
        
        return SBIP + folderPath + "(Folder)";
    }    

    /**
     * Sets the delimiters to a character specified.
     * 
     * @param delim New delimiter
     * @param folderPath the folder path
     * @return the string folder with new delimiters
     */
    public static String setDelimiters(String folderPath, char delim)
    {
        if ((folderPath == null) || (folderPath.length() <= 0))
        {
            return folderPath;
        }
        char[] chars = folderPath.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            // Both '/' and '\' are replaced, so mixed-delimiter input comes out uniform.
            if ((chars[i] == '/') || (chars[i] == '\\'))
            {
                // Replace delimiter with the new one
                chars[i] = delim;
            }
        }

        return new String(chars);
    }
    
    /**
     * Trim trailing delimiter.
     * 
     * @param folderPath
     * @return folderPath without trailing delimiter.
     */
    public static String trimTrailing(String folderPath)
    {
        // Precondition: folderPath must be non-empty, or charAt throws. Only one trailing
        // delimiter is removed.
        int ndx = folderPath.length() - 1;

        if ((folderPath.charAt(ndx) != '/') && (folderPath.charAt(ndx) != '\\'))
        {
            // No delimiter found. Return folderPath
            return folderPath;
        }
        
        return folderPath.substring(0, ndx);
    }

    /**
     * Checks if the parent path is child's parent.
     * 
     * @param parentPath parent's path
     * @param childPath child's path
     * @return true if the childPath starts with the parentPath.
     */
    public static boolean isSubfolder(String parentPath, String childPath)
    {
        String[] parentParts = PathUtil.split(parentPath);
        String[] childParts = PathUtil.split(childPath);

        // A child must be strictly deeper than its parent, so equal paths give false. Elements are
        // compared exactly, and either delimiter may be used.
        if ( (parentParts == null) || (childParts == null) || (childParts.length <= parentParts.length) )
            return false;

        String[] childHead = new String[parentParts.length];
        System.arraycopy(childParts, 0, childHead, 0, parentParts.length);

        return Arrays.equals(childHead, parentParts);
    }

    /**
     * Split a path into its constituent elements.
     * 
     * @param folderPath string
     * @return String[]
     */
    public static String[] split(String folderPath)
    {
        // Null or empty input gives null, not an empty array. Callers that take .length must check
        // for it.
        if ((folderPath == null) || (folderPath.length() <= 0))
        {
            return null;
        }

        List<String> segments = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        char[] chars = folderPath.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            if ( (chars[i] != '/') && (chars[i] != '\\') )
            {
                sb.append(chars[i]);
            }
            else
            {
                // Consecutive, leading and trailing delimiters produce no empty segments. For
                // example, "/a//b\" gives ["a", "b"].
                if (sb.length() > 0)
                {
                    segments.add(sb.toString());
                }

                sb = new StringBuilder();
            }
        }

        if (sb.length() > 0)
        {
            segments.add(sb.toString());
        }

        return segments.toArray(new String[0]);
    }
}
