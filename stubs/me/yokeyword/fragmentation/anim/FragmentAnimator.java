// Stand-in for Fragmentation's FragmentAnimator: the animations of a fragment transaction (0 = none).
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    public int enter;
    public int exit;
    public int popEnter;
    public int popExit;
}
