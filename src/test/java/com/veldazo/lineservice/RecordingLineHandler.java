package com.veldazo.lineservice;

import example.SampleLineHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The example's handler, also keeping each callback it receives for the tests to wait on.
 */
public class RecordingLineHandler extends SampleLineHandler {

	private static final List<Object[]> callbacks = new ArrayList<Object[]>();

	@Override
	protected void received(String callback, Object data, String text) {
		super.received(callback, data, text);
		synchronized (callbacks) {
			callbacks.add(new Object[] { getLineCode(), callback, data });
			callbacks.notifyAll();
		}
	}

	public static void clear() {
		synchronized (callbacks) {
			callbacks.clear();
		}
	}

	/**
	 * Waits up to the given time for a callback of that name, on that line, whose data passes the
	 * test, and returns its data.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T await(String lineCode, String callback, Predicate<T> test, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		synchronized (callbacks) {
			while (true) {
				for (Object[] item : callbacks) {
					if (item[0].equals(lineCode) && item[1].equals(callback) && test.test((T) item[2])) {
						return (T) item[2];
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					throw new AssertionError("no " + callback + " on line " + lineCode + " within " + millis + " ms");
				}
				callbacks.wait(left);
			}
		}
	}

	public static <T> T await(String lineCode, String callback) throws InterruptedException {
		return await(lineCode, callback, data -> true, 5000);
	}

	@SuppressWarnings("unchecked")
	public static <T> int count(String lineCode, String callback, Predicate<T> test) {
		synchronized (callbacks) {
			return (int) callbacks.stream()
					.filter(item -> item[0].equals(lineCode) && item[1].equals(callback) && test.test((T) item[2])).count();
		}
	}
}
