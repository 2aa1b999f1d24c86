// Stand-in for Fragmentation's SupportActivity: fragments stacked in one container with the support FragmentManager.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Only add, hide and the FragmentManager back stack are used, so none of Fragmentation's own back
 * handling or visibility callbacks run here.
 */
public class SupportActivity extends AppCompatActivity {
    private int mContainerId;

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        mContainerId = containerId;
        getSupportFragmentManager().beginTransaction()
                .add(containerId, toFragment, toFragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * Shows toFragment above the current one in the root container; back returns to the previous.
     */
    public void start(SupportFragment toFragment) {
        FragmentAnimator animator = onCreateFragmentAnimator();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(animator.enter, animator.exit, animator.popEnter, animator.popExit);
        Fragment top = getSupportFragmentManager().findFragmentById(mContainerId);
        if (top != null) {
            transaction.hide(top);
        }
        String tag = toFragment.getClass().getName();
        transaction.add(mContainerId, toFragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }
}
