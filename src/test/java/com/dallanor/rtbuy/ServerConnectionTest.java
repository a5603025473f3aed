/*
 * Checks that SocketRTBuyClient sends messages framed as #code&body* and that the client rebuilds
 * whole messages from the socket, even when one read holds half a message and the next holds its
 * end plus another. The test opens a loopback ServerSocket, points serverIpPort at it, sends a
 * request and reads its exact bytes. It then writes two responses split mid-field, with a pause
 * between the writes. Each parsed Version reaches the listener set on ClientHandler, which
 * collects them into received.
 */
package com.dallanor.rtbuy;

import static org.junit.Assert.assertEquals;

import com.dallanor.rtbuy.dto.Version;
import com.dallanor.rtbuy.net.ClientHandler;
import com.dallanor.rtbuy.net.SocketRTBuyClient;

import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The server connection: framed messages reach the ClientHandler whole, however the reads split them. */
public class ServerConnectionTest extends AppTest {

    @Test
    public void messagesSplitOrJoinedAcrossReadsArriveWhole() throws Exception {
        List<Version> received = new ArrayList<>();
        ClientHandler.setUpdateVersionListener(received::add);
        // Port 0 takes any free port; a backlog of 1 is enough for the single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            RTBuyHtmlApplication.serverIpPort = "127.0.0.1:" + server.getLocalPort();
            SocketRTBuyClient.sendMsg("#28&{'system':'0'}*", app.clientHandler);
            try (Socket peer = server.accept()) {
                InputStream in = peer.getInputStream();
                // 19 is the byte length of the request string; the loop is needed because one read
                // may return fewer bytes.
                byte[] request = new byte[19];
                for (int n = 0; n < request.length; ) {
                    n += in.read(request, n, request.length - n);
                }
                assertEquals("#28&{'system':'0'}*", new String(request, StandardCharsets.UTF_8));

                OutputStream out = peer.getOutputStream();
                // Stops inside the key "context", so the first read ends mid-message.
                out.write("#28&{\"ver_code\":3,\"ver_name\":\"1.2\",\"con".getBytes(StandardCharsets.UTF_8));
                out.flush();
                // The pause makes the two writes likely to arrive as separate reads.
                Thread.sleep(200);
                // Finishes message one and carries all of message two, so one read holds a frame's
                // tail and a whole next frame.
                out.write(("text\":\"修复|优化\"}*#28&{\"ver_code\":4,\"ver_name\":\"1.3\"}*")
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
                // Polls up to 200 times 25 ms, about 5 s, running idle so posted callbacks reach
                // the listener.
                for (int i = 0; i < 200 && received.size() < 2; i++) {
                    Thread.sleep(25);
                    idle();
                }
            }
        }
        assertEquals(2, received.size());
        assertEquals(3, received.get(0).getVer_code());
        assertEquals("修复|优化", received.get(0).getContext());
        assertEquals("1.3", received.get(1).getVer_name());
    }
}
