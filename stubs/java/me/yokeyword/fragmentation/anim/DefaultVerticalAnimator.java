package me.yokeyword.fragmentation.anim;

/**
 * Stand-in for Fragmentation 1.x (not served): its default vertical animator.
 */
public class DefaultVerticalAnimator extends FragmentAnimator {
    public DefaultVerticalAnimator() {
        super();
    }
}
