/*
 * Groups the read results of one request under a single trace ID, with a request-level exception
 * flag and message. The flag holds only what a caller sets, independent of whether any contained
 * TagReadData failed.
 */
package com.veldazo.opcservice;

import java.util.List;

public class TagReadDataList {
    private List<TagReadData> tagReadDataList;
    private String traceID;

    public List<TagReadData> getTagReadDataList() {
        return tagReadDataList;
    }

    public void setTagReadDataList(List<TagReadData> tagReadDataList) {
        this.tagReadDataList = tagReadDataList;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    private boolean exception = false;
    private String exceptionMessage;

    public boolean isException() {
        return exception;
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    /**
     * Joins each entry's log text with no separator, since each entry already ends in ";". A null
     * or empty list, or any exception while iterating such as a null entry, gives "".
     */
    public String getLogInfo() {
        try {
            if (this.tagReadDataList == null || this.tagReadDataList.size() == 0) {
                return "";
            }

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < this.tagReadDataList.size(); i++) {
                TagReadData tagReadData = this.tagReadDataList.get(i);

                buffer.append(tagReadData.getLogInfo());
            }
            return buffer.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
