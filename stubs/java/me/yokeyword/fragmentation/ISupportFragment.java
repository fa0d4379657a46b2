package me.yokeyword.fragmentation;

import android.os.Bundle;

/**
 * Stand-in for Fragmentation 1.x (me.yokeyword.fragmentation, not served): what every fragment of
 * its stack offers. See SupportFragment.
 */
public interface ISupportFragment {
    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    boolean onBackPressedSupport();

    void onFragmentResult(int requestCode, int resultCode, Bundle data);
}
