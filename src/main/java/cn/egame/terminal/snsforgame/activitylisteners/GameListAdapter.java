/*
 * Backs a list of games: each element of games is a GameClickInfo pairing a GameItem with a
 * download state code, and getView binds its icon, name, size, tag and a download button that
 * reflects that state. Rows are reused through a GameViewHolder kept in the view tag. Each bind
 * attaches a click listener that opens the game's details and a button listener that starts a
 * download or an install depending on the same state code.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.internal.widgets.DownLoadButton;
import cn.egame.terminal.snsforgame.sdk.model.GameItem;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 游戏适配器
 * */
public class GameListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Elements must be GameClickInfo, since getView casts them.
     */
    private List games;
    Context context;

    public GameListAdapter(Context context, List games) {
        this.context = context;
        this.games = games;
        this.inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
    }

    public List getGames() {
        return this.games;
    }

    /**
     * Adds to the existing list in place rather than replacing it, then refreshes.
     */
    public void appendGames(List games) {
        this.games.addAll(games);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.games.size();
    }

    public Object getItem(int position) {
        return this.games.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GameViewHolder holder;
        // Only a new row is inflated and searched for its child views; reused rows take the holder
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.egame_dev_more_game_item, null);
            holder = new GameViewHolder(this);
            holder.iconView = ((ImageView) convertView.findViewById(R.id.devgameicon));
            holder.nameView = ((TextView) convertView.findViewById(R.id.devgamename));
            holder.sizeView = ((TextView) convertView.findViewById(R.id.devgamesize));
            holder.tagView = ((TextView) convertView.findViewById(R.id.devgametag));
            holder.downloadButton = ((DownLoadButton) convertView.findViewById(R.id.devdownbtn));
            convertView.setTag(holder);

        } else {
            holder = (GameViewHolder) convertView.getTag();
        }
        // 加载列表game item数据
        GameClickInfo clickInfo = (GameClickInfo) this.games.get(position);
        GameItem game = clickInfo.game;
        ImageLoader.getInstance().displayImage(game.iconUrl, holder.iconView, ImageOptions.gameIconOptions);
        holder.nameView.setText(game.name);
        holder.sizeView.setText(game.getSizeStr());
        holder.tagView.setText(game.tag);
        convertView.setOnClickListener(new GameItemClickListener(this, game));
        // The same stored state drives both the button's click action and its look, so they agree
        // for this bind.
        int state = clickInfo.state;
        holder.downloadButton.setOnClickListener(new GameDownloadClickListener(this, state, game));
        holder.downloadButton.setTexts(this.context.getString(R.string.download_now), this.context.getString(R.string.downloading),
                this.context.getString(R.string.installed), null);
        // 2 means downloading, 3 means downloaded but not installed, 4 means installed; anything
        // else shows the download state. These codes match AppUtils.getDownloadState.
        switch (state) {
            case 2:
                holder.downloadButton.setDowningState();
                break;
            case 3:
                holder.downloadButton.setInstallState();
                break;
            case 4:
                holder.downloadButton.setInstalledState();
                break;
            default:
                holder.downloadButton.setDownState();
        }
        return convertView;
    }
}
