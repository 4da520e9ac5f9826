/*
 * Service contract of two calls, each taking a language code, a class name and a JSON string; one
 * returns BaseJsonData.
 */
package com.veldazo.webservice;

public interface IWinceJsonService{
	public BaseJsonData syncInvoke(int language,String className,String jsonString) throws Exception;
	public void syncInvokeNoResutrnValue(int language,String className,String jsonString) throws Exception;
	
}
