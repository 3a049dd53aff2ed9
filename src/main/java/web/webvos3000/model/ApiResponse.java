package web.webvos3000.model;

import a.a.a.a.a_2;
import a.a.a.a.c_2;

/**
 * Server reply; keys status, is_available and message map to these fields.
 */
public class ApiResponse {
    @a_2
    @c_2(a = "status")
    private String status;

    @a_2
    @c_2(a = "is_available")
    private int available;

    @a_2
    @c_2(a = "message")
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
