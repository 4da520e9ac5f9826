/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

import java.util.EventListener;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The servers of one client. While started, each active group tells the group listeners of a data
 * change at its update rate.
 */
public class LiveData {

	private final List<LiveDataServer> servers = new CopyOnWriteArrayList<LiveDataServer>();

	private final List<FTLDGroupListener> groupListeners = new CopyOnWriteArrayList<FTLDGroupListener>();

	private final List<FTLDServerListener> serverListeners = new CopyOnWriteArrayList<FTLDServerListener>();

	private Timer timer = null;

	public LiveDataServer addServer(String path) throws FTException {
		LiveDataServer server = new LiveDataServer(path);
		servers.add(server);
		return server;
	}

	public LiveDataServer getServer(FTLDServer ftldServer) {
		return servers.contains(ftldServer) ? (LiveDataServer) ftldServer : null;
	}

	public LiveDataGroup getGroup(FTLDGroup ftldGroup) {
		for (LiveDataServer server : servers) {
			if (server.getGroups().list().contains(ftldGroup)) {
				return (LiveDataGroup) ftldGroup;
			}
		}
		return null;
	}

	public synchronized void start() throws FTException {
		if (timer != null) {
			return;
		}
		timer = new Timer("LiveData", true);
		for (LiveDataServer server : servers) {
			for (final LiveDataGroup group : server.getGroups().list()) {
				if (!group.isActive()) {
					continue;
				}
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						for (FTLDGroupListener listener : groupListeners) {
							listener.dataChange(new FTLDGroupDataEvent(group));
						}
					}
				}, group.getUpdateRate(), group.getUpdateRate());
			}
		}
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public synchronized boolean isStarted() {
		return timer != null;
	}

	public void addEventListener(Class<?> listenerType, EventListener listener) {
		if (listenerType == FTLDGroupListener.class) {
			groupListeners.add((FTLDGroupListener) listener);
		} else if (listenerType == FTLDServerListener.class) {
			serverListeners.add((FTLDServerListener) listener);
		}
	}

	public void removeEventListener(Class<?> listenerType, EventListener listener) {
		groupListeners.remove(listener);
		serverListeners.remove(listener);
	}
}
