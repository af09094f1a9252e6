package com.evralix.data;

public interface WNService {
    public static final String URL_USER_REGISTER = "http://api.roomapp.example/user_info.jsp";
    public static final String URL_ROOM_INFOS = "http://api.roomapp.example/room.jsp";
    public static final String URL_MQTT_SERVER = "tcp://api.roomapp.example:1883";

    public static final String URL_FILE_UPLOAD = "http://api.roomapp.example/fileupload.jsp";
    public static final String URL_SEARCH_ROOM = "http://api.roomapp.example/room.jsp";
}
