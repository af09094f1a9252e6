/*
 * Holds the shared server addresses: HTTPS endpoints for user, room and upload requests, and the
 * SSL broker address for MQTT.
 */
package com.evralix.data;

public interface WNService {
    public static final String URL_USER_REGISTER = "https://api.roomapp.example/user_info.jsp";
    public static final String URL_ROOM_INFOS = "https://api.roomapp.example/room.jsp";
    public static final String URL_MQTT_SERVER = "ssl://api.roomapp.example:8883";

    public static final String URL_FILE_UPLOAD = "https://api.roomapp.example/fileupload.jsp";
    public static final String URL_SEARCH_ROOM = "https://api.roomapp.example/room.jsp";
}
