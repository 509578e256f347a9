/*
 * Serializable record of one game's banner, category, icon, id, name and meta URL strings, kept
 * intact through shrinking by @Keep.
 */
package com.sky.puzzle.allgame.utils;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class GameDataModel implements Serializable {

    /**
     * No serialVersionUID is declared, so Java serialization relies on a computed one. Renaming,
     * adding or removing a field breaks reading instances that were serialized earlier. Every
     * field starts as null.
     */
    private String game_banner;
    private String game_category;
    private String game_icon;
    private String game_id;
    private String game_name;
    private String meta_url;

    public String getGame_banner() {
        return game_banner;
    }

    public String getGame_category() {
        return game_category;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getMeta_url() {
        return meta_url;
    }

    public void setGame_banner(String game_banner) {
        this.game_banner = game_banner;
    }

    public void setGame_category(String game_category) {
        this.game_category = game_category;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setMeta_url(String meta_url) {
        this.meta_url = meta_url;
    }
}
