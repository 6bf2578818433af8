/*
 * Stand-in for the GameMaker runner's JNI bridge (the host engine is not rebuilt here).
 * ds_maps are kept in memory; an async event "reaches the game" by being printed and kept in
 * a list that the runner example and the tests read. Extension options are the game's own
 * settings, read from extension_options.properties; a system property of the same name
 * (Extension.Option) takes its place.
 */
package com.yoyogames.runner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RunnerJNILib {
    private static final List<Map<String, Object>> maps = new ArrayList<>();
    private static final List<Map<String, Object>> events = new ArrayList<>();
    private static Properties options;

    public static synchronized int jCreateDsMap(String[] keys, String[] values, double[] doubleValues) {
        maps.add(new LinkedHashMap<String, Object>());
        return maps.size() - 1;
    }

    public static synchronized void DsMapAddString(int map, String key, String value) {
        maps.get(map).put(key, value);
    }

    public static synchronized void DsMapAddDouble(int map, String key, double value) {
        maps.get(map).put(key, value);
    }

    public static synchronized void CreateAsynEventWithDSMap(int map, int eventId) {
        Map<String, Object> event = maps.get(map);
        events.add(event);
        System.out.println("async event " + eventId + " " + event);
    }

    /** The async events delivered so far, oldest first. */
    public static synchronized List<Map<String, Object>> events() {
        return new ArrayList<>(events);
    }

    public static synchronized String extOptGetString(String extension, String option) {
        if (options == null) {
            options = new Properties();
            try (InputStream in = RunnerJNILib.class.getResourceAsStream("/extension_options.properties")) {
                options.load(in);
            } catch (IOException | NullPointerException e) {
                throw new IllegalStateException("extension_options.properties is missing", e);
            }
        }
        String key = extension + "." + option;
        return System.getProperty(key, options.getProperty(key, ""));
    }
}
