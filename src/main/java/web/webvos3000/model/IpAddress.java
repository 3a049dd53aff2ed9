/*
 * Holds one stored entry: the database row id used for update and delete, and the address text
 * that is shown and opened.
 */
package web.webvos3000.model;

public class IpAddress {
    private Integer ipId;
    private String address;

    public Integer getIpId() {
        return ipId;
    }

    public void setIpId(Integer ipId) {
        this.ipId = ipId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
