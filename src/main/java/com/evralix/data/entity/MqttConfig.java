/*
 * MQTT connection settings; port is kept as text and the fields are package-private.
 */
package com.evralix.data.entity;

public class MqttConfig {
    String host;
    String port;
    int connectionTimeout;
    int keepAliveInterval;
}
