// Stand-in for an androidx / Material internal that Wrapper's library roles use; no job runs them.
package androidx.profileinstaller;

public abstract class ProfileInstallReceiver extends android.content.BroadcastReceiver {
}
