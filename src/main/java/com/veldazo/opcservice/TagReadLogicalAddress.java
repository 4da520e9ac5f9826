/*
 * Carries one logical address to read, together with the trace ID of its request. getLogInfo
 * renders it as "LogicalAddress:<address>;" so that TagReadLogicalAddressList can join the
 * entries.
 */
package com.veldazo.opcservice;

import java.text.MessageFormat;

public class TagReadLogicalAddress {
    private String logicalAddress;
    private String traceID;

    public TagReadLogicalAddress(String logicalAddress, String traceID) {
        this.logicalAddress = logicalAddress;
        this.traceID = traceID;
    }

    public static TagReadLogicalAddress createNew(String logicalAddress, String traceID) {
        TagReadLogicalAddress tagReadLogicalAddress = new TagReadLogicalAddress(logicalAddress, traceID);
        return tagReadLogicalAddress;
    }

    public String getLogicalAddress() {
        return logicalAddress;
    }

    public void setLogicalAddress(String logicalAddress) {
        this.logicalAddress = logicalAddress;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public String getLogInfo() {
        try {
            // MessageFormat renders a null address as "null".
            return MessageFormat.format("LogicalAddress:{0};", logicalAddress);
        } catch (Exception ex) {
            return MessageFormat.format("LogicalAddress:{0},Exception:{1};", logicalAddress, ex.getMessage());
        }
    }
}
