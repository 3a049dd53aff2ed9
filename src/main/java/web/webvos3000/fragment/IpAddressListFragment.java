/*
 * Lists the stored addresses; a tap opens one in LoadWebPageActivity and a long press opens a
 * dialog to update or delete it. An update sends the entered address to the remote check through
 * IpAddressApi. It is saved to IpAddressDatabase only when the reply reports success and available
 * 1, and then the list is rebuilt from the database. The edit dialog, the latest request and the
 * parsed address are kept in fields so that the network callback and the teardown method s can
 * reach them. Starting a new check cancels the previous one.
 */
package web.webvos3000.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.h;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

import web.webvos3000.R;
import web.webvos3000.adapter.IpAddressAdapter;
import web.webvos3000.api.IpAddressApi;
import web.webvos3000.app.LoadWebPageActivity;
import web.webvos3000.model.ApiResponse;
import web.webvos3000.model.IpAddress;
import web.webvos3000.util.ApiClient;
import web.webvos3000.util.DialogHelper;
import web.webvos3000.util.IpAddressDatabase;
import web.webvos3000.util.LoadingDialog;
import web.webvos3000.util.NetworkUtils;

public class IpAddressListFragment extends h {
    private ListView ipListView;
    private IpAddressAdapter adapter;
    private List<IpAddress> ipAddresses;
    private IpAddressDatabase database;
    /**
     * Set by updateIp before each check and read in its callback when saving, so the stored value
     * is the address without its scheme.
     */
    private String ipAddressText = null;
    private String url = null;
    /**
     * Replaced by each showEditDialog call. updateIp hides it while a check runs, and
     * showOptionDialog brings it back on the failure paths.
     */
    private Dialog optionDialog = null;
    /**
     * Holds the latest check request. It is cancelled before a new one starts and in s, so an
     * outdated callback takes the cancelled branch of onFailure.
     */
    private Call<ApiResponse> pendingCall;

    /**
     * Re-shows the current edit dialog so the user can retry. Does nothing if no dialog has been
     * built yet.
     */
    private void showOptionDialog() {
        if (optionDialog != null) {
            optionDialog.show();
        }
    }

    /**
     * Checks connectivity, splits the input into a bare address and a full URL, then checks the
     * URL remotely. errorMessage is the error view inside the edit dialog.
     */
    private void updateIp(final String ip, final int ipId, final TextView errorMessage) {
        errorMessage.setVisibility(View.GONE);
        if (optionDialog != null)
            optionDialog.hide();
        // With no network the dialog is shown again at once, because it was hidden just above.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "No network connection!", Toast.LENGTH_SHORT).show();
            showOptionDialog();
            return;
        }
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        ipAddressText = null;
        url = null;
        // Keep the bare address for storage and a full URL for the check
        if (ip.startsWith("http://")) {
            url = ip;
            ipAddressText = ip.replace("http://", "");
        } else if (ip.startsWith("https://")) {
            url = ip;
            ipAddressText = ip.replace("https://", "");
        } else {
            ipAddressText = ip;
            url = "http://" + ip;
        }
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity(), "Updating IP", "Checking IP, please wait...", false);
        loadingDialog.show();
        IpAddressApi ipAddressApi = ApiClient.getInstance().getRetrofit().create(IpAddressApi.class);
        // The server receives the full URL, not the bare address, in the ip_address field.
        pendingCall = ipAddressApi.checkIp(url);
        pendingCall.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Dismissed first, so the spinner is gone on every response path.
                loadingDialog.dismiss();
                if (response.isSuccessful()) {
                    try {
                        ApiResponse apiResponse = response.body();
                        if (apiResponse != null) {
                            if (apiResponse.getStatus().equals("success")) {
                                // Available 1 is the only result that saves: the row takes the
                                // bare address, the dialog is closed for good and the list is
                                // reloaded.
                                if (apiResponse.getAvailable() == 1) {
                                    database.updateIpAddress(ipId, ipAddressText);
                                    if (optionDialog != null)
                                        optionDialog.dismiss();
                                    reloadIpAddresses();
                                    return;
                                } else if (apiResponse.getAvailable() == 0) {
                                    if (errorMessage == null)
                                        return;
                                    errorMessage.setText(apiResponse.getMessage());
                                    errorMessage.setVisibility(View.VISIBLE);
                                } else {
                                    if (errorMessage == null)
                                        return;
                                    errorMessage.setText(apiResponse.getMessage());
                                    errorMessage.setVisibility(View.VISIBLE);
                                }
                                showOptionDialog();
                            }
                        } else {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        // Any exception while reading the reply, such as a null status making
                        // equals throw, is shown as the generic error.
                        errorMessage.setText(getResources().getString(R.string.someThingWrong));
                        errorMessage.setVisibility(View.VISIBLE);
                        showOptionDialog();
                    }
                } else {
                    // A non-2xx HTTP status is reported with the same generic message.
                    if (errorMessage == null)
                        return;

                    errorMessage.setText(getResources().getString(R.string.someThingWrong));
                    errorMessage.setVisibility(View.VISIBLE);
                    showOptionDialog();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable e) {
                // Cancelled calls, whether replaced by a newer check or cancelled in s, change
                // nothing.
                if (!call.isCanceled()) {
                    loadingDialog.dismiss();
                    showOptionDialog();
                    errorMessage.setText(getResources().getString(R.string.someThingWrong));
                    errorMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Replaces the list with a fresh read from the database and installs a new adapter over it.
     * This keeps the ipAddresses field, which the click handlers index into, the same list that
     * the adapter displays.
     */
    public void reloadIpAddresses() {
        // Clearing the old list and notifying its adapter empties the visible rows before the new
        // adapter is attached.
        if (ipAddresses != null && ipAddresses.size() > 0) {
            ipAddresses.clear();
            adapter.notifyDataSetChanged();
        }
        ipAddresses = database.getAllIpAddresses();
        adapter = new IpAddressAdapter(getActivity(), ipAddresses);
        ipListView.setAdapter(adapter);
    }

    /**
     * Inflates the list layout, then creates the database before calling reloadIpAddresses, which
     * reads from it. Only after that are the click handlers attached.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewIpAddresses = inflater.inflate(R.layout.fragment_view_ip_addresses, container, false);
        ipListView = (ListView) viewIpAddresses.findViewById(R.id.ipsListView);
        database = new IpAddressDatabase(getActivity());
        reloadIpAddresses();
        ipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap passes the stored address to LoadWebPageActivity under the ip_address_url
                // extra, and only when a network is available.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    String ipAddress = ipAddresses.get(position).getAddress();
                    Intent intent = new Intent(getActivity(), LoadWebPageActivity.class);
                    intent.putExtra("ip_address_url", ipAddress);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "No network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ipListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no ordinary item click follows it.
                showEditDialog(ipAddresses.get(position).getIpId(), ipAddresses.get(position).getAddress());
                return true;
            }
        });
        return viewIpAddresses;
    }

    /**
     * Builds a new dialog filled in with the address. The captured ipId identifies the row that
     * update and delete act on.
     */
    public void showEditDialog(final Integer ipId, String ipAddress) {
        optionDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        optionDialog.setContentView(R.layout.custom_option_dialog_layout);
        // Not cancelable, so the dialog closes only through its buttons or after a successful
        // update.
        optionDialog.setCancelable(false);
        final EditText input = (EditText) optionDialog.findViewById(R.id.updateIpInput);
        input.setText(ipAddress);
        final TextView errorMessage = (TextView) optionDialog.findViewById(R.id.ipErrorMessage);
        Button updateBtn = (Button) optionDialog.findViewById(R.id.updateBtn);
        Button deleteBtn = (Button) optionDialog.findViewById(R.id.deleteBtn);
        Button cancelBtn = (Button) optionDialog.findViewById(R.id.cancelBtn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected with a toast and no request is sent.
                if (input.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Enter valid IP address / URL", Toast.LENGTH_SHORT).show();
                } else {
                    String ip = input.getText().toString();
                    if (ip.equals("")) {
                        DialogHelper dialogHelper = new DialogHelper(getActivity());
                        dialogHelper.showAlert("IP / URL required", "Enter valid IP address / URL", false);
                        return;
                    }
                    updateIp(ip, ipId, errorMessage);
                }
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog closes before the confirmation appears. On yes the row is
                // deleted and the list reloaded; on no nothing changes.
                optionDialog.dismiss();
                DialogHelper dialogHelper = new DialogHelper(getActivity());
                dialogHelper.showConfirm("Delete?", "Are you sure to delete?", false, false, new DialogHelper.ConfirmCallback() {
                    @Override
                    public void onResult(boolean confirmed) {
                        if (confirmed) {
                            database.deleteIpAddress(ipId);
                            reloadIpAddresses();
                        }
                    }
                });
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionDialog.dismiss();
            }
        });
        optionDialog.show();
    }

    /**
     * Closes the database and cancels any outstanding check, whose callback then sees it as
     * cancelled.
     */
    @Override
    public void s() {
        super.s();
        database.close();
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }
}
