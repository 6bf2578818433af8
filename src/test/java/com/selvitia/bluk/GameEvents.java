package com.selvitia.bluk;

import com.yoyogames.runner.RunnerJNILib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The async events that reached the game since this object was made. */
final class GameEvents {
    private final int start = RunnerJNILib.events().size();

    List<Map<String, Object>> all() {
        List<Map<String, Object>> events = RunnerJNILib.events();
        return events.subList(start, events.size());
    }

    List<Object> types() {
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> event : all()) {
            types.add(event.get("type"));
        }
        return types;
    }

    Map<String, Object> last(String type) {
        Map<String, Object> found = null;
        for (Map<String, Object> event : all()) {
            if (type.equals(event.get("type"))) {
                found = event;
            }
        }
        return found;
    }
}
