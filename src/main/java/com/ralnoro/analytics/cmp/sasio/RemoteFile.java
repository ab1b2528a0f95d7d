package com.ralnoro.analytics.cmp.sasio;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/** Represents a Remote (i.e. UNIX or Server-Side) file using a 
 *  java.io.File underlying access structure. A RemoteFile is synonymous to a 
 *  java.io.File in that it isn't using an actual copy of a file, but instead 
 *  represents a File-Type. 
 *  
 *  This class adds filtered transport mechanisms for directory and file objects
 *  to and from the remote file system.
 *  @see com.ralnoro.analytics.cmp.sasio.DefaultFile
 */

public class RemoteFile extends DefaultFile {

    /** Downloads a remote file or directory using a mode to be used for transfered.
     * @param client
     * @param mode BINARY or TEXT
     * @return the saved Path
     * @throws IOException
     */
    public File download( File client, int mode ) throws IOException {
        return download(client, null, mode);
    }

    /** Downloads a remote file or directory using a filter and a mode to be used.
     * @param client
     * @param filter
     * @param mode BINARY or TEXT
     * @return the saved Path 
     * @throws IOException
     */
    public File download( File client, FileFilter filter, int mode ) throws IOException {
        // Downloading a directory needs client to be an existing local directory. Otherwise an
        // IOException carries the client path.
        if( isDirectory() ){
            if( !client.isDirectory() ){
                throw new IOException(client.getAbsolutePath());//client not a directory
            }
            client.mkdirs();
            File[] serverFiles = listFiles(filter);
            for( int i=0; serverFiles != null && i<serverFiles.length; i++ ){
                // listFiles of a RemoteFile is expected to return RemoteFile entries; any other
                // type fails this cast. Files are downloaded into client, subdirectories into
                // same-named child directories of client.
                RemoteFile serverFile = (RemoteFile)serverFiles[i];
                File target = serverFile.isDirectory() ? new File(client, serverFile.getName()) : client;
                target.mkdirs();
                serverFile.download(target, filter, mode);
            }
        }else if( client.isDirectory() ){//ignore filter
            client.mkdirs();
            File clientFile = new File(client, getName());
            download(clientFile, filter, mode);
        }else{
            // len first sets the buffer size and is then reused as the count of each read.
            int len = 1024;
            FileSystem fs = getFileSystem();
            switch( mode ){
            // Mode 1 copies characters, and the local file is written in the platform default
            // charset. Every other mode value copies bytes unchanged.
            case 1: // text mode
                Reader reader = new BufferedReader(fs.getFileReader(this), len);
                try {
                    Writer writer = new BufferedWriter(new FileWriter(client), len);
                    try {
                        char chars[] = new char[len];
                        while( (len=reader.read(chars, 0, chars.length)) > -1 ){
                            writer.write(chars, 0, len);
                        }
                    } finally {
                        writer.close();
                    }
                } finally {
                    reader.close();
                }
                break;
            default:
                InputStream is = new BufferedInputStream(fs.getFileInputStream(this), len);
                try {
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(client), len);
                    try {
                        byte bytes[] = new byte[len];
                        while( (len=is.read(bytes, 0, bytes.length)) > -1 ){
                            os.write(bytes, 0, len);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            }
        }
        // Returns the argument as passed, which is the directory itself when a directory was
        // given.
        return client;
    }

    /** Uploads a File or directory using a mode to be used.
     * @param client the file on the client system to upload to the remote.
     * @param mode BINARY or TEXT
     * @return the saved RemoteFile
     * @throws IOException
     */
    public File upload( File client, int mode ) throws IOException {
        return upload(client, null, mode);
    }

    /** Uploads a File or directory using a filter and a mode to be used for transfered.
     * @param client
     * @param filter
     * @param mode BINARY or TEXT
     * @return the saved RemoteFile
     * @throws IOException
     */
    public File upload( File client, FileFilter filter, int mode ) throws IOException {
        // Uploading a local directory needs this remote file to be a directory. Otherwise an
        // IOException carries its path.
        if( client.isDirectory() ){
            if( !isDirectory() ){
                throw new IOException(getAbsolutePath());//file is not a directory
            }
            mkdirs();//make the directory
            // The filter applies to the local listing. Files are uploaded into this directory,
            // subdirectories into same-named child directories of it.
            File clientFiles[] = client.listFiles(filter);
            for( int i=0; clientFiles != null && i<clientFiles.length; i++ ){
                File clientFile = clientFiles[i];
                if( clientFile.isDirectory() ){
                    RemoteFile serverDir = (RemoteFile)
                        getFileSystem().createFile(this, clientFile.getName());
                    serverDir.mkdirs();
                    serverDir.upload(clientFile, filter, mode);
                }else{
                    upload(clientFile, filter, mode);
                }
            }
        }else if( isDirectory() ){//ignore filter
            mkdirs();//make the directory but upload client to this directory
            RemoteFile serverFile = (RemoteFile)
                getFileSystem().createFile(this, client.getName());
            serverFile.upload(client, filter, mode);
        }else{
            int len = 1024;
            FileSystem fs = getFileSystem();
            switch( mode ){
            // Mode 1 reads the local file as characters in the platform default charset. Every
            // other mode value copies bytes unchanged.
            case 1: // text mode
                Writer writer = new BufferedWriter(fs.getFileWriter(this), len);
                try {
                    Reader reader = new BufferedReader(new FileReader(client), len);
                    try {
                        char chars[] = new char[len];
                        while( (len=reader.read(chars, 0, chars.length)) > -1 ){
                            writer.write(chars, 0, len);
                        }
                    } finally {
                        reader.close();
                    }
                } finally {
                    writer.close();
                }
                break;
            default:
                OutputStream os = new BufferedOutputStream(fs.getFileOutputStream(this), len);
                try {
                    InputStream is = new BufferedInputStream(new FileInputStream(client), len);
                    try {
                        byte bytes[] = new byte[len];
                        while( (len=is.read(bytes, 0, bytes.length)) > -1 ){
                            os.write(bytes, 0, len);
                        }
                    } finally {
                        is.close();
                    }
                } finally {
                    os.close();
                }
            }
        }

        // Returns this even when the content went into a child file.
        return this;
    }
}
