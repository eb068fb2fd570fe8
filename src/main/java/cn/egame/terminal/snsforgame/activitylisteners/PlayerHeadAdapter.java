/*
 * Binds the candidate opponents of the PK screen to avatar heads. Each row shows the player's
 * avatar, a disabled marker when its index is in the activity's used set, and a pulsing select
 * icon when it is the chosen opponent; clicks go to PlayerHeadClickListener, which changes the
 * choice and calls notifyDataSetChanged so every row is redrawn. Row views are reused through
 * PlayerHeadHolder.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.activity.PkActivity;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PlayerHeadAdapter extends BaseAdapter {
    final PkActivity activity;
    /**
     * The initial list is replaced by the constructor's argument.
     */
    List items = new ArrayList();

    public PlayerHeadAdapter(PkActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public void setItems(List items) {
        // The new list is used by reference and the view is refreshed at once.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlayerHeadHolder holder;
        // A view is inflated and its three image views cached in the holder only when nothing can
        // be reused.
        if (convertView == null) {
            holder = new PlayerHeadHolder(this);
            convertView = LayoutInflater.from(activity).inflate(R.layout.egame_pk_player_head, null);
            holder.head = (ImageView) convertView.findViewById(R.id.player_head);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
            holder.unableSelectIcon = (ImageView) convertView.findViewById(R.id.unable_select_icon);
            convertView.setTag(holder);
        } else {
            holder = (PlayerHeadHolder) convertView.getTag();
        }
        ImageLoader.getInstance().displayImage(((RankItem) items.get(position)).getAvatar(), holder.head, ImageOptions.smallAvatarOptions);
        // A recycled view may arrive disabled from its last position, so each bind starts enabled
        // and disables only used heads.
        convertView.setEnabled(true);
        if (PkActivity.getUsedIndices(activity).contains(position)) {
            holder.unableSelectIcon.setVisibility(View.VISIBLE);
            // A disabled view does not perform clicks, so a used head cannot be picked even though
            // a listener is set below.
            convertView.setEnabled(false);
        } else {
            holder.unableSelectIcon.setVisibility(View.GONE);
        }
        if (PkActivity.getOpponentIndex(activity) == position) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            // Pulsing scale around the icon's center
            ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);
            holder.selectIcon.setAnimation(animation);
        } else {
            // A reused view may still carry the running animation from its last position, so it is
            // cleared before hiding.
            holder.selectIcon.clearAnimation();
            holder.selectIcon.setVisibility(View.GONE);
        }
        // A fresh listener on every bind keeps the stored position in step with the row the view
        // now shows.
        convertView.setOnClickListener(new PlayerHeadClickListener(this, position));
        return convertView;
    }
}
