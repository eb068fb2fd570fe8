/*
 * Stand-in server (see StandInServer): the developer's games (user/dev/game.json, paged, from s.games), and
 * the games themselves: addGame puts a game into s.games with the keys game/detailinfo.json sends (answered
 * by GameEndpoints) and serves its icon, title picture and screenshots (placeholder PNGs drawn here) and a
 * small APK (a zip written here) at the URLs the answers give (games and downloads).
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class GamesEndpoints {
    /** The manifest's EGAME_GAME_ID: the game that embeds the library. */
    static final int THIS_GAME = 5000001;

    static void register(final StandInServer s) {
        // The games a run starts with: this game (installed: it is the app itself) and two more of its developer.
        try {
            addGame(s, THIS_GAME, "森林小镇", "示例工作室", "cn.egame.terminal.snsforgame", "休闲",
                    "森林小镇是一款休闲经营游戏。建造房屋、收集果实、结交邻居。\n"
                            + "每周按积分排名，与好友和同城玩家一比高下。\n关卡丰富，操作简单，适合所有年龄的玩家。", 3);
            addGame(s, THIS_GAME + 1, "森林快跑", "示例工作室", "com.standin.forestrun", "跑酷", "穿过森林的跑酷之旅。", 2);
            addGame(s, THIS_GAME + 2, "森林保卫战", "示例工作室", "com.standin.forestdefense", "塔防", "守住小镇，打退来犯的怪兽。", 2);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        // The other games of the developer (same "provider") of gid, in gid order; page counts from 0,
        // ext.page is the number of pages.
        s.on("/api/v2/sns/user/dev/game.json", new StandInServer.Endpoint() {
            public Object handle(Request r) throws Exception {
                int gid = r.intParam("gid", 0);
                JSONObject game = s.games.get(gid);
                List<Integer> ids = new ArrayList<Integer>();
                for (JSONObject g : s.games.values()) {
                    if (game != null && g.optInt("gameId") != gid
                            && g.optString("provider").equals(game.optString("provider"))) {
                        ids.add(g.optInt("gameId"));
                    }
                }
                Collections.sort(ids);
                int page = r.intParam("page", 0);
                int size = Math.max(1, r.intParam("page_size", 10));
                JSONArray content = new JSONArray();
                for (int i = page * size; i < ids.size() && i < (page + 1) * size; i++) {
                    JSONObject g = s.games.get(ids.get(i));
                    content.put(new JSONObject().put("gid", g.optInt("gameId")).put("name", g.optString("gameName"))
                            .put("icon_url", g.optString("gameHeadPicPath")).put("download_url", g.optString("downloadPath"))
                            .put("size", g.optInt("fileSize")).put("tag", g.has("label") ? new JSONArray().put(g.optString("label")) : null)
                            .put("package_name", g.optString("packageName")));
                }
                int pages = (ids.size() + size - 1) / size;
                int visits = 0;
                for (Request q : s.requests) {
                    if (q.path.equals(r.path) && String.valueOf(gid).equals(q.param("gid"))) {
                        visits++;
                    }
                }
                return StandInServer.answer(0, new JSONObject().put("page", pages).put("pageCount", pages)
                        .put("total", ids.size()).put("count_click", visits).put("count_visitor", visits)
                        .put("content", content));
            }
        });
    }

    /**
     * Adds (or replaces) a game: serves its pictures and its APK under /files/games/GID/ and puts its
     * detail into s.games (play_users is counted when game/detailinfo.json asks). Returns the detail.
     */
    public static JSONObject addGame(StandInServer s, int gid, String name, String provider, String packageName,
            String label, String introduction, int shots) throws IOException {
        String dir = "/files/games/" + gid + "/";
        JSONArray shotUrls = new JSONArray();
        for (int i = 0; i < shots; i++) {
            shotUrls.put(s.putFile(dir + "shot" + i + ".png", png(gid, i + 2, 240, 400)));
        }
        byte[] apk = apk(packageName, name);
        try {
            JSONObject game = new JSONObject().put("gameId", gid).put("gameName", name).put("provider", provider)
                    .put("packageName", packageName).put("apkname", packageName).put("label", label)
                    .put("introduction", introduction).put("feeName", "免费")
                    .put("fileSize", (apk.length + 1023) / 1024)
                    .put("downloadPath", s.putFile(dir + packageName + ".apk", apk))
                    .put("gameHeadPicPath", s.putFile(dir + "icon.png", png(gid, 0, 96, 96)))
                    .put("gameBackGroudPicPath", s.putFile(dir + "title.png", png(gid, 1, 480, 210)))
                    .put("gameShortPicPath", shotUrls);
            s.games.put(gid, game);
            return game;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid placeholder picture; its colour comes from the game and the picture's index. */
    static byte[] png(int gid, int index, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(((gid * 7 + index * 3) % 20) / 20f, 0.6f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A small APK-shaped zip: a manifest naming the package and the game's name as an asset. */
    static byte[] apk(String packageName, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // Unlike a real APK, whose AndroidManifest.xml is binary XML and which carries compiled
        // code and a signature, this zip holds only a plain-text manifest and one text asset, so
        // Android would not install it.
        zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
        zip.write(("<manifest package=\"" + packageName + "\" />\n").getBytes("UTF-8"));
        zip.closeEntry();
        zip.putNextEntry(new ZipEntry("assets/name.txt"));
        zip.write(name.getBytes("UTF-8"));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
