/*
 * Loads a rewarded ad for an activity. Construction registers the object with the activity's
 * lifecycle, ON_CREATE starts the first load, and the load callback calls loadAd again after a
 * failure. Every load needs the enabled flag and a non-empty adId, and retryCount is shared by all
 * failures of this instance.
 */
package pl.weldevo.core.ads

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import ads.rewarded.base.api.IRewardedAd

class AdMobRewarded constructor(
    private val activity: ComponentActivity,
    private val adMobRequest: AdMobRequest,
    val adId: String = "",
    private var enabled: Boolean = adId.isNotEmpty()
) : IRewardedAd, LifecycleObserver {

    /**
     * Counts the reloads started by failures over this instance's whole lifetime.
     */
    private var retryCount = 0
    private var rewardedAd = com.google.android.gms.ads.z.a(activity, adId)

    val isEnabled: Boolean
        get() = enabled

    init {
        g.a.a.a("()")
        // Registering here is what lets onCreate run when the activity reaches ON_CREATE.
        activity.lifecycle.addObserver(this)
    }

    companion object {
    }

    private fun canLoad(): Boolean {
        // adId is checked again because setEnabled(true) can turn on an instance whose adId is
        // empty.
        return isEnabled && adId.isNotEmpty()
    }

    private fun loadAd() {
        if (canLoad()) {
            rewardedAd.a(adMobRequest.buildAdRequest(), LoadCallback())
        }
    }

    inner class LoadCallback : com.google.android.gms.ads.z.b_2() {

        override fun a() {
            g.a.a.a("()")
        }

        override fun a(errorCode: Int) {
            g.a.a.a("errorCode = [$errorCode]")
            // Load again after a failure, at most three extra attempts
            if (retryCount <= 2) {
                // Failures seen at counts 0, 1 and 2 each reload, so the failure seen at count 3
                // ends the retries.
                retryCount += 1
                g.a.a.a("retry load: $retryCount")
                loadAd()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun onCreate() {
        g.a.a.a("()")
        loadAd()
    }

    override fun setEnabled(enabled: Boolean) {
        // The new value only matters at the next loadAd call, since no load starts here.
        this.enabled = enabled
    }
}
