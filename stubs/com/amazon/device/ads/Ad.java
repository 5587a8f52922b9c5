/* Stand-in for the Amazon mobile ads SDK (com.amazon.device.ads), which no registry serves. */
package com.amazon.device.ads;

public interface Ad {
}
