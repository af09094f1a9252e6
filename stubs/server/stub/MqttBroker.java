/*
 * Part of the replacement of the app's servers: a minimal MQTT 3.1.1 broker of the packets the
 * app's client uses (connect, publish with the QoS 1 and 2 handshakes, ping, disconnect). A
 * client logs in with user name = user id and password = token; what it publishes goes to
 * MiyuServer.onSignal with the sender known by its connection, and the server's answers go
 * straight down the connections of the users concerned. A connection that ends, and that no newer
 * connection of its user replaced, takes its user out of the room they were in.
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

class MqttBroker {
    private final MiyuServer server;
    private final Map<Integer, Connection> online = new HashMap<>();

    MqttBroker(MiyuServer server) {
        this.server = server;
    }

    void start(int port, SSLContext tls) throws IOException {
        final ServerSocket socket = tls.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread("mqtt-accept") {
            @Override
            public void run() {
                while (true) {
                    try {
                        new Connection(socket.accept()).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
        System.out.println("[server] MQTT over TLS on 127.0.0.1:" + port);
    }

    synchronized boolean isOnline(int userId) {
        return online.containsKey(userId);
    }

    /** Publishes a signal to one user, at QoS 0 under the app's topic; false if not connected. */
    boolean send(int userId, String json) {
        Connection c;
        synchronized (this) {
            c = online.get(userId);
        }
        if (c == null) return false;
        byte[] topic = TOPIC;
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(topic.length >> 8);
        body.write(topic.length & 0xff);
        body.write(topic, 0, topic.length);
        body.write(payload, 0, payload.length);
        return c.write(0x30, body.toByteArray());
    }

    /** The topic the app publishes to; answers come down under it too. */
    private static final byte[] TOPIC = "sweetvoice".getBytes(StandardCharsets.UTF_8);

    private class Connection extends Thread {
        private final Socket socket;
        private final DataInputStream in;
        private final OutputStream out;
        private int userId;

        Connection(Socket socket) throws IOException {
            super("mqtt-connection");
            setDaemon(true);
            this.socket = socket;
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
        }

        synchronized boolean write(int header, byte[] body) {
            try {
                out.write(header);
                int length = body.length;
                do {
                    int digit = length % 128;
                    length /= 128;
                    out.write(length > 0 ? digit | 0x80 : digit);
                } while (length > 0);
                out.write(body);
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        private String string(DataInputStream data) throws IOException {
            byte[] bytes = new byte[data.readUnsignedShort()];
            data.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        }

        @Override
        public void run() {
            try {
                while (true) {
                    int header = in.readUnsignedByte();
                    int length = 0, shift = 0, digit;
                    do {
                        digit = in.readUnsignedByte();
                        length += (digit & 0x7f) << shift;
                        shift += 7;
                    } while ((digit & 0x80) != 0);
                    byte[] body = new byte[length];
                    in.readFully(body);
                    DataInputStream data = new DataInputStream(new java.io.ByteArrayInputStream(body));
                    switch (header >> 4) {
                        case 1:
                            if (!connect(data)) return;
                            break;
                        case 3: {
                            int qos = (header >> 1) & 3;
                            string(data);
                            int id = qos > 0 ? data.readUnsignedShort() : 0;
                            byte[] payload = new byte[data.available()];
                            data.readFully(payload);
                            if (qos == 1) write(0x40, new byte[]{(byte) (id >> 8), (byte) id});
                            if (qos == 2) write(0x50, new byte[]{(byte) (id >> 8), (byte) id});
                            try {
                                if (userId != 0) server.onSignal(userId, new String(payload, StandardCharsets.UTF_8));
                            } catch (RuntimeException e) {
                                // a signal the server can't read is dropped; the connection stays
                            }
                            break;
                        }
                        case 6:
                            write(0x70, body);
                            break;
                        case 12:
                            write(0xd0, new byte[0]);
                            break;
                        case 14:
                            return;
                        default:
                            break;
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                boolean gone;
                synchronized (MqttBroker.this) {
                    gone = online.get(userId) == this;
                    if (gone) online.remove(userId);
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                if (gone) server.gone(userId);
            }
        }

        /** Checks the login; a second connection of a user replaces the first. */
        private boolean connect(DataInputStream data) throws IOException {
            string(data);
            int level = data.readUnsignedByte();
            int flags = data.readUnsignedByte();
            data.readUnsignedShort();
            string(data);
            if ((flags & 0x04) != 0) {
                string(data);
                string(data);
            }
            String user = (flags & 0x80) != 0 ? string(data) : null;
            String password = (flags & 0x40) != 0 ? string(data) : null;
            MiyuServer.User who;
            synchronized (server) {
                who = user == null ? null : server.authorised(user, password);
            }
            if (level != 3 && level != 4) {
                write(0x20, new byte[]{0, 1});
                return false;
            }
            if (who == null) {
                write(0x20, new byte[]{0, 4});
                return false;
            }
            Connection old;
            synchronized (MqttBroker.this) {
                userId = who.id;
                old = online.put(userId, this);
            }
            if (old != null) {
                try {
                    old.socket.close();
                } catch (IOException ignored) {
                }
            }
            write(0x20, new byte[]{0, 0});
            return true;
        }
    }
}
