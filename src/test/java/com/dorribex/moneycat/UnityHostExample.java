/*
 * Replays a file of calls against a running game, reaching Java by reflection as a Unity script
 * would. For each call it prints the call, its return value, the log lines it produced and the
 * activities it started. Each call is found by class, method name and argument count; its text
 * arguments are converted to the parameter types, and it is invoked statically or on the activity.
 * Between calls the main looper idles until the log goes quiet, so replies that arrive later print
 * under the call that caused them.
 */
package com.dorribex.moneycat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Plays Unity's part: starts the game, then makes each call of the calls file (-Dunity.calls, one
 * "fully.qualified.Class.method|arg|arg..." a line, # starts a comment) by name, as Unity's
 * AndroidJavaClass and AndroidJavaObject do, and prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void playCalls() throws Exception {
		ActivityController<MainActivity> controller = GameHost.start();
		MainActivity activity = controller.get();
		// Prints what start itself logged.
		print(0);
		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(System.getProperty("unity.calls", "examples/unity-calls.txt")), "UTF-8"));
		for (String line; (line = in.readLine()) != null; ) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			// The -1 limit keeps trailing empty fields, so "a.B.m|" passes one empty string
			// argument.
			List<String> parts = Arrays.asList(line.split("\\|", -1));
			String name = parts.get(0);
			int dot = name.lastIndexOf('.');
			// The class name is everything before the last dot. Overloads are told apart only by
			// argument count.
			Method method = find(Class.forName(name.substring(0, dot)), name.substring(dot + 1), parts.size() - 1);
			Object[] args = new Object[parts.size() - 1];
			for (int i = 0; i < args.length; i++) {
				args[i] = convert(parts.get(i + 1), method.getParameterTypes()[i], activity);
			}
			System.out.println("> " + line);
			// The log size before the call marks where this call's output starts.
			int logged = ShadowLog.getLogs().size();
			Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
			if (method.getReturnType() != void.class) {
				System.out.println("  returns " + result);
			}
			// Idles in steps of at least 20 ms each. It stops once 25 steps in a row add no log
			// line, about half a second of quiet, or after 250 steps.
			for (int i = 0, quiet = 0; i < 250 && quiet < 25; i++) {
				int before = ShadowLog.getLogs().size();
				GameHost.idle();
				quiet = ShadowLog.getLogs().size() == before ? quiet + 1 : 0;
			}
			print(logged);
			// Drains every activity the call started, as the activity's shadow recorded them.
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
				System.out.println("  starts " + started + " " + started.getExtras());
			}
		}
		in.close();
		controller.pause().stop();
	}

	/**
	 * Returns the first public method, inherited ones included, with this name and arity.
	 * getMethods has no fixed order, so the choice among overloads of equal arity is unspecified.
	 */
	private static Method find(Class<?> c, String name, int arity) throws NoSuchMethodException {
		for (Method m : c.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == arity) {
				return m;
			}
		}
		throw new NoSuchMethodException(c.getName() + "." + name + " with " + arity + " arguments");
	}

	/**
	 * Parses the text for primitive int, long, float and boolean; any text but "true" in some case
	 * gives false. A Date is read as epoch milliseconds, and a Context parameter gets the
	 * activity. Every other type gets the text as is.
	 */
	private static Object convert(String arg, Class<?> type, MainActivity activity) {
		if (type == int.class) {
			return Integer.valueOf(arg);
		} else if (type == long.class) {
			return Long.valueOf(arg);
		} else if (type == float.class) {
			return Float.valueOf(arg);
		} else if (type == boolean.class) {
			return Boolean.valueOf(arg);
		} else if (type == Date.class) {
			return new Date(Long.parseLong(arg));
		} else if (type == android.content.Context.class) {
			return activity;
		}
		return arg;
	}

	/** Prints the Unity messages and log lines since the first'th. */
	private static void print(int first) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		for (ShadowLog.LogItem item : logs.subList(first, logs.size())) {
			System.out.println(("Unity".equals(item.tag) ? "  Unity " : "  log " + item.tag + ": ") + item.msg);
		}
	}
}
