/*
 * Wires the app's object graph. A Builder collects the core, billing and app modules; the
 * constructor then runs initialize, which wraps each binding in a DoubleCheck provider that builds
 * its object on the first get() and returns that same object afterwards. Each public inject method
 * hands the instance to a private helper, which calls the matching members injector with values
 * pulled from those providers, so objects are created only when an injected class needs them.
 * GestureSupport is the one value built fresh on every use instead of being cached.
 */
package com.ralnevik.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;

import com.belvelor.core.CoreModule;
import com.belvelor.core.CoreModule_ContextFactory;
import com.belvelor.core.CoreModule_EventBusFactory;
import com.belvelor.core.CoreModule_HandlerFactory;
import com.belvelor.core.CoreModule_HttpClientFactory;
import com.belvelor.core.CoreModule_NotificationManagerFactory;
import com.belvelor.core.CoreModule_PicassoFactory;
import com.belvelor.core.CoreModule_SharedPreferencesFactory;
import com.belvelor.iab.IabModule;
import com.belvelor.iab.IabModule_ProvideBillingFactory;
import com.belvelor.iab.IabModule_ProvideCheckoutFactory;
import com.belvelor.iab.IabService;
import com.belvelor.iab.IabService_Factory;
import com.ralnevik.android.RalnevikApplication;
import com.ralnevik.android.RalnevikApplication_MembersInjector;
import com.ralnevik.android.activity.MainActivity;
import com.ralnevik.android.activity.MainActivity_MembersInjector;
import com.ralnevik.android.adapter.SourceAdapter;
import com.ralnevik.android.adapter.SourceAdapter_MembersInjector;
import com.ralnevik.android.dialog.RatingDialog;
import com.ralnevik.android.dialog.RatingDialog_MembersInjector;
import com.ralnevik.android.fragment.AboutFragment;
import com.ralnevik.android.fragment.AboutFragment_MembersInjector;
import com.ralnevik.android.fragment.EffectFragment;
import com.ralnevik.android.fragment.EffectFragment_MembersInjector;
import com.ralnevik.android.fragment.FilterFragment;
import com.ralnevik.android.fragment.FilterFragment_MembersInjector;
import com.ralnevik.android.fragment.IntroFragment;
import com.ralnevik.android.fragment.MainFragment;
import com.ralnevik.android.fragment.MainFragment_MembersInjector;
import com.ralnevik.android.fragment.OrderFragment;
import com.ralnevik.android.fragment.OrderFragment_MembersInjector;
import com.ralnevik.android.fragment.PurchaseFragment;
import com.ralnevik.android.fragment.PurchaseFragment_MembersInjector;
import com.ralnevik.android.fragment.SFESettingsFragment;
import com.ralnevik.android.fragment.SFESettingsFragment_MembersInjector;
import com.ralnevik.android.fragment.SettingsFragment;
import com.ralnevik.android.fragment.SettingsFragment_MembersInjector;
import com.ralnevik.android.fragment.ShapeFragment;
import com.ralnevik.android.fragment.ShapeFragment_MembersInjector;
import com.ralnevik.android.fragment.SourceFragment;
import com.ralnevik.android.fragment.SourceFragment_MembersInjector;
import com.ralnevik.android.service.SourceUpdateTask;
import com.ralnevik.android.service.SourceUpdateTask_MembersInjector;
import com.ralnevik.android.service.WallpaperUpdateTask;
import com.ralnevik.android.service.WallpaperUpdateTask_MembersInjector;
import com.ralnevik.android.service.WearMobileListenerService;
import com.ralnevik.android.service.WearMobileListenerService_MembersInjector;
import com.ralnevik.android.widget.FixedTabStrip;
import com.ralnevik.android.widget.PreviewView;
import com.ralnevik.android.widget.PreviewView_MembersInjector;
import com.ralnevik.service.BitmapService;
import com.ralnevik.service.BitmapService_Factory;
import com.ralnevik.service.ConfigurationService;
import com.ralnevik.service.ConfigurationService_Factory;
import com.ralnevik.service.EffectService;
import com.ralnevik.service.EffectService_Factory;
import com.ralnevik.service.FilterService;
import com.ralnevik.service.FilterService_Factory;
import com.ralnevik.service.RalnevikService;
import com.ralnevik.service.RalnevikService_Factory;
import com.ralnevik.service.NotificationService;
import com.ralnevik.service.NotificationService_Factory;
import com.ralnevik.service.ProService;
import com.ralnevik.service.ProService_Factory;
import com.ralnevik.service.RuntimeConfig;
import com.ralnevik.service.RuntimeConfig_Factory;
import com.ralnevik.service.SchedulerService;
import com.ralnevik.service.SchedulerService_Factory;
import com.ralnevik.service.SettingsService;
import com.ralnevik.service.SettingsService_Factory;
import com.ralnevik.service.ShapeService;
import com.ralnevik.service.ShapeService_Factory;
import com.ralnevik.service.SourceService;
import com.ralnevik.service.SourceService_Factory;
import com.ralnevik.service.TShirtService;
import com.ralnevik.service.TShirtService_Factory;
import com.ralnevik.service.WearService;
import com.ralnevik.service.WearService_Factory;
import com.ralnevik.source.ImageSource;
import com.ralnevik.wallpaper.GestureSupport;
import com.ralnevik.wallpaper.GyroSupport;
import com.ralnevik.wallpaper.GyroSupport_Factory;
import com.ralnevik.wallpaper.ImageLoader;
import com.ralnevik.wallpaper.ImageLoader_Factory;
import com.ralnevik.wallpaper.LiveWallpaper;
import com.ralnevik.wallpaper.LiveWallpaperScreen;
import com.ralnevik.wallpaper.LiveWallpaperScreen_MembersInjector;
import com.ralnevik.wallpaper.LiveWallpaper_MembersInjector;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;

import retrofit2.Retrofit;

/**
 * Instances come only from Builder.build(), because the constructor is private, and every provider
 * is in place before the caller can reach any inject method.
 */
public final class DaggerRalnevikComponent implements RalnevikComponent {
  /**
   * Every provider field is assigned once, inside initialize, and each holds a DoubleCheck
   * wrapper, so concurrent first calls to get() still settle on a single instance for this
   * component.
   */
  private Provider<Context> contextProvider;

  /**
   * This one SharedPreferences instance is passed to the settings, source, shape, filter, effect,
   * runtime-config, configuration and pro services. It is also injected directly into
   * MainActivity, MainFragment, RatingDialog and WearMobileListenerService.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Shared by SchedulerService, RalnevikService, BitmapService, ImageLoader and GestureSupport,
   * and injected into the application, SettingsFragment, MainFragment, SourceAdapter and
   * LiveWallpaper.
   */
  private Provider<SettingsService> settingsServiceProvider;

  private Provider<SchedulerService> schedulerServiceProvider;

  private Provider<OkHttpClient> httpClientProvider;

  private Provider<SourceService> sourceServiceProvider;

  private Provider<ShapeService> shapeServiceProvider;

  private Provider<FilterService> filterServiceProvider;

  private Provider<EffectService> effectServiceProvider;

  private Provider<Picasso> picassoProvider;

  private Provider<RalnevikService> ralnevikServiceProvider;

  private Provider<BitmapService> bitmapServiceProvider;

  private Provider<RuntimeConfig> runtimeConfigProvider;

  private Provider<WearService> wearServiceProvider;

  /**
   * Every class injected with an EventBus here receives this same cached instance, as do
   * ProService and ImageLoader.
   */
  private Provider<EventBus> eventBusProvider;

  private Provider<NotificationManagerCompat> notificationManagerProvider;

  private Provider<NotificationService> notificationServiceProvider;

  private Provider<OkHttpClient> provideOkHttpProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ConfigurationService> configurationServiceProvider;

  private Provider<Integer> provideKeyProvider;

  private Provider<Billing> provideBillingProvider;

  private Provider<Checkout> provideCheckoutProvider;

  private Provider<IabService> iabServiceProvider;

  private Provider<ProService> proServiceProvider;

  private Provider<TShirtService> tShirtServiceProvider;

  /**
   * One Handler is shared by each GestureSupport and by LiveWallpaperScreen.
   */
  private Provider<Handler> handlerProvider;

  private Provider<GyroSupport> gyroSupportProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  /**
   * Factories receive the module objects held by the Builder at this moment. Setting a different
   * module on the Builder afterwards does not change this component's providers.
   */
  private DaggerRalnevikComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Each call returns a new, empty Builder, so modules set on one Builder do not carry over to
   * another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Not cached: each call builds a new GestureSupport, although its four arguments come from
   * cached providers. It is called only from injectLiveWallpaper, so every LiveWallpaper gets its
   * own GestureSupport.
   */
  private GestureSupport getGestureSupport() {
    return new GestureSupport(
        contextProvider.get(),
        settingsServiceProvider.get(),
        runtimeConfigProvider.get(),
        handlerProvider.get());
  }

  /**
   * Assigns providers in dependency order, because each create() call receives the provider fields
   * it depends on, and those fields must already be set. Moving the SettingsService assignment
   * above the SharedPreferences one, for example, would pass a null field to
   * SettingsService_Factory. Nothing is constructed here; construction waits for the first get().
   */
  private void initialize(final Builder builder) {
    this.contextProvider =
        DoubleCheck.provider(CoreModule_ContextFactory.create(builder.coreModule));
    this.sharedPreferencesProvider =
        DoubleCheck.provider(CoreModule_SharedPreferencesFactory.create(builder.coreModule));
    this.settingsServiceProvider =
        DoubleCheck.provider(SettingsService_Factory.create(sharedPreferencesProvider));
    // Placed after the settings provider because SchedulerService_Factory takes that field along
    // with the context provider.
    this.schedulerServiceProvider =
        DoubleCheck.provider(
            SchedulerService_Factory.create(contextProvider, settingsServiceProvider));
    // This OkHttpClient comes from CoreModule and feeds only Picasso and RalnevikService. It is a
    // separate instance from provideOkHttpProvider, which feeds Retrofit.
    this.httpClientProvider =
        DoubleCheck.provider(CoreModule_HttpClientFactory.create(builder.coreModule));
    // Source, shape, filter and effect services each depend only on preferences (plus Context for
    // SourceService), so they can precede Picasso and RalnevikService, which need them.
    this.sourceServiceProvider =
        DoubleCheck.provider(SourceService_Factory.create(contextProvider, sharedPreferencesProvider));
    this.shapeServiceProvider =
        DoubleCheck.provider(ShapeService_Factory.create(sharedPreferencesProvider));
    this.filterServiceProvider =
        DoubleCheck.provider(FilterService_Factory.create(sharedPreferencesProvider));
    this.effectServiceProvider =
        DoubleCheck.provider(EffectService_Factory.create(sharedPreferencesProvider));
    // Picasso is built with the CoreModule client, so it shares that client's configuration with
    // RalnevikService.
    this.picassoProvider =
        DoubleCheck.provider(
            CoreModule_PicassoFactory.create(builder.coreModule, contextProvider, httpClientProvider));
    // Must follow Picasso and the four preference-backed services above, since all eight provider
    // fields passed here have to be assigned already.
    this.ralnevikServiceProvider =
        DoubleCheck.provider(
            RalnevikService_Factory.create(
                settingsServiceProvider,
                contextProvider,
                httpClientProvider,
                sourceServiceProvider,
                shapeServiceProvider,
                filterServiceProvider,
                effectServiceProvider,
                picassoProvider));
    // BitmapService takes RalnevikService, Picasso and SettingsService. It is itself passed to
    // WearService and injected into MainActivity and OrderFragment.
    this.bitmapServiceProvider =
        DoubleCheck.provider(
            BitmapService_Factory.create(
                ralnevikServiceProvider, picassoProvider, settingsServiceProvider));
    // RuntimeConfig is assigned before WearService, the first provider in this method that takes
    // it.
    this.runtimeConfigProvider =
        DoubleCheck.provider(RuntimeConfig_Factory.create(sharedPreferencesProvider));
    this.wearServiceProvider =
        DoubleCheck.provider(
            WearService_Factory.create(contextProvider, bitmapServiceProvider, runtimeConfigProvider));
    this.eventBusProvider =
        DoubleCheck.provider(CoreModule_EventBusFactory.create(builder.coreModule));
    this.notificationManagerProvider =
        DoubleCheck.provider(CoreModule_NotificationManagerFactory.create(builder.coreModule));
    // NotificationService is injected only into MainActivity.
    this.notificationServiceProvider =
        DoubleCheck.provider(
            NotificationService_Factory.create(contextProvider, notificationManagerProvider));
    // This second OkHttpClient comes from RalnevikModule and is used only to build Retrofit.
    // Configuration changes here do not affect Picasso or RalnevikService.
    this.provideOkHttpProvider =
        DoubleCheck.provider(RalnevikModule_ProvideOkHttpFactory.create(builder.ralnevikModule));
    // This single cached Retrofit instance is passed to both ConfigurationService and
    // TShirtService.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            RalnevikModule_ProvideRetrofitFactory.create(builder.ralnevikModule, provideOkHttpProvider));
    // ConfigurationService is injected only into MainActivity and MainFragment.
    this.configurationServiceProvider =
        DoubleCheck.provider(
            ConfigurationService_Factory.create(provideRetrofitProvider, sharedPreferencesProvider));
    // The Integer from RalnevikModule is passed only to the Billing provider and is cached like the
    // other bindings.
    this.provideKeyProvider = DoubleCheck.provider(RalnevikModule_ProvideKeyFactory.create(builder.ralnevikModule));
    // Billing is built from the cached key; Checkout is then built from that same Billing, and
    // IabService receives both.
    this.provideBillingProvider =
        DoubleCheck.provider(IabModule_ProvideBillingFactory.create(builder.iabModule, provideKeyProvider));
    this.provideCheckoutProvider =
        DoubleCheck.provider(
            IabModule_ProvideCheckoutFactory.create(builder.iabModule, provideBillingProvider));
    this.iabServiceProvider =
        DoubleCheck.provider(IabService_Factory.create(provideBillingProvider, provideCheckoutProvider));
    // ProService combines IabService with preferences and the event bus. MainActivity and
    // PurchaseFragment receive the same instance.
    this.proServiceProvider =
        DoubleCheck.provider(
            ProService_Factory.create(iabServiceProvider, sharedPreferencesProvider, eventBusProvider));
    // TShirtService shares the Retrofit instance with ConfigurationService and is injected only
    // into OrderFragment.
    this.tShirtServiceProvider =
        DoubleCheck.provider(TShirtService_Factory.create(provideRetrofitProvider));
    this.handlerProvider = DoubleCheck.provider(CoreModule_HandlerFactory.create(builder.coreModule));
    // GyroSupport is cached, unlike GestureSupport, so every LiveWallpaper injected by this
    // component shares one instance.
    this.gyroSupportProvider = DoubleCheck.provider(GyroSupport_Factory.create(contextProvider));
    // ImageLoader has the widest dependency set. Its first get() also builds SchedulerService,
    // RalnevikService (with Picasso and the CoreModule client), BitmapService-backed WearService and
    // the EventBus, if they do not exist yet.
    this.imageLoaderProvider =
        DoubleCheck.provider(
            ImageLoader_Factory.create(
                contextProvider,
                schedulerServiceProvider,
                settingsServiceProvider,
                ralnevikServiceProvider,
                wearServiceProvider,
                eventBusProvider));
  }

  /**
   * Each public inject delegates to a private helper that sets fields in a fixed order; the
   * helper's return value is discarded here.
   */
  @Override
  public void inject(RalnevikApplication app) {
    injectRalnevikApplication(app);
  }

  @Override
  public void inject(IntroFragment object) {}

  @Override
  public void inject(WearMobileListenerService service) {
    injectWearMobileListenerService(service);
  }

  @Override
  public void inject(WallpaperUpdateTask service) {
    injectWallpaperUpdateTask(service);
  }

  @Override
  public void inject(SourceUpdateTask service) {
    injectSourceUpdateTask(service);
  }

  @Override
  public void inject(MainActivity object) {
    injectMainActivity(object);
  }

  @Override
  public void inject(SettingsFragment object) {
    injectSettingsFragment(object);
  }

  @Override
  public void inject(ShapeFragment object) {
    injectShapeFragment(object);
  }

  @Override
  public void inject(EffectFragment object) {
    injectEffectFragment(object);
  }

  @Override
  public void inject(SFESettingsFragment object) {
    injectSFESettingsFragment(object);
  }

  @Override
  public void inject(FilterFragment object) {
    injectFilterFragment(object);
  }

  @Override
  public void inject(MainFragment object) {
    injectMainFragment(object);
  }

  @Override
  public void inject(SourceFragment object) {
    injectSourceFragment(object);
  }

  @Override
  public void inject(AboutFragment object) {
    injectAboutFragment(object);
  }

  @Override
  public void inject(RatingDialog object) {
    injectRatingDialog(object);
  }

  @Override
  public void inject(OrderFragment object) {
    injectOrderFragment(object);
  }

  @Override
  public void inject(PreviewView object) {
    injectPreviewView(object);
  }

  @Override
  public void inject(SourceAdapter object) {
    injectSourceAdapter(object);
  }

  @Override
  public void inject(LiveWallpaperScreen object) {
    injectLiveWallpaperScreen(object);
  }

  @Override
  public void inject(LiveWallpaper object) {
    injectLiveWallpaper(object);
  }

  @Override
  public void inject(ImageSource object) {}

  @Override
  public void inject(PurchaseFragment object) {
    injectPurchaseFragment(object);
  }

  @Override
  public void inject(FixedTabStrip object) {}

  /**
   * Sets SchedulerService before SettingsService. If creating the scheduler throws, the settings
   * field is left unset.
   */
  private RalnevikApplication injectRalnevikApplication(RalnevikApplication instance) {
    RalnevikApplication_MembersInjector.injectSchedulerService(instance, schedulerServiceProvider.get());
    RalnevikApplication_MembersInjector.injectSettingsService(instance, settingsServiceProvider.get());
    return instance;
  }

  /**
   * The WearService set here is the same cached instance that ImageLoader receives.
   */
  private WearMobileListenerService injectWearMobileListenerService(
      WearMobileListenerService instance) {
    WearMobileListenerService_MembersInjector.injectWearService(instance, wearServiceProvider.get());
    WearMobileListenerService_MembersInjector.injectSharedPreferences(
        instance, sharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Needs only SchedulerService, which is shared with the application object.
   */
  private WallpaperUpdateTask injectWallpaperUpdateTask(WallpaperUpdateTask instance) {
    WallpaperUpdateTask_MembersInjector.injectSchedulerService(instance, schedulerServiceProvider.get());
    return instance;
  }

  /**
   * Receives the same SourceService that the fragments, MainActivity and SourceAdapter get.
   */
  private SourceUpdateTask injectSourceUpdateTask(SourceUpdateTask instance) {
    SourceUpdateTask_MembersInjector.injectSourceService(instance, sourceServiceProvider.get());
    return instance;
  }

  /**
   * This is usually the heaviest injection. ConfigurationService pulls in Retrofit and the
   * RalnevikModule OkHttpClient, and ProService pulls in the Billing/Checkout/IabService chain.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    // Fields are set in the order listed, so a failure while constructing a later service, such as
    // ProService, leaves the earlier fields already assigned.
    MainActivity_MembersInjector.injectPreferences(instance, sharedPreferencesProvider.get());
    MainActivity_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    MainActivity_MembersInjector.injectRuntimeConfig(instance, runtimeConfigProvider.get());
    MainActivity_MembersInjector.injectSourceService(instance, sourceServiceProvider.get());
    MainActivity_MembersInjector.injectBitmapService(instance, bitmapServiceProvider.get());
    MainActivity_MembersInjector.injectNotificationService(instance, notificationServiceProvider.get());
    MainActivity_MembersInjector.injectConfigService(instance, configurationServiceProvider.get());
    MainActivity_MembersInjector.injectProService(instance, proServiceProvider.get());
    return instance;
  }

  /**
   * Shares its SourceService and RuntimeConfig with MainActivity and the other fragments, so state
   * held in those objects is common to all of them.
   */
  private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
    SettingsFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    SettingsFragment_MembersInjector.injectSourceService(instance, sourceServiceProvider.get());
    SettingsFragment_MembersInjector.injectSettingsService(instance, settingsServiceProvider.get());
    SettingsFragment_MembersInjector.injectRuntimeConfig(instance, runtimeConfigProvider.get());
    return instance;
  }

  private ShapeFragment injectShapeFragment(ShapeFragment instance) {
    ShapeFragment_MembersInjector.injectShapeService(instance, shapeServiceProvider.get());
    return instance;
  }

  /**
   * Receives the ShapeService that ShapeFragment and SFESettingsFragment also receive.
   */
  private EffectFragment injectEffectFragment(EffectFragment instance) {
    EffectFragment_MembersInjector.injectShapeService(instance, shapeServiceProvider.get());
    EffectFragment_MembersInjector.injectEffectService(instance, effectServiceProvider.get());
    return instance;
  }

  /**
   * Gets all three of the shape, filter and effect services, the same instances that the
   * individual shape, filter and effect fragments use.
   */
  private SFESettingsFragment injectSFESettingsFragment(SFESettingsFragment instance) {
    SFESettingsFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    SFESettingsFragment_MembersInjector.injectRuntimeConfig(instance, runtimeConfigProvider.get());
    SFESettingsFragment_MembersInjector.injectShapeService(instance, shapeServiceProvider.get());
    SFESettingsFragment_MembersInjector.injectFilterService(instance, filterServiceProvider.get());
    SFESettingsFragment_MembersInjector.injectEffectService(instance, effectServiceProvider.get());
    return instance;
  }

  /**
   * The Picasso set here is the cached one also passed to RalnevikService, BitmapService and
   * PreviewView.
   */
  private FilterFragment injectFilterFragment(FilterFragment instance) {
    FilterFragment_MembersInjector.injectPicasso(instance, picassoProvider.get());
    FilterFragment_MembersInjector.injectRalnevikService(instance, ralnevikServiceProvider.get());
    FilterFragment_MembersInjector.injectFilterService(instance, filterServiceProvider.get());
    return instance;
  }

  /**
   * Takes ConfigurationService, so its first injection can trigger creation of the Retrofit-side
   * OkHttpClient and Retrofit if MainActivity has not already caused that.
   */
  private MainFragment injectMainFragment(MainFragment instance) {
    MainFragment_MembersInjector.injectPreferences(instance, sharedPreferencesProvider.get());
    MainFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    MainFragment_MembersInjector.injectRuntimeConfig(instance, runtimeConfigProvider.get());
    MainFragment_MembersInjector.injectSettingsService(instance, settingsServiceProvider.get());
    MainFragment_MembersInjector.injectSourceService(instance, sourceServiceProvider.get());
    MainFragment_MembersInjector.injectConfigService(instance, configurationServiceProvider.get());
    return instance;
  }

  private SourceFragment injectSourceFragment(SourceFragment instance) {
    SourceFragment_MembersInjector.injectRuntimeConfig(instance, runtimeConfigProvider.get());
    SourceFragment_MembersInjector.injectSourceService(instance, sourceServiceProvider.get());
    SourceFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    return instance;
  }

  private AboutFragment injectAboutFragment(AboutFragment instance) {
    AboutFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    return instance;
  }

  /**
   * Reads from the same preferences and RuntimeConfig as MainActivity and MainFragment.
   */
  private RatingDialog injectRatingDialog(RatingDialog instance) {
    RatingDialog_MembersInjector.injectPreferences(instance, sharedPreferencesProvider.get());
    RatingDialog_MembersInjector.injectRuntimeConfig(instance, runtimeConfigProvider.get());
    return instance;
  }

  /**
   * The only consumer of TShirtService; it also shares BitmapService with MainActivity.
   */
  private OrderFragment injectOrderFragment(OrderFragment instance) {
    OrderFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    OrderFragment_MembersInjector.injectBitmapService(instance, bitmapServiceProvider.get());
    OrderFragment_MembersInjector.injectShirtService(instance, tShirtServiceProvider.get());
    return instance;
  }

  /**
   * Every PreviewView injected by this component receives the same Picasso instance.
   */
  private PreviewView injectPreviewView(PreviewView instance) {
    PreviewView_MembersInjector.injectPicasso(instance, picassoProvider.get());
    return instance;
  }

  private SourceAdapter injectSourceAdapter(SourceAdapter instance) {
    SourceAdapter_MembersInjector.injectSettingsService(instance, settingsServiceProvider.get());
    SourceAdapter_MembersInjector.injectSourceService(instance, sourceServiceProvider.get());
    return instance;
  }

  /**
   * Receives the same Handler that is passed into every GestureSupport.
   */
  private LiveWallpaperScreen injectLiveWallpaperScreen(LiveWallpaperScreen instance) {
    LiveWallpaperScreen_MembersInjector.injectHandler(instance, handlerProvider.get());
    return instance;
  }

  /**
   * For example, two LiveWallpaper injections yield one GyroSupport and one ImageLoader but two
   * GestureSupport objects. Both GestureSupport objects still get the same four cached arguments.
   */
  private LiveWallpaper injectLiveWallpaper(LiveWallpaper instance) {
    LiveWallpaper_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    LiveWallpaper_MembersInjector.injectSettingsService(instance, settingsServiceProvider.get());
    LiveWallpaper_MembersInjector.injectGyroSupport(instance, gyroSupportProvider.get());
    LiveWallpaper_MembersInjector.injectGestureSupport(instance, getGestureSupport());
    LiveWallpaper_MembersInjector.injectImageLoader(instance, imageLoaderProvider.get());
    return instance;
  }

  /**
   * Shares the ProService, and through it the IabService and Checkout, with MainActivity.
   */
  private PurchaseFragment injectPurchaseFragment(PurchaseFragment instance) {
    PurchaseFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
    PurchaseFragment_MembersInjector.injectProService(instance, proServiceProvider.get());
    return instance;
  }

  /**
   * Both CoreModule and IabModule must be supplied. RalnevikModule is optional and defaults to a new
   * instance.
   */
  public static final class Builder {
    /**
     * Still null at build() means an IllegalStateException naming the CoreModule class.
     */
    private CoreModule coreModule;

    private RalnevikModule ralnevikModule;

    private IabModule iabModule;

    /**
     * Private; a Builder is obtained through DaggerRalnevikComponent.builder().
     */
    private Builder() {}

    /**
     * Checks run in source order. With both required modules missing, the exception names
     * CoreModule; with only IabModule missing, ralnevikModule has already been defaulted before
     * the throw. Each successful call makes a new component with its own provider caches, and two
     * components share an object only if a module itself hands out the same one.
     */
    public RalnevikComponent build() {
      if (coreModule == null) {
        throw new IllegalStateException(CoreModule.class.getCanonicalName() + " must be set");
      }
      // Only RalnevikModule has a default. Calling build() again on this Builder reuses the same
      // defaulted module.
      if (ralnevikModule == null) {
        this.ralnevikModule = new RalnevikModule();
      }
      if (iabModule == null) {
        throw new IllegalStateException(IabModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerRalnevikComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException for null at once, so a null module
     * fails here rather than in build(). A second call replaces the earlier module.
     */
    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    /**
     * Same null rule as coreModule; a later call overrides the earlier IabModule.
     */
    public Builder iabModule(IabModule iabModule) {
      this.iabModule = Preconditions.checkNotNull(iabModule);
      return this;
    }

    /**
     * Setting this stops build() from creating a default RalnevikModule.
     */
    public Builder ralnevikModule(RalnevikModule ralnevikModule) {
      this.ralnevikModule = Preconditions.checkNotNull(ralnevikModule);
      return this;
    }
  }
}
