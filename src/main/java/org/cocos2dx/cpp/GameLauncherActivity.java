/*
 * Stand-in for the game's own activity, which belongs to the game engine and is not part of this
 * project. It does only the host's part: it starts the library and the game's rank table and
 * forwards the activity's life cycle to them.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSns;

public class GameLauncherActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A centered label with the app's name is the whole screen.
		TextView view = new TextView(this);
		view.setGravity(Gravity.CENTER);
		view.setText(getApplicationInfo().loadLabel(getPackageManager()));
		setContentView(view);

		// The rank entries are set up before the library starts, and the MyMessage service is
		// started last.
		AntHouse.initEntries();
		EgameSns.init(this);
		startService(new Intent(this, MyMessage.class));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		EgameSns.onResume();
		// The timers start only after the library has resumed.
		AntHouse.startTimers();
	}

	@Override
	protected void onPause()
	{
		// This undoes onResume in reverse order: the timers stop first, and the library pauses
		// after them.
		AntHouse.cancelTimer();
		EgameSns.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		EgameSns.exit();
		super.onDestroy();
	}
}
