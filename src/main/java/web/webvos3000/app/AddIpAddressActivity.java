/*
 * Validates a typed address against the server and stores it only when the server says it is
 * available. The save button's listener rejects empty text, then calls addIp, which strips any
 * scheme for storage, sends a full URL to IpAddressApi.checkIp and shows a loading dialog until
 * the reply arrives. pendingCall holds the one request in flight; a newer save or onDestroy
 * cancels it, and the cancelled call's onFailure then does nothing. Replies come on the main
 * thread through ApiClient's executor, so the callbacks can touch views directly.
 */
package web.webvos3000.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import web.webvos3000.R;
import web.webvos3000.api.IpAddressApi;
import web.webvos3000.model.ApiResponse;
import web.webvos3000.util.ApiClient;
import web.webvos3000.util.IpAddressDatabase;
import web.webvos3000.util.LoadingDialog;
import web.webvos3000.util.NetworkUtils;

/**
 * Checks a new address with the server like IpAddressListFragment's edit, stores it when the
 * server reports it available and ends with RESULT_OK.
 */
public class AddIpAddressActivity extends AppCompatActivity {
    private Call<ApiResponse> pendingCall;
    /**
     * Hidden at the start of each attempt; showError fills and shows it with either the server's
     * message or the generic error string.
     */
    private TextView errorMessage;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_add_ip_address);

        final EditText input = findViewById(R.id.addIpInput);
        errorMessage = findViewById(R.id.addIpErrorMessage);
        findViewById(R.id.saveIpBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact empty string is refused here; text made of spaces passes and is
                // sent to the server as typed.
                if (input.getText().toString().equals("")) {
                    Toast.makeText(AddIpAddressActivity.this, "Enter valid IP address / URL", Toast.LENGTH_SHORT).show();
                } else {
                    addIp(input.getText().toString());
                }
            }
        });
    }

    private void addIp(String ip) {
        errorMessage.setVisibility(View.GONE);
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "No network connection!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancelling the older call sends it to onFailure with isCanceled true, so only the newest
        // request's reply changes the screen.
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        // Keep the bare address for storage and a full URL for the check
        final String ipAddressText = ip.replaceFirst("^https?://", "");
        String url = ipAddressText.equals(ip) ? "http://" + ip : ip;
        // The last argument false makes it non-cancelable, so back cannot close it while the check
        // runs.
        final LoadingDialog loadingDialog = new LoadingDialog(this, "Adding IP", "Checking IP, please wait...", false);
        loadingDialog.show();
        pendingCall = ApiClient.getInstance().getRetrofit().create(IpAddressApi.class).checkIp(url);
        pendingCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                loadingDialog.dismiss();
                ApiResponse apiResponse = response.body();
                if (!response.isSuccessful() || apiResponse == null) {
                    showError(getString(R.string.someThingWrong));
                } else if ("success".equals(apiResponse.getStatus()) && apiResponse.getAvailable() == 1) {
                    // Opened for this single insert and closed straight after, with the
                    // scheme-less text, so a stored row looks like "a.example".
                    IpAddressDatabase database = new IpAddressDatabase(AddIpAddressActivity.this);
                    database.addIpAddress(ipAddressText);
                    database.close();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(apiResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable e) {
                // A cancelled call also arrives here and is skipped.
                if (!call.isCanceled()) {
                    loadingDialog.dismiss();
                    showError(getString(R.string.someThingWrong));
                }
            }
        });
    }

    /**
     * Used by both callbacks; the message may come from the server, so its wording is not fixed
     * here.
     */
    private void showError(String message) {
        errorMessage.setText(message);
        errorMessage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }
}
