/*
 * Holds the result of reading one tag: the logical address, the raw TagData, a creation time, and
 * the value converted to text once in the constructor by getStringValueByTagData. Error state
 * combines flags set by callers with the outcome of that conversion. getLogInfo renders one entry,
 * and TagReadDataList joins these entries.
 */
package com.veldazo.opcservice;

import com.veldazo.common.StringHelper;
import com.rockwell.livedata.TagData;

import java.text.MessageFormat;
import java.util.Date;

public class TagReadData {

    private String logicalAddress;
    private Date createTime;

    private String traceID;

    private String exceptionMessage;

    private StringValue stringValue;

    public TagReadData(String logicalAddress, TagData tagData) {
        this.logicalAddress = logicalAddress;
        this.tagData = tagData;
        this.createTime = new Date();

        // The converted text and its success flag are fixed here at construction, and
        // getTagStringValue, isException and getExceptionMessage read only this stored result.
        this.stringValue = TagDataChangeHelper.getStringValueByTagData(tagData);
    }

    private String tagName;
    private TagData tagData;

    public static TagReadData createNew(String logicalAddress, TagData tagData) {
        TagReadData tagReadData = new TagReadData(logicalAddress, tagData);
        return tagReadData;
    }

    public String getLogicalAddress() {
        return logicalAddress;
    }

    public TagData getTagData() {
        return tagData;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    /**
     * A message set through setExceptionMessage takes precedence over the conversion's message.
     */
    public String getExceptionMessage() {
        if (StringHelper.isNullOrEmpty(this.exceptionMessage) == false) {
            return this.exceptionMessage;
        }

        if (this.stringValue == null) {
            return "String UnKnow";
        }
        return this.stringValue.getExceptionMessage();
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    private boolean exception = false;

    /**
     * True when a caller flagged an exception or the text conversion failed. A tag whose value is
     * null converts with success, so it does not count as an exception here.
     */
    public boolean isException() {

        if (this.exception) {
            return true;
        }

        if (this.stringValue == null) {
            return true;
        }

        return !this.stringValue.isSuccess();
    }

    public void setException(boolean exception) {
        this.exception = exception;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public boolean isLog() {
        return log;
    }

    public void setLog(boolean log) {
        this.log = log;
    }

    public String getTagStringValue() {
        if (this.stringValue == null) {
            return null;
        }
        return this.stringValue.getValue();
    }

    private boolean log = false;

    /**
     * The value part comes from StringValue's own toString, wrapped as
     * "LogicalAddress:<address>,Value:<text>;".
     */
    public String getLogInfo() {
        try {
            String value = "";
            if (this.stringValue != null) {
                value = this.stringValue.toString();
            }
            return MessageFormat.format("LogicalAddress:{0},Value:{1};", logicalAddress, value);

        } catch (Exception ex) {
            return MessageFormat.format("LogicalAddress:{0},Exception:{1};", logicalAddress, ex.getMessage());
        }
    }
}
