/* Stand-in for the Amazon mobile ads SDK (see Ad). */
package com.amazon.device.ads;

public class AdProperties {
}
