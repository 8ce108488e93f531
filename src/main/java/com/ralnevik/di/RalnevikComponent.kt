/*
 * Declares the Dagger component that builds the app's object graph from CoreModule, IabModule and
 * RalnevikModule. Dagger generates DaggerRalnevikComponent from it. Each inject overload fills the
 * @Inject members of the instance passed to it, so an object's injected fields stay unset until
 * its overload has been called on it.
 */
package com.ralnevik.di

import com.belvelor.core.CoreModule
import com.belvelor.iab.IabModule
import com.ralnevik.android.RalnevikApplication
import com.ralnevik.android.activity.MainActivity
import com.ralnevik.android.adapter.SourceAdapter
import com.ralnevik.android.dialog.RatingDialog
import com.ralnevik.android.fragment.AboutFragment
import com.ralnevik.android.fragment.EffectFragment
import com.ralnevik.android.fragment.FilterFragment
import com.ralnevik.android.fragment.IntroFragment
import com.ralnevik.android.fragment.MainFragment
import com.ralnevik.android.fragment.OrderFragment
import com.ralnevik.android.fragment.PurchaseFragment
import com.ralnevik.android.fragment.SFESettingsFragment
import com.ralnevik.android.fragment.SettingsFragment
import com.ralnevik.android.fragment.ShapeFragment
import com.ralnevik.android.fragment.SourceFragment
import com.ralnevik.android.service.SourceUpdateTask
import com.ralnevik.android.service.WallpaperUpdateTask
import com.ralnevik.android.service.WearMobileListenerService
import com.ralnevik.android.widget.FixedTabStrip
import com.ralnevik.android.widget.PreviewView
import com.ralnevik.source.ImageSource
import com.ralnevik.wallpaper.LiveWallpaper
import com.ralnevik.wallpaper.LiveWallpaperScreen
import dagger.Component
import javax.inject.Singleton

/**
 * Singleton-scoped providers in the modules, such as the OkHttp client and Retrofit, are built
 * once per component instance. RalnevikComponentInjector keeps a single instance, so those objects
 * are shared across the process.
 */
@Singleton
@Component(
        modules = arrayOf(
                CoreModule::class,
                IabModule::class,
                RalnevikModule::class
        )
)
/**
 * Dagger picks an overload by the argument's static type, so a subclass passed here gets only the
 * members declared on the listed type and its supertypes.
 */
interface RalnevikComponent {

    fun inject(application: RalnevikApplication)

    fun inject(activity: MainActivity)

    fun inject(mainFragment: MainFragment)

    fun inject(aboutFragment: AboutFragment)

    fun inject(effectFragment: EffectFragment)

    fun inject(filterFragment: FilterFragment)

    fun inject(introFragment: IntroFragment)

    fun inject(orderFragment: OrderFragment)

    fun inject(sfeSettingsFragment: SFESettingsFragment)

    fun inject(settingsFragment: SettingsFragment)

    fun inject(shapeFragment: ShapeFragment)

    fun inject(sourceFragment: SourceFragment)

    fun inject(sourceAdapter: SourceAdapter)

    fun inject(fixedTabStrip: FixedTabStrip)

    fun inject(liveScreen: LiveWallpaperScreen)

    fun inject(liveWallpaper: LiveWallpaper)

    fun inject(ratingDialog: RatingDialog)

    fun inject(sourceUpdateTask: SourceUpdateTask)

    fun inject(wallpaperUpdateTask: WallpaperUpdateTask)

    fun inject(wearMobileListenerService: WearMobileListenerService)

    fun inject(purchaseFragment: PurchaseFragment)

    fun inject(previewView: PreviewView)

    fun inject(imageSource: ImageSource)
}
