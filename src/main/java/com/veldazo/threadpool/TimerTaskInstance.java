/*
 * Periodically broadcasts a fixed method name to every registered callback, using a
 * java.util.Timer with this object as its scheduled task. Start() creates the timer and schedules
 * this task; on each tick run() sends every callback its own broadcast message while holding
 * syncLock, the same lock that guards registration, Start and stop. runStatus gates ticks, so a
 * tick after stop() sends nothing; stop() also cancels the timer, which ends its thread.
 */
package com.veldazo.threadpool;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 定时向所有注册的回调广播消息
 */
public class TimerTaskInstance extends TimerTask
{
	
	/**
	 * 是否运行
	 */
	private volatile boolean runStatus = false;
	
	/**
	 * 
	 * @Fields mainTimer : 主 Timer数据类型
	 */
	private Timer mainTimer = null;
	
	/**
	 * 毫秒计时
	 */
	private int periodMillinSeconds = 1000;
	
	/**
	 * @Fields syncLock : 同步锁
	 */
	private Lock syncLock = new ReentrantLock();
	
	/**
	 * 注册对象 引用列表
	 */
	private List<IThreadMessageCallBack> messageCallBackList = new ArrayList<IThreadMessageCallBack>();
	
	/**
	 * 需要 回调 触发的 方法
	 */
	private String callBackMethodName;
	
	/**
	 * periodMillinSeconds is the delay between ticks in milliseconds; callBackMethodName becomes
	 * the method name of every broadcast message.
	 */
	public TimerTaskInstance(int periodMillinSeconds, String callBackMethodName)
	{
		this.periodMillinSeconds = periodMillinSeconds;
		this.callBackMethodName = callBackMethodName;
	}
	
	/**
	 * 
	 * @Title: Start @Description: 开始 timer 工作
	 */
	public void Start()
	{
		try
		{
			syncLock.lock();
			
			runStatus = false;// 标志更新为不运行
			// Only the first Start creates and schedules a timer; while one exists, a repeat call
			// just sets runStatus back to true.
			if (mainTimer == null)
			{
				mainTimer = new Timer();
				// Delay 0 fires the first tick at once; schedule with a period is fixed-delay, so
				// a slow broadcast pushes later ticks back. A non-positive period makes schedule
				// throw, which lands in the catch below.
				mainTimer.schedule(this, 0, periodMillinSeconds);
			}
			runStatus = true;
			
		} catch (Exception ex)
		{
			// syncLock is reentrant, so stop() can take it again from this same thread.
			stop();// 如果这里有异常了 再去结束自己的timer如果还有的话
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	/**
	 * 
	 * @Title: registerCallback @Description: 注册一个回调
	 * @param messageCallBack
	 */
	public void registerCallback(IThreadMessageCallBack messageCallBack)
	{
		try
		{
			syncLock.lock();
			// Duplicates are judged by callback ID, so a second object with an ID already in the
			// list is not added.
			boolean isRegisted = false;
			for ( int i=0;i<this.messageCallBackList.size();i++)
			{
				IThreadMessageCallBack tempMessageCallBack = this.messageCallBackList.get(i);
				if (messageCallBack.getCallBackObjectID().equals(tempMessageCallBack.getCallBackObjectID()))
				{
					isRegisted = true;
					break;
				}
			}
			if(!isRegisted)
			{
				this.messageCallBackList.add(messageCallBack);
			}
		} catch (Exception e)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	public void cancelRegisterCallBack(IThreadMessageCallBack messageCallBack)
	{
		try
		{
			syncLock.lock();
			IThreadMessageCallBack existMessageCallBack = null;
			for ( int i=0;i<this.messageCallBackList.size();i++)
			{
				IThreadMessageCallBack tempMessageCallBack = this.messageCallBackList.get(i);
				if (messageCallBack.getCallBackObjectID().equals(tempMessageCallBack.getCallBackObjectID()))
				{
					existMessageCallBack = tempMessageCallBack; 
					break;
				}
			}
			if(existMessageCallBack!=null)
			{
				this.messageCallBackList.remove(existMessageCallBack);
			}
		} catch (Exception e)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	/**
	 * 
	 * @Title: stop
	 * @Description:
	 *          外界不再需要该定时器时 应该调用 stop进行关闭，因为该定时器独立于外部运行，不受注册对象是否存在的影响
	 */
	public void stop()
	{
		try
		{
			syncLock.lock();
			runStatus = false;// 标志更新
			
			if (mainTimer != null)
			{
				// cancel drops the pending ticks and lets the timer thread end; a tick already
				// running finishes first.
				mainTimer.cancel();
			}
			mainTimer = null;
		} catch (Exception ee)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	/**
	 * 定时触发：运行中时 向每个注册的回调发送一条广播消息，单个回调的异常不影响其他回调
	 */
	@Override
	public void run()
	{
		try
		{
			// Holding the lock for the whole broadcast makes register, cancel and stop wait until
			// every callback has returned.
			syncLock.lock();
			if (runStatus == false)
			{
				return;
			}
			for (int i =0;i<messageCallBackList.size();i++)
			{
				try
				{
					IThreadMessageCallBack tempMessageCallBack = messageCallBackList.get(i);
					// A new message per callback, with payload Boolean true and line code all, so
					// one callback changing its copy does not affect the others.
					MessageData messageData = new MessageData(true, callBackMethodName, "all");
					messageData.setBroadCast(true);
					tempMessageCallBack.asyncCallBack(messageData);
				} catch (Exception ee)
				{
				}
			}
		} catch (Exception e)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	/**
	 * @Title: isRunStatus @Description: 返回 此时定时器 的状态 返回true 表示 正在运行 false 表示没有 运行 处于关闭状态
	 * @return boolean
	 */
	public boolean isRunStatus()
	{
		return runStatus;
	}
}
