/*
 * Unbound service that, when the app's task is removed, marks the user offline through the social
 * lobby manager and then stops itself.
 */
package com.qualadex.android.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qualadex.android.Debug;
import com.qualadex.android.social.SocialLobbyManager;

import org.jetbrains.annotations.Nullable;

public final class AppLifecycleService extends Service {

	@Nullable
	@Override
	public IBinder onBind(@Nullable Intent intent) {
		// Returning null means clients cannot bind to this service.
		return null;
	}

	@Override
	public void onTaskRemoved(@Nullable Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		Debug.v("AppLifecycleService: Task removed, setting user offline");
		SocialLobbyManager.INSTANCE.updateOnlineStatus(this, false, true);
		// Stops the service once the offline update has been issued.
		stopSelf();
	}
}
