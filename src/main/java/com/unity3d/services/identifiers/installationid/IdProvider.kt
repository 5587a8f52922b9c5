/*
 * Splits id storage into a plain string getter, getId, and a setter, saveId.
 */
package com.unity3d.services.identifiers.installationid

/** A place that keeps an installation id; InstallationIdManager reads and writes through it. */
interface IdProvider {
  fun getId(): String

  fun saveId(id: String)
}
