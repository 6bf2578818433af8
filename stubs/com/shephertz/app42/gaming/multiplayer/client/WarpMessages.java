/*
 * Part of a small working replacement for the AppWarp client SDK (not served), shared with the
 * stand-in server (appwarp.cloud.AppWarpServer): the wire format between them. A message is a
 * list of text fields, its first naming the request, result or notification; it travels as a
 * field count followed by each field in modified UTF-8. Where the server is, and so its port, is
 * the setting appwarp.host / appwarp.port (system properties; 127.0.0.1 and 12346 if unset).
 */
package com.shephertz.app42.gaming.multiplayer.client;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WarpMessages {
    public static final String HOST = System.getProperty("appwarp.host", "127.0.0.1");

    public static int port() {
        return Integer.getInteger("appwarp.port", 12346);
    }

    public static void write(DataOutputStream out, List<String> fields) throws IOException {
        synchronized (out) {
            out.writeInt(fields.size());
            for (String field : fields) {
                out.writeUTF(field);
            }
            out.flush();
        }
    }

    public static List<String> read(DataInputStream in) throws IOException {
        int count = in.readInt();
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            fields.add(in.readUTF());
        }
        return fields;
    }

    /** Adds a map's entries as key, value field pairs. */
    public static void addPairs(List<String> fields, Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            fields.add(entry.getKey());
            fields.add(String.valueOf(entry.getValue()));
        }
    }

    /** The key, value field pairs from index from on. */
    public static HashMap<String, Object> pairs(List<String> fields, int from) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = from; i + 1 < fields.size(); i += 2) {
            map.put(fields.get(i), fields.get(i + 1));
        }
        return map;
    }
}
