/*
 * Holds the outcome of one asynchronous tag write: the written data, an error message, a trace ID
 * and an exception flag that starts false. LiveDataReadThreadPool.postAsyncWriteTagDataResult
 * carries it to callbacks.
 */
package com.veldazo.opcservice;

public class AsyncWriteTagResult {
    public TagWriteData getTagWriteData() {
        return tagWriteData;
    }

    public void setTagWriteData(TagWriteData tagWriteData) {
        this.tagWriteData = tagWriteData;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    private TagWriteData tagWriteData;

    private String exceptionMessage;

    private String traceID;

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    private boolean exception = false;


    /**
     * 返回单个读写数据的简要描述
     *
     * @return 单个读写数据的简要描述
     */
    public String getLogInfo()
    {
        // Only a null data field falls back to an empty string; unlike the list result, an
        // exception from TagWriteData.getLogInfo is not caught here.
        if (tagWriteData!=null)
        {
            return tagWriteData.getLogInfo();
        }
        else {
            return "";
        }
    }
}
