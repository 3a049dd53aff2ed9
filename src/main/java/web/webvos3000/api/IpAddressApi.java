package web.webvos3000.api;

import d.b.c_2;
import d.b.e;
import d.b.o;
import d.b_2;

import web.webvos3000.model.ApiResponse;

/**
 * Posts the address as a form field to index.php and returns a call whose body maps to
 * ApiResponse.
 */
public interface IpAddressApi {
    @e
    @o(a = "index.php")
    b_2<ApiResponse> checkIp(@c_2(a = "ip_address") String ip_address);
}
