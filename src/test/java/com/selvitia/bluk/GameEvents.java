package com.selvitia.bluk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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

    /**
     * Waits, letting the main looper run, until an event of the type (with key=value, where a key
     * is given) has arrived, and returns it.
     */
    Map<String, Object> await(String type, String key, Object value, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, Object> event : all()) {
                if (type.equals(event.get("type")) && (key == null || value.equals(event.get(key)))) {
                    return event;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no " + type + " event within " + millis + " ms");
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
