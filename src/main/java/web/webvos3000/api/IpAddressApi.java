/*
 * Declares one form-encoded POST to index.php that sends a value in the ip_address field and
 * parses the reply into an ApiResponse.
 */
package web.webvos3000.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import web.webvos3000.model.ApiResponse;

public interface IpAddressApi {
    @FormUrlEncoded
    @POST("index.php")
    Call<ApiResponse> checkIp(@Field("ip_address") String ip_address);
}
