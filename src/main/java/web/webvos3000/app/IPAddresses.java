/*
 * Hosts an IpAddressListFragment inside a toolbar screen with two actions. The toolbar button
 * starts AddIpAddressActivity for a result, and a successful result makes the activity recreate
 * itself. The sign-up button opens LoadWebPageActivity with the vosUrl string resource when a
 * network is available, and shows a toast otherwise.
 */
package web.webvos3000.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import web.webvos3000.R;
import web.webvos3000.fragment.IpAddressListFragment;
import web.webvos3000.util.NetworkUtils;

public class IPAddresses extends AppCompatActivity {

    private FragmentManager fragmentManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000, the code the add button uses, and only a RESULT_OK answer
        // trigger recreate(); a cancelled add leaves the screen as it is.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            recreate();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ipaddresses);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton addIpBtn = myToolbar.findViewById(R.id.addIpBtn);
        final Button signUpBtn = findViewById(R.id.signUpBtn);

        // The fragment is added only on a fresh start; after recreate() the saved bundle is
        // non-null and the manager restores the fragment itself, so adding it again would stack a
        // duplicate.
        fragmentManager = getSupportFragmentManager();

        // Add the fragment to the 'fragmentsContainer' view
        if (bundle == null)
            fragmentManager.beginTransaction().add(R.id.fragmentsContainer, new IpAddressListFragment()).commit();

        addIpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(IPAddresses.this, AddIpAddressActivity.class);
               startActivityForResult(intent, 1000);
            }
        });

        signUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkAvailable(IPAddresses.this)) {
                    Intent intent = new Intent(IPAddresses.this, LoadWebPageActivity.class);
                    // The target URL travels under the "ip_address_url" extra key.
                    intent.putExtra("ip_address_url", getResources().getString(R.string.vosUrl));
                    startActivity(intent);
                } else {
                    Toast.makeText(IPAddresses.this, "No network connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
