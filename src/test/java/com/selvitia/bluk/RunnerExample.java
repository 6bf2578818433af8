package com.selvitia.bluk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yoyogames.runner.RunnerJNILib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Does the GameMaker runner's part and no more: starts RunnerActivity, reads extension calls from
 * the file named by -Dcalls, one a line (`Extension.Function arg ...`), calls each on one object
 * per extension class with its arguments as double or String, and lets the main looper run so
 * posted work and async events happen. `wait TYPE` waits until an async event of that type has
 * been delivered; a line starting with # is a comment. Android's log goes to the output too.
 */
@RunWith(RobolectricTestRunner.class)
public class RunnerExample {
    private static final long WAIT_MILLIS = Long.getLong("waitMillis", 60000);
    private final Map<String, Object> extensions = new HashMap<>();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(RunnerActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words[0].equals("wait")) {
                waitFor(words[1]);
            } else {
                call(words);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void call(String[] words) throws Exception {
        String extension = words[0].substring(0, words[0].indexOf('.'));
        String function = words[0].substring(extension.length() + 1);
        Object target = extensions.get(extension);
        if (target == null) {
            target = Class.forName("com.selvitia.bluk." + extension).getConstructor().newInstance();
            extensions.put(extension, target);
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(function) && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    args[i] = method.getParameterTypes()[i] == double.class ? (Object) Double.parseDouble(words[i + 1]) : words[i + 1];
                }
                Object result = method.invoke(target, args);
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned " + result);
                }
                return;
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }

    private void waitFor(String type) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, Object> event : RunnerJNILib.events()) {
                if (type.equals(event.get("type"))) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type + " event within " + WAIT_MILLIS + " ms");
    }
}
