// Stand-in for the support library's Fragment under its shrunk member names; hands on to the
// platform Fragment.
package android.support.v4.app;

import android.app.Activity;

public class Fragment extends android.app.Fragment {
    /** The activity this fragment is in. */
    public final Activity j() {
        return getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        r();
    }

    /** Called on resume. */
    public void r() {
    }

    @Override
    public void onPause() {
        super.onPause();
        t();
    }

    /** Called on pause. */
    public void t() {
    }
}
