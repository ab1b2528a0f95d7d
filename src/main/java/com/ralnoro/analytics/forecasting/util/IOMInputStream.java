/*
 * Adapts an IBinaryStream to java.io.InputStream by pulling chunks of up to 500000 bytes into a
 * buffer and serving reads from it. read, skip and available share buffer, boffset and blen, and
 * getMore refills them once boffset reaches blen. An empty chunk sets eof, after which reads
 * return -1. Stream errors come back as IOException.
 */
package com.ralnoro.analytics.forecasting.util;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

import java.io.IOException;
import java.io.InputStream;

public class IOMInputStream extends InputStream
{
        private IBinaryStream inStream;
        private byte buffer[];
        private int blen;
        private int boffset=0;
        private boolean eof=false;
        private byte abyte[]= new byte[1];
    
        public IOMInputStream(IBinaryStream theStream)
        {
                inStream=theStream;
                buffer=null;
		blen=0;
        }

        public int available() throws IOException {
                if (buffer==null)
                {
                        getMore();
               	}
		return blen-boffset;
        }
        
        public void close() throws IOException
	{
		try {
			inStream.Close();
		} catch (GenericError e) {
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * Once eof is set this empties the buffer instead of reading again; otherwise it replaces the
	 * buffer and resets boffset to 0.
	 */
	private void getMore() throws IOException {
		OctetSeqHolder binIn= new OctetSeqHolder();
		
		if (eof) { // already at end of file.
			blen=0;
			boffset=0;
		}
		else {
			try {
				inStream.Read(500000, binIn);
			} catch (GenericError e) {
				throw new IOException(e.getMessage());
			}
			buffer=binIn.value;
			blen=buffer.length;
			boffset=0;
		}
	}
	public int read() throws IOException {
		if (read(abyte,0,1)>0)
			return abyte[0] & 0xff;
		else
			return -1;
        }
	
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	/**
	 * Copies one byte at a time and refills as needed; if the end is hit after some bytes were
	 * copied it returns that count, and the next call returns -1.
	 */
	public int read(byte[] b, int off, int len) throws IOException
	{
		if (eof)
			return -1;
		if (b== null)
			return -1;
		int i=0;
		for (i=0;i<len;i++) {
			if (boffset >= blen) {
				getMore();
				if (blen <= 0) {
					eof=true;
					return i > 0 ? i : -1;
				}
			}
			b[i+off]=buffer[boffset];
			boffset++;
		}
		return i;
        }
		
	public long skip(long n) throws IOException {
		long total=0;
		while (total<n) {
			if (boffset >= blen) {
				if (eof)
					break;
				getMore();
				if (blen <= 0) {
					eof=true;
					break;
				}
			}
			int k=(int)Math.min(n-total, (long)(blen-boffset));
			boffset+=k;
			total+=k;
		}
		return total;
        }
	
}
