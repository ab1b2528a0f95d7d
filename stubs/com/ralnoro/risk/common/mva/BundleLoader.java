package com.ralnoro.risk.common.mva;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

/**
 * Stand-in for the platform's com.ralnoro.risk.common.mva class of that name (outside code): the
 * members that the risk mid tier calls. A bundle is the code file name + ".sas" in the class path
 * folder of its location; a bundle that is not there is null.
 */
public class BundleLoader {
    private String location = "";

    public void setLocation(String location) {
        this.location = location;
    }

    public SasCodeBundle loadBundle(String string0) {
        InputStream in = BundleLoader.class.getClassLoader().getResourceAsStream(location + "/" + string0 + ".sas");
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream code = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0;) {
                code.write(chunk, 0, n);
            }
            in.close();
            return new SasCodeBundle(new String(code.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(string0, e);
        }
    }
}
