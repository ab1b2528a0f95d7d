package com.ralnoro.analytics.eminer;

import java.io.OutputStream;

/**
 * A file of the workspace server written by the client (opened by SASService.openOutputStream).
 */
public abstract class MiningOutputStream extends OutputStream {
}
