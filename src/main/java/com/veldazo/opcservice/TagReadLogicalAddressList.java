/*
 * Groups the logical addresses of one read request under a trace ID and builds a single log line
 * from them.
 */
package com.veldazo.opcservice;

import java.util.List;

public class TagReadLogicalAddressList {
    private List<TagReadLogicalAddress> logicalAddressList;
    private String traceID;

    public List<TagReadLogicalAddress> getLogicalAddressList() {
        return logicalAddressList;
    }

    public void setLogicalAddressList(List<TagReadLogicalAddress> logicalAddressList) {
        this.logicalAddressList = logicalAddressList;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    /**
     * Concatenates each entry's text, so addresses A and B give
     * "LogicalAddress:A;LogicalAddress:B;". A null or empty list, or an exception such as a null
     * entry, yields "".
     */
    public String getLogInfo() {
        try {
            if (this.logicalAddressList == null || this.logicalAddressList.size() == 0) {
                return "";
            }

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < this.logicalAddressList.size(); i++) {
                TagReadLogicalAddress tagReadLogicalAddress = this.logicalAddressList.get(i);

                buffer.append(tagReadLogicalAddress.getLogInfo());
            }
            return buffer.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
