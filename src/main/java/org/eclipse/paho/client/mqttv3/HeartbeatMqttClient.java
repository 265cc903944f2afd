/*
 * Adds a manual keep-alive to the synchronous MQTT client: heartbeat builds a ping request and a
 * new token, then hands both to the comms layer of the wrapped client.
 */
package org.eclipse.paho.client.mqttv3;

import com.example.mylibrary.common.ConsoleLog;

import org.eclipse.paho.client.mqttv3.internal.wire.MqttPingReq;

public class HeartbeatMqttClient extends MqttClient {
    public HeartbeatMqttClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverURI, clientId, persistence);
    }

    // Sends a PINGREQ without waiting for the response; returns whether it could be queued.
    public boolean heartbeat() {
        boolean sendSuccess = false;
        // A new token is created on every call and is never awaited.
        MqttDeliveryToken rootToken = new MqttDeliveryToken(getClientId());
        MqttPingReq pingMsg = new MqttPingReq();
        try {
            aClient.comms.sendNoWait(pingMsg, rootToken);
            sendSuccess = true;
        } catch (MqttException e) {
            ConsoleLog.error("run error: " + e.toString());	
            ConsoleLog.error("run error: " + e.getMessage());	
            ConsoleLog.error("run error: " + e.getStackTrace());	
            sendSuccess = false;
        }

        // True only means sendNoWait returned without throwing; a missing ping response is not
        // detected here.
        return sendSuccess;
    }
}
