/*
 * Keeps a process-wide map from machine code to FailoverRunInfo, guarded by one static lock so
 * lookups and updates from different threads never interleave. findByMachineCode returns null for
 * an unknown code. updateFailoverRunInfo creates the entry on first use and afterwards only
 * changes its master flag.
 */
package com.veldazo.webservice;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 对灾备Server信息进行存取
 * 
 *
 */
public class FailoverRunHelper {
	private static Lock syncLock = new ReentrantLock();

	private static Map<String, FailoverRunInfo> runInfos = new HashMap<String, FailoverRunInfo>();

	/**
	 * 通过机器编码找到灾备情况
	 * 
	 * @param machineCode
	 * @return
	 */
	public static FailoverRunInfo findByMachineCode(String machineCode) {
		try {
			syncLock.lock();

			if (runInfos.containsKey(machineCode)) {
				FailoverRunInfo target = runInfos.get(machineCode);
				return target;
			}
			return null;

		} catch (Exception e) {
			// Any exception while reading is reported as null, the same as a missing entry.
			return null;
		} finally {
			syncLock.unlock();
		}
	}

	/**
	 * 记录主从服务器切换信息
	 * 
	 * @param machineCode
	 * @param isMaster
	 */
	public static void updateFailoverRunInfo(String machineCode, boolean isMaster) {
		try {
			syncLock.lock();
			FailoverRunInfo target = null;
			if (runInfos.containsKey(machineCode)) {
				target = runInfos.get(machineCode);
				target.setMasterWebServerRunning(isMaster);
			} else {
				target = new FailoverRunInfo(machineCode, isMaster);
				runInfos.put(machineCode, target);
			}

		} catch (Exception e) {
		} finally {
			syncLock.unlock();
		}
	}
}
