/*
 * Besides extension calls, a script can open activities with start and drive the topmost one with
 * click, select, menu, back and recreate. These activities sit on a stack, and its top screen is
 * printed after each such command. Extension objects are made on first use from a class name under
 * com.selvitia.bluk and kept for the whole run, so state carries from one call to the next. The
 * main looper is idled after every line.
 */
package com.selvitia.bluk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the GameMaker runner's part and no more: starts RunnerActivity, reads extension calls from
 * the file named by -Dcalls, one a line (`Extension.Function arg ...`), calls each on one object
 * per extension class with its arguments as double or String ("" is empty text), and lets the main looper run so
 * posted work and async events happen. `wait TYPE` waits until an async event of that type has
 * been delivered; a line starting with # is a comment. Android's log goes to the output too.
 */
@RunWith(RobolectricTestRunner.class)
public class RunnerExample {
    /**
     * Ceiling for each wait line, set with -DwaitMillis and 60000 ms by default.
     */
    private static final long WAIT_MILLIS = Long.getLong("waitMillis", 60000);
    /**
     * One instance per extension class name, kept between lines.
     */
    private final Map<String, Object> extensions = new HashMap<>();
    /**
     * Created with the test object, before RunnerActivity is set up, so events from its startup
     * can also satisfy a wait.
     */
    private final GameEvents events = new GameEvents();
    /**
     * Activities opened by the script, with the one acted on and printed on top.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(RunnerActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Words split on whitespace, so an argument cannot contain spaces, and an empty
            // argument has to be written as "".
            String[] words = line.trim().split("\\s+");
            // A blank line leaves the first word empty.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            // The text after the first word, with its inner spacing kept, used as an event type, a
            // class name or a label to look for.
            String rest = line.trim().substring(words[0].length()).trim();
            switch (words[0]) {
                case "wait":
                    events.await(rest, null, null, WAIT_MILLIS);
                    break;
                case "start":
                    screens.push(Robolectric.buildActivity(classOf(rest)).setup());
                    break;
                case "click":
                case "select":
                case "menu":
                case "back":
                case "recreate":
                    act(words[0], rest);
                    break;
                default:
                    call(words);
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The screen prints only after start and the UI commands, since extension calls
            // contain a dot and wait is excluded.
            if (!screens.isEmpty() && !words[0].contains(".") && !words[0].equals("wait")) {
                showScreen();
            }
        }
    }

    /** Uses the screen on top as a person would; an activity it starts is launched as Android does. */
    private void act(String command, String what) {
        // Needs a screen on the stack from an earlier start or click.
        Activity activity = screens.peek().get();
        if (command.equals("back")) {
            activity.onBackPressed();
            // Only a finishing activity is popped and taken through pause, stop and destroy;
            // otherwise it stays on top.
            if (activity.isFinishing()) {
                screens.pop().pause().stop().destroy();
            }
            return;
        }
        if (command.equals("recreate")) {
            screens.peek().recreate();
            return;
        }
        if (command.equals("menu")) {
            Menu menu = shadowOf(activity).getOptionsMenu();
            for (int i = 0; i < menu.size(); i++) {
                if (menu.getItem(i).getTitle().toString().equals(what)) {
                    activity.onOptionsItemSelected(menu.getItem(i));
                    return;
                }
            }
            throw new AssertionError("no menu item " + what);
        }
        int nth = 1;
        // A trailing " #n" picks the nth match, e.g. "OK #2" looks for the second view reading
        // "OK".
        if (what.matches(".* #\\d+")) {
            nth = Integer.parseInt(what.substring(what.lastIndexOf('#') + 1));
            what = what.substring(0, what.lastIndexOf('#')).trim();
        }
        TextView button = shown(activity, what, nth);
        // For select, a view matching the text is not clicked; the code goes on to search the
        // spinners.
        if (command.equals("click") && button != null) {
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The intent the click asked to start is built into its activity with that intent and
            // pushed on top, as Android would launch it.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                screens.push(Robolectric.buildActivity(classOf(started.getComponent().getClassName()), started).setup());
            }
            return;
        }
        // Select picks the first entry whose string form equals the text, trying every shown
        // spinner in order.
        for (View view : shownViews(activity)) {
            if (command.equals("select") && view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (String.valueOf(spinner.getItemAtPosition(i)).equals(what)) {
                        spinner.setSelection(i);
                        return;
                    }
                }
            }
        }
        // Reached when click finds no view or select finds no matching spinner entry.
        throw new AssertionError("nothing to " + command + " reads " + what);
    }

    private static Class<? extends Activity> classOf(String className) {
        try {
            return Class.forName(className).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The nth shown text or button (from 1) that reads the text, or null. */
    public static TextView shown(Activity activity, String text, int nth) {
        for (View view : shownViews(activity)) {
            // nth counts down only on matching views, so nth 2 passes over the first match.
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && --nth == 0) {
                return (TextView) view;
            }
        }
        return null;
    }

    public static List<View> shownViews(Activity activity) {
        List<View> views = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), views);
        return views;
    }

    /**
     * The shown views in drawing order; a panel (a layout with a background) that covers its whole
     * parent hides the children drawn before it.
     */
    private static void collect(View view, List<View> views) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        views.add(view);
        // A spinner's children are not walked, so its selected-item view is not listed on its own;
        // showScreen prints the selection itself.
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            ViewGroup group = (ViewGroup) view;
            int first = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // The last visible, full-size child layout with a background (lists excepted)
                // counts as a covering panel: for children [A, P, B] with P matching, only P and B
                // are walked.
                if (child instanceof ViewGroup && !(child instanceof AdapterView) && child.getVisibility() == View.VISIBLE && child.getBackground() != null
                        && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
                    first = i;
                }
            }
            for (int i = first; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    /** Prints what the screen on top shows: its title, then each text, button and spinner. */
    private void showScreen() {
        Activity activity = screens.peek().get();
        List<View> views = shownViews(activity);
        StringBuilder screen = new StringBuilder("  screen " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\":");
        for (View view : views) {
            // Button is tested first because a Button is also a TextView; texts with no characters
            // are left out.
            if (view instanceof Button) {
                screen.append(" [").append(((Button) view).getText()).append("]");
            } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                screen.append(" | ").append(((TextView) view).getText());
            } else if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
                screen.append(" <").append(((Spinner) view).getSelectedItem()).append(">");
            }
        }
        System.out.println(screen);
    }

    private void call(String[] words) throws Exception {
        // "Ext.Func" splits at the first dot into a class simple name and a method name.
        String extension = words[0].substring(0, words[0].indexOf('.'));
        String function = words[0].substring(extension.length() + 1);
        Object target = extensions.get(extension);
        if (target == null) {
            // The extension class needs a public no-argument constructor.
            target = Class.forName("com.selvitia.bluk." + extension).getConstructor().newInstance();
            extensions.put(extension, target);
        }
        for (Method method : target.getClass().getMethods()) {
            // Takes the first public method with this name and argument count; overloads that
            // differ only in parameter types depend on the order getMethods happens to return.
            if (method.getName().equals(function) && method.getParameterCount() == words.length - 1) {
                Object[] args = new Object[words.length - 1];
                for (int i = 0; i < args.length; i++) {
                    // Double parameters are parsed from the text (e.g. "0.5" becomes 0.5); other
                    // parameters get the word as it is, and "" written as two quote marks becomes
                    // an empty string.
                    args[i] = method.getParameterTypes()[i] == double.class ? (Object) Double.parseDouble(words[i + 1])
                            : words[i + 1].equals("\"\"") ? "" : words[i + 1];
                }
                Object result = method.invoke(target, args);
                // Non-void results are printed, e.g. "returned 1.0".
                if (method.getReturnType() != void.class) {
                    System.out.println("  returned " + result);
                }
                return;
            }
        }
        // No method has this name with this number of arguments.
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }
}
