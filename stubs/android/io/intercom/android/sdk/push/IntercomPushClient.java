/* Stand-in for the Intercom SDK's IntercomPushClient: the app only constructs it, so it has no members. */
package io.intercom.android.sdk.push;

public class IntercomPushClient {
}
