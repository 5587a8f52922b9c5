package com.valtavio.messages

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

class GoogleMobileAdsConsentManager private constructor(context: Context) {
  private val consentInformation: ConsentInformation =
    UserMessagingPlatform.getConsentInformation(context)

  val isPrivacyOptionRequiredLiveData = MutableLiveData(false)
  /**
   * Read once at construction; refreshed only after the consent form flow completes.
   */
  val  consentStatus=MutableLiveData(consentInformation.consentStatus);
  /** Interface definition for a callback to be invoked when consent gathering is complete. */
  fun interface OnConsentGatheringCompleteListener {
    fun consentGatheringComplete(error: FormError?,consentStatusInfo: Int?)
  }
  /**
   * Re-read from the UMP SDK on every access.
   */
  val canRequestAds: Boolean
    get() = consentInformation.canRequestAds()

  /** Returns whether the privacy option is required. */
  fun isPrivacyOptionsRequired(): Boolean {
    return consentInformation.privacyOptionsRequirementStatus ===
      ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
  }

  /** Helper method to call the UMP SDK methods to request consent information and load/show a consent form if necessary. */
  fun gatherConsent(
    activity: Activity,
    onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener
  ) {
    // Set tag for under age of consent. Here false means users are not under age of consent.
    val params: ConsentRequestParameters = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()

    // The consent info must be updated before the form can be loaded; the form is shown only if
    // the UMP SDK reports it is required.
    consentInformation.requestConsentInfoUpdate(
      activity,
      params,
      {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
          activity
        ) { formError ->
          // Consent has been gathered.
          consentStatus.value=consentInformation.consentStatus;
          // formError is null when the flow finished without error.
          onConsentGatheringCompleteListener.consentGatheringComplete(formError,consentStatus.value)
          Log.i("UMP-SDK","consent status "+consentStatus.value);
        }
      },
      { requestConsentError ->
        onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError,consentStatus.value)
      })
  }

  /** Helper method to call the UMP SDK method to show the privacy options form. */
  fun showPrivacyOptionsForm(
    activity:Activity,
    onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener,
  ) {
    UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)

  }

  companion object {
    @Volatile
    private var instance: GoogleMobileAdsConsentManager? = null

    /** Helper method to provide instance of [GoogleMobileAdsConsentManager] object. */
    fun getInstance(context: Context): GoogleMobileAdsConsentManager {
      // Double-checked locking: @Volatile makes the write visible to other threads, so the
      // unlocked check is valid and the lock is taken only on first use.
      if (instance == null) {
        synchronized(this) {
          if (instance == null) {
            // Only the first caller's context is used; later contexts are ignored.
            instance = GoogleMobileAdsConsentManager(context)
          }
        }
      }
      return instance as GoogleMobileAdsConsentManager
    }
  }
}
