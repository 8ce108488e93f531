/*
 * Wires three dependencies into FilterFragment: a Picasso image loader, a RalnevikService and a
 * FilterService. The constructor or create stores three providers. injectMembers then fetches from
 * them in field order and routes each value through a public static setter that writes the field
 * directly.
 */
package com.ralnevik.android.fragment;

import com.ralnevik.service.FilterService;
import com.ralnevik.service.RalnevikService;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets FilterFragment's picasso, ralnevikService and filterService fields. Each provider's get() runs
 * once per injectMembers call, so whether the fragment shares an instance depends on the provider,
 * not on this class.
 */
public final class FilterFragment_MembersInjector implements MembersInjector<FilterFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<RalnevikService> ralnevikServiceProvider;

  private final Provider<FilterService> filterServiceProvider;

  /**
   * Providers are stored, not called, so nothing is resolved until injectMembers runs.
   */
  public FilterFragment_MembersInjector(Provider<Picasso> picassoProvider, Provider<RalnevikService> ralnevikServiceProvider, Provider<FilterService> filterServiceProvider) {  
    this.picassoProvider = picassoProvider;  
    this.ralnevikServiceProvider = ralnevikServiceProvider;  
    this.filterServiceProvider = filterServiceProvider;
  }

  public static MembersInjector<FilterFragment> create(Provider<Picasso> picassoProvider, Provider<RalnevikService> ralnevikServiceProvider, Provider<FilterService> filterServiceProvider) {  
    return new FilterFragment_MembersInjector(picassoProvider, ralnevikServiceProvider, filterServiceProvider);
  }

  @Override
  public void injectMembers(FilterFragment instance) {  
    // Order is picasso, ralnevikService, filterService; an exception from one provider leaves the
    // later fields untouched while earlier ones stay set.
    injectPicasso(instance, picassoProvider.get());
    injectRalnevikService(instance, ralnevikServiceProvider.get());
    injectFilterService(instance, filterServiceProvider.get());
  }

  /**
   * Being static, it lets a caller that holds a ready Picasso inject it without building the
   * injector; the value, null included, is assigned unchanged.
   */
  public static void injectPicasso(FilterFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectRalnevikService(FilterFragment instance, RalnevikService ralnevikService) {
    instance.ralnevikService = ralnevikService;
  }

  public static void injectFilterService(FilterFragment instance, FilterService filterService) {
    instance.filterService = filterService;
  }
}
