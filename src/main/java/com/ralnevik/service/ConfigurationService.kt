/*
 * Supplies the app Config, fetching it from the /config endpoint at most about once a day and
 * otherwise reading a Gson-serialized copy from SharedPreferences. retrieveConfig first checks the
 * stored timestamp, then either fetches and stores the config or reads the stored copy.
 */
package com.ralnevik.service

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ralnevik.model.Config
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Retrofit
import rx.Observable

@Singleton
class ConfigurationService @Inject
constructor(retrofit: Retrofit, private val sharedPreferences: SharedPreferences) {

    private val configApi: ConfigApi
    // One editor is kept and reused for every write, and each put is followed by commit, which
    // writes synchronously.
    private val spEditor: SharedPreferences.Editor
    private val gson: Gson = GsonBuilder().create()

    init {
        this.configApi = retrofit.create(ConfigApi::class.java)
        this.spEditor = sharedPreferences.edit()
    }

    fun retrieveConfig(): Observable<Config> {
        return fetchConfigNeeded().flatMap<Config>({
            if (it == true) fetchConfig() else getStoredConfig()
        })
    }

    private fun fetchConfig(): Observable<Config> {
        return configApi.getConfig().flatMap { config ->
            spEditor.putLong(configTimestamp, System.currentTimeMillis()).commit()
            storeConfig(config).map { _ -> config }
        }.onErrorResumeNext { Observable.just(Config()) }
    }

    private fun storeConfig(newConfig: Config): Observable<Unit> {
        return Observable.just(newConfig)
                .map {
                    val serializedConfig = gson.toJson(newConfig)
                    spEditor.putString(configSPKey, serializedConfig).commit()
                    Unit
                }
    }

    private fun getStoredConfig(): Observable<Config> {
        return Observable.just(true)
                .map {
                    // A missing key yields a default Config(); the read happens on subscription,
                    // not when this method is called.
                    val serializedConfig = sharedPreferences.getString(configSPKey, null)
                    if (serializedConfig != null) gson.fromJson<Config>(serializedConfig, Config::class.java) else Config()
                }
    }

    private fun fetchConfigNeeded(): Observable<Boolean> {
        return Observable.just(true)
                .map {
                    val lastUpdate = sharedPreferences.getLong(configTimestamp, 0)
                    // Example: after a fetch at time T, this stays false until the clock passes T
                    // + 86,400,000 ms; a missing timestamp reads as 0 and forces a fetch.
                    lastUpdate <= 0 || lastUpdate + dayInMillis < System.currentTimeMillis()
                }
    }

    companion object {

        private val configTimestamp = "key.config.timestamp"

        private val configSPKey = "key.config"

        private val dayInMillis = 1000 * 60 * 60 * 24
    }
}
