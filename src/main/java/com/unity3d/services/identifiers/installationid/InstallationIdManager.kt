/*
 * Gives three id providers one shared installation id: construction picks the first non-empty
 * stored id, or a new random UUID, and writes that value back to all three.
 */
package com.unity3d.services.identifiers.installationid

import java.util.UUID

class InstallationIdManager(
  val installationIdProvider: IdProvider,
  val analyticsIdProvider: IdProvider,
  val unityAdsIdProvider: IdProvider
) {
  var installationId: String = ""

  init {
    // Resolving must come before saving, otherwise the empty default would be written to every
    // provider.
    resolveInstallationId()
    saveInstallationId()
  }

  // Takes the first non-empty id from the providers in order, otherwise generates a new one.
  fun resolveInstallationId() {
    installationId = if (installationIdProvider.getId().isNotEmpty()) {
      installationIdProvider.getId()
    } else if (analyticsIdProvider.getId().isNotEmpty()) {
      analyticsIdProvider.getId()
    } else if (unityAdsIdProvider.getId().isNotEmpty()) {
      unityAdsIdProvider.getId()
    } else {
      UUID.randomUUID().toString()
    }
  }

  fun saveInstallationId() {
    installationIdProvider.saveId(installationId)
    analyticsIdProvider.saveId(installationId)
    unityAdsIdProvider.saveId(installationId)
  }

}
