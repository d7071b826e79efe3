// Stand-in for the Fragmentation library's SupportFragment: start() shows another fragment in this
// fragment's container, on the back stack (SINGLETOP: not again when that class is already on
// top), and pop() goes back to the fragment before it.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class SupportFragment extends Fragment {
    public static final int STANDARD = 0;
    public static final int SINGLETOP = 1;

    public void start(SupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(SupportFragment toFragment, int launchMode) {
        FragmentManager fm = requireFragmentManager();
        Fragment top = fm.findFragmentById(((View) getView().getParent()).getId());
        if (launchMode == SINGLETOP && top != null && top.getClass() == toFragment.getClass()) return;
        fm.beginTransaction()
                .hide(this)
                .add(((View) getView().getParent()).getId(), toFragment)
                .addToBackStack(toFragment.getClass().getName())
                .commit();
    }

    public void pop() {
        requireFragmentManager().popBackStack();
    }
}
