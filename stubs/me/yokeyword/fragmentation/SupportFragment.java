// Stand-in for Fragmentation's SupportFragment: keeps the host activity and starts fragments through it.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class SupportFragment extends Fragment {
    protected FragmentActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    public void start(SupportFragment toFragment) {
        ((SupportActivity) _mActivity).start(toFragment);
    }
}
