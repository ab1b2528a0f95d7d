package com.ralnoro.risk.common.mva;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.risk.common.mva class of that name (outside code): the members that the risk mid tier calls. */
public class BundleLoader {
    public SasCodeBundle loadBundle(String string0) {
        return null;
    }
}
