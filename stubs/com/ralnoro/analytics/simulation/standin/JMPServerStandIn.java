/* Stand-in for the JMP statistics server that the simulation's JMPSimClient submits queries to
   (a host program, not rebuilt): it listens on 127.0.0.1 at the port the client uses (8007, or the
   first argument), reads each connection's request (a SimQuery document), prints it and answers
   with one line, "OK". It does no statistics. */
package com.ralnoro.analytics.simulation.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class JMPServerStandIn {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8007;
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("JMP server stand-in listening on 127.0.0.1:" + port);
        while (true) {
            Socket s = server.accept();
            try {
                InputStream in = s.getInputStream();
                ByteArrayOutputStream request = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; !request.toString("UTF-8").contains("</SimQuery>") && (n = in.read(buf)) > 0;) {
                    request.write(buf, 0, n);
                }
                System.out.println("request received:");
                System.out.println(request.toString("UTF-8"));
                System.out.flush();
                s.getOutputStream().write("OK\n".getBytes("UTF-8"));
                s.getOutputStream().flush();
            } catch (IOException ex) {
                System.out.println("connection ended: " + ex.getMessage());
            } finally {
                s.close();
            }
        }
    }
}
