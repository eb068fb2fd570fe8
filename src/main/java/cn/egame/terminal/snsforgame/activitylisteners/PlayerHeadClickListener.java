/*
 * Makes the clicked head the PK opponent: the index is stored and the adapter redrawn to move the
 * select icon, then the player's rank item is stored and its avatar and declaration shown.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.View;

import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

class PlayerHeadClickListener implements View.OnClickListener {
    final PlayerHeadAdapter adapter;
    private final int position;

    PlayerHeadClickListener(PlayerHeadAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        PkActivity.setOpponentIndex(adapter.activity, position);
        adapter.notifyDataSetChanged();
        // showDeclaration is given getOpponentRankItem, so the rank item has to be stored before
        // that call.
        PkActivity.setOpponentRankItem(adapter.activity, (RankItem) adapter.items.get(position));
        PkActivity.showOpponentAvatar(adapter.activity, ((RankItem) adapter.items.get(position)).getAvatar());
        PkActivity.showDeclaration(adapter.activity, PkActivity.getOpponentRankItem(adapter.activity));
    }
}
