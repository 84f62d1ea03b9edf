package net.jalvinex.wansviewplus.support.core.bean;

/** Envelope of every cloud API answer: status, code, message and the typed result. */
public class ResponseBean<T> {
    public String status;
    public String code;
    public String message;
    public T result;

    /** The call succeeded when status is "ok" (any case). */
    public boolean isSuccess() {
        return status != null && "ok".equalsIgnoreCase(status);
    }

    /** The numeric result code, -1 when absent or not a number. */
    public int getResultCode() {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }
}
