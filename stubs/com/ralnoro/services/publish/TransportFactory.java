// Stand-in for the platform's com.ralnoro.services.publish.TransportFactory (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call. The archive transport reads a results package file
// (.spk) as the results package viewer (123's Spk) reads one: a zip archive whose entry "PackageMetaData" describes the
// package, each other entry a text file, a binary file or a nested package (itself such an archive) by the keywords of
// its keyword blocks in the zip extra field (__type__=txtfile|binfile|package, __desc__="..."), with its name-value pairs
// (NAME="...") there too; an entry without a NAME pair is named by its file name. An archive without "PackageMetaData"
// is refused (TransportException). The requester transport reads a package from the workspace server that built it,
// which is not here: it refuses (TransportException).
package com.ralnoro.services.publish;

public class TransportFactory
{
    private static final java.nio.charset.Charset UTF8 = java.nio.charset.StandardCharsets.UTF_8;

    /** A keyword or name-value pair of a keyword block: NAME="value", __desc__="value" or __type__=value. */
    private static final java.util.regex.Pattern PAIR = java.util.regex.Pattern.compile("(\\w+)=(?:\"([^\"]*)\"|(\\S*))");

    public TransportFactory() { }

    public TransportInterface getArchiveTransport(final java.io.File file, java.lang.Object a1, java.lang.Object a2)
    {
        return new TransportInterface() {
            public ResultPackageInterface getResultPackage() {
                try (java.io.InputStream in = new java.io.FileInputStream(file)) {
                    return read(in, file.getName());
                } catch (java.io.IOException e) {
                    throw new com.ralnoro.services.TransportException(e, "Cannot read the package " + file + ": " + e.getMessage());
                }
            }
        };
    }

    public com.ralnoro.services.publish.requester.RequesterTransportInterface getRequesterTransport(com.ralnoro.iom.SAS.IResultPackage resultPackage, java.lang.Object a1, java.lang.Object a2)
    {
        return new com.ralnoro.services.publish.requester.RequesterTransportInterface() {
            public ResultPackageInterface getResultPackage() {
                throw new com.ralnoro.services.TransportException("No result package reader here");
            }
        };
    }

    /** A package of the archive (the top one or a nested one): its entries, and its description and pairs from its PackageMetaData. */
    static class ArchivePackage extends ResultPackage implements EntryInterface
    {
        final java.util.Map<String, String> about = new java.util.HashMap<String, String>();
        String name;
        public String getName() { return name; }
        public String getDescription() { return about.get("__desc__"); }
        public <T> T getNameValuePairs() { return (T) attributes(about); }
    }

    static ArchivePackage read(java.io.InputStream in, String name) throws java.io.IOException
    {
        ArchivePackage pkg = new ArchivePackage();
        pkg.name = name;
        boolean described = false;
        java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(in);
        for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null;) {
            final java.util.Map<String, String> about = keywords(e.getExtra());
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = zip.read(buf)) > 0;) bytes.write(buf, 0, n);
            final byte[] data = bytes.toByteArray();
            if ("PackageMetaData".equals(e.getName())) {
                pkg.about.putAll(about);
                described = true;
            } else if ("package".equals(about.get("__type__"))) {
                pkg.addEntry(read(new java.io.ByteArrayInputStream(data), e.getName()));
            } else {
                if (!about.containsKey("NAME")) about.put("NAME", e.getName());
                pkg.addEntry("txtfile".equals(about.get("__type__")) ? new TextFileEntry(null, e.getName()) {
                    public <T> T getReader() { return (T) new java.io.InputStreamReader(new java.io.ByteArrayInputStream(data), UTF8); }
                    public <T> T getNameValuePairs() { return (T) attributes(about); }
                } : new BinaryFileEntry(null, e.getName()) {
                    public java.io.InputStream getInputStream() { return new java.io.ByteArrayInputStream(data); }
                    public <T> T getNameValuePairs() { return (T) attributes(about); }
                });
            }
        }
        if (!described) throw new com.ralnoro.services.TransportException("Not a results package (no PackageMetaData): " + name);
        return pkg;
    }

    /** The pairs of an entry's keyword blocks: extra field blocks of id (0x80 or 0xF0) 'G' whose data begins with the marker that 123's Spk checks. */
    static java.util.Map<String, String> keywords(byte[] extra)
    {
        java.util.Map<String, String> found = new java.util.HashMap<String, String>();
        for (int at = 0, len; extra != null && at + 8 <= extra.length; at += 4 + len) {
            len = (extra[at + 2] & 0xFF) | (extra[at + 3] & 0xFF) << 8;
            if (extra[at + 1] != 'G' || extra[at + 4] != 'S' || extra[at + 5] != 'A' || extra[at + 6] != 'S') continue;
            java.util.regex.Matcher m = PAIR.matcher(new String(extra, at + 8, Math.max(0, Math.min(len - 4, extra.length - at - 8)), UTF8));
            while (m.find()) found.put(m.group(1), m.group(2) != null ? m.group(2) : m.group(3));
        }
        return found;
    }

    static com.ralnoro.services.util.AttributeMapInterface attributes(final java.util.Map<String, String> pairs)
    {
        return new com.ralnoro.services.util.AttributeMapInterface() {
            public String getAttribute(String name) { return pairs.get(name); }
        };
    }
}
