package com.belvelor.animation;

import android.animation.Animator;
import android.support.annotation.Nullable;

/**
 * Animator listener doing nothing; override only the callbacks needed. The Nullable marks leave
 * Kotlin overrides free to take Animator or Animator?.
 */
public abstract class AbstractAnimatorListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(@Nullable Animator animation) {}

	@Override
	public void onAnimationEnd(@Nullable Animator animation) {}

	@Override
	public void onAnimationCancel(@Nullable Animator animation) {}

	@Override
	public void onAnimationRepeat(@Nullable Animator animation) {}
}
