// Stand-in for Fragmentation's DefaultHorizontalAnimator: fragments slide sideways.
package me.yokeyword.fragmentation.anim;

/**
 * Push and pop share the same platform slides, unlike Fragmentation's own horizontal enter and pop
 * animations.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        enter = android.R.anim.slide_in_left;
        exit = android.R.anim.slide_out_right;
        popEnter = android.R.anim.slide_in_left;
        popExit = android.R.anim.slide_out_right;
    }
}
