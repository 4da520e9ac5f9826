/*
 * Holds the outcome of writing a list of tags asynchronously: the written data list, the
 * FTException instances collected, an error message, a trace ID and an exception flag.
 * LiveDataReadThreadPool.postAsyncWriteTagListResult carries such a result to callbacks, and
 * getLogInfo hands the log summary over to the data list.
 */
package com.veldazo.opcservice;

import com.rockwell.livedata.FTException;

import java.util.List;

/**
 * 异步写入多个标记的结果
 */
public class AsyncWriteTagListResult {

    public TagWriteDataList getTagWriteDataList() {
        return tagWriteDataList;
    }

    public void setTagWriteDataList(TagWriteDataList tagWriteDataList) {
        this.tagWriteDataList = tagWriteDataList;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public List<FTException> getfTExceptionList() {
        return fTExceptionList;
    }

    public void setfTExceptionList(List<FTException> fTExceptionList) {
        this.fTExceptionList = fTExceptionList;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    private TagWriteDataList tagWriteDataList;

    private List<FTException> fTExceptionList;

    private String exceptionMessage;

    private String traceID;

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    /**
     * Starts as false, so a result counts as successful until setException(true) is called.
     */
    private boolean exception = false;
    /**
     *
     * 返回多个读写标记的简要描述
     *
     * @return 多个读写标记的简要描述
     */
    public String getLogInfo()
    {
        // A missing data list and an exception thrown while building the summary both give an
        // empty string, so a logging call never fails here.
        try
        {

            if (tagWriteDataList==null)
            {
                return "";
            }

            return tagWriteDataList.getLogInfo();

        }
        catch (Exception ex)
        {
            return "";
        }
    }
}
