package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for Fragmentation 1.x (not served): its default horizontal animator.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super();
    }
}
