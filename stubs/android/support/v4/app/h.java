// Stand-in for the Android support library's Fragment, under the ProGuard name that the code
// extends, handing on to the platform's: a(inflater, ...) is onCreateView and s() onDestroyView.
package android.support.v4.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class h extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        s();
    }

    public void s() {
    }
}
