package com.galtatix.media;

/**
 * Base of the fragments that a screen stacks with start().
 */
public abstract class BaseSwipeFragment extends BaseFragment {
}
