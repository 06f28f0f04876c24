package com.ralvodor.timer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts the fragment named under "root" in its arguments, with its own child back stack.
 */
public class TabRootFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment root = Fragment.instantiate(getContext(), getArguments().getString("root"));
            getChildFragmentManager().beginTransaction().add(R.id.tab_root_container, root).commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(getContext());
        frame.setId(R.id.tab_root_container);
        return frame;
    }

    /**
     * False when the child stack has nothing to pop.
     */
    public boolean popBackStack() {
        return getChildFragmentManager().popBackStackImmediate();
    }
}
