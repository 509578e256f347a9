/*
 * Serializable pair of strings, img and rurl, with plain accessors; @Keep preserves them through
 * shrinking.
 */
package com.sky.puzzle.allgame.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NativeDynamicModel implements Serializable {

    public String getImg() {
        return img;
    }

    public String getRurl() {
        return rurl;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRurl(String rurl) {
        this.rurl = rurl;
    }

    private String img;
    private String rurl;
}
