/*
 * Base server result with a success flag that defaults to false and a message that defaults to an
 * empty string, both read by ApiResponse.getStatus.
 */
package app.net.model;

public class BaseResult {

    public boolean success = false;
    public String message = "";

    public void setMessage(String msg) {
        message = msg;
    }

    public void setSuccess(boolean flag) {
        success = flag;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
