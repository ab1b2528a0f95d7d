// Stand-in for the platform's com.ralnoro.services.information.metadata.Content (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call: a content item, its bytes and content type kept with it.
package com.ralnoro.services.information.metadata;

public class Content extends com.ralnoro.services.information.metadata.Metadata implements ContentInterface
{
    private volatile byte[] bytes = new byte[0];
    private volatile String contentType;

    public Content() { }
    public Content(java.lang.Object object) { }
    public Content(java.lang.Class type) { }
    public Content(java.lang.Object object, java.lang.Class type) { }
    public byte[] getContentAsBytes() { return bytes.clone(); }
    /** The names of its versions: earlier ones are not kept, so the current one (1.0) alone. */
    public java.util.List getPreviousVersionNames() { return new java.util.ArrayList<String>(java.util.Collections.singletonList("1.0")); }
    /** The content at the version of the name: the current one (no name, or 1.0); earlier ones are not kept (none). */
    public com.ralnoro.services.information.metadata.MetadataInterface getVersion(java.lang.String version) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return version == null || "1.0".equals(version) ? this : null; }
    public java.io.InputStream getContentAsStream() throws java.rmi.RemoteException { return new java.io.ByteArrayInputStream(bytes); }
    /** The content as text (UTF-8). */
    public java.lang.String getContentAsString() throws java.rmi.RemoteException { return new String(bytes, java.nio.charset.StandardCharsets.UTF_8); }
    @SuppressWarnings("unchecked")
    public <T> T getContentType() { return (T) contentType; }
    public java.lang.String getPath(java.lang.String name) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { return getReposKey(); }
    @SuppressWarnings("unchecked")
    public <T> T getProperty(java.lang.String name) { return (T) attributes(name); }
    /** The content as text (written as UTF-8). */
    public void setContent(java.lang.String text) throws java.rmi.RemoteException { bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8); }
    public void setContentFromBytes(byte[] data) throws java.rmi.RemoteException { bytes = data.clone(); }
    /** The content read from the stream to its end (the stream is closed). */
    public <T> T setContentFromStream(java.io.InputStream stream)
    {
        try (java.io.InputStream in = stream)
        {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            bytes = out.toByteArray();
            return null;
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException("The content could not be read", e);
        }
    }
    public <T> T setContentFromStream(com.ralnoro.io.InputStreamAdapter stream) { return setContentFromStream((java.io.InputStream) stream); }
    public void setContentType(java.lang.String type) throws java.rmi.RemoteException { contentType = type; }
    public <T> T setProperty(java.lang.String name, java.lang.String value) { addAttribute(name, value); return null; }
    public void addAttributes(java.util.Map map) throws com.ralnoro.services.ServiceException, java.rmi.RemoteException { super.addAttributes(map); }
    public java.lang.String getName() throws java.rmi.RemoteException { return super.getName(); }
    public com.ralnoro.services.information.RepositoryInterface getRepository() { return _repository; }
    // ---- member used by the CRM core's persistence
    /** The folder that holds the content (in a content repository of this process; the stand-in's metadata server holds no folders). */
    public FolderInterface getParent()
    {
        try
        {
            return super.getParent();
        }
        catch (com.ralnoro.services.ServiceException | java.rmi.RemoteException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private String attributes(String name)
    {
        try
        {
            return getAttribute(name);
        }
        catch (com.ralnoro.services.ServiceException | java.rmi.RemoteException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
