package com.veldazo.threadpool;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 固定数量工作线程的消息池，同一产线 code 的回调分配到同一个工作线程
 */
public class FixCountThreadMessageFIFOPool
{
	private FixCountThreadMessageFIFOPool(int workThreadCount)
	{
		this.workThreadCount = workThreadCount;
	}
	
	/**
	 * A count of zero or less starts no workers, so every registration returns early and nothing
	 * is delivered.
	 */
	public static FixCountThreadMessageFIFOPool Create(int workThreadCount)
	{
		FixCountThreadMessageFIFOPool threadPool = new FixCountThreadMessageFIFOPool(workThreadCount);
		return threadPool;
	}
	
	private List<ThreadMessageFIFO> workThreadMessageFIFOList = new ArrayList<ThreadMessageFIFO>();// 工作对象 队列
	
	/**
	 * @Fields registerDataMapThreadList : 注册的对象 与 线程的映射
	 */
	private List<RegisterDataMapThread> registerDataMapThreadList = new ArrayList<RegisterDataMapThread>();
	
	private volatile boolean runStatus = false;// 是否运行中
	
	private volatile int workThreadCount;// 并发线程数量
	
	/**
	 * @Fields syncLock : 同步锁
	 */
	private Lock syncLock = new ReentrantLock();
	
	/**
	 * 
	 * @Title: start @Description: 启动工作线程
	 */
	public void start()
	{
		try
		{
			syncLock.lock();// 加锁
			
			// Calling start again replaces all workers, because innerStart stops and clears the
			// current ones first.
			runStatus = false;// 标志更新为不运行
			// 启动自身
			innerStart();
			
		} catch (Exception e)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	/**
	 * 
	 * @Title: stop @Description: 停止工作线程
	 */
	public void stop()
	{
		try
		{
			syncLock.lock();
			// 结束自身
			innerStop();
		} catch (Exception e)
		{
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
			
			innerRegisterCallback(messageCallBack);
			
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
			innerCancelRegisterCallback(messageCallBack);
		} catch (Exception e)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	/**
	 * 
	 * @Title: postData
	 * @Description:
	 *          post 一个数据 到该数据产线 code 已映射的工作线程中去，没有映射的 code 不发送
	 * @param data
	 */
	public void postData(MessageData data)
	{
		// Unlocked read of the volatile flag: data posted while stopped is dropped without error.
		if (runStatus == false)
		{
			return;
		}
		try
		{
			syncLock.lock();
			// Data reaches only the worker mapped to its line code; codes that were never
			// registered are dropped.
			RegisterDataMapThread existRegisterDataMapThread = findRegisterDataMapThreadByCode(data.getLineCode());
			if (existRegisterDataMapThread != null)
			{
				ThreadMessageFIFO threadMessageFIFO = findByMessageFIFOID(existRegisterDataMapThread.getMessageFIFOID());
				if (threadMessageFIFO != null)
				{
					threadMessageFIFO.postData(data);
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
	 * 函数内部 启动
	 * 
	 * @Title: innerStart @Description: 函数内部 开始
	 */
	protected void innerStart()
	{
		innerStop();
		int tempWorkThreadCount = this.workThreadCount;
		// 添加一个工作 线程对象
		for (int i = 0; i < tempWorkThreadCount; i++)
		{
			ThreadMessageFIFO workThreadMessageFIFO = new ThreadMessageFIFO();// 新建一个工作线程
			workThreadMessageFIFO.start();// 启动执行线程
			workThreadMessageFIFOList.add(workThreadMessageFIFO);// 添加到队列
		}
		// Set only once the list is complete, because postData reads this flag without the lock.
		runStatus = true;// 状态运行
	}
	
	/**
	 * 函数内部 停止
	 * 
	 * @Title: innerStop @Description: 函数内部 停止
	 */
	protected void innerStop()
	{
		// Cleared first so postData rejects new data before the workers are stopped.
		runStatus = false;// 状态停止
		// 停止所有工作线程
		if (workThreadMessageFIFOList == null || workThreadMessageFIFOList.size() == 0)
		{
			return;
		}
		for (ThreadMessageFIFO workThreadMessageFIFO : workThreadMessageFIFOList)// 执行停止
		{
			// This only queues a close message and does not wait for the worker thread to end;
			// messages queued there before it are still delivered.
			workThreadMessageFIFO.stop();
		}
		workThreadMessageFIFOList.clear();
		// The mappings name the workers just cleared; a later registration is placed afresh.
		registerDataMapThreadList.clear();
	}
	
	protected void innerRegisterCallback(IThreadMessageCallBack messageCallBack)
	{
		// Exceptions, such as from a null callback, are swallowed and the registration is skipped.
		try {
			// 0.如果已经关闭了所有的线程 则不进行注册 直接返回
			if (workThreadMessageFIFOList == null || workThreadMessageFIFOList.size() == 0)
			{
				return;
			}
			//如果该产线code被注册过 那么直接注册到 已经存在的 线程中
			RegisterDataMapThread existRegisterDataMapThread = findRegisterDataMapThreadByCode(messageCallBack.getLineCode());
			if (existRegisterDataMapThread != null)
			{
				ThreadMessageFIFO threadMessageFIFO = findByMessageFIFOID(existRegisterDataMapThread.getMessageFIFOID());
				if (threadMessageFIFO != null)
				{
					threadMessageFIFO.registerCallback(messageCallBack);
				}
			}
			else
			{
				//1.计算当前注册总用量最小的 工作线程
				ThreadMessageFIFO threadMessageFIFO = getMinUseCountThreadMessageFIFO();
				//2.记录 被注册的对象 和 工作线程 的映射关系
				RegisterDataMapThread registerDataMapThread = new RegisterDataMapThread(messageCallBack.getLineCode(), threadMessageFIFO.getID());
				// The mapping is fixed at the first registration of a code; later callbacks with
				// that code join this worker even if it becomes the busiest.
				registerDataMapThreadList.add(registerDataMapThread);
				//3.把注册的对象 注册到 这个工作线程
				if (threadMessageFIFO != null)
				{
					threadMessageFIFO.registerCallback(messageCallBack);
				}
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * 
	 * @Title: findRegisterDataMapThreadByCode @Description: 根据code 返回 节点
	 * @param code
	 * @return RegisterDataMapThread
	 */
	private RegisterDataMapThread findRegisterDataMapThreadByCode(String code)
	{
		for (int i = 0; i < registerDataMapThreadList.size(); i++)
		{
			RegisterDataMapThread registerDataMapThread = registerDataMapThreadList.get(i);
			if (Objects.equals(registerDataMapThread.getCode(),code))
			{
				return registerDataMapThread;
			}
		}
		return null;
	}
	/**
	 * 
	 * @Title: getMinUseCountThreadMessageFIFO @Description: 获取 最小用量的 工作线程
	 * @return ThreadMessageFIFO
	 */
	private ThreadMessageFIFO getMinUseCountThreadMessageFIFO()
	{
		if (workThreadMessageFIFOList != null && workThreadMessageFIFOList.size() != 0)
		{
			ThreadMessageFIFO existThreadMessageFIFO = null;
			for (int i = 0; i < workThreadMessageFIFOList.size(); i++)
			{
				ThreadMessageFIFO threadMessageFIFO = workThreadMessageFIFOList.get(i);
				if (existThreadMessageFIFO == null)
				{
					existThreadMessageFIFO = threadMessageFIFO;
				}
				else
				{
					// Strict comparison keeps the earliest worker on ties, e.g. counts 2, 1, 1
					// pick the second worker.
					if(existThreadMessageFIFO.getRegisteMessageCallBackCount()>threadMessageFIFO.getRegisteMessageCallBackCount())
					{
						existThreadMessageFIFO = threadMessageFIFO;
					}
				}
			}
			return existThreadMessageFIFO;
		}
		return null;
	}
	/**
	 * 
	 * @Title: findByMessageFIFOID @Description: 根据 messageFIFOID 查询 messageFifo
	 * @param messageFIFOID
	 * @return ThreadMessageFIFO
	 */
	private ThreadMessageFIFO findByMessageFIFOID(String messageFIFOID)
	{
		if (workThreadMessageFIFOList != null && workThreadMessageFIFOList.size() != 0)
		{
			for (int i = 0; i < workThreadMessageFIFOList.size(); i++)
			{
				ThreadMessageFIFO threadMessageFIFO = workThreadMessageFIFOList.get(i);
				if (threadMessageFIFO.getID().equals(messageFIFOID))
				{
					return threadMessageFIFO;
				}
			}
			return null;
		}
		return null;
	}
	/**
	 * 
	 * @Title: innerCancelRegisterCallback 
	 * @Description: 函数包含 取消注册一个回调
	 * @param messageCallBack 
	 */
	protected void innerCancelRegisterCallback(IThreadMessageCallBack messageCallBack)
	{
		try
		{
			// 0.如果已经关闭了所有的线程 则不进行取消注册 直接返回
			if (workThreadMessageFIFOList == null || workThreadMessageFIFOList.size() == 0)
			{
				return;
			}
			//如果该产线code被注册过 那么从 对应的 线程中 取消注册 并移除映射
			RegisterDataMapThread existRegisterDataMapThread = findRegisterDataMapThreadByCode(messageCallBack.getLineCode());
			if (existRegisterDataMapThread != null)
			{
				ThreadMessageFIFO threadMessageFIFO = findByMessageFIFOID(existRegisterDataMapThread.getMessageFIFOID());
				if (threadMessageFIFO != null)
				{
					threadMessageFIFO.cancelRegisterCallBack(messageCallBack);
				}
				// The mapping is dropped once no callback of this code is left on its worker; a
				// later registration of the code is then placed afresh by load.
				if (threadMessageFIFO == null || !threadMessageFIFO.isRegistedLineCode(messageCallBack.getLineCode()))
				{
					registerDataMapThreadList.remove(existRegisterDataMapThread);
				}
			}
		} catch (Exception e)
		{
			
		}
	}

	/**
	 * 
	 * @Title: isRunStatus 
	 * @Description: 返回 工作线程 的运行状态
	 * @return boolean
	 */
	public boolean isRunStatus() {
		return runStatus;
	}
	
	
	
}
