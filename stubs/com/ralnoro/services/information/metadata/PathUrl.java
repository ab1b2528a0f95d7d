// Stand-in for the platform's class (com.ralnoro.services.information.metadata.PathUrl).
package com.ralnoro.services.information.metadata;

public class PathUrl implements Cloneable {
    private static final String SCHEME = "SBIP://METASERVER";
    private String url;

    public PathUrl(String url) {
        this.url = url;
    }

    // ---- members used by the CRM core's information maps
    /** The path of the named object of the type in the folder below the root tree of the repository. */
    public PathUrl(String repository, String rootTree, String folder, String name, String type) {
        this("SBIP://" + (null == repository ? "METASERVER" : repository) + "/" + rootTree + (null == folder ? "" : "/" + folder)
                + "/" + name + (null == type ? "" : "(" + type + ")"));
    }

    /** Whether the text is an absolute folder path ("/Folder/Name") rather than a path URL. */
    public static boolean isAbsolutePath(String path) {
        return null != path && path.startsWith("/");
    }

    /** The path of the relative path below the base path. */
    public PathUrl(PathUrl base, String relativePath) {
        this(base.url.endsWith("/") ? base.url + relativePath : base.url + "/" + relativePath);
    }

    public String getAbsolutePath() { return url; }

    /** The folder path after the scheme and server, with a single leading slash. */
    public String getPath() {
        String path = url.startsWith("SBIP://") ? url.substring("SBIP://".length() + getRepository().length()) : url;
        while (path.startsWith("//")) {
            path = path.substring(1);
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    /** The object's name: the last part of the path, without the "(Type)" that may follow it. */
    public String getName() {
        String path = getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int type = name.lastIndexOf('(');
        return type > 0 && name.endsWith(")") ? name.substring(0, type) : name;
    }

    /** The path URL as given. */
    public String toString() { return url; }

    // ---- members used by the forecasting parts
    /** The path as it is shown to a user: the folder path. */
    public String getDisplayPath() { return getPath(); }

    // ---- members used by the model-management parts, typed as its callers read it
    /** The repository that the path URL names after its scheme ("METASERVER"), or null for a path without one. */
    public String getRepository() {
        if (!url.startsWith("SBIP://")) {
            return null;
        }
        String rest = url.substring("SBIP://".length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    // ---- members used by the real-time decision parts
    /** The type that follows the name in parentheses ("Name(Type)"), or null where none does. */
    public String getType() {
        String path = getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        int type = name.lastIndexOf('(');
        return type > 0 && name.endsWith(")") ? name.substring(type + 1, name.length() - 1) : null;
    }

    /** The tree that the path lies in: its first folder, or null for a path with none. */
    public String getRootTree() {
        String path = getPath().substring(1);
        int slash = path.indexOf('/');
        return slash > 0 ? path.substring(0, slash) : null;
    }
    // ---- member used by the CRM stored-process runners: the type of object the path is searched for;
    // the path keeps the type that its name carries.
    private String searchType;
    public void setType(String type) { searchType = type; }

    // ---- members used by the optimization server
    /** The path of an absolute folder path ("/Folder/Sub") on the metadata server given. */
    public static PathUrl newPathUrlFromAbsolutePath(com.ralnoro.services.information.ServerInterface server, String absolutePath) {
        return new PathUrl(SCHEME + (absolutePath.startsWith("/") ? "" : "/") + absolutePath);
    }

    // ---- members used by the CRM persistence: the stand-in's path stays as it was made
    public void setName(String name) { }
    public void setPath(String path) { }
    public void setRootTree(String rootTree) { }

    // ---- member used by the CRM core's logical objects: the path on the repository named
    public void setRepository(String repository) { url = "SBIP://" + repository + getPath(); }

    // ---- members used by the CRM core's logical objects
    /** A copy of the path. */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
