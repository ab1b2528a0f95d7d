/*
 * Gives mining results access to a model repository and to archive files over WebDAV, using one
 * user name and password for every call. Deletion and text lookups go through the ModelRepository.
 * Archive contents are fetched as a DAVResource and either wrapped in memory or copied into a
 * temporary local file. Remote failures become MiningResultsDeleteException or
 * SpkFileTransferException, except in getSpkFile, which prints the failure and returns null, and
 * getText, which returns an empty string.
 */
package com.ralnoro.analytics.modelmanager.eminer;

import com.ralnoro.services.webdav.DAVException;
import com.ralnoro.services.webdav.DAVResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;

public class MRMiningResultsProvider implements MiningResultsProvider {

	private static final long serialVersionUID = 1L;

	/**
	 * Repository used by delete and getText; the stored credentials are passed along on every
	 * call.
	 */
	ModelRepository mr;

	private String password;

	private String user;

	public MRMiningResultsProvider(ModelRepository mr, String user,String password) {
		this.mr = mr;
		this.user = user;
		this.password = password;
	}

	/**
	 * Only RemoteException is wrapped, and the wrapper keeps its message but not the exception
	 * itself.
	 */
	public void delete(MiningResults mino) throws MiningResultsDeleteException {
		try {
			mr.deleteMiningResults(mino,user,password);
		} catch (RemoteException e) {
			throw new MiningResultsDeleteException(e);
		}
	}

	/**
	 * The whole resource is read into memory before the stream is returned. Any failure prints a
	 * stack trace and gives null, so callers must check for null.
	 */
	public InputStream getSpkFile(String spkfileName) {
		InputStream in = null;
		try {
			DAVResource spkres = new DAVResource(spkfileName,user,password);
			byte[] daccont = spkres.getContents();
			in = new ByteArrayInputStream(daccont);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;

	}

	public String getSpkFileToLocal(String spkfileName)
			throws SpkFileTransferException {

		InputStream in = null;
		File tmpFile = null;
		FileOutputStream fos = null;
		try {
			// The file is created in the default temp directory before any download is tried, with
			// a name that starts with sasem and ends in .spk.
			tmpFile = File.createTempFile("sasem",".spk");
			in = null;
			fos = new FileOutputStream(tmpFile);
			DAVResource spkres = new DAVResource(spkfileName,user,password);
			byte[] cont = spkres.getContents();
			in = new ByteArrayInputStream(cont);
			
			// The status is checked after getContents, so an unauthorized reply is reported with
			// the server's status message instead of being written to disk.
			if(spkres.getStatusCode() == 401) { //Unauthorized
				closeQuietly(fos);
				throw new SpkFileTransferException(spkres.getStatusMessage());
			}

		} catch (DAVException e) {
			closeQuietly(fos);
			throw new SpkFileTransferException(e);
		} catch (RemoteException e) {
			closeQuietly(fos);
			throw new SpkFileTransferException(e);
		} catch (IOException e) {
			closeQuietly(fos);
			throw new SpkFileTransferException(e);
		}

		if (in != null) {
			// Copies in 2048-byte chunks; for example, 5000 bytes take writes of 2048, 2048 and
			// 904 before read returns -1.
			byte[] b = new byte[2048];
			int n = 0;
			try {
				while ((n = in.read(b)) != -1) {
					fos.write(b, 0, n);
				}
			} catch (IOException e) {
				closeQuietly(fos);
				throw new SpkFileTransferException(e);
			}
        }

		String name = tmpFile.toString();
		try {
			in.close();
			fos.close();
		} catch (IOException e) {
			throw new SpkFileTransferException(e);
		}
		// The copy is removed only when the JVM exits, so the returned path stays usable until
		// then.
		tmpFile.deleteOnExit();
		return name;
	}

	/**
	 * A RemoteException gives an empty string rather than an error; MiningResults treats empty
	 * text the same as missing text.
	 */
	public String getText(String miningResultsKey, String entryName) {
		try {
			return mr.getText(miningResultsKey, entryName);
		} catch (RemoteException e) {
			return "";
		}
	}

	/**
	 * Used on failure paths so that an error while closing cannot replace the exception being
	 * thrown.
	 */
	private static void closeQuietly(FileOutputStream fos) {
		if (fos == null) {
			return;
		}
		try {
			fos.close();
		} catch (IOException e) {
			// ignored; the original failure is the one reported
		}
	}
}
