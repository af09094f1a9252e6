/*
 * Part of the replacement of the app's servers: the rooms, seats, follows and likes, changed by
 * the signals the app publishes and listed by room.jsp and subscribe.jsp. Every reply carries
 * head.type of its request and result_code 200 on success; room events go to the others in the
 * room as the activities read them.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class Rooms {
    static final int SEATS = 8;
    static final int PAGE = 8;
    private static final int ROOM_OFF_GRACE = 10 * 1000;

    private final MiyuServer server;
    private final MqttBroker broker;
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private int opened;

    /** A room is its host's: its id is the host's user id. */
    static class Room {
        MiyuServer.User host;
        boolean open;
        long openTime, closedAt;
        int openOrder;
        String topic;
        int topicType;
        int hostMic;
        final Set<Integer> fans = new HashSet<>();
        final int[] seats = new int[SEATS];
        final Map<Integer, Integer> mic = new LinkedHashMap<>();
    }

    Rooms(MiyuServer server, MqttBroker broker) {
        this.server = server;
        this.broker = broker;
    }

    private static JsonObject signal(int type) {
        JsonObject head = new JsonObject();
        head.addProperty("type", type);
        JsonObject o = new JsonObject();
        o.add("head", head);
        return o;
    }

    private static JsonObject reply(int type, int resultCode) {
        JsonObject o = signal(type);
        o.addProperty("result_code", resultCode);
        return o;
    }

    private int seatOf(Room room, int userId) {
        for (int k = 0; k < SEATS; k++) {
            if (room.seats[k] == userId) return k;
        }
        return -1;
    }

    /** The room the user is in, as its host or on a seat. */
    private Room roomOf(int userId) {
        if (rooms.containsKey(userId) && rooms.get(userId).open) return rooms.get(userId);
        for (Room room : rooms.values()) {
            if (seatOf(room, userId) >= 0) return room;
        }
        return null;
    }

    private JsonObject userInRoom(Room room, int userId) {
        MiyuServer.User user = server.users.get(userId);
        JsonObject o = user.toJson(false);
        int seat = seatOf(room, userId);
        o.addProperty("position", seat < 0 ? 0 : 1 << seat);
        o.addProperty("mic_status", userId == room.host.id ? room.hostMic : room.mic.get(userId));
        o.addProperty("isfans", room.fans.contains(userId));
        return o;
    }

    private List<Integer> people(Room room) {
        List<Integer> ids = new ArrayList<>();
        ids.add(room.host.id);
        for (int id : room.seats) {
            if (id != 0) ids.add(id);
        }
        return ids;
    }

    JsonObject roomJson(Room room) {
        JsonObject o = new JsonObject();
        o.addProperty("id", room.host.id);
        o.addProperty("title", room.host.nick + "的房间");
        o.add("host", userInRoom(room, room.host.id));
        o.addProperty("topic", room.topic);
        o.addProperty("topic_type", room.topicType);
        o.addProperty("like_count", room.host.likeCount);
        o.addProperty("fans_count", room.fans.size());
        o.addProperty("isOpen", room.open);
        o.addProperty("open_time", room.openTime);
        o.addProperty("url_icon", room.host.headUrl);
        List<Integer> people = people(room);
        int male = 0;
        JsonArray guests = new JsonArray();
        for (int id : people) {
            if (server.users.get(id).gender == 1) male++;
            if (id != room.host.id) guests.add(userInRoom(room, id));
        }
        o.addProperty("maleCount", male);
        o.addProperty("femaleCount", people.size() - male);
        o.addProperty("max_online", people.size());
        o.addProperty("current_hot", people.size() + room.host.likeCount);
        o.addProperty("max_hot", people.size() + room.host.likeCount);
        o.add("online_user", guests);
        return o;
    }

    private void sendTo(Iterable<Integer> ids, int except, JsonObject signal) {
        for (int id : ids) {
            if (id != except) broker.send(id, signal.toString());
        }
    }

    /** A signal published by a logged-in user. */
    void onSignal(int from, String json) {
        JsonObject s = JsonParser.parseString(json).getAsJsonObject();
        int type = s.getAsJsonObject("head").get("type").getAsInt();
        Room mine = roomOf(from);
        JsonObject answer = reply(type, 200);
        switch (type) {
            case 1001: {
                if (mine != null && mine.host.id != from) leave(mine, from);
                Room room = rooms.get(from);
                if (room == null) {
                    room = new Room();
                    room.host = server.users.get(from);
                    rooms.put(from, room);
                } else if (System.currentTimeMillis() - room.closedAt > ROOM_OFF_GRACE) {
                    java.util.Arrays.fill(room.seats, 0);
                    room.mic.clear();
                }
                boolean reopened = !room.open;
                room.open = true;
                room.openTime = System.currentTimeMillis();
                room.openOrder = ++opened;
                answer.add("room", roomJson(room));
                if (reopened) {
                    JsonObject on = signal(4000);
                    on.addProperty("room", from);
                    sendTo(people(room), from, on);
                }
                break;
            }
            case 1002: {
                Room room = rooms.get(from);
                if (room == null || !room.open) {
                    answer = reply(type, 1004);
                    break;
                }
                close(room);
                break;
            }
            case 1003: {
                Room room = rooms.get(s.get("room").getAsInt());
                if (room == null || !room.open) {
                    answer = reply(type, 1004);
                    break;
                }
                if (mine != null && mine != room) leaveOrClose(mine, from);
                int seat = seatOf(room, from);
                for (int k = 0; seat < 0 && k < SEATS; k++) {
                    if (room.seats[k] == 0) seat = k;
                }
                if (seat < 0) {
                    answer = reply(type, 1006);
                    break;
                }
                room.seats[seat] = from;
                if (!room.mic.containsKey(from)) room.mic.put(from, 0);
                answer.add("room", roomJson(room));
                JsonObject join = signal(4006);
                join.add("user", userInRoom(room, from));
                join.add("room", roomJson(room));
                sendTo(people(room), from, join);
                break;
            }
            case 1005:
                if (mine != null && mine.host.id != from) leave(mine, from);
                break;
            case 1009:
            case 1013: {
                int target = s.get("target").getAsInt();
                if (mine == null || mine.host.id != from || seatOf(mine, target) < 0) {
                    answer = reply(type, 403);
                } else if (type == 1013) {
                    broker.send(target, signal(3005).toString());
                    leave(mine, target);
                } else {
                    boolean mute = s.get("mute").getAsBoolean();
                    mine.mic.put(target, mute ? mine.mic.get(target) | 2 : mine.mic.get(target) & ~2);
                    if (mute) {
                        JsonObject cmd = signal(3001);
                        cmd.add("room", roomJson(mine));
                        cmd.add("target", userInRoom(mine, target));
                        cmd.add("by", userInRoom(mine, from));
                        broker.send(target, cmd.toString());
                    }
                    muteEvent(mine, target);
                }
                break;
            }
            case 2000:
                if (mine != null) {
                    boolean mute = s.get("mute").getAsBoolean();
                    if (mine.host.id == from) {
                        mine.hostMic = mute ? mine.hostMic | 1 : mine.hostMic & ~1;
                    } else {
                        mine.mic.put(from, mute ? mine.mic.get(from) | 1 : mine.mic.get(from) & ~1);
                    }
                    muteEvent(mine, from);
                }
                return;
            case 1015:
                if (mine != null) {
                    JsonObject text = signal(4016);
                    text.add("from", userInRoom(mine, from));
                    text.add("content", s.get("content"));
                    text.add("timestamp", s.get("timestamp"));
                    sendTo(people(mine), 0, text);
                }
                break;
            case 1017:
                if (mine == null) {
                    answer = reply(type, 1004);
                } else {
                    mine.host.likeCount++;
                    answer.add("room", roomJson(mine));
                }
                break;
            case 1019: {
                Room room = rooms.get(s.get("room").getAsInt());
                boolean follow = s.get("status").getAsBoolean();
                if (room == null) {
                    answer = reply(type, 1004);
                } else if (follow) {
                    room.fans.add(from);
                } else {
                    room.fans.remove(from);
                }
                answer.addProperty("status", follow);
                break;
            }
            case 1021:
                if (mine == null || mine.host.id != from) {
                    answer = reply(type, 403);
                } else {
                    mine.topic = s.get("topic").getAsString();
                    mine.topicType = s.get("topic_type").getAsInt();
                    JsonObject update = signal(4018);
                    update.addProperty("topic", mine.topic);
                    update.addProperty("topic_type", mine.topicType);
                    sendTo(people(mine), 0, update);
                }
                break;
            default:
                // the clients' acknowledgements of commands (3001, 3005) need no answer
                return;
        }
        broker.send(from, answer.toString());
    }

    private void muteEvent(Room room, int userId) {
        JsonObject event = signal(4014);
        event.add("user", userInRoom(room, userId));
        sendTo(people(room), 0, event);
    }

    /** The room goes off for its guests; a reopen within the grace brings it back. */
    private void close(Room room) {
        room.open = false;
        room.closedAt = System.currentTimeMillis();
        JsonObject off = signal(4004);
        off.addProperty("room", room.host.id);
        sendTo(people(room), room.host.id, off);
    }

    /** The user leaves the room: the host as close would, a guest as quit would. */
    private void leaveOrClose(Room room, int userId) {
        if (room.host.id == userId) {
            close(room);
        } else {
            leave(room, userId);
        }
    }

    /** A user whose connection ended leaves the room they were in. */
    void gone(int userId) {
        Room mine = roomOf(userId);
        if (mine != null) leaveOrClose(mine, userId);
    }

    /** A guest leaves; the others are told. */
    private void leave(Room room, int userId) {
        JsonObject quit = signal(4008);
        quit.add("user", userInRoom(room, userId));
        room.seats[seatOf(room, userId)] = 0;
        room.mic.remove(userId);
        quit.add("room", roomJson(room));
        sendTo(people(room), userId, quit);
    }

    /**
     * room.jsp: the hall (1, the latest opened first), one room (2), followed rooms (6) and
     * search (7), in pages.
     */
    JsonObject roomJsp(Map<String, String> f) {
        List<Room> found = new ArrayList<>();
        String cursor = f.containsKey("cp") ? f.get("cp") : f.get("callback");
        switch (f.get("cmd")) {
            case "1": {
                int topic = f.containsKey("topic_type") ? Integer.parseInt(f.get("topic_type")) : 0;
                for (Room room : rooms.values()) {
                    if (room.open && (topic == 0 || room.topicType == topic)) found.add(room);
                }
                found.sort((a, b) -> b.openOrder - a.openOrder);
                break;
            }
            case "2":
                if (rooms.containsKey(Integer.parseInt(f.get("room_id")))) found.add(rooms.get(Integer.parseInt(f.get("room_id"))));
                cursor = null;
                break;
            case "6": {
                int user = Integer.parseInt(f.get("user_id"));
                for (Room room : rooms.values()) {
                    if (room.fans.contains(user)) found.add(room);
                }
                break;
            }
            case "7": {
                String keyword = f.get("keyword");
                for (Room room : rooms.values()) {
                    if (String.valueOf(room.host.id).equals(keyword) || (room.host.nick != null && room.host.nick.contains(keyword))) {
                        found.add(room);
                    }
                }
                break;
            }
            default:
                return MiyuServer.result(1);
        }
        return page(found, cursor);
    }

    /** subscribe.jsp: every room that somebody follows. */
    JsonObject followed() {
        List<Room> found = new ArrayList<>();
        for (Room room : rooms.values()) {
            if (!room.fans.isEmpty()) found.add(room);
        }
        return page(found, null);
    }

    /** A page of 8 from the cursor; callback is the next page's cursor, 0 at the end. */
    private JsonObject page(List<Room> found, String cursor) {
        int start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        int end = Math.min(found.size(), start + PAGE);
        if (start >= end) return MiyuServer.result(1);
        JsonObject o = MiyuServer.result(0);
        JsonArray data = new JsonArray();
        for (Room room : found.subList(start, end)) data.add(roomJson(room));
        o.add("data", data);
        o.addProperty("callback", end < found.size() ? end : 0);
        return o;
    }
}
