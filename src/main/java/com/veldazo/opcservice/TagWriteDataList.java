/*
 * Groups the values of one write request under a trace ID and joins their log lines.
 */
package com.veldazo.opcservice;

import java.util.List;

public class TagWriteDataList {
    private List<TagWriteData> tagWriteDataList;
    private String traceID;

    public TagWriteDataList(String traceID, List<TagWriteData> tagWriteDataList) {
        this.traceID = traceID;
        this.tagWriteDataList = tagWriteDataList;
    }

    public List<TagWriteData> getTagWriteDataList() {
        return tagWriteDataList;
    }

    public void setTagWriteDataList(List<TagWriteData> tagWriteDataList) {
        this.tagWriteDataList = tagWriteDataList;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    /**
     * Each entry's text already ends in ";", so entries are appended without a separator. A null
     * or empty list, or an exception such as a null entry, yields "".
     */
    public String getLogInfo() {
        try {
            if (this.tagWriteDataList == null || this.tagWriteDataList.size() == 0) {
                return "";
            }

            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < this.tagWriteDataList.size(); i++) {
                TagWriteData tagWriteData = this.tagWriteDataList.get(i);
                buffer.append(tagWriteData.getLogInfo());
            }
            return buffer.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
