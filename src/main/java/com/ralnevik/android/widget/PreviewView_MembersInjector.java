/*
 * Gives a PreviewView its Picasso instance by reading a stored provider when injectMembers runs on
 * a view that already exists.
 */
package com.ralnevik.android.widget;

import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewView_MembersInjector implements MembersInjector<PreviewView> {
  private final Provider<Picasso> picassoProvider;

  public PreviewView_MembersInjector(Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  public static MembersInjector<PreviewView> create(Provider<Picasso> picassoProvider) {
    return new PreviewView_MembersInjector(picassoProvider);
  }

  @Override
  public void injectMembers(PreviewView instance) {
    // One provider lookup per view. Whether views share a Picasso instance depends on that
    // provider.
    injectPicasso(instance, picassoProvider.get());
  }

  /**
   * Direct static assignment, so the picasso field must be reachable from this package.
   */
  public static void injectPicasso(PreviewView instance, Picasso picasso) {
    instance.picasso = picasso;
  }
}
