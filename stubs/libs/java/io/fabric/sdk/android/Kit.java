// Stand-in for Fabric (io.fabric.sdk.android.Kit): the base type of what Fabric.with takes; written from this app's callers.
package io.fabric.sdk.android;

public abstract class Kit {
}
