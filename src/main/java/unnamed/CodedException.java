/*
 * Checked exception carrying an integer code, 0 unless set, a message kept in its own field, and
 * an optional ErrorInfo payload.
 */
package unnamed;

public class CodedException extends Exception {

    public int code = 0;
    public String message;
    public ErrorInfo data;

    public CodedException() {
    }

    public CodedException(Throwable e) {
        super(e);
    }

    public CodedException(ErrorInfo data) {
        this.data = data;
    }

    /**
     * Ignores its argument; nothing is stored.
     */
    public void setDetail(String html) {
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ErrorInfo getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns only what setMessage() stored; no constructor passes a message to Throwable.
     */
    public String getErrorMessage() {
        return message;
    }
}
