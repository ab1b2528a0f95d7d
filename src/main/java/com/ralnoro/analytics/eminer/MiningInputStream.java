package com.ralnoro.analytics.eminer;

import java.io.InputStream;

/**
 * A file of the workspace server read by the client (opened by SASService.openInputStream).
 */
public abstract class MiningInputStream extends InputStream {
}
