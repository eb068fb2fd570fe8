/*
 * When a game detail request returns code 0, caches the game's name, download URL and icon URL;
 * other codes are ignored.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

/**
 * Handles get game info result.
 *
 * @hide
 */
class GameInfoResultHandler extends GameDetailRequest {

    public void onGameDetailResult(GameDetailResult result) {
        if (result.code == 0) {
            CacheStore.saveGameName(result.game.name);
            CacheStore.saveGameDownUrl(result.game.downloadUrl);
            CacheStore.saveGameIconUrl(result.game.iconUrl);

        }
    }

    @Override
    public void onSuccess(Object obj) {
        onGameDetailResult((GameDetailResult) obj);
    }

    /**
     * Failures leave the cached game data unchanged.
     */
    @Override
    public void onFailed(ApiException error) {
    }
}
