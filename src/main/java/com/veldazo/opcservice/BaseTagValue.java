package com.veldazo.opcservice;

/**
 * A value read from a tag and converted by TagDataChangeHelper. success is false when the
 * conversion failed, and exceptionMessage then says why.
 */
public abstract class BaseTagValue<T> {

    private boolean success = false;
    private String exceptionMessage;
    private T value;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    /**
     * The value as text, used by the log texts.
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
