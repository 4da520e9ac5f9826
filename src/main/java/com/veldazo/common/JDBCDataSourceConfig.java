/*
 * Loads the database user name, password, driver and url from a properties file and keeps them in
 * one static instance shared by every caller. loadDataSourceConfig holds syncLock for the whole
 * check, read, validate and store sequence, so concurrent first callers read the file once and
 * later callers get the cached object. A value that fails the StringHelper.isNullOrEmpty check
 * throws before anything is stored, so the next call reads the file again.
 */
package com.veldazo.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * @description 
 *		JDBC数据链接配置类
 */

public class JDBCDataSourceConfig {

	/**
	 * 登录用户名
	 */
	private String userName;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 登录密码
	 */
	private String passWord;
	
	/**
	 * 数据库驱动
	 */
	private String driver;
	
	/**
	 * 数据库链接地址
	 */
	private String url;
	
	/**
	 * Cached result; stays null until one load passes all four checks.
	 */
	private static JDBCDataSourceConfig dataSourceConfig = null;
	private static Lock syncLock = new ReentrantLock();

	/**
	 * 
	 * @description 
	 *		读取JDBC数据库链接配置信息
	 * @return JDBCDataSourceConfig jdbc数据库链接配置实体类
	 * @throws Exception
	 */
	public static JDBCDataSourceConfig loadDataSourceConfig() throws Exception{

		try {

			// Taken before the null check so two threads cannot both see null and both read the
			// file; released in finally on every path, including the early return and thrown
			// exceptions.
			syncLock.lock();

			if (dataSourceConfig != null) {

				return dataSourceConfig;
			}
			
			JDBCDataSourceConfig tempDataSourceConfig = new JDBCDataSourceConfig();
			
			Properties properties = new Properties();
			// Relative path, resolved against the process working directory.
			File file = new File("confing/jdbc.properties");

			try (InputStream inputStream = new FileInputStream(file)) {

				properties.load(inputStream);
			}

			String userName = properties.getProperty("username");

			String passWord = properties.getProperty("password");

			String driver = properties.getProperty("driver");

			String url = properties.getProperty("url");

			// Checks run in the order user name, password, driver, url, so only the first missing
			// key is reported.
			if (StringHelper.isNullOrEmpty(userName)) {

				throw new Exception("数据库连接字符串,未输入有效的用户名");
			}
			
			if (StringHelper.isNullOrEmpty(passWord)) {

				throw new Exception("数据库连接字符串,未输入有效的密码");
			}
			
			if (StringHelper.isNullOrEmpty(driver)) {

				throw new Exception("数据库连接字符串,未配置有效的连接数据库驱动");
			}
			
			if (StringHelper.isNullOrEmpty(url)) {

				throw new Exception("数据库连接字符串,未配置有效的数据库连接地址");
			}
			
			tempDataSourceConfig.setUserName(userName);
			tempDataSourceConfig.setPassWord(passWord);
			tempDataSourceConfig.setDriver(driver);
			tempDataSourceConfig.setUrl(url);
			
			// Assigned only after all checks pass, so a failed load never leaves a partly filled
			// instance cached.
			dataSourceConfig = tempDataSourceConfig;
			
			return dataSourceConfig;
		} catch (Exception ex) {

			throw ex;

		} finally {

			syncLock.unlock();
		}
	}
}
