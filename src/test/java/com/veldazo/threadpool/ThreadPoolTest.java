/*
 * Checks the message FIFO and the fixed-count pool with a Recorder callback that stores the method
 * name of each message it is handed. Each test posts MessageData, then polls the recorder for up
 * to about two seconds and asserts on what arrived.
 */
package com.veldazo.threadpool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The message FIFO and the fixed-count pool that carry every line's messages.
 */
class ThreadPoolTest {

	/**
	 * Each test builds its own instances, so no recorder or pool state carries over between tests;
	 * the copy-on-write list lets await read while deliveries may still be adding to it.
	 */
	private static class Recorder extends BaseThreadMessageCallBack {

		private final List<String> received = new CopyOnWriteArrayList<String>();

		Recorder(String lineCode) {
			setLineCode(lineCode);
		}

		@Override
		public void asyncCallBack(MessageData data) {
			// A message named slow holds the callback for 300 ms so that later posts and stop land
			// while it is still busy; an interrupt only ends that wait early.
			if (data.getMethodName().equals("slow")) {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}
			}
			received.add(data.getMethodName());
		}

		/**
		 * Polls every 20 ms, at most 100 times (about 2 s), then fails, naming what was received
		 * so far.
		 */
		void await(String methodName) throws InterruptedException {
			for (int i = 0; i < 100 && !received.contains(methodName); i++) {
				Thread.sleep(20);
			}
			assertTrue(received.contains(methodName), methodName + " not received: " + received);
		}
	}

	@Test
	void aMessagePostedBeforeStopIsDeliveredWhileTheWorkerIsBusy() throws Exception {
		ThreadMessageFIFO fifo = new ThreadMessageFIFO();
		Recorder recorder = new Recorder("A01");
		fifo.registerCallback(recorder);
		fifo.start();
		fifo.postData(new MessageData(null, "slow", "A01"));
		// The 50 ms pause lets the worker take slow first, so innerStop is queued and stop is
		// called while it sleeps; the test expects innerStop to be delivered anyway.
		Thread.sleep(50);
		fifo.postData(new MessageData(null, "innerStop", "A01"));
		fifo.stop();
		recorder.await("innerStop");
	}

	@Test
	void aCodeRegisteredAgainAfterARestartReceivesItsData() throws Exception {
		FixCountThreadMessageFIFOPool pool = FixCountThreadMessageFIFOPool.Create(2);
		pool.start();
		pool.registerCallback(new Recorder("A01"));
		// The first A01 recorder stays registered across stop and start; the test expects a fresh
		// registration of the same code after the restart to receive the data.
		pool.stop();
		pool.start();
		Recorder again = new Recorder("A01");
		pool.registerCallback(again);
		pool.postData(new MessageData(null, "data", "A01"));
		again.await("data");
		pool.stop();
	}

	@Test
	void cancellingOneOfTwoCallbacksOfACodeKeepsTheOther() throws Exception {
		FixCountThreadMessageFIFOPool pool = FixCountThreadMessageFIFOPool.Create(2);
		pool.start();
		Recorder old = new Recorder("A01");
		Recorder kept = new Recorder("A01");
		pool.registerCallback(old);
		pool.registerCallback(kept);
		// Both recorders share line code A01 and only old is cancelled; the test expects kept
		// still to receive the data while old receives nothing.
		pool.cancelRegisterCallBack(old);
		pool.postData(new MessageData(null, "data", "A01"));
		kept.await("data");
		assertTrue(old.received.isEmpty());
		pool.stop();
	}
}
