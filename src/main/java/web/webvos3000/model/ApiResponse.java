/*
 * Holds the server's reply to a check, filled by Gson from the status, is_available and message
 * JSON keys. The list screen saves only when status is success and available is 1.
 */
package web.webvos3000.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiResponse {
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("is_available")
    private int available;

    @Expose
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public int getAvailable() {
        return available;
    }

    public String getMessage() {
        return message;
    }
}
