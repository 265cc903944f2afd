/*
 * Checks that HeartbeatMqttClient.heartbeat returns false before connecting and after
 * disconnecting, and true while connected. The broker is configured with port 0 and reports the
 * port it actually bound through getPort, which goes into the client's URI. Websockets and
 * persistence are off, and anonymous clients are allowed, so the client connects without
 * credentials.
 */
package org.eclipse.paho.client.mqttv3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.example.qsd.edictionary.AppTestBase;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.util.Properties;

import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;

/** Against a real MQTT broker (moquette, embedded) on a free loopback port. */
public class HeartbeatMqttClientTest extends AppTestBase {

    @Test
    public void heartbeatIsSentOnlyWhileConnected() throws Exception {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", "0");
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("allow_anonymous", "true");
        Server broker = new Server();
        broker.startServer(new MemoryConfig(config));
        try {
            HeartbeatMqttClient client = new HeartbeatMqttClient("tcp://127.0.0.1:" + broker.getPort(), "edict-test", new MemoryPersistence());
            assertFalse(client.heartbeat());
            client.connect();
            assertTrue(client.heartbeat());
            client.disconnect();
            assertFalse(client.heartbeat());
            client.close();
        } finally {
            broker.stopServer();
        }
    }
}
