/*
 * Row click handler that opens GameInfoDetailActivity for the game, passing its gid and starting
 * it through the adapter's context.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Intent;
import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.GameInfoDetailActivity;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

/**
 * 点击列表里的游戏item,进入详情
 * */
class GameItemClickListener implements android.view.View.OnClickListener {

    final GameListAdapter adapter;
    private final GameItem game;

    GameItemClickListener(GameListAdapter adapter, GameItem game) {
        this.adapter = adapter;
        this.game = game;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, GameInfoDetailActivity.class);
        intent.putExtra("gid", this.game.gid);
        this.adapter.context.startActivity(intent);
    }
}
