/*
 * Stand-in for the shop's server, which can't be had here. It listens on this machine at the
 * address in src/main/res/raw/config and speaks the app's framed protocol (#command&json*):
 * command 28 is answered with the latest version that its data file (versions.tsv beside this
 * file) holds for the requested system. On the same port it answers HTTP GETs with the files that
 * stand beside the data file, such as the update package that a version's apk_url names.
 *
 * Run: java stubs/server/UpdateServer.java
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor binds the listening socket, start() hands each accepted connection to serve() on
 * its own thread, and close() shuts the listener and every socket still held in the shared open
 * set. serve() peeks at the first byte to pick a protocol: '#' loops readFrame() and answer()
 * until the stream ends, and any other byte gets one serveFile() reply. answer() rereads the data
 * file for each frame, so edits to it apply to the next request.
 */
public class UpdateServer implements Closeable {

    /**
     * Takes the word characters after a system key whose quotes are single or double and whose
     * value may be bare, so {"system":"1"} and {'system':1} both give 1.
     */
    private static final Pattern SYSTEM = Pattern.compile("['\"]system['\"]\\s*:\\s*['\"]?(\\w+)");

    private final ServerSocket serverSocket;
    private final File dataFile;
    /**
     * Concurrent because serve threads remove their own socket while close() may be iterating.
     */
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    public UpdateServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        serverSocket = new ServerSocket();
        // Must come before bind to take effect; it lets a restart rebind a port that recent
        // connections still hold.
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
    }

    /** Serves each connection on its own thread until close(). */
    public UpdateServer start() {
        // accept() throws once close() shuts the listener, and the return then ends this thread.
        Thread acceptor = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket socket = serverSocket.accept();
                    open.add(socket);
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "update-server");
        // A daemon thread does not keep the JVM alive, which is why main joins instead.
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
        // Closing each served socket makes its blocked read throw, ending that serve thread.
        for (Socket socket : open) {
            socket.close();
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            // Peeks one byte without consuming it, so the frame or request line still starts with
            // it; -1 means the client sent nothing and gets no reply.
            in.mark(1);
            int first = in.read();
            in.reset();
            if (first == '#') {
                String frame;
                while ((frame = readFrame(in)) != null) {
                    String reply = answer(frame);
                    // Null means an unknown command or no version for the system; nothing is
                    // written and the loop waits for the next frame.
                    if (reply != null) {
                        out.write(reply.getBytes(StandardCharsets.UTF_8));
                        out.flush();
                    }
                }
            } else if (first >= 0) {
                serveFile(in, out);
            }
        } catch (IOException e) {
            System.err.println("update server: " + e);
        } finally {
            // Runs on every exit path, so a failed connection leaves the open set too.
            open.remove(socket);
        }
    }

    /** Reads one #command&json* frame, or null at the end of the stream. */
    private static String readFrame(InputStream in) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        int b;
        // A frame ends at its first '*', which is kept; bytes left without one when the stream
        // ends are dropped.
        while ((b = in.read()) >= 0) {
            frame.write(b);
            if (b == '*') {
                return frame.toString(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    String answer(String frame) throws IOException {
        int amp = frame.indexOf('&');
        // The text between '#' and the first '&' must be exactly 28: "#28&{...}*" passes,
        // "#29&{...}*" gives null.
        if (!frame.startsWith("#") || amp < 0 || !"28".equals(frame.substring(1, amp))) {
            return null;
        }
        Matcher m = SYSTEM.matcher(frame);
        // Without a system key the lines for system 0 are used.
        String system = m.find() ? m.group(1) : "0";
        String[] latest = null;
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            // Columns are system, code, name, apk_url, date, context; -1 keeps trailing empty
            // fields, so an empty context still counts as six.
            String[] v = line.split("\t", -1);
            if (line.startsWith("#") || v.length < 6 || !v[0].equals(system)) {
                continue;
            }
            // Strict comparison keeps the earliest line among equal codes, e.g. codes 3, 5, 5 keep
            // the first 5.
            if (latest == null || Integer.parseInt(v[1]) > Integer.parseInt(latest[1])) {
                latest = v;
            }
        }
        if (latest == null) {
            return null;
        }
        return "#28&{\"ver_code\":" + Integer.parseInt(latest[1]) + ",\"ver_name\":" + quote(latest[2])
                + ",\"apk_url\":" + quote(latest[3]) + ",\"update_date\":" + quote(latest[4])
                + ",\"context\":" + quote(latest[5]) + "}*";
    }

    private static String quote(String s) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled: a"b becomes "a\"b".
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Answers GET /name with the file of that name beside the data file. */
    private void serveFile(InputStream in, OutputStream out) throws IOException {
        StringBuilder request = new StringBuilder();
        int b;
        // The check comes before each read, so nothing past the blank line ending the headers is
        // consumed.
        while (request.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0) {
            request.append((char) b);
        }
        String[] line = request.toString().split(" ");
        // From "GET /dl/app.apk HTTP/1.0", getName keeps only app.apk, looked up in the data
        // file's folder.
        File file = line.length > 1 ? new File(dataFile.getParentFile(), new File(line[1]).getName()) : null;
        if (file == null || !"GET".equals(line[0]) || !file.isFile()) {
            out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        // Every file is labelled as an Android package, whatever its content.
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/vnd.android.package-archive\r\nContent-Length: "
                + file.length() + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        try (InputStream data = new FileInputStream(file)) {
            data.transferTo(out);
        }
        out.flush();
    }

    /** The port of server.ip.port in the app's res/raw/config. */
    public static int configuredPort(File config) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(config)) {
            p.load(in);
        }
        String address = p.getProperty("server.ip.port");
        return Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
    }

    public static void main(String[] args) throws Exception {
        // Both paths are relative, so this runs from the project root.
        int port = configuredPort(new File("src/main/res/raw/config"));
        new UpdateServer(port, new File("stubs/server/versions.tsv")).start();
        System.out.println("update server listening on 127.0.0.1:" + port);
        // Blocks main for good, keeping the JVM alive for the daemon acceptor.
        Thread.currentThread().join();
    }
}
