/* Stand-in for Google's User Messaging Platform (see UserMessagingPlatform). */
package com.google.android.ump;

public class FormError {
}
